/*
 * Vertical calendar list for choosing travel dates on a special-offer route, one month per row,
 * with each setter passing its value to the SimpleMonthAdapter built in the constructor. The
 * adapter is attached only in setController, so the list shows nothing before that call.
 */
package com.andexert.calendarlistview.bargain;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 出游日期的日历列表（每月一项，竖向滚动）
 */
public class DayPickerView extends RecyclerView {
    private final SimpleMonthAdapter mAdapter;

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new SimpleMonthAdapter(context);
    }

    public void setController(DatePickerController controller) {
        mAdapter.setController(controller);
        setAdapter(mAdapter);
    }

    /**
     * 需要连续选择的天数，0 为不限
     */
    public void setDayCount(int dayCount) {
        mAdapter.setDayCount(dayCount);
    }

    public void setGetHolidayTypeListener(getHolidayTypeListener listener) {
        mAdapter.setGetHolidayTypeListener(listener);
    }
}
