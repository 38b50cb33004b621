/*
 * Fetches a day-by-day stock and price list for one activity id, groups the days into pages keyed
 * by the first seven characters of each date, and shows one pager page per group with a tab strip.
 * The pager opens on the first group that has a day with stock left. The static selectedDate and
 * the public calendarAdapterList and pvMap are shared state. Any message sent to onSelectedHandler
 * redraws every adapter in the list and opens the price-set dialog for selectedDate. Picking a set
 * with stock left sends it as JSON to WeekendOrderActivity and closes this screen.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.adapter.CalFmPagerAdapter;
import com.pelvobex.tribe.weekend.adapter.WeekendCalendarAdapter;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.StockPriceVo;
import com.pelvobex.tribe.weekend.bean.WeekendDayPriceList;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.ui.view.SelectPriceSetDialog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeekendCalendarActivity extends BaseActivity {

    @BindView(R.id.vp_calendar)
    ViewPager mViewPager;
    @BindView(R.id.psts_selected_date)
    PagerSlidingTabStrip mTabStrip;

    /**
     * Holds only the days from the latest successful response, because it is cleared before each
     * refill.
     */
    List<WeekendDayPriceList.DayVo> dayList = new ArrayList<>();

    /**
     * 所选择的日期
     */
    public static WeekendDayPriceList.DayVo selectedDate;
    /**
     * Each adapter in this list is redrawn whenever onSelectedHandler receives a message, so a new
     * selection shows on every page at once.
     */
    public List<WeekendCalendarAdapter> calendarAdapterList = new ArrayList<>();

    /**
     * A LinkedHashMap keeps keys in the order their first day appears in the response, and
     * initViewPager uses that order for the tab titles.
     */
    public Map<String, List<WeekendDayPriceList.DayVo>> pvMap = new LinkedHashMap<>();
    /**
     * Stays 0 when the launch intent carries no id, and getIntentData reports that case as an
     * error.
     */
    int activityId;
    /**
     * Set once, to the group of the first day with leftStocks above zero; it stays null if no day
     * has stock.
     */
    String firstTitle;//第一个不为空的月
    SelectPriceSetDialog mPriceSetDialog;

    /**
     * The Handler is created with the activity on the main thread, so dispatchMessage runs there.
     * It reacts to any message or posted runnable; after the default dispatch it refreshes all
     * adapters and then shows the dialog.
     */
    public Handler onSelectedHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            for (int i = 0; i < calendarAdapterList.size(); i++) {
                calendarAdapterList.get(i).notifyDataSetChanged();
            }
            showPriceSetDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekend_calendar);
        ButterKnife.bind(this);
        // selectedDate is static and outlives any one instance, so it is cleared here to stop a
        // choice from an earlier visit from opening the dialog.
        selectedDate = null;
        // The id must be read before loadData, because loadData sends it in the request.
        getIntentData();
        loadData();
    }

    private void loadData() {
        showLoadingDialog();
        // The request is tagged with 1, and the listener only handles responses tagged 1.
        ToNetWeekend.getInstance().getStockOrderByDate(getContext(), activityId, 1, mHttpListener);
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            if (what == 1) {
                try {
                    dismissLoadingDialog();
                    WeekendDayPriceList item = GsonUtils.fromJson(response.get(), WeekendDayPriceList.class);
                    // When the body parses to nothing usable, it is read again as raw JSON to take
                    // "retmsg" as the error text. If that body is not JSON either, the thrown
                    // JSONException lands in the catch below.
                    if (item == null || item.dataList == null) {
                        String msg = "";
                        JSONObject jsonObject = new JSONObject(response.get());
                        if (jsonObject != null) {
                            msg = jsonObject.optString("retmsg");
                        }
                        onError(true, msg);
                        return;
                    }
                    // The list is cleared before the add so a repeated success does not duplicate
                    // days.
                    dayList.clear();
                    dayList.addAll(item.dataList);
                    groupByMonth();
                    initViewPager();
                } catch (Exception e) {
                    LogUtils.d("testlog", e.getMessage());
                    onError(true);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    /**
     * Launches the calendar for the given id, which getIntentData reads back under the
     * "activityId" key.
     */
    public static void startActivity(Context context, int activityId) {
        Intent intent = new Intent(context, WeekendCalendarActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    private void getIntentData(){
        // Defaults to 0 when the extra is absent.
        activityId = getIntent().getIntExtra("activityId", 0);
        if(activityId == 0){
            onError(true, "数据异常");
        }
    }

    @OnClick(R.id.ib_back)
    public void onBackClick(View v){
        finish();
    }

    /**
     * 显示选择价格套餐窗口
     */
    private void showPriceSetDialog(){
        // With no day selected, a handler message only refreshes the adapters and opens no dialog.
        if(selectedDate != null){
            mPriceSetDialog = new SelectPriceSetDialog(getContext(), selectedDate.stockPrice, new SelectPriceSetDialog.OnSetClickListener() {
                @Override
                public void onSetClicked(StockPriceVo data) {
                    // A set with no stock left is ignored, so the click does nothing and the
                    // dialog stays open.
                    if(data.leftStocks > 0){
                        mPriceSetDialog.dismiss();
                        // The order screen receives only the JSON, so the chosen day's date is
                        // copied onto the set before it is serialized.
                        data.priceDate = selectedDate.priceDate;
                        WeekendOrderActivity.startActivity(getContext(), data.activityId, GsonUtils.toJson(data));
                        // Closing the calendar means back from the order screen skips it.
                        finish();
                    }
                }
            });
            mPriceSetDialog.show();
        }
    }

    /**
     * 按月分组，存放到map集合
     */
    private void groupByMonth(){
        for (int i=0; i<dayList.size(); i++){
            String priceDate = dayList.get(i).priceDate;
            // Days with an empty date or a date shorter than seven characters are left out and
            // appear on no page.
            if(!TextUtils.isEmpty(priceDate) && priceDate.length() >= 7){
                String yearAndMonth = priceDate.substring(0,7);
                if(TextUtils.isEmpty(firstTitle) && dayList.get(i).leftStocks > 0){
                    firstTitle = yearAndMonth;
                }
                // The first day of a group creates its list, and later days append to it, keeping
                // response order inside the page.
                if(!pvMap.containsKey(yearAndMonth)){
                    List<WeekendDayPriceList.DayVo> tempList = new ArrayList<>();
                    tempList.add(dayList.get(i));
                    pvMap.put(yearAndMonth, tempList);
                }else{
                    pvMap.get(yearAndMonth).add(dayList.get(i));
                }
            }
        }
    }

    private void initViewPager(){
        String[] titles = pvMap.keySet().toArray(new String[pvMap.keySet().size()]);
        int index = 0;
        // TextUtils.equals accepts null, so when no day had stock the loop finds no match and
        // index stays 0, which opens the first page.
        for (int i = 0; i < titles.length; i++) {
            if(TextUtils.equals(titles[i], firstTitle)){
                index = i;
                break;
            }
        }
        CalFmPagerAdapter pagerAdapter = new CalFmPagerAdapter(getSupportFragmentManager(), titles, pvMap);
        mViewPager.removeAllViews();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(index, false);
        mTabStrip.setTextColor(Color.parseColor("#666666"));
        // The tab text scales with screen width at 28/750 of it; for a width of 1080 this is
        // 1080*28/750, about 40.
        mTabStrip.setTextSize(Utils.getScreenWidth(getContext())*28/750);
        mTabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        mTabStrip.setDividerColor(Color.WHITE);
        // The strip is bound last, after the adapter that supplies its titles is in place.
        mTabStrip.setViewPager(mViewPager);
    }
}
