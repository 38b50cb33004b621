/*
 * Shows a full-screen panel with a greeting, how much of the user's preferences are filled in, one
 * trip card, a three-day weather forecast and up to four recommended items, and sends taps on them
 * to booking or detail screens. onCreate binds the views, builds an OPanelPresenter with this
 * activity as its ViewHandle and starts four presenter requests; the binding methods are the
 * ViewHandle callbacks that fill each section and hide it when given null. bindingProducts saves
 * the city id and name that the refresh button later passes back to the presenter, and a city
 * picked in the picker screen is passed to queryWeather. The trip card is one layout, chosen by
 * route or order type and inflated into ly_xc, with small holder classes that only group the
 * looked-up views.
 */
package com.pelvobex.cn.ui.activity.opanel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelvobex.airticket.activity.TesseraActivity;
import com.pelvobex.airticket.activity.TesseraDetailActivity;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.model.entity.SingleService.VoWeather;
import com.pelvobex.cn.model.entity.SingleService.VoWeatherDay;
import com.pelvobex.cn.model.entity.line.PaiedRoute;
import com.pelvobex.cn.model.entity.order.AirView;
import com.pelvobex.cn.model.entity.order.HomeOrder;
import com.pelvobex.cn.model.entity.order.HotelView;
import com.pelvobex.cn.model.entity.order.TicketView;
import com.pelvobex.cn.model.entity.order.TransportView;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.LineRouterActivity;
import com.pelvobex.cn.ui.activity.OnWayLineActivity;
import com.pelvobex.cn.ui.activity.hotel.HotelMainActivity;
import com.pelvobex.cn.ui.activity.hotel.SingleHotelDetailActivity;
import com.pelvobex.cn.ui.activity.line.LineOrderDetailWebActivity;
import com.pelvobex.cn.ui.activity.line.SelectSceneryActivity;
import com.pelvobex.cn.ui.activity.me.UserIndexActivity;
import com.pelvobex.cn.ui.dialog.NormalOneButtonDialog;
import com.pelvobex.cn.ui.widget.HLCityPicker.HLCityPickerActivity;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.keyun.activity.BaoCheSearchActivity;
import com.pelvobex.keyun.activity.ChooseJeiSongActivity;
import com.pelvobex.keyun.bean.SearchInfo;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.entity.net.response.TogetherListBean;
import com.pelvobex.smallo.ui.activity.CollectLoveInfoActivity;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.ex.DbException;
import org.xutils.x;

public class OPanelActivity extends FragmentActivity implements OPanelPresenter.ViewHandle{
    @BindView(R.id.tv_hello)
    TextView tv_hello;
    @BindView(R.id.tv_lovedata)
    TextView tv_lovedata;

    @BindView(R.id.tv_tj)
    TextView tv_tj;
    @BindView(R.id.tv_xc)
    TextView tv_xc;

    /**
     * Row for preference completion: bindingLoveDatas shows or hides it, and tapping it opens the
     * preference collection screen and closes this panel.
     */
    @BindView(R.id.rl_lovedata)
    View rl_lovedata;
    @BindView(R.id.rl_tj)
    View rl_tj;
    @BindView(R.id.ly_tq)
    View ly_tq;
    /**
     * Holds exactly one trip card at a time; bindingXcDatas clears it before inflating a new card.
     */
    @BindView(R.id.ly_xc)
    LinearLayout ly_xc;
    /**
     * Two-column grid of recommendations backed by mRecommendAdapter, which shows at most four
     * items.
     */
    @BindView(R.id.rv_recommend)
    RecyclerView rv_recommend;

    /**
     * Refresh control for recommendations; it re-queries products only after bindingProducts has
     * stored a city id.
     */
    @BindView(R.id.ly_change)
    View ly_change;
    @BindView(R.id.iv_dz)
    ImageView iv_dz;
    /**
     * City title of the forecast; tapping it opens the city picker, and bindingWeather enables or
     * disables it through canSelect.
     */
    @BindView(R.id.tv_tq)
    TextView tv_tq;
    /**
     * First of three forecast slots: slot 1 comes from the top-level VoWeather fields, and slots 2
     * and 3 come from the first two entries of its day list.
     */
    @BindView(R.id.iv_tq_icon1)
    ImageView iv_tq_icon1;
    @BindView(R.id.tv_tq_date1)
    TextView tv_tq_date1;
    @BindView(R.id.tv_tq_wendu1)
    TextView tv_tq_wendu1;
    @BindView(R.id.iv_tq_icon2)
    ImageView iv_tq_icon2;
    @BindView(R.id.tv_tq_date2)
    TextView tv_tq_date2;
    @BindView(R.id.tv_tq_wendu2)
    TextView tv_tq_wendu2;
    @BindView(R.id.iv_tq_icon3)
    ImageView iv_tq_icon3;
    @BindView(R.id.tv_tq_date3)
    TextView tv_tq_date3;
    @BindView(R.id.tv_tq_wendu3)
    TextView tv_tq_wendu3;
    /**
     * Created in initViews with this activity as both context and view handle, so initViews must
     * run before initData uses it.
     */
    OPanelPresenter oPanelPresenter;

    /**
     * Reads weekListBeens by reference, so it sees every change bindingProducts makes to that
     * list.
     */
    private RecommendAdapter mRecommendAdapter;
    /**
     * The same list instance the adapter holds; bindingProducts clears and refills it in place,
     * and assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<RecommendData> weekListBeens;

    /**
     * Set only by bindingProducts and read by the refresh click; while mCityId is empty, the
     * refresh tap does nothing.
     */
    private String mCityId, mCityName;

    /**
     * Created lazily on the first showLoadingDialog call and reused after that.
     */
    protected LoadingDialogRios mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set, so this call
        // has to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_opanel);
        // Binding has to come after setContentView, because the views it looks up exist only once
        // the layout is inflated.
        ButterKnife.bind(this);

        // initViews creates the presenter that initData calls, so these two calls cannot be
        // swapped.
        initViews();
        initData();
    }

    private void initViews() {
        oPanelPresenter = new OPanelPresenter(this, this);
        tv_hello.setText(oPanelPresenter.getHelloMsg());
        // Shows 0% until bindingLoveDatas supplies a score.
        setLovedataText(0);

        // Two columns; since getItemCount caps at four items, the grid shows at most two rows.
        final GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2);
        weekListBeens = new ArrayList<>();
        mRecommendAdapter = new RecommendAdapter(this, weekListBeens);
        // Adds 10 pixels (not dp) on every side of each item, so neighbouring items end up 20
        // pixels apart.
        rv_recommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int space = 10;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = space;
                outRect.right = space;
                outRect.bottom = space;
                outRect.top = space;
            }
        });

        rv_recommend.setLayoutManager(gridLayoutManager1);
        rv_recommend.setAdapter(mRecommendAdapter);
    }

    private void setLovedataText(int score) {
        // The fixed prefix and suffix are four characters each; for score 85 the text is 10
        // characters long, with the digits at indices 4 to 6 and the percent sign plus suffix at
        // indices 6 to 10.
        SpannableString spannableString = new SpannableString("偏好设置" + score + "%已完成");
        // Colours only the score digits, from index 4 up to length minus 4, so the percent sign
        // stays uncoloured.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF5566")), 4, spannableString.length() - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Draws the last four characters (percent sign and suffix) at 11dp; true means the size is
        // in density-independent pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(11, true), spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_lovedata.setText(spannableString);
    }

    private void initData() {
        // The four requests run in this order; their results come back through the binding methods
        // below, which this activity implements as the presenter's ViewHandle.
        oPanelPresenter.handleXcDatas();
        oPanelPresenter.getOnwayRoute();
        oPanelPresenter.getTripOrders();
        oPanelPresenter.getLoveDatas();
    }

    /**
     * One handler for six views; ButterKnife routes each listed id here and the switch picks the
     * action.
     */
    @OnClick({R.id.iv_close, R.id.tv_xc, R.id.tv_tq, R.id.ly_change, R.id.iv_dz, R.id.rl_lovedata})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.tv_xc:
                startActivity(new Intent(this, LineRouterActivity.class));
                break;

            case R.id.tv_tq:
                // Request code 1 is the only code onActivityResult handles, and it starts the
                // weather query for the picked city.
                startActivityForResult(new Intent(this, HLCityPickerActivity.class), 1);
                break;

            case R.id.ly_change:
                // mCityId is stored only by bindingProducts, so before the first product result
                // the refresh tap shows no loading dialog and sends no request.
                if (!TextUtils.isEmpty(mCityId)) {
                    showLoadingDialog();
                    oPanelPresenter.getProducts(mCityId, mCityName, true);
                }
                break;

            case R.id.iv_dz:
                startActivity(new Intent(this, SelectSceneryActivity.class));
                // Closes the panel after launching the new screen; the finish override plays the
                // custom exit animation.
                finish();
                break;
            case R.id.rl_lovedata:
                startActivity(new Intent(this, CollectLoveInfoActivity.class));
                finish();
                break;
        }

    }

    /**
     * Every way of closing, including the close button and the navigate-and-finish cases, goes
     * through here, so all of them play the same exit transition.
     */
    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to be called right after finish for the animation pair to
        // apply to this exit.
        overridePendingTransition(R.anim.anim_xq_in, R.anim.anim_xq_out);
    }

    @Override
    public void showLoadingDialog() {
        // Builds the dialog once; later calls set the title again and show the same instance.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(this);
        }
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // The null check makes dismissal a no-op when no dialog has been shown yet.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than RESULT_OK, so no weather query is made.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The picker returns the chosen city's name under this extra; it is passed as
                    // is, with true as the presenter's first argument.
                    String city = data.getStringExtra("picked_city_name");
                    showLoadingDialog();
                    oPanelPresenter.queryWeather(true, city);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void bindingLoveDatas(boolean show, int score) {
        // When show is false the row is hidden and the score is ignored; when it is true the row
        // is shown and its text rebuilt.
        rl_lovedata.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            setLovedataText(score);
        }
    }

    @Override
    public void bindingXcDatas(boolean isOnWay, final PaiedRoute paiedRoute, final HomeOrder homeOrder, int num) {
        // With neither a paid route nor an order, both the card container and the link to in-trip
        // services are hidden.
        if (paiedRoute == null && homeOrder == null) {
            ly_xc.setVisibility(View.GONE);
            tv_xc.setVisibility(View.GONE);
        } else {
            ly_xc.setVisibility(View.VISIBLE);
            tv_xc.setVisibility(View.VISIBLE);
            // When num is greater than 1 the link text includes the total trip count; when it is 0
            // or 1 it shows the plain label.
            if (num > 1) {
                tv_xc.setText("你一共有" + num + "个行程，查看更多行中服务");
            } else {
                tv_xc.setText("查看行中服务");
            }
            // A paid route wins over an order: when both are given, only the route card is built.
            if (paiedRoute != null) {
                // Clears any earlier card so that only one card is ever shown in the container.
                ly_xc.removeAllViews();
                // Inflating with a parent attaches the layout to ly_xc and returns ly_xc itself,
                // so the lookups and the click listener below act on the container.
                View view = getLayoutInflater().inflate(R.layout.xo_item_route, ly_xc);
                ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                TextView tv_status = (TextView) view.findViewById(R.id.tv_status);

                // Loads the route image asynchronously with xUtils' image loader.
                x.image().bind(iv_pic, paiedRoute.getImgUrl());
                tv_name.setText(paiedRoute.getName());
                String end;
                // An end date with exactly three dash-separated parts is shortened to its last two
                // parts joined by a slash (yyyy-MM-dd becomes MM/dd); other shapes are shown
                // unchanged.
                if (paiedRoute.getEndDate().split("-").length == 3) {
                    end = paiedRoute.getEndDate().split("-")[1] + "/" + paiedRoute.getEndDate().split("-")[2];
                } else {
                    end = paiedRoute.getEndDate();
                }
                // The start date keeps its year but has its dashes replaced by slashes, and the
                // route's day count is added in brackets at the end.
                tv_date.setText("行程时间：" + paiedRoute.getStartDate().replace("-", "/") + " - " + end + "  (共" + paiedRoute.getDateCount() + "天)");
                // An on-way route is labelled as in progress; otherwise setLeaveDay works out the
                // countdown from the route's start date.
                if (isOnWay) {
                    tv_status.setText("行程中");
                } else {
                    setLeaveDay(paiedRoute, tv_status);
                }
                // Tapping the card opens the on-way line screen with the route's id, dates, image,
                // creator and name as extras.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(OPanelActivity.this, OnWayLineActivity.class).putExtra("lineId", paiedRoute.getLineId())
                                .putExtra("startDate", paiedRoute.getStartDate()).putExtra("endDate", paiedRoute.getEndDate())
                                .putExtra("imageUrl", paiedRoute.getImgUrl()).putExtra("createrId", paiedRoute.getCreaterId())
                                .putExtra("name", paiedRoute.getName()));
                    }
                });
            } else if (homeOrder != null) {
                ly_xc.removeAllViews();
                // Order types are matched as exact, case-sensitive strings; any other value builds
                // no card.
                String orderType = homeOrder.getOrderType();
                View convertView = null;
                if ("AIR".equals(orderType)) {
                    final AirView air = homeOrder.getAirView();
                    // If the order type has no matching sub-view, the method returns with the
                    // container already cleared, leaving it visible but empty.
                    if (air == null) {
                        return;
                    }
                    // As with the route card, the returned convertView is ly_xc, so the
                    // whole-order click listener set below is attached to the container.
                    convertView = getLayoutInflater().inflate(R.layout.xo_item_traffic, ly_xc);
                    PlaneViewHolder planeView = new PlaneViewHolder();

                    planeView.tvDate = (TextView) convertView.findViewById(R.id.tv_date_air_home);
                    planeView.city = (TextView) convertView.findViewById(R.id.tv_city_air_home);
                    planeView.start = (TextView) convertView.findViewById(R.id.tv_start_air_home);
                    planeView.time = (TextView) convertView.findViewById(R.id.tv_time_air_home);
                    planeView.end = (TextView) convertView.findViewById(R.id.tv_end_air_home);
                    planeView.info = (TextView) convertView.findViewById(R.id.tv_info_air_home);
                    planeView.days = (TextView) convertView.findViewById(R.id.tv_days_air_home);
                    planeView.jieji = (TextView) convertView.findViewById(R.id.tv_book_jieji_air_home);
                    planeView.songji = (TextView) convertView.findViewById(R.id.tv_book_songji_air_home);
                    planeView.hotel = (TextView) convertView.findViewById(R.id.tv_book_hotel_air_home);

                    String startTime = air.getStartTime();
                    // Only the first 10 characters, the date part, go through
                    // Utils.changeDateTime; strings shorter than that are shown unchanged.
                    if (startTime != null && startTime.length() >= 10) {
                        startTime = Utils.changeDateTime(startTime.substring(0, 10));
                    }
                    // getWeek gets the full start time string, and any failure there adds only an
                    // empty weekday.
                    planeView.tvDate.setText(startTime + " " + getWeek(air.getStartTime()));
                    // The product name is preferred as the title; the airline name is used only
                    // when the product name is empty.
                    if (!TextUtils.isEmpty(homeOrder.getProductName())) {
                        planeView.city.setText(homeOrder.getProductName());
                    } else {
                        planeView.city.setText(air.getAirName());
                    }

                    // Characters 11 to 16 of a yyyy-MM-dd HH:mm string are the HH:mm time; with a
                    // shorter string, startTime keeps the date text set above.
                    if (air.getStartTime() != null && air.getStartTime().length() >= 16) {
                        startTime = air.getStartTime().substring(11, 16);
                    }
                    planeView.start.setText(startTime + "  " + air.getStartPort());

                    String timeStr = air.getDifferMinutes();
                    // The stopover note is added only when the stop flag is positive and the stop
                    // city list is not empty.
                    if (air.getGoIsStop() > 0 && !TextUtils.isEmpty(air.getGoStopCityArr())) {
                        timeStr = timeStr + "(经停 " + air.getGoStopCityArr() + ")";
                    }
                    planeView.time.setText(timeStr);

                    String arriveTime = air.getArriveTime();
                    if (arriveTime != null && arriveTime.length() >= 16) {
                        arriveTime = arriveTime.substring(11, 16);
                    }
                    planeView.end.setText(arriveTime + "  " + air.getArrivePort());

                    planeView.info.setText(air.getFlightNO() + "  |  " + air.getCabins() + "  |  " + air.getCompany());
                    // A status that contains 行程 is shown as it is; any other value is treated as a
                    // remaining-time figure and gets the countdown prefix.
                    if (air.getRouteStatus() != null && air.getRouteStatus().contains("行程")) {
                        planeView.days.setText(air.getRouteStatus());
                    } else {
                        planeView.days.setText("距离出发还有" + air.getRouteStatus());
                    }
                    // Books a ride of type SEND whose end point is the departure airport and whose
                    // use time is the flight's departure time.
                    planeView.jieji.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchInfo searchInfo = new SearchInfo();
                            searchInfo.type = "SEND";
                            searchInfo.flightNo = air.getFlightNO();
                            searchInfo.endAddress = air.getStartPort();
                            searchInfo.endLongitude = air.getGoLng();
                            searchInfo.endLatitude = air.getGoLat();
                            searchInfo.endCityId = air.getStartCityCode();
                            searchInfo.endCity = air.getStartCity();
                            searchInfo.useDate = air.getStartTime();
                            Intent intentJeiSong = new Intent(OPanelActivity.this, ChooseJeiSongActivity.class);
                            // userId is added only when the application has a current user;
                            // without one, the extra is left out.
                            if (PelvoBexApplication.getUser_2() != null) {
                                intentJeiSong.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
                            }
                            // The search criteria go to the next screen as a Gson JSON string
                            // under the json key.
                            intentJeiSong.putExtra("json", new Gson().toJson(searchInfo));
                            PelvoBexLog.d(new Gson().toJson(searchInfo));
                            startActivity(intentJeiSong);
                        }
                    });
                    // Books a ride of type PICK that starts at the arrival airport, using the
                    // arrival city, its code and the arrival time.
                    planeView.songji.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchInfo searchInfo = new SearchInfo();
                            searchInfo.type = "PICK";
                            searchInfo.flightNo = air.getFlightNO();
                            searchInfo.startAddress = air.getArrivePort();
                            searchInfo.startLongitude = air.getArriveLng();
                            searchInfo.startLatitude = air.getArriveLat();
                            searchInfo.startCity = air.getArriveCity();
                            searchInfo.startCityId = air.getEndCityCode();
                            searchInfo.useDate = air.getArriveTime();
                            Intent intentJeiSong = new Intent(OPanelActivity.this, ChooseJeiSongActivity.class);
                            if (PelvoBexApplication.getUser_2() != null) {
                                intentJeiSong.putExtra("userId", PelvoBexApplication.getUser_2().getUserId());
                            }
                            intentJeiSong.putExtra("json", new Gson().toJson(searchInfo));
                            PelvoBexLog.d(new Gson().toJson(searchInfo));
                            startActivity(intentJeiSong);
                        }
                    });
                    // Opens hotel search in the arrival city, starting on the arrival date.
                    planeView.hotel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OPanelActivity.this, HotelMainActivity.class);
                            if (!TextUtils.isEmpty(air.getArriveTime())) {
                                // Keeps only the text before the first space of the arrival time,
                                // which is the date part.
                                intent.putExtra("startTime", air.getArriveTime().split(" ")[0]);
                            }
                            // Adding an empty string turns the city code into a String extra.
                            intent.putExtra("cityId", air.getEndCityCode() + "");
                            startActivity(intent);
                        }
                    });
                } else if ("HOTEL".equals(orderType)) {
                    final HotelView hotel = homeOrder.getHotelView();
                    if (hotel == null) {
                        return;
                    }
                    convertView = getLayoutInflater().inflate(R.layout.item_home_hotel, ly_xc);
                    HotelViewHolder hotelView = new HotelViewHolder();

                    hotelView.llDate = (LinearLayout) convertView.findViewById(R.id.ll_date_hotel_home);
                    hotelView.tvDate = (TextView) convertView.findViewById(R.id.tv_date_hotel_home);
                    hotelView.name = (TextView) convertView.findViewById(R.id.tv_name_hotel_home);
                    hotelView.img = (ImageView) convertView.findViewById(R.id.iv_hotel_home);
                    hotelView.type = (TextView) convertView.findViewById(R.id.tv_room_type_hotel_home);
                    hotelView.addr = (TextView) convertView.findViewById(R.id.tv_addr_hotel_home);
                    hotelView.time = (TextView) convertView.findViewById(R.id.tv_time_hotel_home);
                    hotelView.days = (TextView) convertView.findViewById(R.id.tv_days_hotel_home);
                    hotelView.car = (TextView) convertView.findViewById(R.id.tv_pick_car_hotel_home);
                    hotelView.scenerys = (TextView) convertView.findViewById(R.id.tv_scenerys_hotel_home);

                    // The date header of the shared layout is hidden on this panel.
                    hotelView.llDate.setVisibility(View.GONE);
                    hotelView.name.setText(hotel.getHotelName());
                    String br;
                    if (hotel.isBreakfast()) {
                        br = "含早";
                    } else {
                        br = "不含早";
                    }
                    // Room line: room name, room count and the breakfast label chosen above.
                    hotelView.type.setText(hotel.getRoomName() + " " + hotel.getRoomSize() + "间 " + br);
                    hotelView.addr.setText("地址：" + hotel.getHotelAddress());
                    String paydays = "";
                    // Counts nights between check-in and check-out; a ParseException leaves the
                    // count empty in the text below.
                    try {
                        paydays = MyDateUtils.daysOfTwo(hotel.getStartTime(), hotel.getEndTime()) + "";
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    hotelView.time.setText("入住时间:  " + paydays + "晚\n" + hotel.getStartTime() + " - " + hotel.getEndTime());

                    // currentTime is multiplied by 1000 to turn seconds into milliseconds, so the
                    // countdown uses the order's own current time rather than the device clock.
                    Date d = new Date(homeOrder.currentTime * 1000);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    int day = 0;
                    try {
                        // Days from the order's current date to check-in; a ParseException leaves
                        // the value at 0.
                        day = MyDateUtils.daysOfTwo(format.format(d), hotel.getStartTime());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    // Any value below 1, including a parse failure or a past check-in date, shows
                    // the in-progress label instead of a countdown.
                    if (day >= 1) {
                        hotelView.days.setText("距离入住还有" + day + "天");
                    } else {
                        hotelView.days.setText("行程中");
                    }

                    // Books a SEND ride starting at the hotel, with the hotel's coordinates,
                    // check-in date and city code.
                    hotelView.car.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchInfo searchInfo = new SearchInfo();
                            searchInfo.type = "SEND";
                            searchInfo.startAddress = hotel.getHotelName();
                            searchInfo.startLongitude = hotel.getLng();
                            searchInfo.startLatitude = hotel.getLat();
                            searchInfo.useDate = hotel.getStartTime();
                            searchInfo.startCityId = hotel.getCityCode();

                            // The city name is looked up in the local xUtils database by city
                            // code; a DbException or a missing row leaves startCity unset.
                            HLCity city = null;
                            try {
                                city = x.getDb(PelvoBexApplication.getDaoConfig()).findById(HLCity.class, hotel.getCityCode());
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            if (city != null) {
                                searchInfo.startCity = city.getCityName();
                            }
                            Intent intentJeiSong = new Intent(OPanelActivity.this, BaoCheSearchActivity.class);
                            intentJeiSong.putExtra("json", new Gson().toJson(searchInfo));
                            PelvoBexLog.d(new Gson().toJson(searchInfo));
                            startActivity(intentJeiSong);
                        }
                    });

                    // Opens the scenic ticket list, filtered by the hotel's city name when the
                    // local database has that city and unfiltered otherwise.
                    hotelView.scenerys.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HLCity city = null;
                            try {
                                city = x.getDb(PelvoBexApplication.getDaoConfig()).findById(HLCity.class, hotel.getCityCode());
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            if (city != null) {
                                startActivity(new Intent(OPanelActivity.this, TesseraActivity.class).putExtra("city", city.getCityName()));
                            } else {
                                startActivity(new Intent(OPanelActivity.this, TesseraActivity.class));
                            }
                        }
                    });

                    // Only a non-empty URL that starts with http is loaded; anything else shows
                    // the default hotel image.
                    if (!TextUtils.isEmpty(hotel.getImgUrl()) && hotel.getImgUrl().startsWith("http")) {
                        x.image().bind(hotelView.img, hotel.getImgUrl());
                    } else {
                        hotelView.img.setImageResource(R.mipmap.hotel_list_default);
                    }
                } else if ("TRANSPORT".equals(orderType)) {
                    final TransportView car = homeOrder.getTransportView();
                    if (car == null) {
                        return;
                    }
                    convertView = getLayoutInflater().inflate(R.layout.item_home_car, ly_xc);
                    CarView carView = new CarView();

                    carView.llDate = (LinearLayout) convertView.findViewById(R.id.ll_date_car_home);
                    carView.tvDate = (TextView) convertView.findViewById(R.id.tv_date_car_home);
                    carView.type = (TextView) convertView.findViewById(R.id.tv_type_car_home);
                    carView.start = (TextView) convertView.findViewById(R.id.tv_start_car_home);
                    carView.time = (TextView) convertView.findViewById(R.id.tv_time_car_home);
                    carView.end = (TextView) convertView.findViewById(R.id.tv_end_car_home);
                    carView.info = (TextView) convertView.findViewById(R.id.tv_info_car_home);
                    carView.days = (TextView) convertView.findViewById(R.id.tv_days_car_home);
                    carView.phone = (TextView) convertView.findViewById(R.id.tv_phone_car_home);
                    carView.phoneLayout = convertView.findViewById(R.id.tv_phone_car_home_layout);

                    carView.llDate.setVisibility(View.GONE);
                    // Each part that is present gets two leading spaces, so car level A and rent
                    // type B give "  A  B".
                    String typeStr = "";
                    if (!TextUtils.isEmpty(car.getTranCarLevel())) {
                        typeStr = typeStr + "  " + car.getTranCarLevel();
                    }
                    if (!TextUtils.isEmpty(car.getRentTypeName())) {
                        typeStr = typeStr + "  " + car.getRentTypeName();
                    }
                    carView.type.setText(typeStr);
                    carView.start.setText(car.getStartAddress() + "");
                    carView.time.setText("上车时间：" + car.getStartTime());
                    // TextUtils.equals also accepts null; a chartered rental shows its start date
                    // and day count where other rentals show the arrival address.
                    if (TextUtils.equals("包车", car.getRentTypeName())) {
                        carView.end.setText("用车时间：" + Utils.changeDateTime(car.getStartDate()) + " 共" + car.getTranDayNum() + "天");
                    } else {
                        carView.end.setText(car.getArriveAddress() + "");
                    }
                    // The driver name controls the whole driver section: info, phone and phone
                    // layout are shown together or hidden together.
                    if (!TextUtils.isEmpty(car.getTranSendDriverName())) {
                        carView.info.setVisibility(View.VISIBLE);
                        carView.phone.setVisibility(View.VISIBLE);
                        carView.phoneLayout.setVisibility(View.VISIBLE);
                        carView.info.setText("司机：" + car.getTranSendDriverName() + "  |  车牌号码：" + car.getTranSendPlateNum());
                    } else {
                        carView.info.setVisibility(View.GONE);
                        carView.phone.setVisibility(View.GONE);
                        carView.phoneLayout.setVisibility(View.GONE);
                    }

                    // Same rule as for flights: a status with 行程 is shown as is, and anything else
                    // gets the countdown prefix.
                    if (car.getRouteStatus().contains("行程")) {
                        carView.days.setText(car.getRouteStatus());
                    } else {
                        carView.days.setText("距离用车还有" + car.getRouteStatus());
                    }
                    carView.phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL opens the dialer with the driver's number filled in and
                            // does not place the call itself.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + car.getTranSendDriverTel()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                } else if ("TICKET".equals(orderType)) {
                    final TicketView ticket = homeOrder.getTicketView();
                    if (ticket == null) {
                        return;
                    }
                    convertView = getLayoutInflater().inflate(R.layout.item_home_scenery, ly_xc);
                    SceneryViewHolder sceneryView = new SceneryViewHolder();

                    sceneryView.llDate = (LinearLayout) convertView.findViewById(R.id.ll_date_ticket_home);
                    sceneryView.tvDate = (TextView) convertView.findViewById(R.id.tv_date_ticket_home);
                    sceneryView.name = (TextView) convertView.findViewById(R.id.tv_name_ticket_home);
                    sceneryView.img = (ImageView) convertView.findViewById(R.id.iv_ticket_home);
                    sceneryView.time = (TextView) convertView.findViewById(R.id.tv_time_ticket_home);
                    sceneryView.type = (TextView) convertView.findViewById(R.id.tv_type_ticket_home);
                    sceneryView.addr = (TextView) convertView.findViewById(R.id.tv_addr_ticket_home);
                    sceneryView.day = (TextView) convertView.findViewById(R.id.tv_days_ticket_home);
                    sceneryView.getTicket = (TextView) convertView.findViewById(R.id.tv_get_ticket_ticket_home);
                    sceneryView.bookHotel = (TextView) convertView.findViewById(R.id.tv_book_hotel_ticket_home);
                    sceneryView.bookCar = (TextView) convertView.findViewById(R.id.tv_book_car_ticket_home);

                    // Same layout convention as hotel and transport: the date header stays hidden.
                    sceneryView.llDate.setVisibility(View.GONE);
                    sceneryView.name.setText(ticket.getTicketName());
                    sceneryView.time.setText("入园时间：" + ticket.getStartTime() + "  " + ticket.getStartWeek());
                    sceneryView.type.setText("票型：" + ticket.getTicketCustType() + " " + ticket.getTicketSize() + "张");
                    sceneryView.addr.setText("地址：" + ticket.getTicketSightAddress());
                    // Same status rule as the other order types, with a prefix meant for park
                    // entry.
                    if (ticket.getRouteStatus().contains("行程")) {
                        sceneryView.day.setText(ticket.getRouteStatus());
                    } else {
                        sceneryView.day.setText("距离入园还有" + ticket.getRouteStatus());
                    }
                    // Shows the ticket pickup address in a one-button dialog that only closes
                    // itself.
                    sceneryView.getTicket.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NormalOneButtonDialog.Builder builder = new NormalOneButtonDialog.Builder(OPanelActivity.this);
                            builder.setMessage(ticket.getTicketGetAddr());
                            builder.setTitle("取票地址");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    });
                    sceneryView.bookHotel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.d("ticket:", ticket);
                            Intent intent = new Intent(OPanelActivity.this, HotelMainActivity.class);
                            intent.putExtra("startTime", ticket.getStartTime());
                            // A city id of 0 is sent as -1 to hotel search, and other ids are sent
                            // as they are, both as strings.
                            intent.putExtra("cityId", (ticket.getCityid() == 0 ? -1 : ticket.getCityid()) + "");
                            startActivity(intent);
                        }
                    });
                    // Books a SEND ride from the scenic spot, looking up the city name in the
                    // local database the same way the hotel card does.
                    sceneryView.bookCar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchInfo searchInfo = new SearchInfo();
                            searchInfo.type = "SEND";
                            searchInfo.startAddress = ticket.getTicketName();
                            searchInfo.startLongitude = ticket.getLng();
                            searchInfo.startLatitude = ticket.getLat();
                            searchInfo.useDate = ticket.getStartTime();
                            searchInfo.startCityId = ticket.getCityid();
                            HLCity city = null;
                            try {
                                city = x.getDb(PelvoBexApplication.getDaoConfig()).findById(HLCity.class, ticket.getCityid());
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            if (city != null) {
                                searchInfo.startCity = city.getCityName();
                            }
                            Intent intentJeiSong = new Intent(OPanelActivity.this, BaoCheSearchActivity.class);
                            intentJeiSong.putExtra("json", new Gson().toJson(searchInfo));
                            PelvoBexLog.d(new Gson().toJson(searchInfo));
                            startActivity(intentJeiSong);
                        }
                    });

                    // An empty image URL skips loading, so the layout's own image stays.
                    if (!TextUtils.isEmpty(ticket.getImgUrl())) {
                        x.image().bind(sceneryView.img, ticket.getImgUrl());
                    }
                }
                // Unknown order types inflate nothing
                if (convertView != null) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the order detail web page; the switch turns the order type
                            // into the numeric code that screen expects: TICKET 6, TRANSPORT 2,
                            // AIR 5, HOTEL 3.
                            Intent intent = new Intent(OPanelActivity.this, LineOrderDetailWebActivity.class);
                            intent.putExtra("orderId", homeOrder.getOrderId());
                            switch (homeOrder.getOrderType()) {
                                case "TICKET":
                                    intent.putExtra("orderType", 6);
                                    break;
                                case "TRANSPORT":
                                    intent.putExtra("orderType", 2);
                                    break;
                                case "AIR":
                                    intent.putExtra("orderType", 5);
                                    break;
                                case "HOTEL":
                                    intent.putExtra("orderType", 3);
                                    break;
                            }
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void bindingWeather(boolean canSelect, VoWeather data) {
        // With no forecast data, both the city title and the three-day block are hidden.
        if (data == null) {
            tv_tq.setVisibility(View.GONE);
            ly_tq.setVisibility(View.GONE);
        } else {
            // Disabling the title stops the tap that would open the city picker.
            tv_tq.setEnabled(canSelect);
            tv_tq.setVisibility(View.VISIBLE);
            ly_tq.setVisibility(View.VISIBLE);
            // The suffix after the city name is six characters starting with a space; the span
            // ends at length minus 5, so it enlarges the city name plus that space to 1.2 times.
            String text = data.getCityName() + " 的天气预报";
            SpannableString span = new SpannableString(text);
            RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(1.2f);
            span.setSpan(sizeSpan01, 0, span.length() - 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_tq.setText(span);

            // Dashes become dots, and then everything up to and including the first dot is
            // dropped, so yyyy-MM-dd becomes MM.dd; an empty datetime stays empty.
            String s = StringUtils.isEmpty(data.getDatetime()) ? "" : data.getDatetime().replaceAll("-", ".");
            if (!StringUtils.isEmpty(s)) {
                if (s.contains(".")) {
                    int index = s.indexOf(".");
                    s = s.substring(index + 1, s.length());
                }
            }
            // replaceDate then turns MM.dd into the month and day form with 月 and 日.
            tv_tq_date1.setText(replaceDate(s));
            tv_tq_wendu1.setText(data.getMinTemperature() + "℃/" + data.getMaxTemperature() + "℃");
            // The icon URL is built from the server base URL plus the condition code as the file
            // name.
            x.image().bind(iv_tq_icon1, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + data.getCond() + ".png");

            // The second and third slots are filled from the first two day-list entries.
            // With fewer than two entries, those slots keep whatever they showed before.
            if (data.getDayList() != null && data.getDayList().size() >= 2) {
                VoWeatherDay voWeatherDay1 = data.getDayList().get(0);
                tv_tq_date2.setText(replaceDate(voWeatherDay1.getDatetime()));
                tv_tq_wendu2.setText(voWeatherDay1.getMinTemperature() + "℃/" + voWeatherDay1.getMaxTemperature() + "℃");
                x.image().bind(iv_tq_icon2, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + voWeatherDay1.getCond() + ".png");

                VoWeatherDay voWeatherDay2 = data.getDayList().get(1);
                tv_tq_date3.setText(replaceDate(voWeatherDay2.getDatetime()));
                tv_tq_wendu3.setText(voWeatherDay2.getMinTemperature() + "℃/" + voWeatherDay2.getMaxTemperature() + "℃");
                x.image().bind(iv_tq_icon3, Tags.getWebIocnServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/weather_icon/" + voWeatherDay2.getCond() + ".png");
            }
        }
    }

    /**
     * Replaces every dot with 月 and adds 日 at the end, so MM.dd becomes MM月dd日; an empty input
     * returns an empty string.
     */
    public String replaceDate(String date) {
        if (!StringUtils.isEmpty(date)) {
            return date.replace(".", "月") + "日";
        }
        return "";
    }

    @Override
    public void bindingProducts(String cityId, String cityName, List<RecommendData> weekListBean) {
        // The shared list is emptied first, so on a null result the grid ends up empty as well as
        // hidden.
        weekListBeens.clear();
        // Only null hides the section; an empty list keeps it visible with no items.
        if (weekListBean == null) {
            rv_recommend.setVisibility(View.GONE);
            rl_tj.setVisibility(View.GONE);
        } else {
            rv_recommend.setVisibility(View.VISIBLE);
            rl_tj.setVisibility(View.VISIBLE);
            weekListBeens.addAll(weekListBean);
        }

        // The fixed prefix is seven characters including its trailing space, and the suffix is
        // five including its leading space; the span from 6 to length minus 4 enlarges the city
        // name together with both spaces.
        if (!TextUtils.isEmpty(cityName)) {
            String text = "小O向你推荐 " + cityName + " 相关内容";
            SpannableString span = new SpannableString(text);
            RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(1.2f);
            span.setSpan(sizeSpan01, 6, span.length() - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_tj.setText(span);
        }

        // The city is stored after the list is updated; these values are what the refresh button
        // sends back to the presenter.
        mRecommendAdapter.notifyDataSetChanged();
        mCityId = cityId;
        mCityName = cityName;
    }

    /**
     * 显示开始行程距离今天的天数
     */
    private void setLeaveDay(PaiedRoute route, TextView day) {
        // getLeaveDay returns 0 both when the start date has passed and when the date string is
        // longer than 10 characters, and either case shows the in-progress label.
        int leaveDay = getLeaveDay(route.getStartDate());
        if (leaveDay == 0) {
            day.setText("行程中");
        } else {
            String text = "距离出发还有" + leaveDay + "天";
            SpannableString span = new SpannableString(text);
            RelativeSizeSpan sizeSpan01 = new RelativeSizeSpan(1.4f);
            // The prefix is six characters and the suffix one; for 12 days the text is nine
            // characters long and indices 6 to 8, the digits, are drawn at 1.4 times.
            span.setSpan(sizeSpan01, 6, span.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            day.setText(span);
        }
    }

    /**
     * Any exception from MyDateUtils.dayForWeek2 is caught, and an empty or null result becomes an
     * empty string, so callers always get a non-null weekday text.
     */
    private String getWeek(String date) {
        String week = "";
        try {
            week = MyDateUtils.dayForWeek2(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(week)) {
            week = "";
        }
        return week;
    }

    /**
     * Only a date string of at most 10 characters is counted; longer strings return 0. A start
     * date in the past also gives 0. Otherwise it returns the whole days left plus one: 36 hours
     * ahead gives 36/24 = 1, returned as 2.
     */
    private int getLeaveDay(String startDate) {
        int i = 0;
        if (startDate == null || startDate.length() <= 10) {
            long simpleDateToLong2 = Utils.getSimpleDateToLong2(startDate);
            long l = simpleDateToLong2 - System.currentTimeMillis();
            if (l < 0) return 0;
            int l1 = (int) (l / (24 * 60 * 60 * 1000));
            i = (l1 + 1);
        }
        return i;
    }


    /**
     * One recommendation entry; the adapter checks its fields in this order (together, super
     * member, supers, hotel, ticket) and uses the first that is not null.
     */
    public static class RecommendData {
        TogetherListBean TogetherListBean;
        SmallOResponse.Data.SuperMemberListBean SuperMemberListBean;
        SmallOResponse.Data.ProductsBean.HotelListBean HotelListBean;
        SmallOResponse.Data.ProductsBean.TicketListBean TicketListBean;
        SmallOResponse.Data.SupersListBean SupersListBean;
    }

    /**
     * Shows at most four recommendations from the list shared with the activity; each cell's
     * label, title, price and tap target depend on which RecommendData field is set.
     */
    private class RecommendAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<RecommendData> mData;
        private final Context mContext;

        public RecommendAdapter(Context context, List<RecommendData> data) {
            this.mData = data;
            this.mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout parameters of the item's root element are
            // not applied.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.xo_item_tj, null);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final RecommendData bean = mData.get(position);

            // Title, image and price start empty, so an entry with every field null shows a blank
            // cell.
            String title = "", imgUrl = "", price = "";
            if (bean.TogetherListBean != null) {
                holder.tv_lable.setText("一起游");
                imgUrl = bean.TogetherListBean.getBackImgUrl();
                title = bean.TogetherListBean.getTitle();

            } else if (bean.SuperMemberListBean != null) {
                holder.tv_lable.setText("旅咖说");
                title = bean.SuperMemberListBean.getDestinationName();
                imgUrl = bean.SuperMemberListBean.getHeadPic();
            } else if (bean.SupersListBean != null) {
                holder.tv_lable.setText("旅咖说");
                imgUrl = bean.SupersListBean.getImgUrl();
                title = bean.SupersListBean.getTitle();
            } else if (bean.HotelListBean != null) {
                holder.tv_lable.setText("酒店");
                // Only hotel and ticket entries set a price; the other kinds leave the price text
                // empty.
                price = bean.HotelListBean.getMinPrice() + "";
                imgUrl = bean.HotelListBean.getImageUrl();
                title = bean.HotelListBean.getHotelName();

            } else if (bean.TicketListBean != null) {
                holder.tv_lable.setText("门票");
                price = bean.TicketListBean.getMinPrice() + "";
                imgUrl = bean.TicketListBean.getBackImgUrl();
                title = bean.TicketListBean.getTitle();
            }
            // For price 199 the text is ¥199起 (length 5): the last character is grey and drawn at
            // 11dp, and the currency sign at index 0 is also drawn at 11dp.
            if (!TextUtils.isEmpty(price)) {
                SpannableString spannableString = new SpannableString("¥" + price + "起");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_price.setText(spannableString);
            } else {
                holder.tv_price.setText("");
            }
            holder.tv_title.setText(title);

            // An empty image URL skips loading.
            if (!TextUtils.isEmpty(imgUrl)) {
                x.image().bind(holder.iv_pic, imgUrl);
            }
            // Tapping a cell follows the same field priority as the labels above, so the screen
            // opened always matches the label shown.
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "";
                    if (bean.TogetherListBean != null) {
                        // A together type, compared without regard to case, opens one web detail
                        // page and any other type opens another, both keyed by recId.
                        if (bean.TogetherListBean.getType().equalsIgnoreCase("together")) {
                            url = "https://admin.example:18811/pelvobex_web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&detailId=" + bean.TogetherListBean.getRecId();
                        } else {
                            url = "https://admin.example:18811/pelvobex_web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + bean.TogetherListBean.getRecId();
                        }
                        // The cast holds because the adapter is built in initViews with this
                        // activity as its context.
                        AiyouUtils.openWebUrl((Activity) mContext, url);
                    } else if (bean.SuperMemberListBean != null) {
                        Intent intent = new Intent(mContext, UserIndexActivity.class);
                        intent.putExtra("userId", bean.SuperMemberListBean.getUserId() + "");
                        mContext.startActivity(intent);
                    } else if (bean.SupersListBean != null) {
                        AiyouUtils.openNewTravelerDetail((Activity) mContext, bean.SupersListBean.getSuperType(), bean.SupersListBean.getSuperId());
                    } else if (bean.HotelListBean != null) {
                        // The shared hotel detail model is set to null before the hotel detail
                        // screen opens.
                        SingleHotelModel.getInstance().setDetailModel(null);
                        Intent intent = new Intent(mContext, SingleHotelDetailActivity.class);
                        intent.putExtra("hotelId", bean.HotelListBean.getHotelId() + "");
                        mContext.startActivity(intent);
                    } else if (bean.TicketListBean != null) {
                        Intent intent = new Intent(mContext, TesseraDetailActivity.class);
                        intent.putExtra("id", bean.TicketListBean.getRecId());
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Caps the count at four: a list of 7 shows 4, a list of 3 shows 3, and a null list
            // shows 0.
            return mData != null ? (mData.size() > 4 ? 4 : mData.size()) : 0;
        }
    }

    /**
     * Looks up a recommendation cell's views once when the holder is created; convertView is the
     * cell's root and receives the click listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_pic;
        private TextView tv_lable, tv_title, tv_price;
        private View convertView;

        public ViewHolder(View view) {
            super(view);
            convertView = view;
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            tv_lable = (TextView) view.findViewById(R.id.tv_lable);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
        }
    }

    /**
     * Plain groups of views for the hotel card; a new one is filled on each bind and is not kept
     * after bindingXcDatas returns.
     */
    private class HotelViewHolder {
        private LinearLayout llDate;
        private TextView name;
        private ImageView img;
        private TextView tvDate;
        private TextView type;
        private TextView addr;
        private TextView time;
        private TextView days;
        private TextView car;
        private TextView scenerys;
    }

    /**
     * View group for the scenic ticket card, filled and used only during one bindingXcDatas call.
     */
    private class SceneryViewHolder {
        private LinearLayout llDate;
        private TextView tvDate;
        private TextView name;
        private ImageView img;
        private TextView time;
        private TextView type;
        private TextView addr;
        private TextView day;
        private TextView getTicket;
        private TextView bookHotel;
        private TextView bookCar;
    }

    /**
     * View group for the transport card; phoneLayout is a plain View because only its visibility
     * is changed.
     */
    private class CarView {
        private LinearLayout llDate;
        private TextView tvDate;
        private TextView type;
        private TextView start;
        private TextView time;
        private TextView end;
        private TextView info;
        private TextView days;
        private TextView phone;
        private View phoneLayout;
    }

    /**
     * View group for the flight card, including the two ride booking buttons and the hotel booking
     * button.
     */
    private class PlaneViewHolder {
        private TextView tvDate;
        private TextView city;
        private TextView start;
        private TextView time;
        private TextView end;
        private TextView info;
        private TextView days;
        private TextView jieji;
        private TextView songji;
        private TextView hotel;
    }
}
