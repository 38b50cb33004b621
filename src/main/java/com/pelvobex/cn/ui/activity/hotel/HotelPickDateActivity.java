/*
 * Lets the user pick a check-in and check-out date range on a calendar view and returns that range
 * to the caller. The DayPickerView calls back into this activity as its controller. getMaxYear
 * limits how far ahead the calendar reaches, and onDateRangeSelected stores each end of the range
 * as a yyyy-MM-dd string in the start and end fields. The confirm button reads those fields, so a
 * range must be picked before confirming. On success the two strings go back under the keys
 * startDate and endDate with RESULT_OK.
 */
package com.pelvobex.cn.ui.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.andexert.calendarlistview.hotel.DatePickerController;
import com.andexert.calendarlistview.hotel.DayPickerView;
import com.andexert.calendarlistview.hotel.SimpleMonthAdapter;
import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.utils.BaseUtils;
import com.jalredex.chat.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HotelPickDateActivity extends BaseActivity implements DatePickerController {


    private DayPickerView dayPickerView;
    /**
     * The yyyy-MM-dd ends of the chosen range. Each is null until picked, and is reset to null
     * whenever the picker reports that end as missing.
     */
    private String start, end;
    private TextView dateCount;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_pick_date);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("选择入住/离店日期");
        dayPickerView = (DayPickerView) findViewById(R.id.pickerView);
        confirm = (Button) findViewById(R.id.bt_confirm_pick_date);
        confirm.setOnClickListener(this);
        // Registering the controller routes range selections into onDateRangeSelected and the year
        // limit into getMaxYear.
        dayPickerView.setController(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
    }

    @Override
    public int getMaxYear() {
        // Lets the user pick dates through the end of next year: a device clock in year N gives N
        // + 1.
        return Calendar.getInstance().get(Calendar.YEAR) + 1;
    }

    @Override
    public void onDayOfMonthSelected(int day, int month, int year) {
        Log.e("Day Selected", day + " / " + month + " / " + year);
    }

    @Override
    public void onDateRangeSelected(final SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (selectedDays.getFirst() != null) {
            start = sdf.format(selectedDays.getFirst().getDate());
        } else {
            start = null;
        }
        if (selectedDays.getLast() != null) {
            end = sdf.format(selectedDays.getLast().getDate());
        } else {
            end = null;
        }
        Log.e("Date range selected", start + " -->   " + end);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_confirm_pick_date:
                // The checks run in order: missing check-in, then missing check-out, then
                // identical days. A range with only a first day set therefore gets the check-out
                // prompt.
                if (TextUtils.isEmpty(start)) {
                    BaseUtils.showToast(this, "请选择入住时间");
                } else if (TextUtils.isEmpty(end)) {
                    BaseUtils.showToast(this, "请选择离店时间");
                } else if (start.equals(end)) {
                    showToast("入住时间和离店时间不能相同");
                } else {
                    LogUtils.d("测试", "日期activity  startDate=" + start + "  ；endDate" + end);
                    // Callers read the result extras startDate and endDate as yyyy-MM-dd strings.
                    Intent intent = new Intent();
                    intent.putExtra("startDate", start);
                    intent.putExtra("endDate", end);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
