/*
 * Carries a search keyword plus a tag string as one message object.
 */
package com.im.doc.sharedentist.bean;

/**
 * 搜索关键字消息
 */

public class SearchEvent {
    public String keyWord;
    public String tag;
}
