/*
 * Serializable notification record stored through the annotation-driven database layer and keyed
 * by muid.
 */
package com.im.doc.sharedentist.bean;

import cn.ittiger.database.annotation.PrimaryKey;

import java.io.Serializable;

public class SystemNotification implements Serializable {

    /**
     * muid is the primary key, built from uid, title, createDt and type, so the same notification
     * received twice yields the same key.
     */
    @PrimaryKey
    public String muid; //uid + title + createDt + type
    public String id;
    public String type; //1 回复, 2 赞, 3~4 积分类,
    public String uid;  //接收消息者id
    public String userPhoto;
    public String nickName;
    public String title;
    public String createDt;
    public String isReaded;
    public String loginUserUid;//登陆用户id
    public String content;  //1系统消息2的消息内容为消息号

}
