package com.im.doc.sharedentist.bean;

/**
 * 专家服务评价
 */
public class ExpertEvaluate{
    /**
     * Plain data bean filled from server JSON, with no parcel support.
     */
    public String nickName;//：用户昵称，
    public String userPhoto;//用户头像，
    public String content;//评论内容，
    public String createDt;//评论时间，
    public int score;//评分
}
