/*
 * One weekday cell: week name, day, editability and full date string.
 */
package com.im.doc.sharedentist.onlineExperts.bean;

public class WeekDay {
    public String week;       //一共5天,周一周五
    public String day;        //1
    public boolean canEdit;   //是否是今天之后的日期
    public String theTimeStr;   //2020-10-22
}
