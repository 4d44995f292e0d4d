package com.im.doc.sharedentist.onlineExperts.bean;

/**
 * 排班列表
 */
public class Schedule {
    public String id;
    public String theDate;
    /**
     * 0 means start and 1 means end.
     */
    public int theTime;     //排班时间  0(开始) 或 1（结束）
    public int status;      //排班状态  0、访客状态,1、选中状态,2、禁用状态,(上午0下午1，全天2)
}
