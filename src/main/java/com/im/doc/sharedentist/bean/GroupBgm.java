/*
 * Background music entry: a music string plus an integer start value.
 */
package com.im.doc.sharedentist.bean;

/**
 * 社群列表背景音
 */

public class GroupBgm {
    public String music;
    public int start;
}
