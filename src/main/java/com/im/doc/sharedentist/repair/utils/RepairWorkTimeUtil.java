/*
 * Builds Chinese display strings for repair appointment times and warranty end dates. getWorkTime
 * pads a timestamp to seconds precision and asks getWeekNumber for a label, which is the weekday
 * or 今天/明天 relative to the current date. It then reformats the time through TimeUtil and puts the
 * label between the date and time parts. getWarranty maps a fixed set of Chinese durations to a
 * month count and offsets the current time by that count. All parsing, formatting and date
 * arithmetic go through TimeUtil patterns.
 */
package com.im.doc.sharedentist.repair.utils;

import com.im.doc.baselibrary.utils.TimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class RepairWorkTimeUtil {

    public static String getWorkTime(String repairWorkTime) {
        try {
            // Any input shorter than 19 characters gets ":00" appended, so a value written without
            // its seconds field reaches full length before it is parsed as
            // TimeUtil.dateFormatYMDHMS.
            if (repairWorkTime.length() < 19) {
                repairWorkTime += ":00";
            }
            String strWeek = "(" + getWeekNumber(repairWorkTime, TimeUtil.dateFormatYMDHMS) + ")";
            repairWorkTime = TimeUtil.getStringByFormat(repairWorkTime, TimeUtil.dateFormatYMDHMS, "yyyy年MM月dd日 HH:mm:ss");
            // The reformatted string must split on a space into at least two parts; otherwise the
            // index error is caught below.
            String[] timeArr = TimeUtil.getTimeStr2(repairWorkTime).split(" ");
            // The label goes between the two parts, giving the date part, then "(周三)", a space and
            // the time part.
            return timeArr[0] + strWeek + " " + timeArr[1];
        } catch (Exception e) {
            e.printStackTrace();
            // repairWorkTime is reassigned above, so a failure returns the padded or already
            // reformatted value, not the caller's original string; a null input returns null.
            return repairWorkTime;
        }
    }

    public static String getWeekNumber(String date, String dateFormat) {
        String strDate = "";
        Calendar calendar = new GregorianCalendar();
        DateFormat format = new SimpleDateFormat(dateFormat);
        try {
            calendar.setTime(format.parse(date));
        } catch (Exception e) {
            // An unparsable date gives an empty label, which getWorkTime shows as "()".
            return "";
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 maps Sunday to 0; for
        // example Wednesday is 4, giving 3 and 周三.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        switch (weekDay) {
            case 1:
                strDate = "周一";
                break;
            case 2:
                strDate = "周二";
                break;
            case 3:
                strDate = "周三";
                break;
            case 4:
                strDate = "周四";
                break;
            case 5:
                strDate = "周五";
                break;
            case 6:
                strDate = "周六";
                break;
            case 0:
                strDate = "周日";
                break;
            default:
                break;
        }
        String dayDate = TimeUtil.getStringByFormat(date, dateFormat, TimeUtil.dateFormatYMDofChinese);
        String curreDate = TimeUtil.getCurrentTimeByFormat(TimeUtil.dateFormatYMDofChinese);
        // Both dates are rendered in the same pattern and compared as strings, so a match with
        // today replaces the weekday with 今天, and a match with today plus one day gives 明天.
        if (dayDate.equals(curreDate)) {
            strDate = "今天";
        } else if (dayDate.equals(TimeUtil.getStringByOffset(curreDate, TimeUtil.dateFormatYMDofChinese, Calendar.DATE, 1))) {
            strDate = "明天";
        }
        return strDate;
    }


    /**
     * @param warranty 保修期限，如"三个月"、"一年"
     * @return 从当前时间起算的保修截止时间；"不保修"时原样返回
     */
    public static String getWarranty(String warranty) {
        String mWarranty = "";
        int time_month = 0;
        try {
            if ("不保修".equals(warranty)) {
                mWarranty = warranty;
            } else {
                // Any duration not listed leaves time_month at 0, so the result is the current
                // time itself; a null input takes this path too.
                if ("三个月".equals(warranty)) {
                    time_month = 3;
                } else if ("半年".equals(warranty)) {
                    time_month = 6;
                } else if ("一年".equals(warranty)) {
                    time_month = 12;
                } else if ("两年".equals(warranty)) {
                    time_month = 12 * 2;
                } else if ("三年".equals(warranty)) {
                    time_month = 12 * 3;
                }
                // The offset call parses this with dateFormatYMDHMS, so getCurrentDay2 has to
                // produce that pattern.
                String curDate = TimeUtil.getCurrentDay2();
                // For example, "半年" adds 6 months to the current time.
                mWarranty = TimeUtil.getStringByOffset(curDate, TimeUtil.dateFormatYMDHMS, Calendar.MONTH, time_month);
            }
        } catch (Exception e) {
            // On failure the result stays the empty string set at the start.
            e.printStackTrace();
        }
        return mWarranty;
    }


}
