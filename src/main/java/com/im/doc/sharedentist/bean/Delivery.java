package com.im.doc.sharedentist.bean;

/**
 * 类描述： 投递记录返回模型
 */
public class Delivery {

    /**
     * Delivery record; ivDate uses the yyyy-MM-dd format and ivTime is a separate string.
     */
    public int id;
    public int resumeId;
    public int recruitId;
    public String ivDate;//面试日期 格式yyyy-MM-dd
    public String ivTime;//面试时间
    public String address;
    public String remark;//备注
    public String contact;//联系人或者称呼
    public String phone;//联系方式
    public String createDt;
    public Resume resume;
    public Recruit recruit;
}
