/*
 * Builds twelve month blocks in code from the current month on, each bind rebuilding a title, a
 * weekday header and a seven-column day grid from a copy of today's midnight. Day cells read the
 * shared selectedDays pair to colour the check-in and check-out days and the nights between them.
 * A tap on a day that is not past goes through onDayClick, which moves the pair forward, reports
 * to the controller on every tap and rebinds all months.
 */
package com.andexert.calendarlistview.hotel;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历列表的适配器：从本月起每项一个月，点选入住、离店日期
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder> {
    private static final int MONTH_COUNT = 12;
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private final Context mContext;
    /**
     * Local midnight of the day the adapter was built; it is set only here, so the months and the
     * past-day test stay tied to that day.
     */
    private final Calendar today;
    private DatePickerController mController;
    /**
     * Shared by all months; last is null until a check-out day is chosen.
     */
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context) {
        mContext = context;
        today = Calendar.getInstance();
        // Zeroed time fields let today equal CalendarDay.getDate for the same day, so today stays
        // bookable.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
    }

    void setController(DatePickerController controller) {
        mController = controller;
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
        // Recycled holders keep their old month's views, so these are cleared before rebuilding.
        month.removeAllViews();
        Calendar c = (Calendar) today.clone();
        // Starting from the 1st gives the weekday used for the leading blanks.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, position);
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);

        TextView title = new TextView(mContext);
        title.setText(year + "年" + (monthOfYear + 1) + "月");
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 16, 0, 16);
        title.setTextColor(Color.BLACK);
        month.addView(title);

        LinearLayout weekRow = newRow();
        for (String w : WEEKS) {
            weekRow.addView(newCell(w, Color.GRAY));
        }
        month.addView(weekRow);

        // With Sunday as column one and DAY_OF_WEEK 1 for Sunday, a month starting on a Friday (6)
        // gets 5 blanks.
        int offset = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = newRow();
        for (int i = 0; i < offset; i++) {
            row.addView(newCell("", Color.BLACK));
        }
        for (int d = 1; d <= days; d++) {
            row.addView(newDay(new CalendarDay(year, monthOfYear, d)));
            if (row.getChildCount() == 7) {
                month.addView(row);
                row = newRow();
            }
        }
        // Pads the last week to seven cells for equal column widths; a leftover empty row is
        // skipped.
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
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        cell.setText(text);
        cell.setTextColor(color);
        return cell;
    }

    private TextView newDay(final CalendarDay day) {
        // Past days keep grey text and get no click listener.
        boolean past = day.getDate().before(today.getTime());
        StringBuilder text = new StringBuilder(String.valueOf(day.day));
        TextView cell = newCell(text.toString(), past ? Color.LTGRAY : Color.BLACK);
        if (isSelected(day)) {
            cell.setBackgroundColor(Color.parseColor("#FF8A00"));
            cell.setTextColor(Color.WHITE);
        } else if (isInRange(day)) {
            cell.setBackgroundColor(Color.parseColor("#FFE2BF"));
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

    private boolean isSelected(CalendarDay day) {
        // CalendarDay.equals returns false for null, so a missing check-out matches nothing.
        return day.equals(selectedDays.getFirst()) || day.equals(selectedDays.getLast());
    }

    private boolean isInRange(CalendarDay day) {
        // Inner days lie strictly between the ends, which isSelected colours instead.
        return selectedDays.getFirst() != null && selectedDays.getLast() != null
                && day.getDate().after(selectedDays.getFirst().getDate())
                && day.getDate().before(selectedDays.getLast().getDate());
    }

    /**
     * 先点入住、再点离店；每点一次都把当前的选择交给 controller（离店可能为空）
     */
    private void onDayClick(CalendarDay day) {
        if (mController != null) {
            mController.onDayOfMonthSelected(day.year, day.month, day.day);
        }
        if (selectedDays.getFirst() != null && selectedDays.getLast() == null
                && day.getDate().after(selectedDays.getFirst().getDate())) {
            // Only a tap strictly after check-in sets check-out, so a stay covers at least one
            // night; tapping check-in again restarts the selection.
            selectedDays.setLast(day);
        } else {
            // Otherwise, for example on a tap before check-in or after a complete pair, the tapped
            // day becomes the new check-in with no check-out.
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
        }
        if (mController != null) {
            // Called after every tap, with the adapter's own pair object, which later taps keep
            // changing.
            mController.onDateRangeSelected(selectedDays);
        }
        // Rebinds all months because the stay can cross month items.
        notifyDataSetChanged();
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
         * clear() drops the time, giving local midnight; month is 0-based as in Calendar.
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
            // Matches equals; with day within 1 to 31, distinct valid dates never share a value.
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
