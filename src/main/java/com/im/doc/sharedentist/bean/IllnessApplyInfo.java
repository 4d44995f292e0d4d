package com.im.doc.sharedentist.bean;

/**
 * 申请相关的实体
 */

public class IllnessApplyInfo {
    public int id;//int Id
    public int receiveUid;//Int受理人的Id
    public String doctorName;//String医生姓名
    public int doctorLevel;//int医生级别
    public String phone;//Str医生手机
    public String userPhoto;//str头像
    public int illnessId;//int对应病患 Id
    public int publishUid;//int发布者uid
    public int isCert;//int 医生是否 是认证用户
    /**
     * 0 means no action yet, 1 agreed, 2 refused.
     */
    public int isAgree;// int Int院长是否同意,0=未操作，1同意，2拒绝
    public String createDt;//str yyyy-MM-dd  申请时间
}
