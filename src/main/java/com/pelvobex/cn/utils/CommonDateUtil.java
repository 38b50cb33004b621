/*
 * Parses date strings whose format is picked by their length and turns them into relative labels
 * for display. Both label methods parse through parseStr and measure the gap to the current time.
 * They step from seconds to minutes, hours and then a calendar date; getTimeShowStr2 also labels
 * yesterday. Any parse failure is printed and yields an empty string.
 */
package com.pelvobex.cn.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonDateUtil {

    /**
     * 时间格式字符串转日期对象，格式按字符串长度选择
     */
    public static Date parseStr(String dateStr) throws Exception {
        String dateFormatStr = "yyyy-MM-dd";
        if (!TextUtils.isEmpty(dateStr)) {
            // Lengths 7, 10, 13, 16 and 19 map to formats of the same length, e.g. a 16-character
            // value uses yyyy-MM-dd HH:mm; any other length keeps yyyy-MM-dd.
            switch (dateStr.length()) {
                case 7:
                    dateFormatStr = "yyyy-MM";
                    break;
                case 10:
                    dateFormatStr = "yyyy-MM-dd";
                    break;
                case 13:
                    dateFormatStr = "yyyy-MM-dd HH";
                    break;
                case 16:
                    dateFormatStr = "yyyy-MM-dd HH:mm";
                    break;
                case 19:
                    dateFormatStr = "yyyy-MM-dd HH:mm:ss";
                    break;
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr);
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over rather than
        // failing.
        return sdf.parse(dateStr);
    }


    /**
     * 根据时间字符串获取时间描述
     */
    public static String getTimeShowStr(String dateStr) {
        String str = "";
        try {
            long time = parseStr(dateStr).getTime();
            Date nowDate = new Date();
            long nowTime = nowDate.getTime();
            long del = nowTime - time;
            // A future time gives a negative gap and so also lands in this first case.
            if (del <= 60 * 1 * 1000) {
                str = "刚刚";
            } else if (del <= 60 * 60 * 1000) {
                // 60*1*1000<x<=60*60*1000
                str = (int) (del / 60 / 1000) + "分钟前";
            } else if (del <= 60 * 60 * 24 * 1000) {
                // 60*60*1000<x<=24*60*60*1000
                str = (int) (del / 60 / 60 / 1000) + "小时前";
            } else {
                // Beyond 24 hours the label is the date, with the year dropped when it matches the
                // current year.
                String nowStr = new SimpleDateFormat("yyyy-MM-dd").format(nowDate);
                String[] split = nowStr.split("-");
                String dayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
                String[] dateStrSp = dayStr.split("-");
                if (!split[0].equals(dateStrSp[0])) {
                    str = dayStr;
                } else {
                    str = dateStrSp[1] + "-" + dateStrSp[2];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * 刚刚
     * X分钟前
     * 昨天
     * X小时前
     * MM-dd（同年）或 yyyy-MM-dd
     */
    public static String getTimeShowStr2(String dateStr) {
        String str = "";
        // Unlike getTimeShowStr, empty input returns an empty label without attempting a parse.
        if(TextUtils.isEmpty(dateStr)){
            return str;
        }
        try {
            long time = parseStr(dateStr).getTime();
            Date nowDate = new Date();
            long nowTime = nowDate.getTime();
            long del = nowTime - time;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long today0point = calendar.getTimeInMillis();

            if (del <= 60 * 1 * 1000) {
                str = "刚刚";
            } else if (del <= 60 * 60 * 1000) {
                // 60*1*1000<x<=60*60*1000
                str = (int) (del / 60 / 1000) + "分钟前";
            } else if (today0point - 1000 * 60 * 60 * 24 < time && time < today0point) {
                str = "昨天";
            } else if (del <= 60 * 60 * 24 * 1000) {
                // 60*60*1000<x<=24*60*60*1000
                str = (int) (del / 60 / 60 / 1000) + "小时前";
            } else {
                String nowStr = new SimpleDateFormat("yyyy-MM-dd").format(nowDate);
                String[] split = nowStr.split("-");
                String dayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
                String[] dateStrSp = dayStr.split("-");
                if (!split[0].equals(dateStrSp[0])) {
                    str = dayStr;
                } else {
                    str = dateStrSp[1] + "-" + dateStrSp[2];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
