package com.pelvobex.tribe.weekend.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具（默认格式 yyyy-MM-dd）
 */
public class DateUtil {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    /**
     * Whole days from start to end, counted on the calendar dates alone; negative when end is
     * before start, 0 on the same day.
     */
    public static long daysBetween(Date start, Date end) {
        long dayMillis = 24L * 60 * 60 * 1000;
        return Math.round((startOfDay(end).getTimeInMillis() - startOfDay(start).getTimeInMillis()) / (double) dayMillis);
    }

    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Parses str with format, or with yyyy-MM-dd when format is empty; null when it can't.
     */
    public static Date getDateByStr(String str, String format) {
        try {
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
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 某年某月的天数（month 从 1 起）
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * yyyy-MM-dd → yyyy年MM月dd日; null when date can't be read.
     */
    public static String getShowDateWithYear(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        Date d = getDateByStr(date.length() > 10 ? date.substring(0, 10) : date, DEFAULT_FORMAT);
        return d == null ? null : new SimpleDateFormat("yyyy年MM月dd日").format(d);
    }
}
