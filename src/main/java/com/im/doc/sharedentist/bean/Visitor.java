package com.im.doc.sharedentist.bean;

/**
 * One visit to a user's page.
 */
public class Visitor {
    public int id;//对象Id
    public int uid;//所属用户Id
    public int visitorUid;//查看人Id
    public String visitorNickName;//查看人昵称
    public String visitorPhoto;//查看人头像
    public String visitDt;//到访时间
    public String visitorKeywords;//关键词 以逗号隔开
}
