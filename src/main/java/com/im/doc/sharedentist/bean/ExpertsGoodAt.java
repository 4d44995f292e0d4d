package com.im.doc.sharedentist.bean;

/**
 * 专家擅长项
 */

public class ExpertsGoodAt {
    /**
     * textPaintWidth is not set by the server fields shown; it holds a measured width that the
     * caller assigns.
     */
    public int textPaintWidth;
    public String goodat;//文本
}
