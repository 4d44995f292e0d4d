package com.im.doc.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.im.doc.baselibrary.manager.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TimeUtilTest {

    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    private static String ymdhms(Calendar calendar) {
        return new SimpleDateFormat(TimeUtil.dateFormatYMDHMS, Locale.CHINA).format(calendar.getTime());
    }

    @Test
    public void listTimesDropTheCurrentYearAndKeepOlderOnes() {
        assertEquals("03-05 14:30", TimeUtil.getTimeStr(YEAR + "-03-05 14:30:59", true));
        assertEquals("03-05", TimeUtil.getTimeStr(YEAR + "-03-05 14:30:59", false));
        assertEquals("2001-03-05 14:30", TimeUtil.getTimeStr("2001-03-05 14:30:00", true));
        assertEquals("2001-03-05", TimeUtil.getTimeStr("2001-03-05", false));
        // A shortened time is passed through unchanged, so formatting twice is harmless.
        assertEquals("03-05 14:30", TimeUtil.getTimeStr(TimeUtil.getTimeStr(YEAR + "-03-05 14:30:00", true), true));
        assertEquals("03月05日 09:30", TimeUtil.getTimeStr2(YEAR + "年03月05日 09:30:00"));
        assertEquals("2001-03-05 09:30", TimeUtil.getTimeStr2("2001-03-05 09:30:00"));
    }

    @Test
    public void chatHeadersNameTodayAndYesterday() throws ParseException {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 5);
        assertEquals("00:05", TimeUtil.getNewChatTime(now.getTimeInMillis()));
        now.add(Calendar.DATE, -1);
        assertEquals("昨天 00:05", TimeUtil.getNewChatTime(now.getTimeInMillis()));
        long old = TimeUtil.stringToLong("2001-03-05 09:30", "yyyy-MM-dd HH:mm");
        assertEquals("2001年03月05日 09:30", TimeUtil.getNewChatTime(old));
    }

    @Test(expected = ParseException.class)
    public void stringToLongRejectsTextThatIsNoTime() throws ParseException {
        TimeUtil.stringToLong("soon", "yyyy-MM-dd HH:mm");
    }

    @Test
    public void differencesAndOffsetsAreComputedFromTheServerFormat() {
        String start = "2020-05-01 10:00:00";
        assertEquals(90061000L, TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, start, "2020-05-02 11:01:01"));
        assertEquals(0L, TimeUtil.getTimeDifferenceSSS(TimeUtil.dateFormatYMDHMS, start, "bad"));
        assertEquals("2020-05-03 10:00:00", TimeUtil.getStringByOffset(start, TimeUtil.dateFormatYMDHMS, Calendar.HOUR_OF_DAY, 48));
        assertEquals("", TimeUtil.getStringByOffset(null, TimeUtil.dateFormatYMDHMS, Calendar.HOUR_OF_DAY, 1));
        assertEquals("2020年05月01日", TimeUtil.getStringByFormat(start, TimeUtil.dateFormatYMDHMS, TimeUtil.dateFormatYMDofChinese));
        long may1Late = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS, "2020-05-01 23:59:00");
        long may2Early = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMDHMS, "2020-05-02 00:01:00");
        assertEquals(-1, TimeUtil.getOffectDay(may1Late, may2Early));
        assertEquals(0, TimeUtil.getOffectHour(may1Late, may2Early));
        assertEquals(-2, TimeUtil.getOffectMinutes(may1Late, may2Early));
    }

    @Test
    public void weekdaysAndYears() {
        assertEquals("周五", TimeUtil.getWeekNumber("2020-05-01", TimeUtil.dateFormatYMD));
        assertEquals(5, TimeUtil.getWeekNumberInt("2020-05-01", TimeUtil.dateFormatYMD));
        assertEquals(31, TimeUtil.getMonthDays(2020, Calendar.MAY));
        assertEquals(5, TimeUtil.getFirstDayWeek(2020, Calendar.MAY));
        assertTrue(TimeUtil.isThisYear(YEAR + "年"));
        assertFalse(TimeUtil.isThisYear("2001-03-05"));
    }

    @Test
    public void lengthsAndCountdowns() {
        assertEquals("01:05", TimeUtil.calculateTime(65));
        assertEquals("01:01:01", TimeUtil.calculateTime(3661));
        assertEquals("1天1小时1分", TimeUtil.getFriendTimeOffer2(90061000L));
        assertEquals("5分", TimeUtil.getFriendTimeOffer2(5 * 60 * 1000L));
    }

    @Test
    public void postTimesReadAsHowLongAgo() {
        Calendar calendar = Calendar.getInstance();
        assertEquals("刚刚", TimeUtil.formatDateStr2Desc(ymdhms(calendar), TimeUtil.dateFormatYMDHMS));
        calendar.add(Calendar.MINUTE, -5);
        assertEquals("5分钟前", TimeUtil.formatDateStr2Desc(ymdhms(calendar), TimeUtil.dateFormatYMDHMS));
        assertEquals("2001-03-05", TimeUtil.formatDateStr2Desc("2001-03-05 09:30:00", TimeUtil.dateFormatYMDHMS));
    }
}
