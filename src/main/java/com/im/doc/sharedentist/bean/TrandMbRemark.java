/*
 * Holds a picture string and a title colour string for display.
 */
package com.im.doc.sharedentist.bean;

public class TrandMbRemark {
    public String pic;   //	邀请好友头像图
    public String color;    //	标题颜色
}
