/*
 * Collects a chartered-car search (start place, use time and day count), checks it, sends it to
 * the server, then opens ChooseCarActivity with the reply. onCreate builds the views. It then
 * either fills the form from a SearchInfo JSON extra, or sets a default time about three hours
 * ahead and starts a one-shot AMap location fix for the start place. The location callback, the
 * address result, the two wheel dialogs and initIntent all write the start place, time and day
 * count into shared fields, and makeSure reads those fields into a new SearchInfo. Every accepted
 * time passes through setTime, which keeps mTempTimeMillis and the formatted string in step.
 */
package com.pelvobex.keyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.keyun.bean.RequestCarInfo;
import com.pelvobex.keyun.bean.SearchInfo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.pelvobex.cn.entity.HLCity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsLocation;
import com.jalredex.chat.widget.DialogChooseWheel;
import com.jalredex.chat.widget.DialogChooseWheelNumView;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class BaoCheSearchActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Shown while the location fix or the search request is running; it is dismissed by the
     * location callback and by both request outcomes.
     */
    private LoadingDialogRios mLoading;
    /**
     * Request code for the start-address picker; onActivityResult matches it.
     */
    public static final int RequestCode_address_start = 110;
    private AMapLocationClient mLocationClient;
    private TextView mAddress;
    private TextView mTime;
    private TextView mDay;

    private String mStartAddress; // 详细地址
    private double mStartLongtitude;
    private double mStartLatitude;
    private String mStartShortAddress;
    /**
     * Day count sent as useDates. The value 0.5 means half a day and switches the type to
     * HALF_HIRE; the day wheel otherwise gives whole numbers from 1 to 30.
     */
    private float mDayFloat = 1;
    /**
     * Default time handed to the time wheel as "date". Only initData and setDate set it; later
     * picks leave it alone.
     */
    private long startTime = 0; //点选时间后，默认时间
    /**
     * Epoch milliseconds of the time now shown. makeSure checks it against the 3-hour minimum
     * again at send time, because a time that was valid when picked can fall under the limit
     * later.
     */
    private long mTempTimeMillis;

    /**
     * On success the reply is parsed into RequestCarInfo and stored in ChooseCarActivity's static
     * field before that activity is started. The SearchInfo passed along is the one makeSure just
     * built. This activity joins ChooseOrderActivity's static list only when that list exists.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            mLoading.dismiss();
            LogUtils.d("-----------------","getSearchInfo: " + response.get());
            RequestCarInfo requestCarInfo = GsonUtils.fromJson(response.get(),RequestCarInfo.class);
            ChooseCarActivity.requestCarInfo = requestCarInfo;
            Intent it = new Intent(BaoCheSearchActivity.this,ChooseCarActivity.class);
            it.putExtra("SearchInfo",GsonUtils.getGson().toJson(mSearchInfo));
            it.putExtra("DateType", "baoche");
            startActivity(it);
            if (ChooseOrderActivity.mActivitieList != null){
                ChooseOrderActivity.mActivitieList.add(BaoCheSearchActivity.this);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failure only logs and hides the loading dialog; the form keeps its values, so the
            // user can send it again.
            LogUtils.d("-----------------","onFailed: " + exception.getMessage());
            mLoading.dismiss();
        }
    };

    /*出发城市*/
    private String mStartCityName;
    private int mStartCityId;

    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Dates less than three hours (10,800,000 ms) ahead are refused with a toast and leave the
     * current time unchanged; later dates go through setTime.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            if (date.getTime() - System.currentTimeMillis() < 1000 * 60 * 60 * 3){
                Utils.toast(BaoCheSearchActivity.this,"只能选择3个小时后");
            }else{
                setTime(date);
            }
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoche_search_2);
        // initView must run first, because initIntent and setTime write to mAddress, mTime and
        // mDay, which initView looks up.
        initView();
        initIntent();

    }

    private void initIntent() {
        String json = getIntent().getStringExtra("json");
        // Without a JSON extra the form starts fresh, with a default time and a location fix for
        // the start place.
        if (TextUtils.isEmpty(json)){
            initData();
            initLocation();
            return;
        }

        LogUtils.d("BaoChePartActivity:" + json);
        mSearchInfo = GsonUtils.fromJson(json,SearchInfo.class);

        // Each part of the passed search is applied only when present: useDate non-null, useDates
        // above zero, startLatitude non-zero. Otherwise that field keeps its default.
        if (mSearchInfo.useDate != null){
            setDate();
        }

        if (mSearchInfo.useDates > 0){
            mDayFloat = mSearchInfo.useDates;
            // The value 0.5 shows "半天"; other values are cast to int, so 2.0 shows "2天".
            mDay.setText(mDayFloat == 0.5 ? "半天" : (int) mDayFloat + "天");
        }

        if (mSearchInfo.startLatitude != 0){
            mStartShortAddress = mSearchInfo.startAddress;
            mStartCityId = mSearchInfo.startCityId;
            mStartLongtitude = mSearchInfo.startLongitude;
            mStartLatitude = mSearchInfo.startLatitude;

            // A missing city name is filled from the local city table by id. getCityName gives ""
            // when no row matches or the query fails.
            if (TextUtils.isEmpty(mSearchInfo.startCity) && mStartCityId > 0){
                mSearchInfo.startCity = getCityName(mStartCityId);
            }
            mStartCityName = mSearchInfo.startCity;
            mAddress.setText(mStartCityName + "." + mStartShortAddress);

            // An empty city name clears the address text, and makeSure then rejects the form for a
            // missing start place.
            if(TextUtils.isEmpty(mStartCityName)){
                mAddress.setText("");
            }
        }
    }

    /**
     * Picks a default hour on the passed day from the gap between now and sTime, then raises it to
     * at least now plus 3 hours. A gap under 12 h gives 08:00, under 18 h gives 14:00, and under
     * 24 h gives 18:00; otherwise mTempTime stays 0. Example: a 15 h gap gives 14:00 of that day,
     * and if that is not more than 3 hours away, now+3h is used. A zero mTempTime always ends up
     * as now+3h.
     */
    private void setDate() {

        String subtime = mSearchInfo.useDate.substring(0,10);
        //判断当前时间是否符合  ，如果不符合就起步当前时间加3小时
        if (subtime.length() == 10 && subtime.contains("-")){
            long sTime = Utils.getSimpleDateToLong2(subtime);
            long currentTime = System.currentTimeMillis();
            long mTempTime = 0 ;
            if (currentTime - sTime < 12 * 60 * 60 * 1000){
                // 在一天前  默认上午8：00：00
                mTempTime = Utils.simpleToDateTime(subtime + " 08:00:00");
            }else if(currentTime - sTime < 18 * 60 * 60 * 1000 ) {
                // 在一天前  默认下午14：00：00
                mTempTime = Utils.simpleToDateTime(subtime + " 14:00:00");
            }else if(currentTime - sTime < 24 * 60 * 60 * 1000 ) {
                // 在一天前  默认晚上18：00：00
                mTempTime = Utils.simpleToDateTime(subtime + " 18:00:00");
            }
            if((currentTime + 60 * 60 * 1000 * 3) >= mTempTime ){
                mTempTime = currentTime + 60 * 60 * 1000 * 3 ;
            }

            Date date = new Date(mTempTime);
            // startTime also takes this value, so the time wheel opens at this default.
            startTime = mTempTime;
            setTime(date);
        }
    }

    /**
     * Looks up the city name for an id in the xUtils database and takes the first match. Returns
     * "" when no row matches or a DbException occurs.
     */
    private String getCityName(int startCityId) {
        DbManager dbManager = x.getDb(Utils.getDaoConfig());
        try {
            HLCity mHLiCty = dbManager.selector(HLCity.class).where("cityId", "=", startCityId).findFirst();
            if (mHLiCty != null){
                LogUtils.d("mHLiCty:" + GsonUtils.getGson().toJson(mHLiCty));
                return mHLiCty.getCityName();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shows the loading dialog, creating it if needed, and then requests a single battery-saving
     * fix. The result arrives in onLocationChanged.
     */
    private void initLocation() {

        if(mLoading == null){
            mLoading = new LoadingDialogRios(this);
        }
        mLoading.show();
        mLocationClient = new AMapLocationClient(this);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                String result = UtilsLocation.getLocationStr(aMapLocation);
                LogUtils.d(result);

                mLoading.dismiss();
                mStartAddress = aMapLocation.getAddress();
                mStartLatitude = aMapLocation.getLatitude();
                mStartLongtitude = aMapLocation.getLongitude();
                // The short name is the POI name if non-empty, else the AOI name, else "".
                mStartShortAddress = TextUtils.isEmpty(aMapLocation.getPoiName()) ? (aMapLocation.getAoiName() == null ? "" :aMapLocation.getAoiName()) : aMapLocation.getPoiName();
                mStartCityName = aMapLocation.getCity();

                // The coordinates and names are stored either way. The address text is filled only
                // when both names exist and the city is found in the local table with a non-zero
                // id; otherwise the field stays empty and the user has to pick a place.
                if (!TextUtils.isEmpty(mStartShortAddress) && !TextUtils.isEmpty(mStartCityName)) {
                    mStartCityId = getCityId(mStartCityName);

                    if (mStartCityId != 0) {
                        mAddress.setText(mStartCityName + "." + mStartShortAddress);
                    }
                }
            }
        });
        mLocationClient.startLocation();

    }

    /**
     * Does the reverse of getCityName: an exact match on cityName, taking the first row. Returns 0
     * when no row matches or a DbException occurs.
     */
    private int getCityId(String mStartCityName) {
        DbManager dbManager = x.getDb(Utils.getDaoConfig());
        try {
            HLCity city = dbManager.selector(HLCity.class).where("cityName", "=", mStartCityName).findFirst();
            LogUtils.d("cityName:",city);
            if (city != null){
                return city.getCityId();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if initLocation ran, that is, when there was no JSON extra.
        if (mLocationClient != null){
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
            mLocationClient = null;
        }
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.keyun_baoche_back);
        TextView sure = (TextView) findViewById(R.id.keyun_baoche_sure_search);
        LinearLayout addressOpen = (LinearLayout) findViewById(R.id.keyun_baoche_address_start_open);
        LinearLayout timeOpen = (LinearLayout) findViewById(R.id.keyun_baoche_time_open);
        LinearLayout dayOpen = (LinearLayout) findViewById(R.id.keyun_baoche_address_day_open);
        mAddress = (TextView) findViewById(R.id.keyun_baoche_address);
        mTime = (TextView) findViewById(R.id.keyun_baoche_time);
        mDay = (TextView) findViewById(R.id.keyun_baoche_day);

        back.setOnClickListener(this);
        addressOpen.setOnClickListener(this);
        timeOpen.setOnClickListener(this);
        dayOpen.setOnClickListener(this);
        sure.setOnClickListener(this);

        mLoading = new LoadingDialogRios(this);
    }


    /**
     * Example: if now+3h falls at minute 47, then 47 % 10 = 7, so 3 minutes are added and the
     * default lands on minute 50. Minute 40 is kept as it is. Seconds are not cleared.
     */
    private void initData() {
        //确认时间
        Date date = new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 3);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int min  = calendar.get(Calendar.MINUTE);
        // Rounding up, never down, keeps the default at or past the 3-hour minimum.
        if (min % 10 != 0 ){
            calendar.setTime(new Date(date.getTime() + (10 - min % 10) * 60 * 1000));
        }
        startTime = calendar.getTime().getTime();
        setTime(calendar.getTime());
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.keyun_baoche_back) {
            finish();

        } else if (id == R.id.keyun_baoche_address_start_open) {
            // The picked place comes back under RequestCode_address_start and is read in
            // onActivityResult.
            Intent it = new Intent(this, ChooseAddressActivity2.class);
            startActivityForResult(it, RequestCode_address_start);

        } else if (id == R.id.keyun_baoche_time_open) {
            DialogChooseWheelNumView dialogChooseWheelNumView = new DialogChooseWheelNumView();
            Bundle bundle = new Bundle();
            bundle.putString("title","选择用车时间");
            // "date" is the default start time and "chooseDate" is the pick now shown.
            bundle.putLong("date",startTime);
            bundle.putLong("chooseDate",mTempTimeMillis);
            dialogChooseWheelNumView.setArguments(bundle);
            dialogChooseWheelNumView.setCallback(new DialogChooseWheelNumView.CallBack() {

                @Override
                public void callback(Date date, int minute) {

                    // Enforces the same 3-hour minimum that makeSure checks before sending.
                    if (date.getTime() - System.currentTimeMillis() < 1000 * 60 * 60 * 3){
                        Utils.toast(BaoCheSearchActivity.this,"只能选择3个小时后");
                    }else{
                        setTime(date);
                    }
                }
            });
            dialogChooseWheelNumView.show(getFragmentManager() , "DialogChooseWheel");

        } else if (id == R.id.keyun_baoche_sure_search) {
            makeSure();

        } else if (id == R.id.keyun_baoche_address_day_open) {
            //出发天数
            openChooseDialog();
        }
    }

    private SearchInfo mSearchInfo;
    /**
     * Runs the checks in order and stops at the first failure with a dialog: address text, then
     * time text, then the 3-hour minimum on mTempTimeMillis. It then builds a fresh SearchInfo,
     * replacing any SearchInfo taken from the intent. The start data comes from the fields, and
     * the end fields are zeroed or left empty.
     */
    private void makeSure() {

        if (TextUtils.isEmpty(mAddress.getText().toString())){
            Utils.dailog(this,"出发地点不能为空");
            return;
        }

        if (TextUtils.isEmpty(mTime.getText().toString())){
            Utils.dailog(this,"用车时间不能为空");
            return;
        }

        if ((mTempTimeMillis - System.currentTimeMillis()) < 1000 * 60 * 60 * 3){
            Utils.dailog(this,"只能选择3个小时后");
            return;
        }

        mLoading.show();
        mSearchInfo = new SearchInfo();
        // Exactly 0.5 gives HALF_HIRE; any other day count gives HIRE.
        mSearchInfo.type = mDayFloat == 0.5 ? "HALF_HIRE" : "HIRE" ;
        mSearchInfo.flightNo = "";
        mSearchInfo.startCityId = mStartCityId;
        mSearchInfo.startCity = mStartCityName;
        mSearchInfo.startAddress = mStartShortAddress;
        mSearchInfo.startLongitude = mStartLongtitude;
        mSearchInfo.startLatitude = mStartLatitude;

        mSearchInfo.endCityId = 0;
        mSearchInfo.endCity = "";
        mSearchInfo.endAddress = "";
        mSearchInfo.endLongitude = 0;
        mSearchInfo.endLatitude = 0;
        // useDate keeps the seconds, unlike the displayed text.
        mSearchInfo.useDate = mStartCarTimeHasSecond;
        mSearchInfo.useDates = mDayFloat;
        mSearchInfo.useAmount = 1;

        mSearchInfo.seat = 1;
        // creatorId is parsed by Utils.parseInt from the "userId" extra.
        mSearchInfo.creatorId = Utils.parseInt(getIntent().getStringExtra("userId"));
        mSearchInfo.creator = "";
        mSearchInfo.orgId = 0;
        mSearchInfo.depId = 0;

        LogUtils.d("mSearchInfo:" + mSearchInfo.toString());

        // Sent with what = 0; mHttpListener handles the reply.
        ToNetKeYun.getInstance().getSearchInfo(this,0,mSearchInfo ,mHttpListener);
    }

    private String  mStartCarTimeHasSecond ;
    /**
     * This is the one place that updates both mTempTimeMillis and the formatted string. The
     * display drops the last three characters (":ss"), so it shows minutes while useDate keeps
     * seconds.
     */
    private void setTime(Date date) {

        mTempTimeMillis = date.getTime();
        mStartCarTimeHasSecond = mFormatter.format(date);
        if (mTime != null && mStartCarTimeHasSecond != null){
            mTime.setText(mStartCarTimeHasSecond.substring(0,mStartCarTimeHasSecond.length() - 3));
        }
    }

    /**
     * 选择出发天数
     */
    public void openChooseDialog(){
        // Index 0 is "半天" and indexes 1 to 30 are "1天" to "30天". A wheel index therefore equals
        // the day count, except index 0, which maps to 0.5.
        ArrayList<String> list = new ArrayList<>();
        list.add("半天");
        for (int i = 1; i < 31 ; i++) {
            list.add(i + "天");
        }

        DialogChooseWheel dialogChooseWheel = new DialogChooseWheel();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list",list);
        dialogChooseWheel.setArguments(bundle);
        dialogChooseWheel.setCallback(new DialogChooseWheel.CallBack() {
            @Override
            public void callback(String province, int index) {
                mDay.setText(province);
                mDayFloat = (float) (index == 0 ? 0.5 : index);
            }
        });
        dialogChooseWheel.show(getFragmentManager() , "DialogChooseWheel");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled picker leaves the previous start place.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case RequestCode_address_start :

                    mStartAddress = data.getStringExtra("addressAddress");
                    // Missing extras default to 0 for the coordinates and the city id.
                    mStartLatitude  = data.getDoubleExtra("addressLatitude",0);
                    mStartLongtitude  = data.getDoubleExtra("addressLongtitude",0);
                    mStartShortAddress = data.getStringExtra("addressName");
                    mStartCityId = data.getIntExtra("cityId",0);
                    mStartCityName = data.getStringExtra("cityName");
                    mAddress.setText(mStartCityName + "." + mStartShortAddress);

                    break;
            }
        }
    }
}
