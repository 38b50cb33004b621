/*
 * Collects a hotel search (check-in date, check-out date, city and keyword) and keeps it in the
 * HotelParamVo held by the SingleHotelModel singleton, so values chosen here persist when the
 * screen is left and later reopened. onCreate merges the launch Intent extras with whatever the
 * model already holds and fills in defaults of today and tomorrow. It then resolves the city from
 * the local database or from the last known location. Date and city pickers are started for a
 * result and write their answers back into the same model. The next button opens HotelListActivity
 * only once city, start time and end time are all set.
 */
package com.pelvobex.cn.ui.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.widget.CityPicker.utils.ToastUtils;
import com.pelvobex.cn.ui.widget.WestwardCityPicker.WestwardCityPickerActivity;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.MyDateUtils;
import com.pelvobex.newpro.util.DateUtil;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class HotelMainActivity extends BaseActivity {
    private ImageView ivPickDate;
    private ImageView ivPickCity;
    private LinearLayout llPickDate;
    private LinearLayout llPickCity;
    private LinearLayout llLocation;

    private TextView tvStartDate;
    private TextView tvEndDate;
    private TextView tvCity;
    private TextView tvStartWeek;
    private TextView tvEndWeek;
    private TextView tvDateNum;
    private EditText etSearchText;
    public static final String PARAMS_INTENT_KEY_TOAST = "key_toast";
    /**
     * Public and static, so the value outlives this screen; it is also updated by the database
     * lookup in onCreate and by the city picker result, not only by location.
     */
    public static int currentCityId = 0; // 记录定位的cityId

    private TextView tv_name;
    private TextView clickedView = null;
    private View view;
    private String day;
    private DbManager dbManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Panning instead of resizing keeps the layout fixed when the keyboard opens for the
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_hotel_main);
        // 获取系统时间
        Date date = new Date();
        // The yyyy-MM-dd pattern is the form that getDate and the MyDateUtils helpers expect,
        // since getDate splits on '-'.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String totay = sdf.format(date);
        // 第二天日期
        String tomor = MyDateUtils.getDateAfter(totay, 1);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText("酒店");
        ivPickDate = (ImageView) findViewById(R.id.iv_pick_date_hotel);
        ivPickDate.setOnClickListener(this);
        llPickDate = (LinearLayout) findViewById(R.id.ll_pick_date_hotel);
        llPickDate.setOnClickListener(this);
        llPickCity = (LinearLayout) findViewById(R.id.ll_pick_city_hotel_main);
        llPickCity.setOnClickListener(this);

        tvStartDate = (TextView) findViewById(R.id.tv_start_date_hotel_main);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date_hotel_main);
        // 入住日期
        String starttime = getIntent().getStringExtra("startTime");
        // 城市ID
        String strCityId = getIntent().getStringExtra("cityId");
        day = getIntent().getStringExtra("day");
        LogUtils.d("day:" + day);
        // A "day" extra fixes the stay to that day plus one night and writes both ends into the
        // shared model before any defaults are applied.
        if (!TextUtils.isEmpty(day) && tvEndDate != null && tvStartDate != null) {
            // Keeps only the first ten characters, the yyyy-MM-dd part; a shorter string throws
            // StringIndexOutOfBoundsException here.
            day = day.substring(0, 10);
            String edate = DateUtil.getSpecifiedDay(day, 1);
            SingleHotelModel.getInstance().getHotelParamVo().setStarttime(day);
            SingleHotelModel.getInstance().getHotelParamVo().setEndtime(edate);
            tvStartDate.setText(getDate(day));
            if (!TextUtils.isEmpty(edate))
                tvEndDate.setText(getDate(edate));

            try {
                // The null guard keeps these three views from being touched while they are
                // unassigned; findViewById sets them further down.
                if (tvStartWeek != null && tvEndWeek != null && tvDateNum != null) {
                    tvStartWeek.setText(MyDateUtils.dayForWeek(day));
                    tvEndWeek.setText(MyDateUtils.dayForWeek(edate));
                    tvDateNum.setText("" + MyDateUtils.daysOfTwo(day, edate));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Runs after the "day" block, so when both extras are present startTime wins and the end
        // becomes startTime plus one day.
        if (!TextUtils.isEmpty(starttime)) {
            SingleHotelModel.getInstance().getHotelParamVo().setStarttime(starttime);
            SingleHotelModel.getInstance().getHotelParamVo().setEndtime(MyDateUtils.getDateAfter(starttime, 1));
        }

        // "-1" clears any stored city, empty or "0" keeps the model's current city, and any other
        // value replaces it.
        if (TextUtils.equals("-1", strCityId)) {
            SingleHotelModel.getInstance().getHotelParamVo().setCityid(null);
        } else if (!TextUtils.isEmpty(strCityId) && !strCityId.equals("0")) {
            SingleHotelModel.getInstance().getHotelParamVo().setCityid(strCityId);
        }

        // Dates still missing after the extras fall back to today and tomorrow, so from here on
        // both model dates are non-empty.
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelParamVo().getStarttime())) {
            tvStartDate.setText(getDate(SingleHotelModel.getInstance().getHotelParamVo().getStarttime()));
        } else {
            tvStartDate.setText(getDate(totay));
            SingleHotelModel.getInstance().getHotelParamVo().setStarttime(totay);
        }

        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelParamVo().getEndtime())) {
            tvEndDate.setText(getDate(SingleHotelModel.getInstance().getHotelParamVo().getEndtime()));
        } else {
            tvEndDate.setText(getDate(tomor));
            SingleHotelModel.getInstance().getHotelParamVo().setEndtime(tomor);
        }
        // Looked up only after the model dates are settled, so the weekday labels always reflect
        // the final values.
        tvStartWeek = (TextView) findViewById(R.id.tv_start_week_hotel_main);
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelParamVo().getStarttime())) {
            try {
                tvStartWeek.setText(MyDateUtils.dayForWeek(SingleHotelModel.getInstance().getHotelParamVo().getStarttime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        tvEndWeek = (TextView) findViewById(R.id.tv_end_week_hotel_main);
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelParamVo().getEndtime())) {
            try {
                tvEndWeek.setText(MyDateUtils.dayForWeek(SingleHotelModel.getInstance().getHotelParamVo().getEndtime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        tvDateNum = (TextView) findViewById(R.id.tv_date_num_hotel_main);
        // Night count from daysOfTwo; with the default dates of today and tomorrow this shows 1.
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelParamVo().getStarttime()) && !TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelParamVo().getEndtime()))
            try {
                tvDateNum.setText("" + MyDateUtils.daysOfTwo(SingleHotelModel.getInstance().getHotelParamVo().getStarttime(), SingleHotelModel.getInstance().getHotelParamVo().getEndtime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        llLocation = (LinearLayout) findViewById(R.id.ll_my_location_hotel_main);
        llLocation.setOnClickListener(this);
        ivPickCity = (ImageView) findViewById(R.id.iv_pick_city_hotel_main);
        ivPickCity.setOnClickListener(this);
        etSearchText = (EditText) findViewById(R.id.et_search_text_hotel_main);
        Utils.setEmoji3Filter(this, etSearchText);
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelParamVo().getKeywords())) {
            etSearchText.setText(SingleHotelModel.getInstance().getHotelParamVo().getKeywords());
        }

        tvCity = (TextView) findViewById(R.id.tv_city_hotel_main);
        LogUtils.d("getHotelParamVo:", SingleHotelModel.getInstance().getHotelParamVo());
        // A stored city id is resolved to its name from the local HLCity table; only when no id is
        // stored does the screen fall back to location.
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelParamVo().getCityid())) {
            DbManager db = x.getDb(PelvoBexApplication.getDaoConfig());
            try {
                // The stored id must parse as an integer; only DbException is caught around this
                // lookup.
                HLCity mCity = db.findById(HLCity.class, Integer.valueOf(SingleHotelModel.getInstance().getHotelParamVo().getCityid()));
                if (mCity != null && !TextUtils.isEmpty(mCity.getCityName())) {
                    currentCityId = mCity.getCityId();
                    tvCity.setText(mCity.getCityName());
                } else {
                    tvCity.setText("");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            // 定位到所在城市
            initLocation(false);
        }

        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        next = (Button) findViewById(R.id.bt_next_hotel_main);
        next.setOnClickListener(this);

        // Lets the caller pass a message shown once as the screen opens.
        String toast = getIntent().getStringExtra(PARAMS_INTENT_KEY_TOAST);
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showToast(this, toast);
        }

    }

    /**
     * 初始化地理位置，定位到当前所在城市
     *
     * @param showHint 当定位服务异常时，需要提示屏幕底部还是自己在相应地方处理
     */
    private void initLocation(boolean showHint) {
        // Created on first use and reused by later taps on the location row.
        if (dbManager == null) {
            dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        }
        // Reads the location last stored in ContentUrl; nothing is requested from the location
        // service here.
        if (ContentUrl.aMapLocation != null) {
            String jmCity = ContentUrl.aMapLocation.getCity();  //获取城市
            if (!TextUtils.isEmpty(jmCity)) {
                try {
                    // A LIKE match with wildcards on both sides, taking the first row whose name
                    // contains the located city text.
                    HLCity hlCity = dbManager.selector(HLCity.class).where("cityName", "LIKE", "%" + jmCity + "%").findFirst();
                    if (hlCity != null) {
                        tvCity.setText(hlCity.getCityName());
                        SingleHotelModel.getInstance().getHotelParamVo().setCityid(String.valueOf(hlCity.getCityId()));
                        currentCityId = hlCity.getCityId();
                    } else {
                        // With showHint true (user tapped the location row) an unsupported city
                        // only shows a toast and keeps the current city; at startup it falls back
                        // to a fixed default city instead.
                        if (showHint) {
                            showToast("很抱歉，我们还没有" + jmCity + "的酒店信息。");
                        } else {
                            tvCity.setText("广州市");
                            SingleHotelModel.getInstance().getHotelParamVo().setCityid("440100");
                            currentCityId = 440100;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No stored location: the same split as above, a permission hint on tap or the fixed
            // default city at startup.
            if (showHint) {
                showToast("请开启定位权限");
            } else {
                tvCity.setText("广州");
                SingleHotelModel.getInstance().getHotelParamVo().setCityid("440100");
                currentCityId = 440100;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ll_pick_date_hotel:
                // Request codes 1 and 2 are the cases handled in onActivityResult.
                startActivityForResult(new Intent(this, HotelPickDateActivity.class), 1);
                break;
            case R.id.ll_pick_city_hotel_main:
                startActivityForResult(new Intent(this, WestwardCityPickerActivity.class), 2);
                break;
            case R.id.ll_my_location_hotel_main:
                initLocation(true);
                break;
            case R.id.bt_next_hotel_main:
                // The keyword is saved to the model before validation, so it is kept even if a
                // check below stops the search.
                SingleHotelModel.getInstance().getHotelParamVo().setKeywords(etSearchText.getText().toString());
                // Both the model id and the visible label must be set; the label can be empty
                // after a failed database lookup.
                if (SingleHotelModel.getInstance().getHotelParamVo().getCityid() == null || TextUtils.isEmpty(tvCity.getText().toString())) {
                    BaseUtils.showToast(HotelMainActivity.this, "请选择城市");
                    return;
                }

                if (SingleHotelModel.getInstance().getHotelParamVo().getStarttime() == null) {
                    BaseUtils.showToast(HotelMainActivity.this, "请选择入住时间");
                    return;
                }
                if (SingleHotelModel.getInstance().getHotelParamVo().getEndtime() == null) {
                    BaseUtils.showToast(HotelMainActivity.this, "请选择离店时间");
                    return;
                }
                Intent intent = new Intent(HotelMainActivity.this, HotelListActivity.class);
                startActivity(intent);
                // Finishing here means the search screen is not left on the back stack behind the
                // list.
                finish();
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the model and labels unchanged; with RESULT_OK the returned
        // Intent is read without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: // 选择时间Activity返回
                    SingleHotelModel.getInstance().getHotelParamVo().setStarttime(data.getStringExtra("startDate"));
                    SingleHotelModel.getInstance().getHotelParamVo().setEndtime(data.getStringExtra("endDate"));
                    tvStartDate.setText(getDate(data.getStringExtra("startDate")));
                    tvEndDate.setText(getDate(data.getStringExtra("endDate")));
                    try {
                        tvStartWeek.setText(MyDateUtils.dayForWeek(data.getStringExtra("startDate")));
                        tvEndWeek.setText(MyDateUtils.dayForWeek(data.getStringExtra("endDate")));
                        tvDateNum.setText("" + MyDateUtils.daysOfTwo(data.getStringExtra("startDate"), data.getStringExtra("endDate")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: // 城市选择Activity返回
                    tvCity.setText(data.getStringExtra("picked_city_name"));
                    // If the picker omits the id extra, 1 is used.
                    currentCityId = data.getIntExtra("picked_city_id", 1);
                    SingleHotelModel.getInstance().getHotelParamVo().setCityid("" + currentCityId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns "yyyy-MM-dd" into "MM月dd日" by taking the second and third dash-separated parts; input
     * with fewer than three parts throws ArrayIndexOutOfBoundsException.
     */
    public String getDate(String date) {
        String[] strings = date.split("-");
        return strings[1] + "月" + strings[2] + "日";
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics SDK can measure time on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
