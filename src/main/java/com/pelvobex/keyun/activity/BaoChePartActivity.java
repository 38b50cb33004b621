/*
 * Screen for searching a partial-day charter. It parses a BusLineRequireVo from the "json" intent
 * extra and prefills the start time, start address and day count from it. The user can replace the
 * start address through ChooseAddressActivityNew and the time through a slide picker. search()
 * then posts the request object and opens ChooseCarActivity with the reply. The shared state is
 * mBusLineRequireVo, mStartCityName, mTempTimeString and mTempTimeMills. onCreate runs initView
 * before initData, so initData's null checks on views cover the case where initView finished early
 * without binding them.
 */
package com.pelvobex.keyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.BusLineRequireVo;
import com.pelvobex.keyun.R;
import com.pelvobex.keyun.bean.RequestCarInfo;
import com.pelvobex.keyun.bean.SearchInfo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.pelvobex.cn.entity.HLCity;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class BaoChePartActivity extends FragmentActivity implements View.OnClickListener {


    // 上车地点,分配设置值
    public static final int RequestCode_address_start = 112;


    private SearchInfo mSearchInfo;
    private TextView mAddress;
    private TextView mTime;
    private String mStartShortAddress;
    private TextView mDay;
    private String mStartCityName;
    /**
     * Time sent as the request's useDate, in "yyyy-MM-dd HH:mm:ss" shape, built by appending ":00"
     * to a minute-precision string.
     */
    private String mTempTimeString;
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Epoch millis of the chosen time, checked by search(); it stays 0 until a time is set, and 0
     * always fails the three-hour check.
     */
    private long mTempTimeMills;
    private LoadingDialogRios mLoading;
    /**
     * Request object parsed from the intent; onActivityResult and search() update it before it is
     * posted.
     */
    private BusLineRequireVo mBusLineRequireVo;
    private TextView mTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoche_search_2);

        initView();
        initData();
    }

    /**
     * Fills the views from the intent payload; a payload that parses to null shows an error toast
     * and closes the screen.
     */
    private void initData() {
        String json = getIntent().getStringExtra("json");
        LogUtils.d("BaoChePartActivity:" + json);
        mBusLineRequireVo = GsonUtils.fromJson(json, BusLineRequireVo.class);
        if (mBusLineRequireVo == null) {

            Utils.toast(this, "获取数据错误！");
            finish();
        } else {

            String useDate = mBusLineRequireVo.getUseDate();
            // The length check guards setDate, which takes substring(0, 10) and would throw on
            // shorter input.
            if (mTime != null && useDate != null && useDate.length() > 10) {

                String time = setDate(useDate);
                if (!TextUtils.isEmpty(time)) {

                    mTime.setText(time);
                    // Appending seconds turns "yyyy-MM-dd HH:mm" into the full pattern that
                    // Utils.simpleToDateTime converts to millis.
                    mTempTimeString = time + ":00";
                    mTempTimeMills = Utils.simpleToDateTime(mTempTimeString);
                }
            }
            // The prefill runs only when the payload has a nonzero start latitude and a city id;
            // otherwise the address stays empty and search() refuses to run.
            if (mAddress != null && mBusLineRequireVo.getStartLatitude() != 0
                    && mBusLineRequireVo.getStartCityId() != null) {
                mStartCityName = getCityName(mBusLineRequireVo.getStartCityId() == null ? 0 : mBusLineRequireVo.getStartCityId());
                mAddress.setText(mStartCityName + "." + mBusLineRequireVo.getStartAddress());
            }
            // Only "HALF_HIRE" shows half a day; every other type, including null, shows one day.
            if (mDay != null && TextUtils.equals(mBusLineRequireVo.getType(), "HALF_HIRE")) {
                mDay.setText("半天");
                mTitle.setText("半天包车");
            } else if (mDay != null) {
                mDay.setText("1天");
                mTitle.setText("全天包车");
            }
        }

    }


    /**
     * Keeps the first ten characters (the date) and picks a start hour. An explicit "startTime"
     * extra of 上午, 下午 or 晚上 maps to 08:00, 12:00 or 18:00. Otherwise the hour depends on how far
     * the current time is past the value Utils.getSimpleDateToLong2 returns for that date. For
     * example, 15 hours is 54,000,000 ms: that is not under 43,200,000 but is under 64,800,000, so
     * it yields 12:00. Negative gaps and gaps of a day or more yield 08:00. The method returns
     * null when the date part has no "-".
     */
    private String setDate(String sDate) {

        String startTime = getIntent().getStringExtra("startTime");


        String mTempTime = null;
        String subtime = sDate.substring(0, 10);
        if (subtime.length() == 10 && subtime.contains("-")) {

            if (TextUtils.equals("上午", startTime)) {

                mTempTime = subtime + " 08:00";
            } else if (TextUtils.equals("下午", startTime)) {

                mTempTime = subtime + " 12:00";
            } else if (TextUtils.equals("晚上", startTime)) {

                mTempTime = subtime + " 18:00";
            } else {

                long sTime = Utils.getSimpleDateToLong2(subtime);
                long currentTime = System.currentTimeMillis();

                if (currentTime - sTime < 12 * 60 * 60 * 1000) {

                    mTempTime = subtime + " 08:00";
                } else if (currentTime - sTime < 18 * 60 * 60 * 1000) {

                    mTempTime = subtime + " 12:00";
                } else if (currentTime - sTime < 24 * 60 * 60 * 1000) {

                    mTempTime = subtime + " 18:00";
                } else {
                    mTempTime = subtime + " 08:00";
                }
            }
        }
        return mTempTime;
    }

    /**
     * Looks up the city name in the local xUtils database; id 0, no matching row or a DbException
     * all give "".
     */
    private String getCityName(int startCityId) {
        if (startCityId == 0) {

            return "";
        }
        DbManager dbManager = x.getDb(Utils.getDaoConfig());
        try {
            HLCity mHLiCty = dbManager.selector(HLCity.class).where("cityId", "=", startCityId).findFirst();

            if (mHLiCty != null) {

                LogUtils.d("mHLiCty:" + GsonUtils.getGson().toJson(mHLiCty));
                return mHLiCty.getCityName();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Without a logged-in ChatActivity.userId it shows a toast and finishes, leaving every view
     * field null; initData still runs afterwards.
     */
    private void initView() {

        String userId = ChatActivity.userId;
        if (TextUtils.isEmpty(userId)) {

            Utils.toast(this, "请先登录");
            finish();
        } else {
            ImageView back = (ImageView) findViewById(R.id.keyun_baoche_back);
            TextView sure = (TextView) findViewById(R.id.keyun_baoche_sure_search);
            LinearLayout addressOpen = (LinearLayout) findViewById(R.id.keyun_baoche_address_start_open);
            LinearLayout timeOpen = (LinearLayout) findViewById(R.id.keyun_baoche_time_open);
            LinearLayout dayOpen = (LinearLayout) findViewById(R.id.keyun_baoche_address_day_open);
            mAddress = (TextView) findViewById(R.id.keyun_baoche_address);
            mTime = (TextView) findViewById(R.id.keyun_baoche_time);
            mDay = (TextView) findViewById(R.id.keyun_baoche_day);
            mTitle = (TextView) findViewById(R.id.keyun_baoche_title);
            // Hides the day selector's arrow; onClick has nothing to do for the day row.
            findViewById(R.id.keyun_baoche_day_toRight).setVisibility(View.GONE);

            back.setOnClickListener(this);
            addressOpen.setOnClickListener(this);
            timeOpen.setOnClickListener(this);
            dayOpen.setOnClickListener(this);
            sure.setOnClickListener(this);

            mLoading = new LoadingDialogRios(this);
        }


    }

    /**
     * Dispatches clicks by view id.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.keyun_baoche_back) {

            finish();
        } else if (id == R.id.keyun_baoche_address_start_open) {

            Intent intent = new Intent(this, ChooseAddressActivityNew.class);
            startActivityForResult(intent, RequestCode_address_start);
        } else if (id == R.id.keyun_baoche_time_open) {

            Date date = new Date();
            // 60*60*3000 ms is 3 hours, plus 30 minutes, so the picker opens at now + 3.5h, just
            // past the three-hour minimum. The 1000L keeps the 100-day maximum (8,640,000,000 ms)
            // from overflowing int.
            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listener)
                    .setInitialDate(new Date(date.getTime() + 60 * 60 * 3000 + 1000 * 60 * 30))
                    .setMinDate(date)
                    .setMaxDate(new Date(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 100)))
                    .setIs24HourTime(true)
                    .build()
                    .show();
        } else if (id == R.id.keyun_baoche_sure_search) {

            search();
        } else if (id == R.id.keyun_baoche_address_day_open) {
        }
    }


    /**
     * Rejects a time less than three hours ahead, including the unset value 0, and an empty
     * address. Otherwise it builds a SearchInfo, with null city ids sent as 0, and posts the
     * request.
     */
    public void search() {

        if (mTempTimeMills - System.currentTimeMillis() < 3 * 60 * 60 * 1000) {

            Utils.toast(this, "只能选择3个小时后");
        } else if (TextUtils.isEmpty(mAddress.getText().toString())) {

            Utils.toast(this, "上车地点不能为空!");
        } else {

            mLoading.show();
            mSearchInfo = new SearchInfo();
            mSearchInfo.type = mBusLineRequireVo.getType();
            // Only "HALF_HIRE" counts as half a day; every other type is sent as one day, as shown.
            mSearchInfo.useDates = TextUtils.equals(mBusLineRequireVo.getType(), "HALF_HIRE") ? 0.5f : 1f;
            mSearchInfo.startCityId = mBusLineRequireVo.getStartCityId() == null ? 0 : mBusLineRequireVo.getStartCityId();
            mSearchInfo.startCity = mStartCityName;
            mSearchInfo.endCityId = mBusLineRequireVo.getEndCityId() == null ? 0 : mBusLineRequireVo.getEndCityId();
            mSearchInfo.endCity = mBusLineRequireVo.getEndCity();

            // The chosen time and an amount of 1 are written into the request object before it is
            // sent.
            mBusLineRequireVo.setUseDate(mTempTimeString);
            mBusLineRequireVo.setUseAmount(1);
            // On success the reply's "data" object becomes a RequestCarInfo, handed over through
            // the static ChooseCarActivity.requestCarInfo. The SearchInfo is passed as a JSON
            // extra. If there is no body or no "data", only the loading dialog is closed.
            ToNetKeYun.getInstance().getSearchInfoPart(this, 0, mBusLineRequireVo, new HttpListener<String>() {

                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {

                    String json = response.get();
                    LogUtils.d("getSearchInfoPart:" + json);
                    mLoading.dismiss();
                    if (!TextUtils.isEmpty(json)) {

                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {

                            RequestCarInfo requestCarInfo = GsonUtils.fromJson(data.toString(), RequestCarInfo.class);
                            requestCarInfo.startCity = mStartCityName;
                            // The server's useDate must be copied before mSearchInfo is serialized
                            // into the intent below.
                            mSearchInfo.useDate = requestCarInfo.useDate;
                            requestCarInfo.useDates = mSearchInfo.useDates;
                            ChooseCarActivity.requestCarInfo = requestCarInfo;

                            Intent intent = new Intent(BaoChePartActivity.this, ChooseCarActivity.class);
                            intent.putExtra("SearchInfo", GsonUtils.getGson().toJson(mSearchInfo));
                            intent.putExtra("DateType", "baoche");
                            intent.putExtra("SearchType", "baochePart");
                            startActivity(intent);
                            // Registers this screen in ChooseOrderActivity's list only when that
                            // list exists.
                            if (ChooseOrderActivity.mActivitieList != null) {
                                ChooseOrderActivity.mActivitieList.add(BaoChePartActivity.this);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    mLoading.dismiss();
                }
            });
        }
    }

    /**
     * Applies the same three-hour rule as search() and leaves the previous time unchanged when it
     * fails.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {

            if (date.getTime() - System.currentTimeMillis() < 3 * 60 * 60 * 1000) {

                Utils.toast(BaoChePartActivity.this, "只能选择3个小时后");
            } else {

                mTempTimeMills = date.getTime();
                // Formatting to "yyyy-MM-dd HH:mm:ss" and cutting to 16 characters drops the
                // seconds for display; the seconds are added back as ":00" for the request.
                mTime.setText(mFormatter.format(date).substring(0, 16));
                mTempTimeString = mTime.getText().toString() + ":00";
            }
        }

        @Override
        public void onDateTimeCancel() {
        }

    };

    /**
     * Only RESULT_OK results for the start-address request are used. They overwrite the shown
     * address and the request's address, coordinates, city id and city name. Missing coordinate or
     * city-id extras become 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode_address_start:
                    mStartShortAddress = data.getStringExtra("addressName");
                    mStartCityName = data.getStringExtra("cityName");
                    mAddress.setText(mStartCityName + "." + mStartShortAddress);

                    mBusLineRequireVo.setStartAddress(mStartShortAddress);
                    mBusLineRequireVo.setStartLatitude(data.getDoubleExtra("addressLatitude", 0));
                    mBusLineRequireVo.setStartLongitude(data.getDoubleExtra("addressLongtitude", 0));
                    mBusLineRequireVo.setStartCityId(data.getIntExtra("cityId", 0));
                    mBusLineRequireVo.setStartCity(mStartCityName);
                    break;

                default:
                    break;
            }
        }
    }
}
