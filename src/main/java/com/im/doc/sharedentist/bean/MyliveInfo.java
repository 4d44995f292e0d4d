/*
 * Plain holder of a streamer's name, avatar and user id as text.
 */
package com.im.doc.sharedentist.bean;

public class MyliveInfo {
    public String name;  //主播名称
    public String avatar; //主播头像
    public String uid;
}
