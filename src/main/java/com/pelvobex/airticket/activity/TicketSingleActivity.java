/*
 * Shows one-way flight results for a route and date and lets the user re-sort them or pick another
 * date. The launching intent supplies the route codes, the city ids, the date and a first JSON
 * result list. That list fills a ListView sorted by adult sale price, next to a horizontal 90-day
 * date strip that starts today and has the chosen date marked. A date chosen in the calendar
 * screen (onActivityResult) or an EventBusAirportRefresh event calls searchSingleList. It stores
 * the date in mYear/mMonth/mDay, posts the query and passes a non-empty reply to updateList. The
 * sort buttons reorder mDataTicket in place, and onItemClick(int) opens the detail screen for one
 * flight.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TicketSingleAdapter;
import com.pelvobex.airticket.adapter.TicketSingleRecycAdapter;
import com.pelvobex.airticket.bean.DataTicket;
import com.pelvobex.airticket.bean.EventBusAirportRefresh;
import com.pelvobex.airticket.bean.SingleRecycInfo;
import com.pelvobex.airticket.bean.TicketListInfo;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.airticket.widget.calender.bean.CalendarInfo;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票-单程选择航班
 */
public class TicketSingleActivity extends Activity implements View.OnClickListener{

    /**
     * Matched in onActivityResult to tell the calendar screen's result apart from other results.
     */
    private static final int RequestCode_Calendar_single = 15002;
    public TextView mTVDate;
    private TextView mTitle1,mTitle2,mNoData;
    private TextView mSortTimeText;//时间排序
    private TextView mSortPriceText;//价格排序
    private RecyclerView mRecycler;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Backs the date strip adapter; setDate fills it with exactly 90 entries, and onActivityResult
     * toggles their selected flags.
     */
    private ArrayList<SingleRecycInfo> mRecycList;
    private TicketSingleRecycAdapter mRecycAdapter;

    private ListView mListView;
    private TicketSingleAdapter mAdapter;
    /**
     * The same list instance is handed to TicketSingleAdapter, so updateList and the sorts must
     * change its contents rather than assign a new list, or the ListView would keep showing stale
     * rows.
     */
    private List<DataTicket> mDataTicket;
    private String mAddress;

    /**
     * Per-day lowest prices keyed by the Utils.getSimpleDate string; when it is null or has no
     * entry for a day, setDate shows a price of 0 for that day.
     */
    public static HashMap<String, CalendarInfo> mCalendarMaps;

    private String mCode3Start,mCode3End;
    private int mAirCityIdStart,mAirCityIdEnd;
    /**
     * Month uses Calendar numbering (0 to 11), because setDate compares it with Calendar.MONTH;
     * missing extras leave all three at 0, which matches no strip day.
     */
    private int mYear, mMonth, mDay;

    private LoadingDialogRios mLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_choose_airplane_single_1);

        // initView must run first: initIntent and setDate write into views, lists and adapters
        // that it creates.
        initView();
        initIntent();
        setDate();
        // Registered only after the views and the date exist, because an incoming refresh event
        // immediately queries with the stored date; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusAirportRefresh sr) {
        try {
            // Repeats the query for the currently stored date; the JSONException can only come
            // from building the request body.
            searchSingleList(mYear,mMonth,mDay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        mCode3Start = intent.getStringExtra("Code3Start");
        mCode3End = intent.getStringExtra( "Code3End");
        // A missing city id becomes 0 and is sent as is in later queries.
        mAirCityIdStart = intent.getIntExtra("AirCityIdStart", 0);
        mAirCityIdEnd = intent.getIntExtra("AirCityIdEnd", 0);
        String dateStart = intent.getStringExtra("dateStart");
        mYear = intent.getIntExtra("year",0);
        mMonth = intent.getIntExtra("month", 0);
        mDay = intent.getIntExtra("day", 0);
        mTVDate.setText(dateStart);
        mAddress = intent.getStringExtra("address");
        // Titles are set only when the address has exactly one comma, e.g. "A,B"; any other shape
        // leaves the layout's titles unchanged.
        if (TextUtils.isEmpty(mAddress)) {
        } else {
            String[] split = mAddress.split(",");
            if (split.length == 2) {
                mTitle1.setText(split[0]);
                mTitle2.setText(split[1]);
            }
        }
        // The first results come from the caller, so no network request is made when the screen
        // opens.
        String json = intent.getStringExtra("json");
        updateList(json);
    }

    private void updateList(String json){
        // A null parse result or a missing data array shows a toast and leaves the current list
        // and views untouched.
        TicketListInfo ticketListInfo = GsonUtils.fromJson(json, TicketListInfo.class);
        if (ticketListInfo == null || ticketListInfo.data == null) {//没有航班信息
            {
                Utils.toast(TicketSingleActivity.this,"获取数据失败，请稍后再试！");
            }
        } else {
            // Clear then addAll keeps the instance the adapter holds.
            mDataTicket.clear();
            mDataTicket.addAll(ticketListInfo.data);
            //价格排序
            Collections.sort(mDataTicket, new Comparator<DataTicket>() {
                @Override
                public int compare(DataTicket u1, DataTicket u2) {
                    // Prices are compared exactly. New results always arrive sorted cheapest
                    // first, whatever sort was chosen last.
                    return Float.compare(u1.adultSalePrice, u2.adultSalePrice);
                }
            });
            mAdapter.notifyDataSetChanged();
            // An empty data array shows the no-data text and hides the list; the size can only be
            // zero or more, so the two branches cover every case.
            if (mDataTicket.size() > 0) {
                mListView.smoothScrollToPosition(0);
                mNoData.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else if (mDataTicket.size() == 0) {
                mNoData.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }
    }
//初始化日期选择

    private void setDate() {
        // Starts from today; adding one DAY_OF_MONTH per pass rolls over month and year ends, e.g.
        // Dec 31 is followed by Jan 1 of the next year.
        Calendar calendar = Calendar.getInstance();
        mRecycList.clear();
        SingleRecycInfo sr;
        int position = 0;
        for (int i = 0; i < 90; i++) {
            sr = new SingleRecycInfo();
            sr.day = calendar.get(Calendar.DAY_OF_MONTH);
            sr.week = calendar.get(Calendar.DAY_OF_WEEK);
            sr.year = calendar.get(Calendar.YEAR);
            sr.month = calendar.get(Calendar.MONTH);
            sr.selected = false;
            CalendarInfo ci = null;
            // This key format must match the keys stored in mCalendarMaps, or every day shows
            // price 0.
            String simpleDate = Utils.getSimpleDate(calendar.getTimeInMillis());
            if (mCalendarMaps == null) {
            } else {
                ci = mCalendarMaps.get(simpleDate);
            }
            sr.price = ci == null ? 0 : ci.adultSalePrice;
            // If the chosen date is not within these 90 days, nothing is marked and the strip
            // scrolls to position 0.
            if (mYear == sr.year && mMonth == sr.month && sr.day == mDay) {
                sr.selected = true;
                position = i;//rv滚动到选中的日期的位置
            }
            mRecycList.add(sr);
            calendar.add(Calendar.DAY_OF_MONTH, 1);//天数加一
        }
        mRecycAdapter.notifyDataSetChanged();
        // Uses the adapter's count, which is the 90 entries just added.
        moveToPosition(position, mRecycAdapter.getItemCount());
    }

    /**
     * Scrolls the strip so day n shows with some neighbours: back to max(n-3, 0) when n is at or
     * before the first visible item, forward to min(n+2, itemCount-1) when n is past the last one.
     * For example, with n=10 and first visible 12 it scrolls to 7, and with n=89 of 90 it scrolls
     * to 89.
     */
    private void moveToPosition(int n,int itemCount) {
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // Before any layout both visible positions are NO_POSITION (-1), so any n >= 0 falls
        // through to the last branch and scrolls forward.
        if (n <= firstItem) {
            if (n-3>=0) {
                mRecycler.scrollToPosition(n - 3);
            }else if(n-2>=0){
                mRecycler.scrollToPosition(n - 2);
            }else if(n-1>=0){
                mRecycler.scrollToPosition(n - 1);
            }else{
                mRecycler.scrollToPosition(n);
            }
        } else if (n <= lastItem) {
            if (n-3>=0) {
                mRecycler.scrollToPosition(n - 3);
            }else if(n-2>=0){
                mRecycler.scrollToPosition(n - 2);
            }else if(n-1>=0){
                mRecycler.scrollToPosition(n - 1);
            }else{
                mRecycler.scrollToPosition(n);
            }
            if (n+2<itemCount) {
                mRecycler.scrollToPosition(n + 2);
            }else if(n+1<itemCount){
                mRecycler.scrollToPosition(n + 1);
            }else{
                mRecycler.scrollToPosition(n);
            }
        } else {
            if (n+2<itemCount) {
                mRecycler.scrollToPosition(n + 2);
            }else if(n+1<itemCount){
                mRecycler.scrollToPosition(n + 1);
            }else{
                mRecycler.scrollToPosition(n);
            }
        }
    }

    private void initView() {
        mTVDate = (TextView) findViewById(R.id.ticket_airplane_single_date);
        mTitle1 = (TextView) findViewById(R.id.city_list_title1);
        mTitle2 = (TextView) findViewById(R.id.city_list_title2);
        mNoData = (TextView) findViewById(R.id.ticket_airplane_one_no_data);
        mSortTimeText = (TextView) findViewById(R.id.ticket_airplane_single_sort_time_text);
        mSortPriceText = (TextView) findViewById(R.id.ticket_airplane_single_sort_price_text);

        mRecycler = (RecyclerView) findViewById(R.id.ticket_airplane_one_recycler);
        // Horizontal so the 90 days form one scrolling row.
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        mRecycList = new ArrayList<>();
        // The adapter also receives the RecyclerView itself along with the shared list.
        mRecycAdapter = new TicketSingleRecycAdapter(this, mRecycList, mRecycler);
        mRecycler.setAdapter(mRecycAdapter);

        mListView = (ListView) findViewById(R.id.ticket_airplane_one_listview);
        mDataTicket = new ArrayList<>();
        mAdapter = new TicketSingleAdapter(this, mDataTicket);
        mListView.setAdapter(mAdapter);
        LinearLayout oneItmeCalender = (LinearLayout) findViewById(R.id.ticket_airplane_single_calender);
        LinearLayout sortTime = (LinearLayout) findViewById(R.id.ticket_airplane_single_sort_time);
        LinearLayout sortPrice = (LinearLayout) findViewById(R.id.ticket_airplane_single_sort_price);
        ImageView back = (ImageView) findViewById(R.id.ticket_airplane_single_back);
        back.setOnClickListener(this);
        sortTime.setOnClickListener(this);
        sortPrice.setOnClickListener(this);
        oneItmeCalender.setOnClickListener(this);

        // Shown at the start of searchSingleList and dismissed by both of its callbacks.
        mLoadingDialog = new LoadingDialogRios(this);

        // This listener only logs; opening a flight goes through the public onItemClick(int)
        // below.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("TicketSingleAirActivity446545-setOnItemClickListener");

            }
        });

    }

    /**
     * The position must be a valid index into mDataTicket, or get throws. The chosen flight is
     * serialized with Gson and passed together with the address string.
     */
    public void onItemClick(int position){
        if (mDataTicket != null) {
            TicketOrderSingle2Activity.addActivity(TicketSingleActivity.this);
            Intent intent = new Intent(TicketSingleActivity.this, TicketSingleAirActivity.class);
            DataTicket d = mDataTicket.get(position);
            String json = GsonUtils.getGson().toJson(d);
            intent.putExtra("json", json);
            intent.putExtra("address", mAddress);
            startActivity(intent);
        }
    }
/*
 * 查询单程
 */

    public void searchSingleList(int year, int month, int day) throws JSONException{
        // The dialog is shown before the date is stored. The date fields change even if the
        // request later fails, so a following refresh event reuses this date.
        mLoadingDialog.show();
        mYear = year;
        mMonth = month;
        mDay = day;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dptCityId", mAirCityIdStart);
        jsonObject.put("dptAirPortCode3", mCode3Start);
        jsonObject.put("arrCityId", mAirCityIdEnd);
        jsonObject.put("arrAirPortCode3", mCode3End);
        // Month is in Calendar numbering here; Utils.getSimpleDate turns it into the request's
        // date string.
        jsonObject.put("dptDate", Utils.getSimpleDate(year, month, day));
        TicketToNet.getInstance().getFlightList(this, 0, jsonObject.toString(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getFlightList:"+json);
                mLoadingDialog.dismiss();
                // An empty body shows the same failure toast as a network error and keeps the old
                // list.
                if (TextUtils.isEmpty(json)) {
                    Utils.toast(TicketSingleActivity.this, "获取数据失败，请稍后再试！");
                } else {
                    updateList(json);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TicketSingleActivity.this, "获取数据失败，请稍后再试！");
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The calendar screen gets the route but not the current date; its reply comes back
        // through onActivityResult under RequestCode_Calendar_single.
        if (id == R.id.ticket_airplane_single_calender) {
            Intent intent = new Intent(TicketSingleActivity.this, TicketCalendarActivity.class);
            intent.putExtra("type", "single");
            intent.putExtra("Code3Start", mCode3Start);
            intent.putExtra("Code3End", mCode3End);
            intent.putExtra("AirCityIdStart", mAirCityIdStart);
            intent.putExtra("AirCityIdEnd", mAirCityIdEnd);
            startActivityForResult(intent, RequestCode_Calendar_single);
        } else if (id == R.id.ticket_airplane_single_back) {
            finish();
        } else if (id == R.id.ticket_airplane_single_sort_price) {
            sortPriceList();
        } else if (id == R.id.ticket_airplane_single_sort_time) {
            sortTimeList();
        }
    }

    //价格排序
    private void sortPriceList() {
        // The direction is kept only in the label text: if the label reads low-to-high it switches
        // to high-to-low, and any other text, including the layout's initial one, gives
        // low-to-high.
        if (TextUtils.equals("价格从低到高", mSortPriceText.getText().toString())) {
            mSortPriceText.setText("价格从高到低");
            Collections.sort(mDataTicket, new Comparator<DataTicket>() {
                @Override
                public int compare(DataTicket u1, DataTicket u2) {
                    return Float.compare(u2.adultSalePrice, u1.adultSalePrice);
                }
            });
        } else {
            mSortPriceText.setText("价格从低到高");
            Collections.sort(mDataTicket, new Comparator<DataTicket>() {
                @Override
                public int compare(DataTicket u1, DataTicket u2) {
                    return Float.compare(u1.adultSalePrice, u2.adultSalePrice);
                }
            });
        }
        // The active sort label turns green and the other one turns gray.
        mSortPriceText.setTextColor(ContextCompat.getColor(this,R.color.aiyou_green));
        mSortTimeText.setTextColor(ContextCompat.getColor(this,R.color.aiyou_text_color_gray));
        mAdapter.notifyDataSetChanged();
    }

    //时间排序
    private void sortTimeList() {
        // Toggled by label text in the same way as the price sort; if the label reads
        // early-to-late, the next order is late-to-early.
        if (TextUtils.equals("时间从早到晚", mSortTimeText.getText().toString())) {
            mSortTimeText.setText("时间从晚到早");
            Collections.sort(mDataTicket, new Comparator<DataTicket>() {
                @Override
                public int compare(DataTicket u1, DataTicket u2) {
                    // Each flight must have a non-null dptFlightDetailVo, or this throws during
                    // the sort.
                    String dptTime1 = u1.dptFlightDetailVo.dptTime;
                    String dptTime2 = u2.dptFlightDetailVo.dptTime;
                    int minute1 = 0;
                    int minute2 = 0;
                    // A null time on either side leaves both minute counts at 0, so the pair
                    // compares equal.
                    if (dptTime1 == null || dptTime2 == null) {
                    } else {
                        String[] strs1 = dptTime1.split(":");
                        String[] strs2 = dptTime2.split(":");
                        if (strs1 != null && strs1.length >= 2 && strs2.length >= 2) {
                            if (TextUtils.isEmpty(strs1[0]) || TextUtils.isEmpty(strs1[1]) || TextUtils.isEmpty(strs2[0])  || TextUtils.isEmpty(strs2[1]) ) {

                            } else {
                                // Converts "HH:mm" to minutes since midnight, e.g. "08:30" gives
                                // 510 and "14:05" gives 845.
                                minute1 = Utils.parseInt(strs1[0])*60 + Utils.parseInt(strs1[1]);
                                minute2 = Utils.parseInt(strs2[0])*60 + Utils.parseInt(strs2[1]);
                            }
                        }
                    }
                    // Reversed order: for 08:30 against 14:05 this returns 845 - 510 = 335, so the
                    // later flight sorts first; for clock times the difference stays small.
                    return minute2 - minute1;
                }
            });
        } else {
            mSortTimeText.setText("时间从早到晚");
            Collections.sort(mDataTicket, new Comparator<DataTicket>() {
                @Override
                public int compare(DataTicket u1, DataTicket u2) {
                    String dptTime1 = u1.dptFlightDetailVo.dptTime;
                    String dptTime2 = u2.dptFlightDetailVo.dptTime;
                    int minute1 = 0;
                    int minute2 = 0;
                    // The split is guarded here so that the length checks below are reached only
                    // when both times are non-null, because the null tests in the condition
                    // short-circuit first.
                    String[] strs1 = dptTime1 == null ? null : dptTime1.split(":");
                    String[] strs2 = dptTime2 == null ? null : dptTime2.split(":");
                    if (dptTime1 == null || dptTime2 == null || ( strs1.length < 2 || strs2.length < 2) ) {
                    } else {
                        if (TextUtils.isEmpty(strs1[0]) || TextUtils.isEmpty(strs1[1]) || TextUtils.isEmpty(strs2[0])  || TextUtils.isEmpty(strs2[1]) ) {

                        } else {
                            minute1 = Utils.parseInt(strs1[0])*60 + Utils.parseInt(strs1[1]);
                            minute2 = Utils.parseInt(strs2[0])*60 + Utils.parseInt(strs2[1]);
                            LogUtils.d("dptTime1:" + dptTime1 + "   dptTime2:" + dptTime2);
                            LogUtils.d("minute1:" + minute1 + "   minute2:" + minute2);
                        }
                    }
                    // Ascending order: for 08:30 against 14:05 this returns -335, so the earlier
                    // flight sorts first.
                    return minute1 - minute2;
                }
            });
        }
        mSortTimeText.setTextColor(ContextCompat.getColor(this,R.color.aiyou_green));
        mSortPriceText.setTextColor(ContextCompat.getColor(this,R.color.aiyou_text_color_gray));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the highlighted day by comparing selectedPositon with the child index i (0 is the
     * leftmost attached child), not with the adapter position. start and end only cap the loop:
     * with first visible 5 and last 9, children 0 to 4 are handled, then start reaches 10 and the
     * loop stops.
     */
    public void updateForItem(int selectedPositon) {
        int start = ((LinearLayoutManager)(mRecycler.getLayoutManager())).findFirstVisibleItemPosition();
        int end = ((LinearLayoutManager)(mRecycler.getLayoutManager())).findLastVisibleItemPosition();
        for(int i = 0; i < mRecycler.getChildCount(); i++){
            if(start==-1 )break;
            if(start > end)break;
            View child = mRecycler.getChildAt(i);
            // The ViewHolder is read from the view tag, so children without a tag are skipped.
            if(child != null && child.getTag() != null) {
                TicketSingleRecycAdapter.ViewHolder cvh = (TicketSingleRecycAdapter.ViewHolder) child.getTag();
                LogUtils.d("mLinearLayoutManager-selectedPositon :"+(selectedPositon==i));
                mRecycAdapter.setSelectedColor(cvh,selectedPositon == i);
            }
            start++;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled calendar screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode_Calendar_single:
                    int mYearStart = data.getIntExtra("yearStart",0);
                    int mMonthStart = data.getIntExtra("monthStart",0);
                    int mDayStart = data.getIntExtra("dayStart",0);
                    int mWeekStart = data.getIntExtra("weekStart",0);
                    // The month is zero-based, so monthStart 2 and dayStart 5 display as 3月5日.
                    mTVDate.setText((mMonthStart+1)+"月"+mDayStart+"日 周"+Utils.getWeek(mWeekStart));
                    LogUtils.d("RequestCode_Calendar_single:mYearStart:"+mYearStart+" mMonthStart:"+mMonthStart+"  mDayStart:"+mDayStart);
                    // If the returned date is outside the strip, no entry is marked and the
                    // strip's first day (today) is searched.
                    int selectedPositon = 0;
                    for (int i = 0; i < mRecycList.size(); i++) {
                        SingleRecycInfo sr = mRecycList.get(i);
                        if (mYearStart == sr.year && mMonthStart == sr.month && sr.day == mDayStart) {
                            sr.selected = true; selectedPositon = i;
                        } else {
                            sr.selected = false;
                        }
                    }
                    LogUtils.d("selectedPositon:"+selectedPositon);
                    mRecycAdapter.notifyDataSetChanged();
                    moveToPosition(selectedPositon,mRecycAdapter.getItemCount());
                    // The query uses the strip entry's own date, which equals the returned date
                    // whenever a match was found.
                    SingleRecycInfo sr = mRecycList.get(selectedPositon);
                    try {
                        searchSingleList(sr.year, sr.month, sr.day);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }



}
