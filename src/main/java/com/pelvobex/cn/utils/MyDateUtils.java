/*
 * Date helpers for yyyy-MM-dd strings. Each call builds a new SimpleDateFormat, so no formatter is
 * shared between threads, and today() returns midnight of the current day so that time of day
 * never affects comparisons. Parse failures are handled differently per method: some throw
 * ParseException, while the compare-based ones print the error and return 0 or a fallback value.
 */
package com.pelvobex.cn.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具（日期串统一为 yyyy-MM-dd）
 */
public class MyDateUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, because Calendar counts Sunday as 1.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK2 = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        // Clearing the time makes this value equal to a parsed date string for the same day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static String getTodayStr() {
        return dayFormat().format(new Date());
    }

    /**
     * 当前年月，如 2019-05
     */
    public static String getCYearMonth() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    /**
     * date 之后第 day 天；日期串无法解析时原样返回
     */
    public static String getDateAfter(String date, int day) {
        try {
            Calendar c = Calendar.getInstance();
            // The default lenient parse rolls overflowing fields forward. Adding 3 days to the
            // 30th of a 31-day month gives the 2nd of the next month.
            c.setTime(dayFormat().parse(date));
            c.add(Calendar.DAY_OF_MONTH, day);
            return dayFormat().format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * 两个日期相差的天数（end - start）
     */
    public static int daysOfTwo(String start, String end) throws ParseException {
        long s = dayFormat().parse(start).getTime();
        long e = dayFormat().parse(end).getTime();
        // Rounding instead of truncating absorbs days that are an hour short or long because of
        // daylight saving. Dates one day apart give 1, and a reversed order gives a negative
        // count.
        return (int) Math.round((e - s) / (24d * 60 * 60 * 1000));
    }

    /**
     * start 到 end 的每一天（含两端）
     */
    public static String[] getDatesInTow(String start, String end) throws ParseException {
        // Both ends are included, so a start two days before the end gives three strings. An end
        // before the start gives an empty array.
        int count = daysOfTwo(start, end) + 1;
        if (count <= 0) {
            return new String[0];
        }
        String[] dates = new String[count];
        Calendar c = Calendar.getInstance();
        c.setTime(dayFormat().parse(start));
        for (int i = 0; i < count; i++) {
            dates[i] = dayFormat().format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    public static String dayForWeek(String date) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(dayFormat().parse(date));
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String dayForWeek2(String date) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(dayFormat().parse(date));
        return WEEK2[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 比较两个日期：a 晚于 b 为 1，相同为 0，早于为 -1；无法解析为 0
     */
    public static int compareDate(String a, String b) {
        return compare(dayFormat(), a, b);
    }

    /**
     * 同 compareDate，日期串为 MM/dd
     */
    public static int compareDate2(String a, String b) {
        // Without a year, both strings parse into the same default year, so only the month and day
        // decide the result.
        return compare(new SimpleDateFormat("MM/dd"), a, b);
    }

    /**
     * 时刻 a（HH:mm）是否晚于时刻 b
     */
    public static boolean compareTime(String a, String b) {
        return compare(new SimpleDateFormat("HH:mm"), a, b) > 0;
    }

    private static int compare(SimpleDateFormat format, String a, String b) {
        try {
            // If either string fails to parse, the two dates count as equal, which compareTime
            // reports as not later.
            return Integer.signum(format.parse(a).compareTo(format.parse(b)));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 是否早于今天
     */
    public static boolean isPastDate(String date) {
        // Today is formatted as a string so that both sides go through the same parse.
        return compare(dayFormat(), date, dayFormat().format(today().getTime())) < 0;
    }

    /**
     * 是否是今天或更早
     */
    public static boolean isTodayAndPastDate(String date) {
        return compare(dayFormat(), date, dayFormat().format(today().getTime())) <= 0;
    }

    /**
     * 按出生日期（yyyy-MM-dd）分类：1 成人（12 岁及以上），2 儿童（2 至 12 岁），3 婴儿（不满 2 岁）
     */
    public static int getPeopleType(String birthday) {
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(dayFormat().parse(birthday));
        } catch (ParseException e) {
            // A birthday that cannot be parsed counts as an adult.
            return 1;
        }
        Calendar now = today();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtracts a year while this year's birthday is still ahead. Someone who turns 12
        // tomorrow is 11 today, so they get type 2.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        if (age >= 12) {
            return 1;
        } else if (age >= 2) {
            return 2;
        }
        return 3;
    }
}
