/*
 * Static helpers built on SimpleDateFormat and Calendar in the device's default time zone;
 * getWeekdayByDate chains the string parse and getWeek into the WEEKDAYS table.
 */
package com.pelvobex.zhutiyou.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：日期串（yyyy-MM-dd）与 Date 的转换、周几、相隔天数、某月天数
 */
public class DateUtil {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getCrrentDate() {
        return new SimpleDateFormat(DEFAULT_FORMAT).format(new Date());
    }

    /**
     * yyyy-MM-dd 串转 Date；无法解析时返回 null
     */
    public static Date getDate(String date) {
        return getDateByStr(date, DEFAULT_FORMAT);
    }

    /**
     * 按 format（为空时 yyyy-MM-dd）解析；无法解析时返回 null
     */
    public static Date getDateByStr(String str, String format) {
        try {
            // The default formatter is lenient, so an out-of-range day rolls into the next month
            // instead of failing.
            return new SimpleDateFormat(TextUtils.isEmpty(format) ? DEFAULT_FORMAT : format).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 周几：0 为周日，6 为周六
     */
    public static int getWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Shifting Calendar's 1 to 7 down to 0 to 6 makes the result usable as an index into
        // WEEKDAYS.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 某年某月的天数（month 从 1 起）
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear leaves the day at 1, so the maximum is taken for the requested month; February of
        // a leap year gives 29.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 从 start 到 end 相隔的天数，end 在前为负
     */
    public static int getGapCount(Date start, Date end) {
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        // Both ends are moved to midnight so the time of day does not count; rounding the quotient
        // absorbs the 23- or 25-hour days of daylight saving changes.
        for (Calendar c : new Calendar[]{s, e}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((e.getTimeInMillis() - s.getTimeInMillis()) / (24d * 60 * 60 * 1000));
    }

    /**
     * yyyy-MM-dd（或更长）的周几，如 "周一"；无法解析时为空串
     */
    public static String getWeekdayByDate(String date) {
        // A longer string such as yyyy-MM-dd HH:mm:ss is cut to its first ten characters before
        // parsing.
        Date d = getDateByStr(date.length() > 10 ? date.substring(0, 10) : date, DEFAULT_FORMAT);
        if (d == null) {
            return "";
        }
        return WEEKDAYS[getWeek(d)];
    }
}
