/*
 * Serializable record of a posted dentist profile: poster identity and city, pay, age, sex, work
 * years, intro text and contact phone.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class ShareDentis implements Serializable {
    public int uid;

    public String userPhoto;//发布人的人头像
    public String nickName;//发布人的人名
    public String cityName;//发布人所在的城市
    public String salary;//薪资
    /**
     * age is an int while workYear below is a String, so work years must be parsed before any
     * arithmetic.
     */
    public int age;
    public String cityCode;
    /**
     * shareId identifies this posting; uid above identifies its publisher.
     */
    public int shareId;
    public String createDt;
    public String dentalTime;
    public String sex;
    public String familyName;
    public String workYear;//工作年限
    public String good;//	医生简介
    public String intro;//医生简介
    public String avatar;//	头像
    public String contactPhone;//联系人电话
    public String titleLevel;
}
