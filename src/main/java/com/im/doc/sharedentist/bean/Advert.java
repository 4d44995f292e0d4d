/*
 * Banner entry holding an image URL, a link target and image dimensions.
 */
package com.im.doc.sharedentist.bean;

/**
 * 类描述： Banner模型
 */
public class Advert {
    public int id;
    public String picurl;
    public String link;
    public int width;
    public int height;
}
