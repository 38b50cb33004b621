/*
 * Parses and formats yyyy-MM-dd strings and does day and month arithmetic on them through
 * Calendar. The shifting methods return an unparseable string unchanged, and the weekday lookup
 * returns "" for it.
 */
package com.pelvobex.newpro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算（日期串为 yyyy-MM-dd）
 */
public class DateUtil {
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static SimpleDateFormat format() {
        // A new SimpleDateFormat is made per call, since one instance must not be shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * 把日期串转成 Date；无法解析时返回 null
     */
    public static Date getNewDate(String date) {
        try {
            return format().parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String add(String date, int field, int amount) {
        Date d = getNewDate(date);
        if (d == null) {
            // An unparseable date is returned as it came in, not as null.
            return date;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar.add rolls over month and year ends; a month shift from the 31st lands on the
        // last day of a shorter month.
        c.add(field, amount);
        return format().format(c.getTime());
    }

    /**
     * date 前后第 days 天
     */
    public static String getSpecifiedDay(String date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    /**
     * date 前后第 months 个月的同一天
     */
    public static String getSpicalDateByMonth(String date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    /**
     * 从 start 到 end 相隔的天数，end 在前为负
     */
    public static int getGapCount(Date start, Date end) {
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        for (Calendar c : new Calendar[]{s, e}) {
            // Both days are set to midnight, so the time of day cannot change the count.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs a daylight-saving day of 23 or 25 hours, which still counts as one day.
        return (int) Math.round((e.getTimeInMillis() - s.getTimeInMillis()) / (24d * 60 * 60 * 1000));
    }

    public static String getWeekdayByDate(String date) {
        Date d = getNewDate(date);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the -1.
        return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
