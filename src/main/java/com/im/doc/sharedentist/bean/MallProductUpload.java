/*
 * Plain holder for one product's score, text and uploaded pictures.
 */
package com.im.doc.sharedentist.bean;

public class MallProductUpload {

    public int productId;
    public int score;
    public String content;
    //已上传的
    public String picurls;
}
