/*
 * Wraps one keyword string, the only data this class carries.
 */
package com.im.doc.sharedentist.bean;

/**
 * 行业动态 非顶层关键字
 */
public class ProductFindKeyword {

    public String keyword;
}
