package com.im.doc.sharedentist.bean;

/**
 * 首页通知
 */

public class HeadsUpNotifica {
    public String content;//内容
    public String title;//主题
    /**
     * time is display text such as a month and day.
     */
    public String time;//时间 03月12日 date 1970-03-12
}
