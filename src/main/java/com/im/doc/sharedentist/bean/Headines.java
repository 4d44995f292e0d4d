package com.im.doc.sharedentist.bean;

import java.util.List;

/**
 * 通知配图
 */
public class Headines {

    /**
     * photos may hold several image URLs.
     */
    public List<String> photos;//str 通知配图
    public String title;//str 通知标题
}
