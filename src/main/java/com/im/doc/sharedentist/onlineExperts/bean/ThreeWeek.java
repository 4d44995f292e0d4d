/*
 * A titled group of WeekDay entries covering three weeks of weekdays.
 */
package com.im.doc.sharedentist.onlineExperts.bean;

import java.util.List;

/**
 * 三周内的周一到周五
 */
public class ThreeWeek {
    public String title;
    public List<WeekDay> dayList;
}
