/*
 * Vertical calendar list for check-in and check-out dates, one month per row, backed by its own
 * SimpleMonthAdapter. The adapter is attached only when setController runs, so the list stays
 * empty until a controller is supplied.
 */
package com.andexert.calendarlistview.hotel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 入住、离店日期的日历列表（每月一项，竖向滚动）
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
}
