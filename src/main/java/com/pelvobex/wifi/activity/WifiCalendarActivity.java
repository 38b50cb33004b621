/*
 * A single-day date picker screen that reads its mode from the launching Intent and returns the
 * tapped date as its result. In mode 0 it builds a booking window: a lead-time cutoff counted from
 * today, plus a blocked range taken from start and end extras. In mode 1 it derives a return
 * window from a take date plus minimum and maximum rental days, and marks the take date in the
 * shared map. initView must run before initDate, because initDate uses the picker, title and map
 * that initView creates. Tapping an allowed day finishes the activity with year, month, day,
 * weekday and formatted-date extras.
 */
package com.pelvobex.wifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.wifi.widget.single.CalendarInfo;
import com.pelvobex.wifi.widget.single.DatePickerController;
import com.pelvobex.wifi.widget.single.DayPickerView;
import com.pelvobex.wifi.widget.single.SimpleMonthAdapter;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

public class WifiCalendarActivity extends Activity implements View.OnClickListener {

    private DayPickerView mCalendarSingle;
    private SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> mSelectedDays;
    private HashMap<String, CalendarInfo> mDataMap;
    private int mType, mSelectedWeek, mSelectedYear, mSelectedDay, mSelectedMonth;
    private TextView vTitle;
    /**
     * These bounds stay 0 when unset, and every check in the day listener treats 0 as no bound.
     */
    private long mNoCanBookStart, mNoCanBookEnd, mTimeMin, mTimeMax, mBeforeDay;
    private LoadingDialogRios mLoadingDialog;
    private String mSimpleDate, mTakeDay;
    private double mPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_activity_calendar);
        initView();
        initDate();
    }

    /**
     * 设置日历参数的范围
     */
    private void initDate() {
        Intent mIntent = getIntent();
        mType = mIntent.getIntExtra("type", 0);
        mCalendarSingle.setVisibility(View.VISIBLE);
        if (mType == 0) {
            int bookBeforeDay = mIntent.getIntExtra("bookBeforeDay", 0);
            long startDay = Utils.getSimpleDateToLong2(mIntent.getStringExtra("startDay"));
            long endDay = Utils.getSimpleDateToLong2(mIntent.getStringExtra("endDay"));
            // With bookBeforeDay 0, mBeforeDay stays 0 and no lead-time cutoff applies.
            if (bookBeforeDay != 0) {
                Calendar toDayFirst = Calendar.getInstance();
                // This set call resets only the hour and minute; seconds and milliseconds keep
                // their current values.
                toDayFirst.set(toDayFirst.get(Calendar.YEAR), toDayFirst.get(Calendar.MONTH), toDayFirst.get(Calendar.DAY_OF_MONTH), 0, 0);
                LogUtils.d("Calendar:" + Utils.getSimpleTime(toDayFirst.getTimeInMillis()));
                toDayFirst.add(Calendar.DAY_OF_YEAR, bookBeforeDay);
                // Subtracting one minute puts the cutoff just before midnight. For example,
                // bookBeforeDay 2 on the 10th gives roughly 23:59 on the 11th.
                mBeforeDay = toDayFirst.getTimeInMillis() - 1 * 60 * 1000;
            }
            if (startDay > 0) {
                mNoCanBookStart = startDay;
            }
            if (endDay > 0) {
                // Pushing the end one minute later makes the blocked range reach just past endDay.
                mNoCanBookEnd = 1 * 60 * 1000 + endDay;
            }

            mCalendarSingle.mAdapter.setCanBook(mBeforeDay, mNoCanBookStart, mNoCanBookEnd);
        } else if (mType == 1) {
            vTitle.setText("还件日期");
            int rentMinDay = mIntent.getIntExtra("rentMinDay", 0);
            int rentMaxDay = mIntent.getIntExtra("rentMaxDay", 0);
            String takeDate = mIntent.getStringExtra("takeDate");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Utils.getSimpleDateToLong2(takeDate));
            // After this add, mTimeMin is take date plus rentMinDay.
            calendar.add(Calendar.DAY_OF_YEAR, rentMinDay);
            mTimeMin = calendar.getTimeInMillis();
            // Adding the difference brings the total to rentMaxDay. For example, min 1 and max 5
            // from the 10th give a window of the 11th to the 15th.
            calendar.add(Calendar.DAY_OF_YEAR, rentMaxDay - rentMinDay);
            mTimeMax = calendar.getTimeInMillis();
            mCalendarSingle.mAdapter.setRentDay(mTimeMin, mTimeMax);
            CalendarInfo info = new CalendarInfo();
            info.takeDay = true;
            // The map key is the takeDate extra string exactly as received.
            mDataMap.put(takeDate, info);
        }
        // In mode 0 nothing has been added, so the adapter receives an empty map.
        mCalendarSingle.mAdapter.setCalendarMaps(mDataMap);
        mCalendarSingle.mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        TextView mSure = (TextView) findViewById(R.id.ticket_activity_calendar_sure);
        vTitle = (TextView) findViewById(R.id.ticket_activity_calendar_title);
        mSure.setOnClickListener(this);
        ImageView mBack = (ImageView) findViewById(R.id.ticket_activity_calendar_back);
        mBack.setOnClickListener(this);
        mLoadingDialog = new LoadingDialogRios(this);
        mLoadingDialog.setBackKeyToDismiss(true);
        mDataMap = new HashMap<String, CalendarInfo>();
        mCalendarSingle = (DayPickerView) findViewById(R.id.ticket_activity_calendar_single);
        mCalendarSingle.setController(new DatePickerController() {
            @Override
            public int getMaxYear() {
                return 2119;
            }

            @Override
            public void onDayOfMonthSelected(int year, int month, int day) {
                if (mType == 1) {
                    // A tap outside the window returns with no feedback, and the screen stays
                    // open.
                    if ((mTimeMin != 0 && Utils.getSimpleDateToLong(year, month, day) < mTimeMin) ||
                            (mTimeMax != 0 && mTimeMax < Utils.getSimpleDateToLong(year, month, day))) {
                        return;
                    }
                } else if (mType == 0) {
                    // Because && binds tighter than ||, a day is rejected if it lies after the
                    // blocked start and before the blocked end, or if it falls before mBeforeDay.
                    // The start test uses getSimpleDateToLong, while the end and lead-time tests
                    // use getSimpleDateToLong3.
                    if ((mNoCanBookStart != 0 && mNoCanBookStart < Utils.getSimpleDateToLong(year, month, day)) && (mNoCanBookEnd != 0 && Utils.getSimpleDateToLong3(year, month, day) < mNoCanBookEnd) ||
                            (mBeforeDay != 0 && Utils.getSimpleDateToLong3(year, month, day) < mBeforeDay)) {
                        return;
                    }
                }
                mSelectedYear = year;
                mSelectedMonth = month;
                mSelectedDay = day;
                Calendar c = Calendar.getInstance();
                // month goes straight into Calendar's zero-based month field.
                c.set(year, month, day);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
                mSelectedWeek = c.get(Calendar.DAY_OF_WEEK);
                mSimpleDate = Utils.getSimpleDate(c.getTimeInMillis());
                if (mSelectedYear != 0 && !TextUtils.isEmpty(mSimpleDate)) {
                    Intent data = new Intent();
                    data.putExtra("yearStart", mSelectedYear);
                    data.putExtra("dayStart", mSelectedDay);
                    data.putExtra("monthStart", mSelectedMonth);
                    data.putExtra("weekStart", mSelectedWeek);
                    data.putExtra("simpleDate", mSimpleDate);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // This is reached only when the year is 0 or formatting yields an empty
                    // string.
                    Utils.toast(WifiCalendarActivity.this, "请选择日期");
                }
            }

            @Override
            public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ticket_activity_calendar_sure:
                // 选择日期完成
                break;
            case R.id.ticket_activity_calendar_back:
                // Closing without setResult leaves the caller with RESULT_CANCELED.
                finish();
                break;
        }
    }

}
