/*
 * Lets the user pick a visit date for one ticket type and sends that date back with its price. The
 * ticket id from the launching intent drives a price query starting from today's date. The reply
 * fills mDataMap, keyed by the date strings the server sends, and is also handed to the day
 * picker's adapter. Tapping a day records its year, month, day and weekday, looks up its price
 * under the same date-string format, and calls makeSure, which the confirm button also calls.
 * makeSure returns the selection through setResult only when that date is listed with a non-zero
 * price.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.airticket.widget.calender.bean.CalendarInfo;
import com.pelvobex.airticket.widget.calender.pair.PairMonthAdapter;
import com.pelvobex.airticket.widget.calender.single.DatePickerController;
import com.pelvobex.airticket.widget.calender.single.DayPickerView;
import com.pelvobex.airticket.widget.calender.single.SimpleMonthAdapter;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门票购票日历
 */
public class TesseraCalendarActivity extends Activity implements View.OnClickListener{
    private DayPickerView mCalendarSingle;
    /**
     * Set by onDayOfMonthSelected; mSelectedYear stays 0 until a day is picked, and makeSure uses
     * that as its nothing-selected test.
     */
    private int mSelectedYear,mSelectedDay,mSelectedWeek,mSelectedMonth;
    private double mPrice;
    private PairMonthAdapter.SelectedDays<PairMonthAdapter.CalendarDay> mSelectedDays;
    /**
     * The picked day formatted by Utils.getSimpleDate; it must equal one of the server's date keys
     * in mDataMap for the purchase to go through.
     */
    private String mSimpleDate;
    private LoadingDialogRios mLoadingDialog;
    /**
     * Replaced by a new map on every successful reply, so an empty reply leaves it empty and
     * makeSure then reports that no tickets are for sale.
     */
    private HashMap<String,CalendarInfo> mDataMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_calendar);
        // initView must run first, because initDate uses mCalendarSingle and mLoadingDialog, which
        // are created there.
        initView();
        initDate();
    }

    private void initDate() {
        // A missing id extra reads as 0, which stops the query with a toast and leaves no prices
        // loaded.
        int id = getIntent().getIntExtra("id",0);
        if(id==0){
            Utils.toast(this,"获取票型失败，请稍后再试！");
        }else{
            mCalendarSingle.setVisibility(View.VISIBLE);
            mLoadingDialog.show();
            TicketToNet.getInstance().queryCalendar(this, 0, id, Utils.getSimpleDate(new Date().getTime()), 90, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    mLoadingDialog.dismiss();
                    String json = response.get();
                    mDataMap = new HashMap<>();
                    if(!TextUtils.isEmpty(json)){
                        LogUtils.d("queryCalendar:json"+json);
                        JSONObject obj = new JSONObject(json);
                        JSONObject data = obj.optJSONObject("data");
                        if(data != null){
                            JSONArray list = data.optJSONArray("list");
                            if(list!=null&&list.length()!=0){
                                for (int i = 0;i<list.length();i++){
                                    JSONObject object = list.getJSONObject(i);
                                    CalendarInfo calendarInfo = new CalendarInfo();
                                    // getDouble and getString throw JSONException if a field is
                                    // missing, which ends the handler before the adapter is
                                    // updated.
                                    calendarInfo.adultSalePrice = object.getDouble("tcAmount");
                                    mDataMap.put(object.getString("date"),calendarInfo);
                                }
                                // Only a non-empty list reaches the adapter, which then has the
                                // per-date prices.
                                mCalendarSingle.mAdapter.setCalendarMaps(mDataMap);
                                mCalendarSingle.mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    private void initView() {
        TextView mSure = (TextView) findViewById(R.id.ticket_activity_calendar_sure);
        mSure.setOnClickListener(this);
        ImageView mBack = (ImageView) findViewById(R.id.ticket_activity_calendar_back);
        mBack.setOnClickListener(this);

        mLoadingDialog = new LoadingDialogRios(this);
        mLoadingDialog.setBackKeyToDismiss(true);

        mDataMap = new HashMap<>();

        mCalendarSingle = (DayPickerView) findViewById(R.id.ticket_activity_calendar_single);
        mCalendarSingle.setController(new DatePickerController() {
            @Override
            public int getMaxYear() {
                // Caps the year range the picker offers.
                return 2119;
            }

            @Override
            public void onDayOfMonthSelected(int year, int month, int day) {
                // Reset first, so a day with no entry in mDataMap keeps a price of 0, which
                // makeSure rejects.
                mPrice = 0;

                mSelectedYear = year;
                mSelectedMonth = month;
                mSelectedDay = day;

                Calendar calendar = Calendar.getInstance();
                // month goes to Calendar.set unchanged, so it is read as Calendar's zero-based
                // month (0 is January).
                calendar.set(year,month,day);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
                mSelectedWeek = calendar.get(Calendar.DAY_OF_WEEK);
                mSimpleDate = Utils.getSimpleDate(calendar.getTimeInMillis());

                if(mDataMap!=null){
                    CalendarInfo calendarInfo = mDataMap.get(Utils.getSimpleDate(calendar.getTimeInMillis()));
                    if(calendarInfo!=null){
                        mPrice = calendarInfo.adultSalePrice;
                    }
                }

                // Confirms at once, so tapping a priced day closes the screen without the confirm
                // button being pressed.
                makeSure();
            }

            @Override
            public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.ticket_activity_calendar_sure){//确定
            makeSure();
        }else if(id==R.id.ticket_activity_calendar_back){//返回
            finish();
        }
    }

    /**
     * 确定
     */
    private void makeSure() {
        // Checks run in this order: no day picked, no prices loaded, no date string, date not for
        // sale, then zero price. Example: a day picked before the reply arrives hits the empty-map
        // branch; after the reply, a day missing from the list hits the containsKey branch.
        if(mSelectedYear==0){
            Utils.toast(this,"请选择出发日期");
        }else if (mDataMap==null||mDataMap.size()==0){
            Utils.toast(this,"没有可售门票,请选择另外景点");
        }else if(TextUtils.isEmpty(mSimpleDate)){
            Utils.toast(this,"请选择出发日期");
        }else if (!mDataMap.containsKey(mSimpleDate)){
            Utils.toast(this,"该出行日期不支持购买门票,请选择另外日期");
        }else{
            // A date listed with a tcAmount of 0 is refused here as well.
            if(mPrice==0){
                Utils.toast(this,"未能获取价格,请重试");
            }else{
                Intent intent = new Intent();
                // The caller reads the result back under these keys; price is a double.
                intent.putExtra("yearStart",mSelectedYear);
                intent.putExtra("dayStart",mSelectedDay);
                intent.putExtra("monthStart",mSelectedMonth);
                intent.putExtra("weekStart",mSelectedWeek);
                intent.putExtra("price",mPrice);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

}
