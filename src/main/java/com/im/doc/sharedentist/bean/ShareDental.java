/*
 * Serializable record of a posted dental team listing: publisher logo, name and city, pay, clinic
 * address, intro, requirements and contact phone.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

/**
 * Being Serializable, an instance can be put whole into an Intent extra or Bundle.
 */
public class ShareDental implements Serializable {
    public int uid;
    public int shareSid;
    public String createDt;

    public String userPhoto;//发布人的人的团队logo
    public String nickName;//发布人的团队名
    public String cityName;//发布人的团队所在的城市

    public String salary;//薪资
    public String address;//诊所地址
    public String intro;//诊所简介
    public String zyRequire;//职位要求
    public String contactPhone;//	诊所联系电话
    /**
     * Only 1 marks a certified team; any other value reads as not certified.
     */
    public int isCert;//是否是认证牙医团队 0否，1是,2不是
    public String title;
    public String company;
}
