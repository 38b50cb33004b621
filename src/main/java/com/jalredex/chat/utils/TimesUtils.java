/*
 * Formats millisecond timestamps for display. A time on the current calendar day shows only hour
 * and minute; any other time uses a date-based pattern. All three formatters rely on isToday,
 * which works in the device's default time zone.
 */
package com.jalredex.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimesUtils {

    public static String getShowTime(long longTime) {
        SimpleDateFormat timeStamp;
        if (isToday(longTime)) {
            timeStamp = new SimpleDateFormat("HH:mm");
        } else {
            // Other days show year, month, day and time.
            timeStamp = new SimpleDateFormat("yyyy年MM月dd HH:mm");
        }
        return timeStamp.format(new Date(longTime));
    }

    public static String getShowTimeForEvent(long longTime) {
        SimpleDateFormat timeStamp;
        if (isToday(longTime)) {
            timeStamp = new SimpleDateFormat("HH:mm");
        } else {
            timeStamp = new SimpleDateFormat("yyyy年MM月dd");
        }
        return timeStamp.format(new Date(longTime));
    }

    public static String getShowTimeForEvent2(long longTime) {
        SimpleDateFormat timeStamp;
        if (isToday(longTime)) {
            timeStamp = new SimpleDateFormat("HH:mm");
        } else {
            timeStamp = new SimpleDateFormat("MM/dd");
        }
        return timeStamp.format(new Date(longTime));
    }

    /**
     * True when the year and the day of year both match the current ones, so later times today
     * also count. For example, 23:59 yesterday has a day of year one less and returns false. 31
     * December against 1 January fails on the year check first.
     */
    public static boolean isToday(long day) {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(day);
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }
}
