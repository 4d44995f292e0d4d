package com.im.doc.sharedentist.bean;

/**
 * uid is a string here, unlike the int uid in other beans.
 */
public class PushMultipeContacts {
    public String photo;        //头像
    public String nickName;     //昵称
    public String uid;          //用户 id
    public String intro;        //简介
    public String dentalName;
    public String keywords;
    public int doctorLevel;     //职位
    public int isCert;          //是否认证
    public String userType;     //用户类型
}
