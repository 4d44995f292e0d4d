/*
 * Store product tag, made of a name and its numeric id.
 */
package com.im.doc.sharedentist.bean;

/**
 * 店铺商品标签
 */

public class StoreProductTag {
    public String tname;
    public int id;
}
