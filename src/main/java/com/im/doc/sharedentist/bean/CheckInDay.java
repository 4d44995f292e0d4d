/*
 * Daily check-in result: today's reward amount and the count of consecutive days.
 */
package com.im.doc.sharedentist.bean;

public class CheckInDay {
    public int mtb;// 今日签到奖励法滴数量
    public int days;// 连续签到天数
}
