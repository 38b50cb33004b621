/*
 * Builds twelve month grids in code, starting with the current month; each bind rebuilds the
 * title, the weekday header and rows of seven day cells. A day is grey and can't be clicked when
 * it falls before today or when cannotChoose rejects it against the limits from setCanBook or
 * setRentDay. Otherwise it can show the price and the pick-up mark from the price map. Clicking a
 * day makes it the single selection, rebinds every month so the highlight moves, and reports the
 * day to the controller.
 */
package com.pelvobex.wifi.widget.single;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 单选日历的适配器：从本月起每项一个月，点一天即选中；有价格表时在日期下显示当天价格。
 * 取件日历（setCanBook）与还件日历（setRentDay）里不可选的日子同过去的日子一样灰显、不可点
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder> {
    private static final int MONTH_COUNT = 12;
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private final Context mContext;
    /**
     * Midnight at construction time. Both the first month shown and the past-day cut-off come from
     * it, so neither changes if the adapter stays alive past midnight.
     */
    private final Calendar today;
    private DatePickerController mController;
    private HashMap<String, CalendarInfo> mCalendarMaps;
    private CalendarDay mSelectedDay;
    /**
     * Epoch-millisecond limits; a 0 turns off any test in cannotChoose that uses it.
     */
    private long mBeforeDay, mNoCanBookStart, mNoCanBookEnd;
    private long mTimeMin, mTimeMax;

    public SimpleMonthAdapter(Context context) {
        mContext = context;
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
    }

    void setController(DatePickerController controller) {
        mController = controller;
    }

    /**
     * 价格表，键为 yyyy-MM-dd
     */
    public void setCalendarMaps(HashMap<String, CalendarInfo> calendarMaps) {
        mCalendarMaps = calendarMaps;
    }

    /**
     * 取件日：beforeDay 之前的不可选；noCanBookStart 到 noCanBookEnd 之间的不可选（0 为不限）
     */
    public void setCanBook(long beforeDay, long noCanBookStart, long noCanBookEnd) {
        mBeforeDay = beforeDay;
        mNoCanBookStart = noCanBookStart;
        mNoCanBookEnd = noCanBookEnd;
    }

    /**
     * 还件日：只可选 timeMin 到 timeMax 之间的日子（0 为不限）
     */
    public void setRentDay(long timeMin, long timeMax) {
        mTimeMin = timeMin;
        mTimeMax = timeMax;
    }

    /**
     * The limits are tested against the day's midnight (start) and its 23:59:59 (end). A day is
     * rejected when it starts before timeMin or after timeMax, when it starts after noCanBookStart
     * and ends before noCanBookEnd, or when it ends before beforeDay. Example: with beforeDay at
     * noon on the 10th, the 9th is rejected because it ends at 23:59:59 on the 9th, but the 10th
     * is kept because it ends later.
     */
    private boolean cannotChoose(CalendarDay day) {
        long start = day.getDate().getTime();
        Calendar c = Calendar.getInstance();
        c.setTime(day.getDate());
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        long end = c.getTimeInMillis();
        return (mTimeMin != 0 && start < mTimeMin) || (mTimeMax != 0 && mTimeMax < start)
                || (mNoCanBookStart != 0 && mNoCanBookStart < start && mNoCanBookEnd != 0 && end < mNoCanBookEnd)
                || (mBeforeDay != 0 && end < mBeforeDay);
    }

    public HashMap<String, CalendarInfo> getCalendarMaps() {
        return mCalendarMaps;
    }

    @Override
    public int getItemCount() {
        return MONTH_COUNT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout month = new LinearLayout(mContext);
        month.setOrientation(LinearLayout.VERTICAL);
        month.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(month);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LinearLayout month = (LinearLayout) holder.itemView;
        month.removeAllViews();
        // The clone keeps today at midnight. Setting day 1 first makes DAY_OF_WEEK below give the
        // weekday the month starts on.
        Calendar c = (Calendar) today.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, position);
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);

        TextView title = newCell(year + "年" + (monthOfYear + 1) + "月", Color.BLACK);
        title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        month.addView(title);

        LinearLayout weekRow = newRow();
        for (String w : WEEKS) {
            weekRow.addView(newCell(w, Color.GRAY));
        }
        month.addView(weekRow);

        // Blank cells before day 1, counted from Sunday as 0 to match the header. Example: a month
        // that starts on Wednesday (DAY_OF_WEEK 4) gets three blanks.
        int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = newRow();
        for (int i = 0; i < offset; i++) {
            row.addView(newCell("", Color.BLACK));
        }
        for (int d = 1; d <= days; d++) {
            row.addView(newDay(new CalendarDay(year, monthOfYear, d)));
            // Each full row of seven is added and a new row started; the last partial row is
            // padded with blanks below so its cells keep the same column width.
            if (row.getChildCount() == 7) {
                month.addView(row);
                row = newRow();
            }
        }
        if (row.getChildCount() > 0) {
            while (row.getChildCount() < 7) {
                row.addView(newCell("", Color.BLACK));
            }
            month.addView(row);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView newCell(String text, int color) {
        TextView cell = new TextView(mContext);
        // Zero width with weight 1 gives each of the seven cells in a row an equal share of the
        // width.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        cell.setText(text);
        cell.setTextColor(color);
        return cell;
    }

    private TextView newDay(final CalendarDay day) {
        // Past days and days that cannotChoose rejects share one state: grey text, no price and no
        // click listener. Today itself is not past, because it equals the midnight cut-off.
        boolean past = day.getDate().before(today.getTime()) || cannotChoose(day);
        StringBuilder text = new StringBuilder(String.valueOf(day.day));
        if (mCalendarMaps != null && !past) {
            // The map is keyed by yyyy-MM-dd, so the date is formatted the same way; a missing
            // entry leaves just the day number.
            CalendarInfo info = mCalendarMaps.get(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getDate()));
            if (info != null && info.adultSalePrice > 0) {
                text.append("\n¥").append(info.adultSalePrice);
            }
            if (info != null && info.takeDay) {
                text.append("\n取件");
            }
        }
        TextView cell = newCell(text.toString(), past ? Color.LTGRAY : Color.BLACK);
        // The highlight is matched by value, so it survives the cells being rebuilt on every bind.
        if (day.equals(mSelectedDay)) {
            cell.setBackgroundColor(Color.parseColor("#FF8A00"));
            cell.setTextColor(Color.WHITE);
        }
        if (!past) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(day);
                }
            });
        }
        return cell;
    }

    private void onDayClick(CalendarDay day) {
        mSelectedDay = day;
        // Rebinds all twelve months so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
        if (mController != null) {
            // month is zero-based, as in Calendar.MONTH.
            mController.onDayOfMonthSelected(day.year, day.month, day.day);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class CalendarDay implements Serializable {
        public int year;
        public int month;
        public int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * clear() zeroes every time field, so the result is midnight of that date in the default
         * time zone; the before-today test and cannotChoose rely on that.
         */
        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CalendarDay)) return false;
            CalendarDay other = (CalendarDay) o;
            return year == other.year && month == other.month && day == other.day;
        }

        @Override
        public int hashCode() {
            // Equal dates give equal hashes, which keeps this consistent with equals.
            return (year * 12 + month) * 31 + day;
        }
    }

    public static class SelectedDays<K> implements Serializable {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
