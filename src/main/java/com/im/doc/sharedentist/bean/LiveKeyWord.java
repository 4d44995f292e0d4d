/*
 * Hot-search keyword entry with an id, a sort order and a hit count.
 */
package com.im.doc.sharedentist.bean;

/**
 * 视频关键词热搜
 */

public class LiveKeyWord {
    public int id;
    public String keyword;
    public int sort;//热搜排序
    public int hit;//热搜数
}
