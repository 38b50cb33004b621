/*
 * Loads the price versions of one theme, groups their day prices by month into a tabbed calendar,
 * and lets the user set counts and a start city before opening the order screen. onCreate resets
 * the static state and calls initData, which shows a loading dialog and sends request 1. The
 * listener parses a PVersionVo into mItem and chooses one of two modes: BUS, with version labels
 * and a vehicle counter, or per-person, with adult and child counters. It then calls dataGrouping
 * to fill pvMap, initViewPager, calPrice and initCities. Counts live only as text in their
 * TextViews, which the counters, calPrice, the price popup and toOrderClick parse back;
 * calendarSelected, priceVersionId, dayPriceVersionId and calendarAdapterList are public statics
 * shared beyond this instance.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.pelvobex.cn.ImagePicker.widget.AutoHeightViewPager;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.highttrain.bean.CityBean;
import com.pelvobex.highttrain.ui.view.SelectCityDialog;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.CalFmPagerAdapter;
import com.pelvobex.zhutiyou.adapter.PriceAdapter;
import com.pelvobex.zhutiyou.adapter.ThemeCalendarAdapter;
import com.pelvobex.zhutiyou.entity.PVersionVo;
import com.pelvobex.zhutiyou.entity.PVpriceVo;
import com.pelvobex.zhutiyou.entity.PriceDetailItem;
import com.pelvobex.zhutiyou.entity.ThemeOrderReqVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.pelvobex.zhutiyou.ui.view.DialogConfirm;
import com.pelvobex.zhutiyou.ui.view.FlowLayout;
import com.pelvobex.zhutiyou.util.CheckUtil;
import com.pelvobex.zhutiyou.util.ToastUtil;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 功能描述：主题元日历
 */
public class ThemeCalendarActivity extends FragmentActivity {
    /**
     * One label per price version, added in list order by initFlowViews; a label tap walks this
     * list to restyle every label against the new priceVersionId.
     */
    List<TextView> labels = new ArrayList<>();

    @BindView(R.id.rl_title)
    View vTitle;

    @BindView(R.id.ll_setType)
    View vSetType;

    @BindView(R.id.fl_setType)
    FlowLayout flSetType;

    @BindView(R.id.ll_adult_num)
    View vAdultNum;

    @BindView(R.id.ll_child_num)
    View vChildNum;

    @BindView(R.id.ll_bus_num)
    View vBusNum;

    @BindView(R.id.tv_city)
    TextView tvCity;

    @BindView(R.id.tv_adult_num)
    TextView tvAdultNum;

    @BindView(R.id.tv_child_num)
    TextView tvChildNum;

    @BindView(R.id.tv_bus_num)
    TextView tvBusNum;

    @BindView(R.id.viewPager)
    AutoHeightViewPager mViewPager;

    @BindView(R.id.tabStrip)
    PagerSlidingTabStrip mTabStrip;

    @BindView(R.id.tv_allprice)
    TextView tvAllprice;
    @BindView(R.id.iv_total_price)
    ImageView ivTotalPrice;

    @BindView(R.id.pll_calendar)
    View pllCalendar;

    @BindView(R.id.pll_sold_out)
    View pllSoldOut;

    /**
     * 记录用户选中的年月日期
     */
    public static PVpriceVo calendarSelected = null;

    /**
     * Version id used in BUS mode: taken from the intent, set to the first version in
     * initFlowViews when empty, changed by label taps, and sent as the order's priceVersionId.
     */
    public static String priceVersionId = "";

    /**
     * Theme id from the intent; it is used for the request and copied into the order request.
     */
    String themeId;

    /**
     * Start cities built from mItem.startAddress by initCities; the city dialog receives this list
     * once, when it is created.
     */
    private List<CityBean> cities = new ArrayList<>();

    /**
     * Parsed response. It stays null until request 1 succeeds, and most methods return early while
     * it is null.
     */
    PVersionVo mItem;
    /**
     * Created on the first city tap and reused afterwards.
     */
    SelectCityDialog dio;
    /**
     * Built lazily on the first showPriceWindow call; later calls only refresh its adapter.
     */
    private PopupWindow priceWindow = null;
    /**
     * The same list instance is handed to mPriceAdapter, so initPriceDetails clears and refills it
     * in place rather than replacing it.
     */
    private List<PriceDetailItem> priceDetailItems = new ArrayList<>();
    private PriceAdapter mPriceAdapter;
    DialogConfirm mDialogConfirm;
    DialogConfirm mDialogConfirm2;
    private LoadingDialogRios mLoadingDialog;
    /**
     * Seat count of the selected BUS version; it is set in initFlowViews and on label taps and
     * passed to the order screen.
     */
    private int carSeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_calendar);
        ButterKnife.bind(this);
        // These statics outlive the activity instance, so without this reset a previous visit's
        // date, version or adapters would carry into the new screen.
        calendarSelected = null;
        priceVersionId = "";
        calendarAdapterList.clear();
        initData();
    }

    private void initData() {
        themeId = getIntent().getStringExtra("themeId");
        // Both fields start from the same extra. priceVersionId then follows label taps.
        // dayPriceVersionId keeps the launch value.
        priceVersionId = getIntent().getStringExtra("priceVersionId");
        dayPriceVersionId = getIntent().getStringExtra("priceVersionId");
        // Optional preselected date. When it is present, dataGrouping swaps in the matching entry,
        // the pager opens on its month, and the counters work straight after loading.
        Serializable obj = getIntent().getSerializableExtra("priceItem");
        if (obj != null) {
            calendarSelected = (PVpriceVo) obj;
        }
        // Stays visible until dismissDialogHandler or onFailed hides it.
        showLoadingDialog();
        // Request code 1 is the only code handled in onSucceed.
        ToNetZhuTi.getInstance().queryPVersionById(this, 1, themeId, mHttpListener);
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            switch (what) {
                case 1:
                    // A response that parses to null is treated as an error, and none of the setup
                    // below runs.
                    mItem = GsonUtils.fromJson(response.get(), PVersionVo.class);
                    if (mItem == null) {
                        CheckUtil.onError(true, ThemeCalendarActivity.this);
                    } else {
                        // BUS mode shows the version labels and the vehicle counter, and groups
                        // prices for the selected version.
                        if ("BUS".equals(mItem.tourWay)) {
                            initFlowViews();
                            vSetType.setVisibility(View.VISIBLE);
                            vBusNum.setVisibility(View.VISIBLE);
                            vAdultNum.setVisibility(View.GONE);
                            vChildNum.setVisibility(View.GONE);
                            dataGrouping(mItem, priceVersionId);
                        } else {
                            vSetType.setVisibility(View.GONE);
                            vBusNum.setVisibility(View.GONE);
                            vAdultNum.setVisibility(View.VISIBLE);
                            vChildNum.setVisibility(View.VISIBLE);
                            // For a preselected date, the adult or child row is hidden when that
                            // price is null or 0, so only bookable traveller types can be counted.
                            if (calendarSelected != null){
                                vAdultNum.setVisibility(calendarSelected.adultPrice == null || calendarSelected.adultPrice.equals(0f)? View.GONE:View.VISIBLE);
                                vChildNum.setVisibility(calendarSelected.childPrice == null || calendarSelected.childPrice.equals(0f)? View.GONE:View.VISIBLE);
                            }
                            // An empty version id makes dataGrouping use the first version's
                            // prices.
                            dataGrouping(mItem, "");
                        }
                        changeColor(0, tvAdultNum);
                        changeColor(0, tvChildNum);
                        changeColor(0, tvBusNum);
                        // pvMap is empty when no month has any price, for example when the chosen
                        // version has no dates; the sold-out panel replaces the calendar then.
                        if (pvMap.keySet().isEmpty()){
                            pllSoldOut.setVisibility(View.VISIBLE);
                            pllCalendar.setVisibility(View.GONE);
                        }else{
                            pllSoldOut.setVisibility(View.GONE);
                            pllCalendar.setVisibility(View.VISIBLE);
                            initViewPager("BUS".equals(mItem.tourWay));
                        }
                        calPrice();
                        initCities();
                        // The loading dialog is hidden 500 ms later through dismissDialogHandler,
                        // not immediately.
                        dismissDialogHandler.sendEmptyMessageDelayed(0, 500);
                    }
                    break;
                default:
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // The dialog is hidden before the error is reported; otherwise it would stay up,
            // because no delayed dismissal is queued on this path.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            CheckUtil.onError(true, ThemeCalendarActivity.this);
        }
    };

    /**
     * 显示价格详情的按钮事件处理
     */
    private void showPriceWindow(View v) {
        // A date must be selected and the data loaded, and the popup opens only when the relevant
        // count is above zero, so it never shows an empty breakdown.
        if (calendarSelected == null) {
            ToastUtil.show(this, "老板，您还没选择出发日期呢！");
            return;
        }
        if (mItem == null) {
            return;
        }
        //判断 无票 所有数字都为零 的情况
        if ("BUS".equals(mItem.tourWay)) {
            // Counts exist only as the counter text, so they are parsed back from the view.
            int num = Integer.parseInt(tvBusNum.getText().toString());
            if (num <= 0) {
                return;
            }
        } else {
            int adult = Integer.parseInt(tvAdultNum.getText().toString());
            int child = Integer.parseInt(tvChildNum.getText().toString());
            if (adult + child <= 0) {
                return;
            }
        }

        // The detail rows are rebuilt on every open, so the popup always matches the current
        // counts and date.
        initPriceDetails();
        // On the first call the window is created full-screen and focusable; outside touches
        // dismiss it.
        if (priceWindow == null) {
            priceWindow = new PopupWindow();
            View view = LayoutInflater.from(this).inflate(R.layout.view_order_detail, null);
            priceWindow.setFocusable(true);
            priceWindow.setTouchable(true);
            priceWindow.setOutsideTouchable(true);
            priceWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            priceWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            ListView lv_price = (ListView) view.findViewById(R.id.lv_price);

            mPriceAdapter = new PriceAdapter(this, priceDetailItems);
            lv_price.setAdapter(mPriceAdapter);
            priceWindow.setContentView(view);
            priceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivTotalPrice.setImageResource(R.mipmap.down_gray2);
                }
            });
            // The content is measured with unspecified size specs before it is shown.
            view.measure(0, 0);
            // A tap anywhere on the content closes the popup, and the dismiss listener then
            // restores the down arrow.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceWindow.dismiss();
                }
            });
        } else {
            // The adapter already holds priceDetailItems, which was refilled above, so a notify is
            // enough.
            mPriceAdapter.notifyDataSetChanged();
        }
        // The arrow points up while the popup is open.
        ivTotalPrice.setImageResource(R.drawable.up);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Shown at the screen origin inside the anchor's window rather than next to the anchor.
        priceWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Builds the breakdown from calendarSelected and the counter texts; it relies on the caller
     * having checked that calendarSelected is non-null. BUS gives one vehicle row. Per-person
     * gives a row only for a count above 0 with a non-null, non-zero price; for example, 2 adults
     * at 100 and 0 children give a single adult row.
     */
    private void initPriceDetails() {
        priceDetailItems.clear();
        List<PriceDetailItem> list = new ArrayList<>();
        if (mItem == null) {
            return;
        }
        if ("BUS".equals(mItem.tourWay)) {
            PriceDetailItem item = new PriceDetailItem();
            item.name = "车辆数量";
            item.price = calendarSelected.carPrice;
            item.count = Integer.parseInt(tvBusNum.getText().toString());
            item.unit = "辆";
            list.add(item);
        } else {
            int adult = Integer.parseInt(tvAdultNum.getText().toString());
            if (adult > 0 && calendarSelected.adultPrice != null && !calendarSelected.adultPrice.equals(0f)) {
                PriceDetailItem item = new PriceDetailItem();
                item.name = "成人";
                item.price = calendarSelected.adultPrice;
                item.count = adult;
                item.unit = "人";
                list.add(item);
            }
            int child = Integer.parseInt(tvChildNum.getText().toString());
            if (child > 0 && calendarSelected.childPrice != null && !calendarSelected.childPrice.equals(0f)) {
                PriceDetailItem item = new PriceDetailItem();
                item.name = "儿童";
                item.price = calendarSelected.childPrice;
                item.count = child;
                item.unit = "人";
                list.add(item);
            }
        }
        priceDetailItems.addAll(list);
    }


    /**
     * 出发城市的筛选
     */
    @OnClick(R.id.ll_city)
    public void onCityClick(View v) {
        // The selection only changes tvCity's text, which toOrderClick later reads as
        // startAddress.
        if (dio == null) {
            dio = new SelectCityDialog(ThemeCalendarActivity.this, cities);
            dio.setOnSelectedListener(new SelectCityDialog.SelectedListener() {
                @Override
                public void operator(CityBean cityBean) {
                    if (cityBean != null) {
                        tvCity.setText(cityBean.name);
                    }
                }
            });
        }
        dio.show();
    }

    /**
     * The title view serves as the popup anchor.
     */
    @OnClick(R.id.tv_price)
    public void onPriceClick(View v) {
        showPriceWindow(vTitle);
    }

    /**
     * The count stops at 0, and each change recalculates the total.
     */
    @OnClick(R.id.iv_adult_minus)
    public void adultMinus(View v) {
        int num = Integer.parseInt(tvAdultNum.getText().toString().trim());
        if (num > 0) {
            num--;
            changeColor(num, tvAdultNum);
            tvAdultNum.setText(String.valueOf(num));
            calPrice();
        }
    }

    /**
     * Adults and children share one cap, the selected date's stock; with stock 3, 2 adults and 1
     * child, a further add only shows a toast.
     */
    @OnClick(R.id.iv_adult_add)
    public void adultAdd(View v) {
        int num = Integer.parseInt(tvAdultNum.getText().toString().trim());
        int numChild = Integer.parseInt(tvChildNum.getText().toString().trim());
        if (calendarSelected != null) {
            if (num + numChild < calendarSelected.stock) {
                num++;
                changeColor(num, tvAdultNum);
                tvAdultNum.setText(String.valueOf(num));
                calPrice();
            } else {
                ToastUtil.showMid(this, "亲，不能再加啦");
            }
        } else {
            ToastUtil.showMid(this, "亲，您还没选择出发日期呢！");
        }
    }

    /**
     * Same floor of 0 as adultMinus.
     */
    @OnClick(R.id.iv_child_minus)
    public void childMinus(View v) {
        int num = Integer.parseInt(tvChildNum.getText().toString().trim());
        if (num >= 1) {
            num--;
            changeColor(num, tvChildNum);
            tvChildNum.setText(String.valueOf(num));
            calPrice();
        }
    }

    /**
     * Uses the same combined adult-plus-child stock cap as adultAdd.
     */
    @OnClick(R.id.iv_child_add)
    public void childAdd(View v) {
        int adultNum = Integer.parseInt(tvAdultNum.getText().toString().trim());
        int num = Integer.parseInt(tvChildNum.getText().toString().trim());
        if (calendarSelected != null) {
            if (num + adultNum < calendarSelected.stock) {
                num++;
                changeColor(num, tvChildNum);
                tvChildNum.setText(String.valueOf(num));
                calPrice();
            } else {
                ToastUtil.showMid(this, "亲，不能再加啦");
            }
        } else {
            ToastUtil.showMid(this, "亲，您还没选择出发日期呢！");
        }
    }

    /**
     * Vehicle count stops at 0.
     */
    @OnClick(R.id.iv_bus_minus)
    public void busMinus(View v) {
        int num = Integer.parseInt(tvBusNum.getText().toString().trim());
        if (num > 0) {
            num--;
            changeColor(num, tvBusNum);
            tvBusNum.setText(String.valueOf(num));
            calPrice();
        }
    }

    /**
     * The vehicle count is capped at the smaller of 5 and the date's stock: stock 3 stops at 3,
     * stock 10 stops at 5.
     */
    @OnClick(R.id.iv_bus_add)
    public void busAdd(View v) {
        int num = Integer.parseInt(tvBusNum.getText().toString().trim());
        if (calendarSelected != null) {
            if (num < 5 && num < calendarSelected.stock) {
                num++;
                changeColor(num, tvBusNum);
                tvBusNum.setText(String.valueOf(num));
                calPrice();
            } else {
                ToastUtil.showMid(this, "亲，不能再加啦");
            }
        } else {
            ToastUtil.showMid(this, "亲，您还没选择出发日期呢！");
        }
    }


    @OnClick(R.id.iv_theme_calendar_back)
    public void onBack(View v) {
        finish();
    }

    /**
     * The first address becomes the default city; with no addresses the list stays empty and
     * tvCity keeps its current text.
     */
    private void initCities() {
        cities.clear();

        if (mItem == null || mItem.startAddress == null || mItem.startAddress.length == 0) {
            return;
        }

        tvCity.setText(mItem.startAddress[0]);

        for (int i = 0; i < mItem.startAddress.length; i++) {
            CityBean bean = new CityBean();
            bean.name = mItem.startAddress[i];
            cities.add(bean);
        }
    }

    /**
     * The extras use the same keys initData reads back; priceItem may be null, which means no
     * preselected date.
     */
    public static void startActivity(Context context,String themeId,String priceVersionId,PVpriceVo priceItem) {
        Intent intent = new Intent(context, ThemeCalendarActivity.class);
        intent.putExtra("themeId", themeId);
        intent.putExtra("priceVersionId", priceVersionId);
        intent.putExtra("priceItem", priceItem);
        context.startActivity(intent);
    }

    /**
     * Checks run in this order: a date with a priceDate, a logged-in user, loaded data, then a
     * non-zero count. Each failure stops with a dialog, toast or login screen before a request
     * object is sent on.
     */
    @OnClick(R.id.tv_to_order)
    public void toOrderClick(View v) {
        if (calendarSelected == null || calendarSelected.priceDate == null) {
            if (mDialogConfirm == null) {
                mDialogConfirm = new DialogConfirm(ThemeCalendarActivity.this, "提示", "老板，您还没选择出发日期呢！", "知道了");
            }
            mDialogConfirm.show();
            return;
        }

        // An empty id counts as not logged in, and the login screen is opened instead.
        String aiyouUserId = Utils.getChatActivityId(this);
        if (TextUtils.isEmpty(aiyouUserId)) {
            Utils.toast(this, "请先登录");
            AiyouUtils.openLogin(this, "Theme");
            return;
        }

        if (mItem == null) {
            return;
        }

        ThemeOrderReqVo reqVo = new ThemeOrderReqVo();
        // BUS orders need the selected version id; an empty one aborts with a toast.
        if ("BUS".equals(mItem.tourWay)) {
            reqVo.carNum = Integer.parseInt(tvBusNum.getText().toString().trim());
            if (TextUtils.isEmpty(priceVersionId)) {
                ToastUtil.show(this, "数据异常，请稍后再试！");
                return;
            }
            reqVo.priceVersionId = priceVersionId;

            if (reqVo.carNum <= 0) {
                if (mDialogConfirm2 == null) {
                    mDialogConfirm2 = new DialogConfirm(ThemeCalendarActivity.this, "提示", "老板，您还没添加包车数量呢！", "知道了");
                }
                mDialogConfirm2.show();
                return;
            }

        } else {
            reqVo.adultNum = Integer.parseInt(tvAdultNum.getText().toString().trim());
            reqVo.childNum = Integer.parseInt(tvChildNum.getText().toString().trim());
            // Per-person orders always take the first version's id, not priceVersionId.
            if (mItem.appPriceVersionVoList != null && !mItem.appPriceVersionVoList.isEmpty()) {
                reqVo.priceVersionId = mItem.appPriceVersionVoList.get(0).priceVersionId;
            }

            if (reqVo.adultNum + reqVo.childNum <= 0) {
                if (mDialogConfirm2 == null) {
                    mDialogConfirm2 = new DialogConfirm(ThemeCalendarActivity.this, "提示", "老板，您还没添加出行人数呢！", "知道了");
                }
                mDialogConfirm2.show();
                return;
            }
        }

        reqVo.startAddress = tvCity.getText().toString().trim();
        // Only the first 10 characters of the date are kept; a 16-character priceDate becomes its
        // first 10, and a shorter one passes unchanged.
        reqVo.startTime = calendarSelected.priceDate.length() > 10 ? calendarSelected.priceDate.substring(0, 10) : calendarSelected.priceDate;
        reqVo.themeId = themeId;
        reqVo.smallConsultId = "0";
        // BUS passes the car price and seat count, while per-person passes the adult and child
        // prices with null turned into 0; both also pass the single-room price.
        if ("BUS".equals(mItem.tourWay)) {
            ThemeOrderActivity.startActivity(this, reqVo, calendarSelected.carPrice, carSeat,calendarSelected.singleRoomPrice);
        } else {
            ThemeOrderActivity.startActivity(this, reqVo,
                    calendarSelected.adultPrice == null ? 0 : calendarSelected.adultPrice,
                    calendarSelected.childPrice == null ? 0 : calendarSelected.childPrice,
                    calendarSelected.singleRoomPrice);
        }
        // This screen closes once the order screen is started.
        this.finish();
    }

    /**
     * A count above 0 gets a filled background and white text; 0 gets a white background and dark
     * text.
     */
    private void changeColor(int num, TextView tvNum) {
        tvNum.setBackgroundColor(num > 0 ? Color.parseColor("#23b990") : Color.WHITE);
        tvNum.setTextColor(num > 0 ? Color.WHITE : Color.parseColor("#333333"));
    }

    /**
     * Runs once per successful load in BUS mode and adds one label per version to the flow layout.
     * When no version is selected yet, the first one becomes priceVersionId.
     */
    private void initFlowViews() {
        if (mItem.appPriceVersionVoList == null || mItem.appPriceVersionVoList.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(priceVersionId)) {
            priceVersionId = mItem.appPriceVersionVoList.get(0).priceVersionId;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < mItem.appPriceVersionVoList.size(); i++) {
            View view = inflater.inflate(R.layout.item_gray_textview, null);
            TextView tvLabel = (TextView) view.findViewById(R.id.tv_gray_label);
            tvLabel.setTag(mItem.appPriceVersionVoList.get(i));
            tvLabel.setText(mItem.appPriceVersionVoList.get(i).versionName);
            // If priceVersionId matches no version, no label is highlighted and carSeat keeps its
            // previous value.
            if (mItem.appPriceVersionVoList.get(i).priceVersionId.equals(priceVersionId)) {
                tvLabel.setTextColor(Color.WHITE);
                tvLabel.setBackgroundResource(R.drawable.label_cb_green);
                carSeat = mItem.appPriceVersionVoList.get(i).carSeat;
            }
            labels.add(tvLabel);

            // A tap on the already selected label does nothing. Otherwise it switches
            // priceVersionId and carSeat, restyles all labels, regroups prices, resets the
            // counters, and rebuilds the pager or shows the sold-out panel.
            tvLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (obj instanceof PVersionVo.PriceVersionVo) {
                        PVersionVo.PriceVersionVo item = (PVersionVo.PriceVersionVo) obj;
                        if (!priceVersionId.equals(item.priceVersionId)) {
                            priceVersionId = item.priceVersionId;
                            carSeat = item.carSeat;
                            for (int j = 0; j < labels.size(); j++) {
                                TextView temp = labels.get(j);
                                PVersionVo.PriceVersionVo tempItem = (PVersionVo.PriceVersionVo) temp.getTag();
                                if (priceVersionId.equals(tempItem.priceVersionId)) {
                                    temp.setTextColor(Color.WHITE);
                                    temp.setBackgroundResource(R.drawable.label_cb_green);
                                } else {
                                    temp.setTextColor(Color.parseColor("#666666"));
                                    temp.setBackgroundResource(R.drawable.label_light_gray);
                                }
                            }
                            dataGrouping(mItem, priceVersionId);
                            // Queued to the main looper, so the counter reset and recalculation
                            // run after this click handler returns, with calendarSelected already
                            // updated by dataGrouping.
                            onSelectedHandler.sendEmptyMessage(0);
                            if (pvMap.keySet().isEmpty()){
                                pllSoldOut.setVisibility(View.VISIBLE);
                                pllCalendar.setVisibility(View.GONE);
                            }else{
                                pllSoldOut.setVisibility(View.GONE);
                                pllCalendar.setVisibility(View.VISIBLE);
                                //重置加载框
                                showLoadingDialog();
                                dismissDialogHandler.sendEmptyMessageDelayed(0, 500);
                                initViewPager(true);
                            }
                        }
                    }
                }
            });
            flSetType.addView(view);
        }
    }

    /**
     * Tabs are only the months of monthArr that have a non-empty list in pvMap, kept in monthArr
     * order. The adapter gets priceVersionId only in BUS mode and an empty string otherwise.
     */
    private void initViewPager(boolean isBus) {
        List<String> tempMonthList = new ArrayList<>();
        for (int i = 0; i < mItem.monthArr.length; i++) {
            if (pvMap.containsKey(mItem.monthArr[i]) && !pvMap.get(mItem.monthArr[i]).isEmpty()) {
                tempMonthList.add(mItem.monthArr[i]);
            }
        }
        if (!tempMonthList.isEmpty()){
            CalFmPagerAdapter pagerAdapter = new CalFmPagerAdapter(getSupportFragmentManager(), tempMonthList.toArray(new String[tempMonthList.size()]), pvMap,isBus?priceVersionId:"");
            mViewPager.removeAllViews();
            mViewPager.setAdapter(pagerAdapter);
            mTabStrip.setTextColor(Color.parseColor("#666666"));
            // Text size scales with screen width; a 1080-pixel width gives 1080*28/750 = 40 in
            // integer division.
            mTabStrip.setTextSize(Utils.getScreenWidth(this) * 28 / 750);
            mTabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            mTabStrip.setDividerColor(Color.WHITE);

            mTabStrip.setViewPager(mViewPager);
            // The pager opens on the first tab whose month string is contained in the selected
            // priceDate, and on tab 0 when none matches.
            if (calendarSelected != null) {
                String priceDate = calendarSelected.priceDate;
                if (!TextUtils.isEmpty(priceDate)) {
                    int pagerIndex = 0;
                    for (int i = 0; i < tempMonthList.size(); i++) {
                        if (priceDate.contains(tempMonthList.get(i))) {
                            pagerIndex = i;
                            break;
                        }
                    }
                    mViewPager.setCurrentItem(pagerIndex);
                }
            }
        }else{
            CheckUtil.onError(true,"数据异常，请稍后再试",this);
        }

    }

    /**
     * 按月份分组的价格数据
     */
    public Map<String, List<PVpriceVo>> pvMap = new HashMap<>();
    /**
     * Static copy of the launch version id, set only in initData; label taps do not change it
     * here.
     */
    public static String dayPriceVersionId;

    /**
     * Rebuilds pvMap from scratch for each month in monthArr. It takes the price list of the
     * version matching versionId, or the first version when versionId is empty, and keeps the
     * entries whose priceDate contains the month string; with 3 prices, 2 of them in the first
     * month, that month maps to 2 entries. A versionId matching no version, or no versions at all,
     * leaves every month empty, so pvMap stays empty.
     */
    public void dataGrouping(PVersionVo item, String versionId) {
        String[] arr = item.monthArr;
        pvMap.clear();
        for (int i = 0; i < arr.length; i++) {
            String month = arr[i];
            List<PVpriceVo> allList = new ArrayList<>();
            if (item.appPriceVersionVoList == null || item.appPriceVersionVoList.isEmpty()) {
            } else {
                if (!TextUtils.isEmpty(versionId)) {
                    for (int k = 0; k < item.appPriceVersionVoList.size(); k++) {
                        if (item.appPriceVersionVoList.get(k).priceVersionId.equals(versionId)) {
                            allList = item.appPriceVersionVoList.get(k).appPriceVoList;
                            break;
                        }
                    }
                } else {
                    allList = item.appPriceVersionVoList.get(0).appPriceVoList;
                }
            }

            List<PVpriceVo> list = new ArrayList<>();
            for (int j = 0; j < allList.size(); j++) {
                if (allList.get(j).priceDate.contains(month)) {
                    list.add(allList.get(j));
                }
                // Swaps calendarSelected for the same-date entry of the chosen version, so prices
                // and stock follow version changes.
                if (calendarSelected != null && TextUtils.equals(allList.get(j).priceDate, calendarSelected.priceDate)) {
                    calendarSelected = allList.get(j);
                }
            }
            if (!list.isEmpty()) {
                pvMap.put(month, list);
            }
        }
    }

    /**
     * 选中日期后重置人数并重新计算价格
     */
    public Handler onSelectedHandler = new Handler() {
        // Public, so code outside this class can post to it; here it is posted after a version
        // label tap. Message 0 re-applies the adult and child row visibility for the current date,
        // resets every counter to 0 and recalculates the total.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (mItem == null) {
                    return;
                }
                if (!"BUS".equals(mItem.tourWay)) {
                    if (calendarSelected != null) {
                        vAdultNum.setVisibility(calendarSelected.adultPrice == null || calendarSelected.adultPrice.equals(0f)? View.GONE:View.VISIBLE);
                        vChildNum.setVisibility(calendarSelected.childPrice == null || calendarSelected.childPrice.equals(0f)? View.GONE:View.VISIBLE);
                    }

                }
                tvAdultNum.setText("0");
                tvChildNum.setText("0");
                tvBusNum.setText("0");
                changeColor(0, tvAdultNum);
                changeColor(0, tvChildNum);
                changeColor(0, tvBusNum);
                calPrice();
            }
        }
    };

    /**
     * Static list cleared in onCreate; nothing in this class adds to it.
     */
    public static List<ThemeCalendarAdapter> calendarAdapterList = new ArrayList<>();

    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        // Created on first use and reused afterwards.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(this);
        }
        mLoadingDialog.show();
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Any message hides the loading dialog; it is sent with a 500 ms delay after setup.
     */
    Handler dismissDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
        }
    };

    /**
     * Needs both a date and loaded data. BUS multiplies carPrice by the vehicle count; per-person
     * adds adult and child price times count and skips null prices. For example, 2 adults at 120.5
     * and 1 child at 60 show ¥301.00.
     */
    private void calPrice() {
        if (calendarSelected == null || mItem == null) {
            return;
        }
        float total = 0;
        if ("BUS".equals(mItem.tourWay)) {
            total = calendarSelected.carPrice * Integer.parseInt(tvBusNum.getText().toString());
        } else {
            if (calendarSelected.adultPrice != null) {
                total += calendarSelected.adultPrice * Integer.parseInt(tvAdultNum.getText().toString());
            }
            if (calendarSelected.childPrice != null) {
                total += calendarSelected.childPrice * Integer.parseInt(tvChildNum.getText().toString());
            }

        }
        // Formatted to two decimals with the default locale.
        tvAllprice.setText("¥" + String.format("%.2f", total));
    }
}
