/*
 * A vertical list of month calendars for a date range; the constructor makes the adapter, but only
 * setController attaches it, so no months show until a controller is given.
 */
package com.pelvobex.airticket.widget.calender.pair;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 往返日期的日历列表（每月一项，竖向滚动）
 */
public class PairDayPickerView extends RecyclerView {
    public PairMonthAdapter mAdapter;

    public PairDayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new PairMonthAdapter(context);
    }

    public void setController(PairDatePickerController controller) {
        mAdapter.setController(controller);
        setAdapter(mAdapter);
    }
}
