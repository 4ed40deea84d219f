package com.ralvivik.wuwu.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: formatting, week days, old drafts and the time left before an unpaid order closes.
 */
public class DateUtil {

    /** Date and time to the minute, e.g. "2018-06-01 09:30". */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /** An unpaid order closes this long after it was created. */
    private static final long ORDER_CLOSE_MILLIS = 30 * 60 * 1000L;

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtil() {
    }

    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * True when the time is from before today (yesterday or earlier).
     */
    public static boolean isYesterday(long time) {
        return time < FormatUtils.startOfDay(System.currentTimeMillis()).getTime();
    }

    /**
     * The day of the week of the date, e.g. "星期一".
     */
    public static String getWeekDay(Calendar calendar) {
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Milliseconds left until an order created at createTime ("yyyy-MM-dd HH:mm:ss") closes; 0 once
     * it has closed.
     */
    public static long getRemainingMillis(String createTime) {
        long closeTime = FormatUtils.parseDateTimeToMillis(createTime) + ORDER_CLOSE_MILLIS;
        return Math.max(0, closeTime - System.currentTimeMillis());
    }
}
