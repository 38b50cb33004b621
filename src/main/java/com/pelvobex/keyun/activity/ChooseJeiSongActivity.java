/*
 * Lets the user book an airport pickup or drop-off: choose the mode, an airport, a place in the
 * city and a use time, then submit a search. The submit step posts a SearchInfo and opens
 * ChooseCarActivity with the result. The chosen airport lives in public static fields, so it
 * outlives a single instance of this screen. initIntent fills those fields in one of three ways:
 * from a SearchInfo passed as a "json" extra, from values a previous instance left behind, or by
 * matching the located city against a cached or downloaded airport list. Default times are now
 * plus two hours, rounded up to the next ten minutes. initView must run before initIntent, because
 * initIntent writes into the views that initView looks up.
 */
package com.pelvobex.keyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.pelvobex.aiyou.bean.AirInfoData;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.keyun.bean.AirInfo;
import com.pelvobex.keyun.bean.RequestCarInfo;
import com.pelvobex.keyun.bean.SearchInfo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.pelvobex.cn.entity.HLCity;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AssetsUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogChooseWheelNumView;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/**
 * 接送机
 */
public class ChooseJeiSongActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell an address result from an airport result.
     */
    public static final int RequestCode_address = 101;
    public static final int RequestCode_air_List = 102;

    /**
     * The place picked in the address screen; only onActivityResult sets these, and picking a new
     * airport resets them to zero or empty.
     */
    private int addressCityId;
    private String addressCityName;
    private String addressName;
    private double addressLatitude;
    private double addressLongtitude;

    /**
     * Airport choice, kept static. initIntent reuses it without a lookup only when both names are
     * non-null and the id and both coordinates are non-zero.
     */
    public static int airCityId;
    public static String airCityName;
    public static String airName;
    public static double airLatitude;
    public static double airLongitude;

    //拼车方式。1.单独接机 2.单独送机
    private static final int Type_JeiJi = 1;
    private static final int Type_SongJi = 2;
    /**
     * Drives commit's start/end mapping, whether a flight number is sent, and the "type" extra
     * given to the address picker.
     */
    private int mBaoCheType = Type_JeiJi; //默认选中拼车 单独接机
    public static HLCity airCity = null;
    /**
     * 单独接机
     */
    private TextView mBtnJeiSong1;
    /**
     * 单独送机
     */
    private TextView mBtnJeiSong2;
    /**
     * 单独接机下标记
     */
    private View mBtnLine1;
    /**
     * 单独送机下标记
     */
    private View mBtnLine2;
    /**
     * 选择机场
     */
    private TextView mAddress_1;
    /**
     * 选择地点
     */
    private TextView mAddress_2;
    /**
     * 默认日期 + 2个小时后的时间(已经格式化10分钟)
     */
    private TextView mUseTime;//用车时间
    /**
     * 当前选中的时间
     */
    private long mTempTime; //选择后的时间
    /**
     * Shown by commit and dismissed in both callbacks of mHttpListener.
     */
    private LoadingDialogRios mProgressDialog;
    /**
     * 航班号
     */
    private TextView mFlightNo;//航班号
    /**
     * 接口请求数据封装
     */
    private SearchInfo mSearchInfo;
    /**
     * 机场的图标
     */
    private ImageView mAddressIco;
    /**
     * 航班号布局
     */
    private View mFlightNoLayout;
    /**
     * 开始时间
     */
    private long startTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView runs first so that every TextView written by initIntent is already found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_search_two);
        initView();
        initIntent();

    }

    public void initView() {
        // isJson becomes true only when initIntent parses a SearchInfo; the time dialog combines
        // it with drop-off mode.
        isJson = false;
        mBtnJeiSong1 = (TextView) findViewById(R.id.keyun_jeisong_btn_1);
        mBtnJeiSong2 = (TextView) findViewById(R.id.keyun_jeisong_btn_2);
        mBtnLine1 = findViewById(R.id.keyun_jeisong_btn_line_1);
        mBtnLine2 = findViewById(R.id.keyun_jeisong_btn_line_2);
        mUseTime = (TextView) findViewById(R.id.keyun_jeisong_edit_start_car_time);
        mFlightNo = (TextView) findViewById(R.id.keyun_jeisong_flightNo_edit);
        mAddress_1 = (TextView) findViewById(R.id.keyun_jeisong_air_address_1);
        mAddress_2 = (TextView) findViewById(R.id.keyun_jeisong_air_address_2);
        // Must follow the lookup of mFlightNo, because setFlightNo sets its hint.
        setFlightNo();
        mAddressIco = (ImageView) findViewById(R.id.keyun_jeisong_air_address_ico);
        mFlightNoLayout = findViewById(R.id.keyun_jeisong_air_flightNo_layout_2);
        ImageView mBack = (ImageView) findViewById(R.id.keyun_jeisong_back);
        TextView mSureOrder = (TextView) findViewById(R.id.keyun_jeisong_sure);
        LinearLayout mOpenTime = (LinearLayout) findViewById(R.id.keyun_jeisong_time_open);
        LinearLayout mAddress1Layout = (LinearLayout) findViewById(R.id.keyun_jeisong_air_address_1_layout);
        LinearLayout mAddress2Layout = (LinearLayout) findViewById(R.id.keyun_jeisong_air_address_2_layout);

        mBtnJeiSong1.setOnClickListener(this);
        mBtnJeiSong2.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSureOrder.setOnClickListener(this);
        mFlightNoLayout.setOnClickListener(this);
        mAddress1Layout.setOnClickListener(this);
        mOpenTime.setOnClickListener(this);
        mAddress2Layout.setOnClickListener(this);
        mProgressDialog = new LoadingDialogRios(this);
        // The same dialog instance is reused for every commit.
        mProgressDialog.setTitle("查询中...");

    }


    /**
     * 重新查询数据 ，进行存储
     */
    private void initList(final String city) {
        // Fetches the airport list with fixed arguments. On success it picks the airport for the
        // located city and caches the list for readList. Failures are ignored, leaving the airport
        // fields as they were.
        ToNetKeYun.getInstance().getAirListAll(this, 1, 0, "", 1, 200, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                final String json = response.get();
                LogUtils.d("-----------------", "getAirList: " + json);
                AirInfo mAirInfo = GsonUtils.fromJson(json, AirInfo.class);
                // A null parse result or a missing dataList leaves both the airport and the cache
                // untouched.
                if (mAirInfo != null && mAirInfo.dataList != null) {
                    final ArrayList<AirInfoData> mAirportDataList = mAirInfo.dataList;
                    setAirportCity(city, mAirportDataList);
                    saveToFile(mAirportDataList);
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });

    }

    private void saveToFile(final ArrayList<AirInfoData> mAirportDataList) {
        // Writes under the same "mAirportDataList" key that readList reads, so the next start can
        // skip the network call.
        String object = ContentUrl.getStorageObject(this, "mAirportDataList");
        String storageObjectDir = ContentUrl.getStorageObjectDir(this);
        Utils.saveObject(this, mAirportDataList, object, storageObjectDir);
    }

    /**
     * 查询本地数据
     */
    private ArrayList<AirInfoData> readList() {
        // Returns null when ChatActivity.userId is empty, nothing is stored, or the stored object
        // is not an ArrayList. The caller then falls back to the network. Element types are not
        // checked by the cast.
        ArrayList<AirInfoData> mAirportDataList = null;
        if (!TextUtils.isEmpty(ChatActivity.userId)) {
            String object = ContentUrl.getStorageObject(this, "mAirportDataList");
            Object object1 = Utils.readObject(object);
            LogUtils.d("readList:path:", object + "  read:" + object1);
            if (object1 != null && object1 instanceof ArrayList) {
                mAirportDataList = (ArrayList<AirInfoData>) object1;
                if (mAirportDataList != null) {
                    return mAirportDataList;
                }

            }
        }
        return mAirportDataList;
    }

    private boolean isJson = false;

    /**
     * Two main paths: no json extra (reuse static airport values or locate one, then set the
     * default time), or a json SearchInfo that preloads mode, airport, flight number and time.
     */
    private void initIntent() {
        String mJson = getIntent().getStringExtra("json");
        LogUtils.d("ChooseJeiSongActivity:" + mJson);
        if (TextUtils.isEmpty(mJson)) {
            // A coordinate of exactly 0 counts as unset, so a partially filled airport triggers
            // the location lookup instead.
            if (airName != null && airCityName != null && airLatitude != 0 && airLongitude != 0 && airCityId != 0) {
                mBaoCheType = Type_JeiJi;
                mAddress_1.setText(airCityName + "." + airName);
            } else {
                //定位
                if (ContentUrl.aMapLocation != null) {
                    String city = ContentUrl.aMapLocation.getCity();
                    //先从本地缓存中查找
                    ArrayList<AirInfoData> mAirportDataList = readList();
                    if (mAirportDataList == null) {
                        //如果为空 则网络请求查询
                        initList(city);
                    } else {
                        setAirportCity(city, mAirportDataList);
                    }
                }
            }
            // Applies the default time on both no-json paths.
            setDate();
        } else {
            SearchInfo mSearchInfo = GsonUtils.fromJson(mJson, SearchInfo.class);
            if (mSearchInfo != null) {
                isJson = true;
                //选中单独接机或单独送机 如果没有type 默认选中单独接机
                if (!TextUtils.equals("SEND", mSearchInfo.type)) { //接机
                    setChooseBtnBackgroud(Type_JeiJi);
                    mFlightNo.setText(mSearchInfo.flightNo == null ? "" : mSearchInfo.flightNo);
                    airCityId = mSearchInfo.startCityId;
                    airCityName = mSearchInfo.startCity;
                    airName = mSearchInfo.startAddress;
                    airLongitude = mSearchInfo.startLongitude;
                    airLatitude = mSearchInfo.startLatitude;
                    mAddress_1.setText(airCityName + "." + airName);
                    // An id of 0 with a name present means the id is missing, so the airport is
                    // found by matching the city name in the bundled airport file.
                    if (airCityId == 0 && airCityName != null) { //如果出现空的情况 先返回cityId==0  在根据地址匹配 赋值
                        AirInfoData lonLatForDb = getLonLatForDb(airCityName);
                        setAir(lonLatForDb);
                    } else {
                        // No longitude, no airport name, or an airport name equal to the city name
                        // means the server sent no real airport, so it is looked up by city id.
                        if (airLongitude == 0 || airName == null || TextUtils.equals(airName, airCityName)) {//airName 就是当前的城市名 说明接口没有把机场返回
                            AirInfoData lonLatForDb = getLonLatForDb(airCityId);
                            setAir(lonLatForDb);
                        }
                    }
                    // The address fields are not filled from the json, so the place is cleared and
                    // the user must pick it again.
                    mAddress_2.setText("");
                } else {
                    setChooseBtnBackgroud(Type_SongJi);
                    mFlightNo.setText(mSearchInfo.flightNo == null ? "" : mSearchInfo.flightNo);
                    mAddress_2.setText("");
                    airCityId = mSearchInfo.endCityId;
                    airCityName = mSearchInfo.endCity;
                    airName = mSearchInfo.endAddress;
                    airLongitude = mSearchInfo.endLongitude;
                    airLatitude = mSearchInfo.endLatitude;
                    mAddress_1.setText(airCityName + "." + airName);
                    // For drop-off the airport is the end point, so the same missing-airport test
                    // runs on the end fields, looked up by city id only.
                    if (airLongitude == 0 || airName == null || TextUtils.equals(airName, airCityName)) {
                        AirInfoData lonLatForDb = getLonLatForDb(airCityId);
                        setAir(lonLatForDb);
                    }
                }

                // Dates shorter than 10 characters fall through to the default time.
                if (!TextUtils.isEmpty(mSearchInfo.useDate) && mSearchInfo.useDate.length() >= 10) {
                    // A date-only value, such as "2016-04-26" (length 10) or one with a weekday
                    // and no colon, gets an hour from setDate(String) based on the time of day.
                    if ((!mSearchInfo.useDate.contains(":") && mSearchInfo.useDate.contains("星期"))
                            || mSearchInfo.useDate.length() < 16) { //只有日期时按时段给出时分
                        mUseTime.setText(setDate(mSearchInfo.useDate));
                        // Adds seconds so the text matches the "yyyy-MM-dd HH:mm:ss" form that
                        // mFormatter produces.
                        mStartCarTimeHasSecond = mUseTime.getText().toString() + ":00";
                        mTempTime = Utils.simpleToDateTime(mStartCarTimeHasSecond);
                        startTime = mTempTime;
                    } else {
                        // The first 16 characters are the "yyyy-MM-dd HH:mm" part of the date.
                        String mTempDate = mSearchInfo.useDate.substring(0, 16);
                        if (!TextUtils.equals("SEND", mSearchInfo.type)) { //接机
                            // Pickups go through getDate, which enforces the two-hour lead and
                            // ten-minute rounding.
                            mUseTime.setText(getDate(mSearchInfo));
                            mStartCarTimeHasSecond = mUseTime.getText().toString() + ":00";
                            mTempTime = Utils.simpleToDateTime(mStartCarTimeHasSecond);

                            startTime = mTempTime;
                        } else {
                            // Drop-offs keep the parsed time in mTempTime and startTime for the
                            // dialog but clear the visible text. commit then rejects the form
                            // until the user picks a time again.
                            mUseTime.setText(mTempDate);
                            mStartCarTimeHasSecond = mTempDate + ":00";
                            mTempTime = Utils.simpleToDateTime(mStartCarTimeHasSecond);
                            startTime = mTempTime;
                            mUseTime.setText("");//清空时间的值 否则值后面都是00
                        }
                    }
                    LogUtils.d("mTempTime:" + mTempTime + "   mStartCarTimeHasSecond:" + mStartCarTimeHasSecond);
                } else {
                    setDate();
                }
            }
        }


    }

    @NonNull
    private String getDate(SearchInfo mSearchInfo) {
        String mTempData = "";
        String str = mSearchInfo.useDate.substring(0, 16) + ":00";
        long aLong = Utils.simpleToLong(str);
        Date mDate = new Date();
        long currentTimeMillis = mDate.getTime();
        if (aLong - currentTimeMillis >= 2 * 60 * 1000 * 60) {
            // Characters 14–15 of "yyyy-MM-dd HH:mm" are the minutes.
            int intMinute = Integer.valueOf(mSearchInfo.useDate.substring(14, 16));
            long simpleMils = Utils.getSimpleTime(mSearchInfo.useDate);
            if (intMinute % 10 == 0) {
                mTempData = Utils.getSimpleTime(simpleMils);
            } else {
                mTempData = Utils.getSimpleTime(((long) (10 - intMinute % 10)) * 60 * 1000 + simpleMils);
            }
        } else {
            // Too-early dates are replaced by the same two-hour default that setDate() uses.
            long mTempCurrentTimeMillis = currentTimeMillis + 2 * 60 * 1000 * 60;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(mTempCurrentTimeMillis));
            int intMinute = calendar.get(Calendar.MINUTE);
            if (intMinute % 10 == 0) {
                mTempData = Utils.getSimpleTime(mTempCurrentTimeMillis);
            } else {
                mTempData = Utils.getSimpleTime(((long) (10 - intMinute % 10)) * 60 * 1000 + mTempCurrentTimeMillis);
            }
        }
        return mTempData;
    }


    /**
     * Produces mStartCarTimeHasSecond, which commit sends as useDate.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Now plus two hours, rounded up to the next ten minutes. Example: now 10:03 gives 12:03; 3 %
     * 10 = 3, so 7 minutes are added, giving 12:10. A minute already divisible by ten is kept.
     * Seconds and milliseconds are not cleared, so mStartCarTimeHasSecond may end in a non-zero
     * second.
     */
    private void setDate() {
        Date mDate = new Date(System.currentTimeMillis() + 2 * 60 * 1000 * 60);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        int intMinute = calendar.get(Calendar.MINUTE);
        String time;
        if (intMinute % 10 != 0) {
            time = Utils.getSimpleTime(mDate.getTime() + (10 - intMinute % 10) * 60 * 1000);
        } else {
            time = Utils.getSimpleTime(mDate.getTime());
        }
        // Repeats the rounding as milliseconds, so mTempTime matches the text shown.
        Date mDate2 = new Date(mDate.getTime() + (intMinute % 10 != 0 ? (10 - intMinute % 10) * 60 * 1000 : 0));
        // startTime is handed to the time dialog as "date", and mTempTime as the current choice.
        startTime = mTempTime = mDate2.getTime();
        mStartCarTimeHasSecond = mFormatter.format(mDate2);
        mUseTime.setText(time);
    }

    /**
     * A null lookup only clears mAddress_1. The static fields keep their previous values, and the
     * empty text makes commit and the address picker refuse to go on.
     */
    private void setAir(AirInfoData lonLatForDb) {
        if (lonLatForDb != null) {
            airCityId = lonLatForDb.cityId;
            airCityName = lonLatForDb.cityName;
            airName = lonLatForDb.name;
            airLongitude = Utils.parseDouble(lonLatForDb.longitude);
            airLatitude = Utils.parseDouble(lonLatForDb.latitude);
            mAddress_1.setText(airCityName + "." + airName);
        } else {
            mAddress_1.setText("");
        }

    }

    /**
     * 查询数据库查询该城市的查询机场的经纬度 名称 id
     */
    private AirInfoData getLonLatForDb(int mTempCityName) {
        String content = AssetsUtils.getStringFromAssetsBig("airport.txt", this);
        AirInfo mAirInfo = GsonUtils.fromJson(content, AirInfo.class);
        if (mAirInfo != null && mAirInfo.dataList != null) {
            for (int i = 0; i < mAirInfo.dataList.size(); i++) {
                AirInfoData mAirInfoData = mAirInfo.dataList.get(i);
                if (mAirInfoData.cityId == mTempCityName) {
                    return mAirInfoData;

                }
            }
        }
        return null;
    }

    /**
     * 根据城市名查询到该城市的机场
     */
    private AirInfoData getLonLatForDb(String mTempCityName) {
        String content = AssetsUtils.getStringFromAssetsBig("airport.txt", this);
        AirInfo mAirInfo = GsonUtils.fromJson(content, AirInfo.class);
        if (mAirInfo != null && mAirInfo.dataList != null) {
            for (int i = 0; i < mAirInfo.dataList.size(); i++) {
                AirInfoData mAirInfoData = mAirInfo.dataList.get(i);
                if (mAirInfoData.cityName != null && mAirInfoData.cityName.contains(mTempCityName)) {
                    return mAirInfoData;
                }
            }
        }
        return null;
    }

    /**
     * 进行时段区分
     */
    private String setDate(String date) {
        String temp = "";
        String subTime = date.substring(0, 10);
        if (subTime.length() == 10 && subTime.contains("-")) {
            long simpleDateToLong2 = Utils.getSimpleDateToLong2(subTime);
            long mTempNum = System.currentTimeMillis();
            // A negative difference, meaning a future date, is also under 12 h and so gets 08:00.
            if (mTempNum - simpleDateToLong2 < 12 * 1000 * 60 * 60) {
                temp = subTime + " 08:00";
            } else if (mTempNum - simpleDateToLong2 < 18 * 1000 * 60 * 60) {
                temp = subTime + " 12:00";
            } else if (mTempNum - simpleDateToLong2 < 24 * 1000 * 60 * 60) {
                temp = subTime + " 18:00";
            } else {
                temp = subTime + " 08:00";
            }
        }
        return temp;
    }

    /**
     * 设置拼车 单独接机 添加机场
     */
    private void setAirportCity(String city, ArrayList<AirInfoData> mAirportDataList) {
        if (mAirportDataList != null && city != null) {
            for (int i = 0; i < mAirportDataList.size(); i++) {
                AirInfoData mAirInfoData = mAirportDataList.get(i);
                if (mAirInfoData.cityShortName != null) {
                    if (city.contains(mAirInfoData.cityShortName)) {
                        setAirport(mAirInfoData);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Only the mode value is forced to pickup; the tab views set by setChooseBtnBackgroud are left
     * as they are.
     */
    private void setAirport(AirInfoData mAirInfoData) {
        airName = mAirInfoData.name;
        airCityName = mAirInfoData.cityName;
        airLatitude = Utils.parseDouble(mAirInfoData.latitude);
        airLongitude = Utils.parseDouble(mAirInfoData.longitude);
        airCityId = mAirInfoData.cityId;
        //默认选择接机选择
        mBaoCheType = Type_JeiJi;
        mAddress_1.setText(airCityName + "." + airName);
    }

    /**
     * 航班号提示文字, 括号部分缩小显示
     */
    private void setFlightNo() {
        // Index 6 is the opening parenthesis, so the whole bracketed note is drawn at 0.8 times
        // the normal size.
        SpannableString spanString = new SpannableString("请输入航班号(若航班延误,司机将免费等你)");
        RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(0.8f);
        spanString.setSpan(sizeSpan01, 6, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mFlightNo.setHint(spanString);
    }

    /**
     * 更换选择方式
     */
    private void setChooseBtnBackgroud(int btn) {
        //默认是单独接机 type为1 这个要注意
        mBaoCheType = btn == Type_JeiJi ? Type_JeiJi : Type_SongJi;

        // The flight number shows only for pickup, matching commit, which sends flightNo only in
        // pickup mode.
        mFlightNoLayout.setVisibility(btn == Type_JeiJi ? View.VISIBLE : View.GONE); //单独接机才显示航班号
        mAddress_1.setHint(btn == Type_JeiJi ? "请选择接机机场" : "请选择送机机场");
        mAddress_2.setHint(btn == Type_JeiJi ? "您要去哪儿?" : "您要在哪儿上车?");

        mBtnLine1.setVisibility(btn == Type_JeiJi ? View.VISIBLE : View.INVISIBLE);
        mBtnLine2.setVisibility(btn == Type_SongJi ? View.VISIBLE : View.INVISIBLE);

        int mColorBlankTemp333333 = ContextCompat.getColor(this, R.color.aiyou_text_color_gray_333333);
        int mColorBlankTemp999999 = ContextCompat.getColor(this, R.color.aiyou_text_color_gray_999999);

        mBtnJeiSong1.setTextColor(btn == Type_JeiJi ? mColorBlankTemp333333 : mColorBlankTemp999999);
        mBtnJeiSong2.setTextColor(btn == Type_SongJi ? mColorBlankTemp333333 : mColorBlankTemp999999);

        // The icon tells the user whether the airport is the end or the start of the trip.
        mAddressIco.setImageResource(btn == Type_JeiJi ? R.mipmap.keyun_fight_end : R.mipmap.keyun_fight_start);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.keyun_jeisong_btn_1) {
            setChooseBtnBackgroud(Type_JeiJi);
        } else if (id == R.id.keyun_jeisong_btn_2) {
            setChooseBtnBackgroud(Type_SongJi);
        } else if (id == R.id.keyun_jeisong_sure) {
            commit();
        } else if (id == R.id.keyun_jeisong_back) {
            this.finish();
        } else if (id == R.id.keyun_jeisong_air_address_1_layout) {
            // The result comes back to onActivityResult under RequestCode_air_List.
            Intent mAirIntent = new Intent(this, ChooseAirportActivity.class);
            startActivityForResult(mAirIntent, RequestCode_air_List);
        } else if (id == R.id.keyun_jeisong_air_address_2_layout) { //点击地址
            // A place can only be picked after an airport, because its city is handed to the
            // address screen.
            if (TextUtils.isEmpty(mAddress_1.getText().toString()) || airCityName == null) {
                Utils.toast(this, "请先选择机场");
            } else {
                Intent mAddressIntent = new Intent(this, ChooseAddressActivity2.class);
                // The city goes through a static field of ChooseAddressActivity2. It is the
                // already chosen address city if there is one, otherwise the airport city.
                ChooseAddressActivity2.mHLiCty = new HLCity();
                if (TextUtils.isEmpty(mAddress_2.getText().toString()) || addressCityName == null || addressCityId == 0) {
                    ChooseAddressActivity2.mHLiCty.setCityId(airCityId);
                    ChooseAddressActivity2.mHLiCty.setCityName(airCityName);
                } else {
                    ChooseAddressActivity2.mHLiCty.setCityId(addressCityId);
                    ChooseAddressActivity2.mHLiCty.setCityName(addressCityName);
                }
                mAddressIntent.putExtra("location", true);
                mAddressIntent.putExtra("type", mBaoCheType);
                startActivityForResult(mAddressIntent, RequestCode_address);
            }
        } else if (id == R.id.keyun_jeisong_time_open) { //点击时间
            DialogChooseWheelNumView mDialog = new DialogChooseWheelNumView();
            Bundle mBundle = new Bundle();
            mBundle.putString("title", "选择用车时间");
            mBundle.putLong("date", startTime);
            // Tells the dialog whether this is a drop-off loaded from json, the case where
            // initIntent cleared the shown time.
            mBundle.putBoolean("type", mBaoCheType == Type_SongJi && isJson);
            mBundle.putLong("chooseDate", mTempTime);
            mDialog.setArguments(mBundle);
            mDialog.setCallback(new DialogChooseWheelNumView.CallBack() {
                @Override
                public void callback(Date date, int position) {
                    // Rejects any choice less than one hour from now; startTime is not changed by
                    // a pick.
                    if (date.getTime() - System.currentTimeMillis() < 1000 * 60 * 60) {
                        Utils.toast(ChooseJeiSongActivity.this, "只能选择一个小时后");
                    } else {
                        mTempTime = date.getTime();
                        mStartCarTimeHasSecond = mFormatter.format(date);
                        // Drops the ":ss" part for display, while the full string is kept for
                        // commit.
                        mUseTime.setText(mStartCarTimeHasSecond.substring(0, mStartCarTimeHasSecond.length() - 3));
                    }
                }
            });
            mDialog.show(getFragmentManager(), "DialogChooseWheel");
        }
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            mProgressDialog.dismiss();
            String json = response.get();
            LogUtils.d("-----------------", "getSearchInfo: " + json);
            RequestCarInfo mRequestCarInfo = GsonUtils.fromJson(json, RequestCarInfo.class);
            ChooseCarActivity.requestCarInfo = mRequestCarInfo;
            LogUtils.d("useDate2:" + mRequestCarInfo.useDate);
            Intent mIntent = new Intent(ChooseJeiSongActivity.this, ChooseCarActivity.class);
            mIntent.putExtra("SearchInfo", GsonUtils.getGson().toJson(mSearchInfo));
            ChooseJeiSongActivity.this.startActivity(mIntent);
            if (ChooseOrderActivity.mActivitieList != null) {
                ChooseOrderActivity.mActivitieList.add(ChooseJeiSongActivity.this);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failure only logs and closes the dialog; the user gets no message and can press
            // submit again.
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            mProgressDialog.dismiss();
        }

    };

    /**
     * Always in "yyyy-MM-dd HH:mm:ss" form once set, and sent unchanged as useDate.
     */
    private String mStartCarTimeHasSecond; //2016-04-26 12:51:00
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // Same one-hour rule as the wheel dialog callback in onClick.
            if (date.getTime() - System.currentTimeMillis() < 1000 * 60 * 60) {
                Utils.toast(ChooseJeiSongActivity.this, "只能选择一个小时后");
            } else {
                mTempTime = date.getTime();
                mStartCarTimeHasSecond = mFormatter.format(date);
                mUseTime.setText(mStartCarTimeHasSecond.substring(0, mStartCarTimeHasSecond.length() - 3));
            }
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * 点击确定
     */
    private void commit() {
        if (TextUtils.isEmpty(mAddress_1.getText().toString())) {
            Utils.toast(this, "机场还没有选择哦");
        } else if (TextUtils.isEmpty(mAddress_2.getText().toString())) {
            Utils.toast(this, "地点还没有选择哦");
        } else if (TextUtils.isEmpty(mUseTime.getText().toString())) {
            Utils.toast(this, "用车时间还没有选择哦!");
        } else if (mTempTime - System.currentTimeMillis() < 1000 * 60 * 60) {
            Utils.toast(this, "只能选择一个小时后");
        } else {
            mSearchInfo = new SearchInfo();
            mSearchInfo.type = mBaoCheType == Type_SongJi ? "SEND" : "PICK";
            // For drop-off the picked place is the start and the airport the end; pickup reverses
            // this and adds the flight number.
            if (mBaoCheType == Type_SongJi) { //单独送机 地址2就是开始地址 机场就是终点地址
                mSearchInfo.startCityId = addressCityId;
                mSearchInfo.startCity = addressCityName;
                mSearchInfo.startAddress = addressName;
                mSearchInfo.startLongitude = addressLongtitude;
                mSearchInfo.startLatitude = addressLatitude;

                mSearchInfo.endCityId = airCityId;
                mSearchInfo.endCity = airCityName;
                mSearchInfo.endAddress = airName;
                mSearchInfo.endLongitude = airLongitude;
                mSearchInfo.endLatitude = airLatitude;
            } else {
                mSearchInfo.flightNo = mFlightNo.getText().toString();
                mSearchInfo.startCityId = airCityId;
                mSearchInfo.startCity = airCityName;
                mSearchInfo.startAddress = airName;
                mSearchInfo.startLongitude = airLongitude;
                mSearchInfo.startLatitude = airLatitude;
                mSearchInfo.endCityId = addressCityId;
                mSearchInfo.endCity = addressCityName;
                mSearchInfo.endAddress = addressName;
                mSearchInfo.endLongitude = addressLongtitude;
                mSearchInfo.endLatitude = addressLatitude;
            }
            // The remaining fields are fixed: a single use, one seat and one amount, with no
            // organisation or department.
            mSearchInfo.useDate = mStartCarTimeHasSecond;
            mSearchInfo.useDates = 1F;
            mSearchInfo.creatorId = Utils.parseInt(Utils.getChatActivityId(this));
            mSearchInfo.creator = "";
            mSearchInfo.orgId = 0;
            mSearchInfo.depId = 0;
            mSearchInfo.useAmount = 1;
            mSearchInfo.seat = 1;

            mProgressDialog.show();
            // Runs asynchronously; mHttpListener dismisses the dialog and moves on.
            ToNetKeYun.getInstance().getSearchInfo(this, 0, mSearchInfo, mHttpListener);
        }
    }

    /**
     * 接受startActivityForResult回传的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and earlier choices stay.
        if (resultCode == RESULT_OK) {

            if (requestCode == RequestCode_address) { //地址
                String addressAddress = data.getStringExtra("addressAddress");
                // Missing coordinates and city id default to 0.
                addressLatitude = data.getDoubleExtra("addressLatitude", 0);
                addressLongtitude = data.getDoubleExtra("addressLongtitude", 0);
                addressName = data.getStringExtra("addressName");
                addressCityId = data.getIntExtra("cityId", 0);
                addressCityName = data.getStringExtra("cityName");
                if (mBaoCheType == Type_SongJi) { //单独送机
                    // Both modes show the place as "city.name".
                    mAddress_2.setText(addressCityName + "." + addressName);
                } else {
                    mAddress_2.setText(addressCityName + "." + addressName);
                }

            } else if (requestCode == RequestCode_air_List) { //机场
                airName = data.getStringExtra("airName");
                airCityName = data.getStringExtra("airCity");
                airLatitude = Utils.parseDouble(data.getStringExtra("latitude"));
                airLongitude = Utils.parseDouble(data.getStringExtra("longitude"));
                //在更换机场时候 地址控件内容也需要更换
                int mTempCityId = data.getIntExtra("cityId", 0);
                // Compares against the previous airCityId before it is overwritten, so this check
                // must stay above the assignment.
                if (mTempCityId != airCityId) {
                    mAddress_2.setText("");
                }
                airCityId = mTempCityId;
                LogUtils.d("airCityId:" + airCityId);
                LogUtils.d("airLatitude:" + airLatitude);
                LogUtils.d("airLongitude:" + airLongitude);
                LogUtils.d("airName:" + airName);
                LogUtils.d("airCityName:" + airCityName);

                //如果重新选择机场 机场名称变化时候 对应的地址的cityId也变化 清空对应的地址
                if (mBaoCheType == Type_JeiJi) {
                    mAddress_1.setText(airCityName + "." + airName);
                } else {
                    mAddress_1.setText(airCityName + "." + airName);
                }

                // The place is always reset after an airport pick, so the user must choose the
                // place again before commit accepts the form.
                addressLatitude = 0;
                addressLongtitude = 0;
                addressName = "";
                addressCityId = 0;
                addressCityName = "";
                mAddress_2.setText("");

            }
        }
    }
}
