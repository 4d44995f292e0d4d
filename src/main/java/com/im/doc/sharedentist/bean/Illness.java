package com.im.doc.sharedentist.bean;

import java.io.Serializable;

/**
 * 病人
 */

public class Illness implements Serializable {

    public int illnessId;
    public String name;//str固定写死“病人”
    /**
     * gender is a string code: 0 female, 1 male, 2 couple, 3 child.
     */
    public String gender;//"病人性别，0=女，1=男，2=夫妻，3=儿童
    public int age;//病人年龄
    public String projectName;//所需项目
    public String cityName;//所在城市
    public String clinicName;//就诊诊所
    public String position;//病人所在经纬度
    public String address;//病人所在城市具体详细地址
    public String remark;//病人描述
    public String pictures;//病人图片
    public String outid;
    public int status;
    public int uid;
    public String userPhoto;
    public String nickName;
    public String createDt;//病人发布时间 yyyy-MM-dd HH:mm
    public double visitCost;//病人感兴趣的出诊费用
    public int applyCount;//病人感兴趣医生
    public String visitDt;//出诊时间
    public int doctorLevel;
    public String phone;//医生手机号
    public String shareUrl;//分享链接
    public String shareLogo;
    public String shareTitle;
    /**
     * Serializing an Illness also serializes receiver, so Receiver must be Serializable.
     */
    public Receiver receiver;

    /**
     * Every new instance starts as true; it is not one of the fields described by server comments.
     */
    public boolean canNext=true;
}
