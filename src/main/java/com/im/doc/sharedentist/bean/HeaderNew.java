package com.im.doc.sharedentist.bean;

/**
 * 医联头条
 */

public class HeaderNew {
    /**
     * The headline id is a String, not an int.
     */
    public String id;//头条id
    public String title;// 头条标题
}
