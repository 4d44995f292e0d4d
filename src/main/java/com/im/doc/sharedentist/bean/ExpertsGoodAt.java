/*
 * Serializable specialty entry holding its display text and a stored text paint width.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

/**
 * 专家擅长项
 */

public class ExpertsGoodAt implements Serializable {
    public int textPaintWidth;
    public String goodat;//文本
}
