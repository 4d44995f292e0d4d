package com.im.doc.baselibrary.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers. Server times are "yyyy-MM-dd HH:mm:ss" strings; durations are in
 * milliseconds unless a name says otherwise.
 */
public class TimeUtil {

    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYM = "yyyy-MM";
    public static final String dateFormatHM = "HH:mm";
    public static final String dateFormatYMDofChinese = "yyyy年MM月dd日";

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * A new instance on every call, so no SimpleDateFormat, which is not thread-safe, is shared
     * between threads. Locale.CHINA keeps digits and names the same on every device.
     */
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** A server time with or without seconds, or a bare date; null when none of them fits. */
    private static Date parseServerTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Longest pattern first. parse reads only a leading match, so "yyyy-MM-dd" tried first
        // would accept "2023-03-05 14:30:00" as midnight and drop the time.
        String[] patterns = {dateFormatYMDHMS, "yyyy-MM-dd HH:mm", dateFormatYMD};
        for (String pattern : patterns) {
            try {
                return format(pattern).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * Compares year and day of year, so 31 December and 1 January of the next year are different
     * days. Both calendars must use the same time zone.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    // ---- current time ----

    /** Milliseconds since the epoch, used to name files. */
    public static String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS", the time stored on chat messages. */
    public static String getCurrentTimeStamp1() {
        return format("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return format(dateFormatYMDHMS).format(new Date());
    }

    /**
     * Same output as getCurrentTime.
     */
    public static String getCurrentDay2() {
        return format(dateFormatYMDHMS).format(new Date());
    }

    public static String getCurrentDate(String pattern) {
        return format(pattern).format(new Date());
    }

    public static String getCurrentTimeByFormat(String pattern) {
        return format(pattern).format(new Date());
    }

    /** "yyyy-MM-dd". */
    public static String getToday() {
        return format(dateFormatYMD).format(new Date());
    }

    public static String getToday(String pattern) {
        return format(pattern).format(new Date());
    }

    // ---- conversions ----

    public static String getStringByFormat(Long milliseconds, String pattern) {
        // A null time gives "" instead of throwing.
        if (milliseconds == null) {
            return "";
        }
        return format(pattern).format(new Date(milliseconds));
    }

    public static String getStringByFormat(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return format(pattern).format(date);
    }

    /** Re-formats a time from one pattern to another; "" when it does not parse. */
    public static String getStringByFormat(String time, String fromPattern, String toPattern) {
        Date date = getDateByFormat(time, fromPattern);
        return date == null ? "" : format(toPattern).format(date);
    }

    /** null when the time is empty or does not parse. */
    public static Date getDateByFormat(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // The text may carry trailing characters. With "yyyy-MM-dd", "2023-03-05 14:30" parses
            // as midnight of 5 March.
            return format(pattern).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 0 when the time does not parse. */
    public static long getDatelongMills(String pattern, String time) {
        Date date = getDateByFormat(time, pattern);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Unlike getDateByFormat, bad text throws ParseException and a null time throws
     * NullPointerException.
     */
    public static long stringToLong(String time, String pattern) throws ParseException {
        return format(pattern).parse(time).getTime();
    }

    /**
     * The time moved by offset units of a Calendar field, in the same pattern; "" when the time
     * does not parse.
     */
    public static String getStringByOffset(String time, String pattern, int calendarField, int offset) {
        Date date = getDateByFormat(time, pattern);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add carries into larger fields and clamps the day. One MONTH added to 2023-01-31 gives
        // 2023-02-28.
        calendar.add(calendarField, offset);
        return format(pattern).format(calendar.getTime());
    }

    /** end - start in milliseconds, both in the given pattern; 0 when either does not parse. */
    public static long getTimeDifferenceSSS(String pattern, String start, String end) {
        Date startDate = getDateByFormat(start, pattern);
        Date endDate = getDateByFormat(end, pattern);
        if (startDate == null || endDate == null) {
            return 0;
        }
        return endDate.getTime() - startDate.getTime();
    }

    /** Whole seconds in a millisecond count given as text. */
    public static long convertToSecond(String milliseconds) {
        // Integer division truncates, so "1999" gives 1. Text that is not a number throws
        // NumberFormatException.
        return Long.parseLong(milliseconds.trim()) / 1000;
    }

    /** Milliseconds from now until the given server time; negative once it has passed, 0 if unparsable. */
    public static long getdiffer(String time) {
        Date date = parseServerTime(time);
        return date == null ? 0 : date.getTime() - System.currentTimeMillis();
    }

    // ---- differences ----

    /** Calendar days from date2 to date1: 0 on the same day, negative when date1 is earlier. */
    public static int getOffectDay(long date1, long date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(date2);
        // Times of day are zeroed so that only calendar dates count.
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);
        // Rounding absorbs the 23- or 25-hour days at daylight-saving changes: 23h / 24h = 0.958,
        // which rounds to 1.
        return (int) Math.round((c1.getTimeInMillis() - c2.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
    }

    public static int getOffectHour(long date1, long date2) {
        // Truncates toward zero: 90 minutes gives 1 and -90 minutes gives -1.
        return (int) ((date1 - date2) / (60 * 60 * 1000));
    }

    public static int getOffectMinutes(long date1, long date2) {
        return (int) ((date1 - date2) / (60 * 1000));
    }

    public static int getOffectSecond(long date1, long date2) {
        // The int overflows once the difference passes about 68 years.
        return (int) ((date1 - date2) / 1000);
    }

    // ---- calendar ----

    public static boolean isThisYear(String time) {
        // Compares the first characters with the current year, so it only works on text that
        // begins with a four-digit year.
        return !TextUtils.isEmpty(time) && time.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
    }

    /** "周一" to "周日"; "" when the time does not parse. */
    public static String getWeekNumber(String time, String pattern) {
        int week = getWeekNumberInt(time, pattern);
        // WEEK_NAMES is indexed from Sunday 0 to Saturday 6, matching getWeekNumberInt.
        return week < 0 ? "" : WEEK_NAMES[week];
    }

    /** Weekday column with Sunday as 0; -1 when the time does not parse. */
    public static int getWeekNumberInt(String time, String pattern) {
        Date date = getDateByFormat(time, pattern);
        if (date == null) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static String getFirstDayOfMonth(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Only the day changes; the time of day stays that of now.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(pattern).format(calendar.getTime());
    }

    public static String getLastDayOfMonth(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum follows the current month: 28 or 29 in February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(pattern).format(calendar.getTime());
    }

    /** Days in a month; month is 0-based like Calendar.MONTH. */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time and other fields so only year, month and day are set.
        // getMonthDays(2024, 1) gives 29.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday column (Sunday 0) of the 1st of a month; month is 0-based. */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    // ---- display text ----

    /**
     * A server time for lists: the year is dropped in the current year, and the time of day
     * is kept only when withTime is set ("03-05 14:30", "2023-03-05"). Text that does not
     * parse, such as an already shortened time, is returned as it is.
     */
    public static String getTimeStr(String time, boolean withTime) {
        Date date = parseServerTime(time);
        if (date == null) {
            return time;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Compares whole years rather than a text prefix.
        boolean thisYear = calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        // In the current year with withTime this gives "MM-dd HH:mm"; otherwise "yyyy-MM-dd
        // HH:mm".
        String pattern = (thisYear ? "MM-dd" : dateFormatYMD) + (withTime ? " HH:mm" : "");
        return format(pattern).format(date);
    }

    /**
     * A date-time without seconds, and without the year in the current year; takes
     * "yyyy-MM-dd HH:mm:ss" or "yyyy年MM月dd日 HH:mm:ss" and answers in the same style.
     */
    public static String getTimeStr2(String time) {
        String[][] styles = {{dateFormatYMDHMS, "MM-dd HH:mm", "yyyy-MM-dd HH:mm"},
                {"yyyy年MM月dd日 HH:mm:ss", "MM月dd日 HH:mm", "yyyy年MM月dd日 HH:mm"}};
        for (String[] style : styles) {
            Date date = getDateByFormat(time, style[0]);
            if (date != null) {
                // The year is formatted from the parsed date so that isThisYear's prefix test
                // works for both styles.
                return format(isThisYear(format("yyyy").format(date)) ? style[1] : style[2]).format(date);
            }
        }
        return time;
    }

    /**
     * Chat header time: "14:30" today, "昨天 14:30", "03月05日 14:30" this year, else
     * "2023年03月05日 14:30".
     */
    public static String getNewChatTime(long milliseconds) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(milliseconds);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Checked in order: today, yesterday, then same year. sameDay handles a yesterday that
        // falls in the previous year.
        yesterday.add(Calendar.DATE, -1);
        Date date = time.getTime();
        if (sameDay(time, now)) {
            return format("HH:mm").format(date);
        } else if (sameDay(time, yesterday)) {
            return "昨天 " + format("HH:mm").format(date);
        } else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format("MM月dd日 HH:mm").format(date);
        }
        return format("yyyy年MM月dd日 HH:mm").format(date);
    }

    /**
     * How long ago: "刚刚", "5分钟前", "3小时前", "昨天", "4天前", then the date.
     */
    public static String formatDateStr2Desc(String time, String pattern) {
        Date date = getDateByFormat(time, pattern);
        if (date == null) {
            return FormatUtil.checkValue(time);
        }
        long now = System.currentTimeMillis();
        // A future time gives a negative diff and therefore reads as "刚刚".
        long diff = now - date.getTime();
        int days = getOffectDay(now, date.getTime());
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (days == 0) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (days == 1) {
            return "昨天";
        } else if (days < 30) {
            return days + "天前";
        }
        // isThisYear looks at the raw text, so this relies on the pattern starting with the year.
        return format(isThisYear(time) ? "MM-dd" : dateFormatYMD).format(date);
    }

    /** A length in seconds as "mm:ss", or "HH:mm:ss" from one hour. */
    public static String calculateTime(int seconds) {
        // 3725 gives "01:02:05"; 125 gives "02:05".
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, rest);
    }

    /** A countdown in milliseconds as "1天2小时3分", leading zero units left out. */
    public static String getFriendTimeOffer2(long milliseconds) {
        // Seconds are dropped. 93,780,000 ms = 1563 min = 1 day, 2 h, 3 min, giving "1天2小时3分".
        // Hours show as "0小时" whenever days are shown.
        long minutes = milliseconds / (60 * 1000);
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        minutes = minutes % 60;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            text.append(hours).append("小时");
        }
        text.append(minutes).append("分");
        return text.toString();
    }
}
