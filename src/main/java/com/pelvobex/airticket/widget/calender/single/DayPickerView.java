/*
 * A vertical list of month calendars for picking one day; the constructor makes the adapter, but
 * only setController attaches it, so no months show until a controller is given.
 */
package com.pelvobex.airticket.widget.calender.single;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 单选日期的日历列表（每月一项，竖向滚动）
 */
public class DayPickerView extends RecyclerView {
    public SimpleMonthAdapter mAdapter;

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
