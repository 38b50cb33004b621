/*
 * Shows a custom trip route as a list: a header with a blurred cover image, the trip name, its
 * date range and a weather panel, then a header of day buttons, then each day's route data, kept
 * in the shared SingleServiceDataModel. onCreate splits the start and end dates into day strings
 * and sends one route query per day. Each reply adds that day's list to the shared route list,
 * re-sorts it and refreshes the adapter. The day buttons exist twice, once in the list header and
 * once in the pinned bar lldate2, and both sets follow dateButtonPosition. The scroll offset of
 * the first header, checked against a threshold measured once the window has focus, decides
 * whether the pinned bar and the dark title style show.
 */
package com.pelvobex.cn.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.SingleModel.RouteOnWayModelNew;
import com.pelvobex.cn.model.SingleModel.WeatherModel;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.model.biz.ISingleListBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.SingleListBizImpl;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnway;
import com.pelvobex.cn.ui.adapter.OnWayLineListAdapter;
import com.pelvobex.cn.ui.widget.HLCityPicker.HLCityPickerActivity;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.FastBlurUtil;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.x;

/**
 * 定制游路线界面
 * 主体内容列表的竖向滚动距离监听
 */

public class OnWayLineActivity extends BaseActivity implements OnWayLineListAdapter.DataChangeListener {

    private ListView listView;
    private ImageView ivBack;
    private ImageView ivShare;
    private ImageView ivOrder;
    /**
     * Route id used by the route queries, the order page URL and the share links.
     */
    private String lineId;
    private String createrId;
    private String startDate;
    private String endDate;
    private String name;
    /**
     * Index into dateStrs and both button lists of the highlighted day; starts at 0 and is changed
     * by button clicks, the adapter's OnDayChange callback and gotoToday.
     */
    private int dateButtonPosition;
    private View weatherView;


    private OnWayLineListAdapter lineAdapter;
    private WeatherModel weatherModel;
    private ISingleListBiz singleListBiz;
    /**
     * One string per trip day, filled in onCreate; if parsing the dates fails it stays empty, so
     * no route queries are sent, no day buttons are built and the share links carry totalDays=0.
     */
    private String[] dateStrs = {};
    private ShareSDKUtils shareSDKUtils;
    private TextView tvTitle;
    private LinearLayout llHead1;

    private boolean isLow05 = true;

    //weather
    private TextView date;
    private TextView city;
    private TextView todayTemp;
    private TextView macMinTemp;
    private TextView airQuality;
    private TextView tvNoWearther;

    private ImageView cond;
    private TextView date1;
    private TextView date2;
    private TextView date3;
    private TextView date4;
    private ImageView cond1;
    private ImageView cond2;
    private ImageView cond3;
    private ImageView cond4;

    private LinearLayout llWeaters;
    private TextView tvName;
    private TextView tvDate;
    private ImageView ivBG;
    private String imageUrl;


    // 悬停date栏的linearlayout
    private LinearLayout lldate2;
    private LinearLayout llTitle;
    // 滚动距离的变量
    private int titleHeight;
    /**
     * Header height minus title bar bottom, set in onWindowFocusChanged; it stays 0 until then,
     * and onScroll requires it to be above 0, so the pinned bar cannot appear before the views are
     * measured.
     */
    private int scrollThreshold;

    private View dateView;
    private LinearLayout dates;

    private LinearLayout dates2;

    /**
     * Buttons in the list header; index i here and in dateButtonList2 is the same day, so
     * SetButtonBackground can style both lists in one loop.
     */
    private List<Button> dateButtonList = new ArrayList<>();
    private List<Button> dateButtonList2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_way_line);
        // Must exist before queryWeather and queryRouteList below, which both call it.
        singleListBiz = new SingleListBizImpl(this);
        // 初始化控件
        ivBack = (ImageView) findViewById(R.id.iv_back_on_way);
        ivShare = (ImageView) findViewById(R.id.iv_share_on_way);
        ivOrder = (ImageView) findViewById(R.id.iv_order_on_way);
        // 获取确定滑动的控件
        lldate2 = (LinearLayout) findViewById(R.id.ll_date_2);
        llTitle = (LinearLayout) findViewById(R.id.ll_title_on_way);

        tvTitle = (TextView) findViewById(R.id.tv_title_on_way);
        listView = (ListView) findViewById(R.id.lv_on_way_line);
        dates2 = (LinearLayout) findViewById(R.id.ll_single_service_date2);

        lineId = getIntent().getStringExtra("lineId");
        createrId = getIntent().getStringExtra("createrId");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        dateButtonPosition = 0;
        LogUtils.d("测试","startDate = "+startDate+" ; endDate="+endDate);


        name = getIntent().getStringExtra("name");
        // The order icon shows only when the route creator matches ChatActivity.userId;
        // TextUtils.equals also returns true when both values are null.
        ivOrder.setVisibility(TextUtils.equals(createrId, ChatActivity.userId) ? View.VISIBLE : View.GONE);
        // Header order matters: the weather view becomes list child 0, which onScroll measures,
        // and the date buttons follow it; headers are added before setAdapter, which older Android
        // versions require.
        listView.addHeaderView(getWeatherView());
        listView.addHeaderView(getDateView());

        // The route list lives in a singleton that outlives this screen, so it is emptied before
        // use; otherwise days from an earlier route would show and the size check in
        // queryRouteList would be off.
        SingleServiceDataModel.getInstance().getRouteList().clear();
        lineAdapter = new OnWayLineListAdapter(this, SingleServiceDataModel.getInstance().getRouteList());
        listView.setAdapter(lineAdapter);
        lineAdapter.setListener(this);

        queryWeather();

        shareSDKUtils = new ShareSDKUtils(this);

        try {

            // Throws ParseException on bad dates, which skips every later statement in this block,
            // including setDateStrs and initDates.
            dateStrs = MyDateUtils.getDatesInTow(startDate, endDate);
            for (String date : dateStrs) {
                // Sends one request per day; replies can arrive in any order, which is why each
                // callback re-sorts the shared list.
                queryRouteList(date);
            }
            lineAdapter.setDateStrs(dateStrs);

            // 动态添加日期按钮
            initDates();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlTemp = "https://admin.example:18811/pelvobex_web_app/webApp/view/myorder/intelligentOrderDetail.html?appFrom=android";
                Intent intentOrder = new Intent(OnWayLineActivity.this, WebViewActivity.class);
                String token = Utils.getToken(OnWayLineActivity.this);
                String url = urlTemp + "&orderId=0&lineId=" + lineId + "&token=" + token;
                intentOrder.putExtra("url", url);
                intentOrder.putExtra("OpenType", 1);
                LogUtils.d("test", "url:" + urlTemp + "&orderId=0&lineId=" + lineId);
                startActivity(intentOrder);
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 粗暴判断是否登录
                if (PelvoBexApplication.getUser_2() == null){
                    Utils.reLogin(OnWayLineActivity.this, "你的账号已在其他设备登录");
                }else {

                    // 分享当前线路
                    shareSDKUtils.share(
                            name,
                            Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" + lineId + "&totalDays=" + dateStrs.length + "&isAck=1",
                            "点击查看智能定制线路详情",
                            Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" + lineId + "&totalDays=" + dateStrs.length + "&isAck=1",
                            "智能定制线路",
                            "IO定制游",
                            Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" + lineId + "&totalDays=" + dateStrs.length + "&isAck=1",
                            OnWayLineListAdapter.firstSceneryImage,
                            "DZ",
                            lineId + ""
                    );
                }
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header offset can only be measured while the first item, the weather header,
                // is on screen as child 0.
                if (firstVisibleItem == 0) {
                    if (listView.getChildCount() > 0) {
                        View child = listView.getChildAt(0);
                        if (child != null) {
                            float viewHeight = child.getTop();
                            float dealNum = (float) (child.getHeight() / 2);
                            float alpha = (viewHeight / dealNum) * -1.0f;
                            // Turns the header's negative top into a positive scroll distance;
                            // with a 600 px header and a title bottom of 150, the threshold is
                            // 450, so a child top of -500 gives 500, which shows the pinned bar
                            // and the dark title.
                            float top = child.getTop() * -1.0f;
                            if (top >= scrollThreshold && scrollThreshold>0) {
                                lldate2.setVisibility(View.VISIBLE);
                                setBtnBlack();
                            } else {
                                lldate2.setVisibility(View.GONE);
                                setBtnWhite();
                            }
                            PelvoBexLog.d("--------------------- Top :" + top);
                        }
                    }
                } else {
                    // Once the first item has left the screen the header is fully scrolled off;
                    // checking visibility first keeps the title from being restyled on every
                    // scroll event.
                    if (lldate2.getVisibility() != View.VISIBLE) {
                        setBtnBlack();
                        lldate2.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Light style used while the header image is visible: a see-through bar, white icons and no
     * title text.
     */
    private void setBtnWhite() {
        llTitle.setBackgroundColor(ContextCompat.getColor(OnWayLineActivity.this,R.color.alpha_white));
        tvTitle.setTextColor(ContextCompat.getColor(OnWayLineActivity.this,R.color.white));
        ivBack.setImageResource(R.mipmap.traveler_toleft_white);
        ivOrder.setImageResource(R.mipmap.traveler_order_detail_icon);
        ivShare.setImageResource(R.mipmap.traveler_detail_shared);
        tvTitle.setText("");
    }

    /**
     * Opaque style used once the header is scrolled away: a white bar, dark icons and the route
     * name as the title.
     */
    private void setBtnBlack() {
        tvTitle.setText(name);
        llTitle.setBackgroundColor(ContextCompat.getColor(OnWayLineActivity.this,R.color.white));
        tvTitle.setTextColor(ContextCompat.getColor(OnWayLineActivity.this,R.color.aiyou_text_color_gray_blank));
        ivBack.setImageResource(R.mipmap.traveler_toleft_black);
        ivOrder.setImageResource(R.mipmap.traveler_order_detail_icon_gray);
        ivShare.setImageResource(R.mipmap.traveler_shared_black);
    }

    /**
     * Inflates the first list header and stores its child views in fields, so initWeatherView can
     * fill them later; it must run before any weather reply arrives. The date line turns dashes in
     * startDate into slashes and appends the end date cut down by getEndDateMonthDay.
     */
    private View getWeatherView() {
        weatherView = View.inflate(this, R.layout.item_single_service_weather, null);
        date = (TextView) weatherView.findViewById(R.id.tv_date_weather);
        city = (TextView) weatherView.findViewById(R.id.tv_city_weather);
        todayTemp = (TextView) weatherView.findViewById(R.id.tv_temp_weather);
        macMinTemp = (TextView) weatherView.findViewById(R.id.tv_temp_min_max_weather);
        airQuality = (TextView) weatherView.findViewById(R.id.tv_air_weather);

        tvNoWearther = (TextView) weatherView.findViewById(R.id.tv_no_weather);

        cond = (ImageView) weatherView.findViewById(R.id.iv_weather);
        date1 = (TextView) weatherView.findViewById(R.id.tv_date_1_weather);
        date2 = (TextView) weatherView.findViewById(R.id.tv_date_2_weather);
        date3 = (TextView) weatherView.findViewById(R.id.tv_date_3_weather);
        date4 = (TextView) weatherView.findViewById(R.id.tv_date_4_weather);
        cond1 = (ImageView) weatherView.findViewById(R.id.iv_1_weather);
        cond2 = (ImageView) weatherView.findViewById(R.id.iv_2_weather);
        cond3 = (ImageView) weatherView.findViewById(R.id.iv_3_weather);
        cond4 = (ImageView) weatherView.findViewById(R.id.iv_4_weather);


        llWeaters = (LinearLayout) weatherView.findViewById(R.id.ll_weaters);
        tvName = (TextView) weatherView.findViewById(R.id.tv_name_on_way);
        tvDate = (TextView) weatherView.findViewById(R.id.tv_date_on_way);
        ivBG = (ImageView) weatherView.findViewById(R.id.iv_on_way_bg);
        if (!TextUtils.isEmpty(startDate)){
            tvDate.setText(startDate.replaceAll("-","/") +" - "+ getEndDateMonthDay());
        }

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult handles for a picked city.
                startActivityForResult(new Intent(OnWayLineActivity.this, HLCityPickerActivity.class), 1);
            }
        });

        imageUrl = getIntent().getStringExtra("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            // The blur thread starts only when an image URL was passed in; a Thread object can be
            // started only once, and this method runs once per activity.
            getImageThread.start();
        }


        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }

        return weatherView;
    }

    /**
     * 获取线路详情头部日期栏topView
     *
     * @return topView
     */
    private View getDateView() {
        dateView = View.inflate(this, R.layout.item_single_service_date, null);
        dates = (LinearLayout) dateView.findViewById(R.id.ll_single_service_date);
        return dateView;
    }

    /**
     * Downloads and blurs the cover image off the main thread, then posts the result to the UI
     * thread, because views may only be touched there; a null bitmap leaves the background empty.
     */
    private Thread getImageThread = new Thread(new Runnable() {
        @Override
        public void run() {
            final Bitmap blurBitmap2;
            blurBitmap2 = FastBlurUtil.GetUrlBitmap(imageUrl, 2);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivBG.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivBG.setImageBitmap(blurBitmap2);
                }
            });
        }
    });

    /**
     * Fills the weather header only when the reply has exactly four forecast days, one for each of
     * the four fixed day slots; any other reply leaves the header as it is. Each icon URL is built
     * from the icon server base plus the condition code plus ".png", and the xUtils image loader
     * binds it.
     */
    private void initWeatherView() {
        if (weatherModel != null && weatherModel.getData() != null
                && weatherModel.getData().getDayList() != null && weatherModel.getData().getDayList().size() == 4) {
            tvNoWearther.setVisibility(View.GONE);
            date.setText(weatherModel.getData().getDatetime());

            if (!TextUtils.isEmpty(weatherModel.getData().getCityName())) {
                city.setText(weatherModel.getData().getCityName());
            }

            todayTemp.setText(weatherModel.getData().getTemperature() + "℃");

            macMinTemp.setText(weatherModel.getData().getMinTemperature() + "℃" + "/" + weatherModel.getData().getMaxTemperature() + "℃");

            Tags.getWebServerUrl();
            x.image().bind(cond, Tags.getWebIocnServerUrl()+"/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getCond() + ".png");

            date1.setText(weatherModel.getData().getDayList().get(0).getDatetime());
            date2.setText(weatherModel.getData().getDayList().get(1).getDatetime());
            date3.setText(weatherModel.getData().getDayList().get(2).getDatetime());
            date4.setText(weatherModel.getData().getDayList().get(3).getDatetime());
            x.image().bind(cond1, Tags.getWebIocnServerUrl()+"/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getDayList().get(0).getCond() + ".png");
            x.image().bind(cond2, Tags.getWebIocnServerUrl()+"/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getDayList().get(1).getCond() + ".png");
            x.image().bind(cond3, Tags.getWebIocnServerUrl()+"/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getDayList().get(2).getCond() + ".png");
            x.image().bind(cond4, Tags.getWebIocnServerUrl()+"/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + weatherModel.getData().getDayList().get(3).getCond() + ".png");


        }
    }

    /**
     * Rebuilds both day button rows from dateStrs, clearing the containers and lists first so a
     * second call does not add duplicates. Each day gets a header button and a pinned-bar button,
     * both labelled D1, D2 and so on, and both share the same click logic.
     */
    private void initDates() {
        dates.removeAllViews();
        dates2.removeAllViews();
        dateButtonList.clear();
        dateButtonList2.clear();

        for (int i = 0; i < dateStrs.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.date_button, null);
            View view2 = LayoutInflater.from(this).inflate(R.layout.date_button, null);
            final Button bt = (Button) view.findViewById(R.id.bt_date);
            final Button bt2 = (Button) view2.findViewById(R.id.bt_date);
            dateButtonList.add(bt);
            dateButtonList2.add(bt2);
            bt.setText("D" + (i + 1));
            bt2.setText("D" + (i + 1));

            // The anonymous listeners need a final copy of the loop index.
            final int finalI = i;
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelvoBexLog.d("onClick --->" + finalI);
                    dateButtonPosition = finalI;

                    // positionList is filled by the adapter; until it covers this day, a click
                    // changes dateButtonPosition but neither restyles nor scrolls.
                    if (OnWayLineListAdapter.positionList != null && finalI < OnWayLineListAdapter.positionList.size()) {
                        SetButtonBackground();
                        listView.setSelection(OnWayLineListAdapter.positionList.get(finalI));
                    }
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelvoBexLog.d("onClick --->" + finalI);
                    dateButtonPosition = finalI;

                    if (OnWayLineListAdapter.positionList != null && finalI < OnWayLineListAdapter.positionList.size()) {
                        SetButtonBackground();
                        listView.setSelection(OnWayLineListAdapter.positionList.get(finalI));
                    }
                }
            });

            dates.addView(view);
            dates2.addView(view2);
        }
        // Highlights the starting index, 0 from onCreate.
        SetButtonBackground();
    }


    /**
     * Each call opens the loading dialog. It closes when the number of loaded days equals the day
     * count, on a failed request, or when a reply has no data; obj[1] carries the reply model.
     */
    private void queryRouteList(String date) {
        showLoadingDialog();

        singleListBiz.queryRouteListByLineId(lineId, date, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                RouteOnWayModelNew routeModel = (RouteOnWayModelNew) obj[1];
                if (routeModel != null && routeModel.getData() != null && routeModel.getData().getDataList() != null) {
                    // Adds the day's whole list as one element, so the shared list holds one entry
                    // per day that answered.
                    SingleServiceDataModel.getInstance().getRouteList().add(routeModel.getData().getDataList());
                } else {
                    dismissLoadingDialog();
                }
                // Sorted by getDateNo so days stay in order whatever order the replies come in.
                Collections.sort(SingleServiceDataModel.getInstance().getRouteList(), new RouteComparator());
                lineAdapter.notifyDataSetChanged();
                // With three days, the dialog closes after the third reply with data makes the
                // list size 3.
                if (SingleServiceDataModel.getInstance().getRouteList().size() == dateStrs.length) {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Paints the selected day red and the rest gray in both button lists at once; both lists have
     * the same size because initDates fills them together.
     */
    private void SetButtonBackground() {
        LogUtils.d("dateButtonPosition:" + dateButtonPosition);
        for (int i = 0; i < dateButtonList.size(); i++) {
            if (i == dateButtonPosition) {
                dateButtonList.get(i).setBackgroundResource(R.drawable.red_circle_shape);
                dateButtonList2.get(i).setBackgroundResource(R.drawable.red_circle_shape);
            } else {
                dateButtonList.get(i).setBackgroundResource(R.drawable.gray_circle_shape);
                dateButtonList2.get(i).setBackgroundResource(R.drawable.gray_circle_shape);
            }
        }
    }

    /**
     * Called by the adapter as the visible day changes while scrolling; it only moves the
     * highlight and does not scroll.
     */
    @Override
    public void OnDayChange(int dayPosition) {
        dateButtonPosition = dayPosition;
        SetButtonBackground();
    }

    /**
     * Sizes are read here because views are laid out by the time the window gains focus; since
     * this runs on every focus gain, coming back to this screen jumps to today again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            titleHeight = llTitle.getBottom();
            scrollThreshold = weatherView.getHeight() - titleHeight;
            gotoToday();
        }
    }

    /**
     * Looks for today's string among the trip days by exact text match, so both must use the same
     * format; with no match, or before the adapter has a list position for that day, nothing
     * changes.
     */
    private void gotoToday() {
        String today = MyDateUtils.getTodayStr();
        for (int i = 0; i < dateStrs.length; i++) {
            String day = dateStrs[i];
            if (TextUtils.equals(day, today)) {
                if (OnWayLineListAdapter.positionList != null && i < OnWayLineListAdapter.positionList.size()) {
                    dateButtonPosition = i;
                    SetButtonBackground();
                    listView.setSelection(OnWayLineListAdapter.positionList.get(dateButtonPosition));
                    break;
                }

            }
        }
    }

    /**
     * Orders route entries by ascending getDateNo.
     */
    private class RouteComparator implements Comparator<VoRouteOnway> {
        @Override
        public int compare(VoRouteOnway routeOnway, VoRouteOnway t1) {
            if (routeOnway != null && t1 != null && routeOnway.getDateNo() > t1.getDateNo()) {
                return 1;
            }
            return -1;
        }
    }


    /**
     * Clears the shared load-finished flag, then queries weather for the city from the app's
     * location, or a fixed default city when there is no location or its city is empty.
     */
    public void queryWeather() {
        SingleServiceDataModel.getInstance().setLoadFinish(false);
        String cityName = "广州";
        if (PelvoBexApplication.location != null) {
            cityName = PelvoBexApplication.location.getCity();
        }
        if (TextUtils.isEmpty(cityName)) {
            cityName = "广州";
        }

        singleListBiz.queryWeather(cityName, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                weatherModel = (WeatherModel) obj[1];
                if (weatherModel != null && weatherModel.getData() != null) {
                    initWeatherView();
                } else {
                    BaseUtils.showToast(OnWayLineActivity.this, "该城市无近期天气预报");
                }
                // Marks loading finished only when the shared time list is not empty and no reload
                // is pending; the failure path below always marks it finished.
                if (SingleServiceDataModel.getInstance().getTimeList().size() != 0 && !SingleServiceDataModel.getInstance().isHaveToReLoad()) {
                    SingleServiceDataModel.getInstance().setLoadFinish(true);
                }
            }

            @Override
            public void onFailed(int resultCode, String msg) {
                SingleServiceDataModel.getInstance().setLoadFinish(true);
                BaseUtils.showToast(OnWayLineActivity.this, msg);
            }
        });
    }

    /**
     * Handles the city picker: the picked name from the extra triggers a new weather query, which
     * unlike queryWeather leaves the shared load-finished flag alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String cityName = data.getStringExtra("picked_city_name");
                    singleListBiz.queryWeather(cityName, new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            weatherModel = (WeatherModel) obj[1];
                            if (weatherModel != null && weatherModel.getData() != null) {
                                initWeatherView();
                            } else {
                                BaseUtils.showToast(OnWayLineActivity.this, "该城市无近期天气预报");
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String msg) {
                            // loadingDialog comes from BaseActivity; it is closed only if it is
                            // showing.
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            BaseUtils.showToast(OnWayLineActivity.this, msg);
                        }
                    });


                    break;
            }
        }
    }

    /**
     * Splits endDate on dashes; a value with three parts a-b-c becomes b/c, and any other value,
     * including null or empty, is returned as it is.
     */
    private String getEndDateMonthDay() {
        String str = endDate;
        if (!TextUtils.isEmpty(endDate)){
            String[] strs = endDate.split("-");
            if (strs.length == 3){
                str = strs[1] +"/"+ strs[2];
            }
        }
        return str;
    }
}
