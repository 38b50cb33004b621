/*
 * Shows the signed-in user's schedule of orders in a pull-to-refresh list and opens a web detail
 * page for the tapped order. The first load and each pull-refresh fetch one batch of up to 100
 * items through the shared mHttpListener. That listener gives each item a start time and sorts the
 * batch, then replaces the list contents. Load-more fetches pages of 10 through its own listener
 * and appends them. The adapter, both listeners and the click handler all work on the same
 * mDataList instance.
 */
package com.pelvobex.keyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.keyun.adapter.ScheduleAdapter;
import com.pelvobex.keyun.bean.JourneyAirVo;
import com.pelvobex.keyun.bean.JourneyHotelVo;
import com.pelvobex.keyun.bean.JourneyIntelVo;
import com.pelvobex.keyun.bean.JourneyTicketVo;
import com.pelvobex.keyun.bean.JourneyTransVo;
import com.pelvobex.keyun.bean.JourneyVo;
import com.pelvobex.keyun.bean.JourneyWeekendVo;
import com.pelvobex.keyun.bean.ScheduleInfo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleActivity extends Activity implements View.OnClickListener {
    private RefreshListView mListView;
    private ScheduleAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in initView, so it must only be cleared and
     * refilled, never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<JourneyVo> mDataList;
    private LoadingDialogRios mLoadingDialog;
    /**
     * Zero-based count of load-more pages fetched since the last full load; it is reset to 0 by
     * refresh and by initList.
     */
    private int mCurrentPage;
    private TextView mNoOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        // initView must run first, because it creates mLoadingDialog, which initList shows.
        initView();
        initList();
    }

    private void initView() {
        mListView = (RefreshListView) findViewById(R.id.activity_schedule_listview);
        ImageView mBack = (ImageView) findViewById(R.id.activity_schedule_back);
        mNoOrder = (TextView) findViewById(R.id.activity_schedule_no_order);
        ScheduleInfo scheduleInfo = new ScheduleInfo();
        mDataList = scheduleInfo.dataList;
        mAdapter = new ScheduleAdapter(ScheduleActivity.this, mDataList);
        mListView.setAdapter(mAdapter);
        mBack.setOnClickListener(this);

        mListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                // The refresh replaces the whole list with the first 100 items, so later load-more
                // pages count again from the page after that batch.
                mCurrentPage = 0;
                // The second argument, 1, comes back as `what` in mHttpListener, which then ends
                // the pull-refresh animation instead of dismissing the loading dialog.
                ToNetKeYun.getInstance().getScheduleList(ScheduleActivity.this, 1, ChatActivity.userId, 1, 100, mHttpListener);

            }

            @Override
            public void onLoadingMore() {
                mCurrentPage++; // 上拉加载下一页
                // Server pages are 1-based while mCurrentPage counts from 0. The first batch holds
                // 100 items, so the first load-more after a refresh or the initial load asks for
                // page 11 with a page size of 10.
                ToNetKeYun.getInstance().getScheduleList(ScheduleActivity.this, 1, ChatActivity.userId, 100 / 10 + mCurrentPage, 10, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        LogUtils.d("-----------------", "getScheduleList: " + response.get());
                        JSONObject jsonObject = new JSONObject(response.get()).getJSONObject("data");
                        jsonObject.remove("pagination");
                        ScheduleInfo scheduleInfo = GsonUtils.fromJson(jsonObject.toString(), ScheduleInfo.class);
                        if (scheduleInfo == null || scheduleInfo.dataList == null) {
                            Utils.toast(ScheduleActivity.this, "获取数据失败，请稍后再试！");
                            mListView.setFooterTextState(false);
                            return;
                        }

                        // The empty view is hidden as soon as the old items and the new page
                        // together hold at least one item.
                        mNoOrder.setVisibility(mDataList.size() + scheduleInfo.dataList.size() == 0 ? View.VISIBLE : View.GONE);
                        // Exactly 10 items means a full page, so the footer stays ready for more;
                        // fewer means the end was reached.
                        mListView.completeFootView(scheduleInfo.dataList.size() == 10);
                        // Appended items skip collection, so they are neither given a time nor
                        // sorted, and they follow the existing items in server order.
                        mDataList.addAll(scheduleInfo.dataList);

                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        // Undoing the increment makes the next load-more ask for the same page
                        // again; the guard keeps the counter from going below 0.
                        if (mCurrentPage > 0)
                            mCurrentPage--;
                        mListView.completeFootViewNoToast(true);
                    }
                });
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is used directly as the index into mDataList.
                JourneyVo journeyVo = mDataList.get(i);
                openDetail(journeyVo);
            }
        });

        mLoadingDialog = new LoadingDialogRios(this);
    }

    private void openDetail(JourneyVo journeyVo) {
        Class activity = null;
        try {
            // The detail screen is found by class name at runtime rather than referenced directly.
            activity = Class.forName("com.pelvobex.huzhu.activity.HuZhuActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Intent intentOrder = new Intent(ScheduleActivity.this, activity);
        String url = "";
        // Each product type chooses a detail page; only INTELL adds the extra orderType of 1, and
        // TRANSPORT, HOTEL, AIR and any unknown type share one page.
        if (journeyVo.productType.equals("INTELL")) {// 智能行程
            url = "https://admin.orders.example:18811/web_app/webApp/view/myorder/intelligentOrderDetail.html?appFrom=android";
            intentOrder.putExtra("orderType", 1);
        } else if (journeyVo.productType.equals("TRANSPORT")) {// 客运订单
            url = "https://admin.orders.example:18811/web_app/webApp/view/myorder/orderDetail.html?appFrom=android";//客运订单
        } else if (journeyVo.productType.equals("HOTEL")) {// 酒店订单
            url = "https://admin.orders.example:18811/web_app/webApp/view/myorder/orderDetail.html?appFrom=android";// 酒店订单
        } else if (journeyVo.productType.equals("AIR")) {// 机票订单
            url = "https://admin.orders.example:18811/web_app/webApp/view/myorder/orderDetail.html?appFrom=android";//机票订单
        } else if (journeyVo.productType.equals("WEEKEND")) {// 周末游
            // Weekend trips have no detail page, so the tap does nothing.
            return;
        } else if (journeyVo.productType.equals("TICKET")) {// 门票订单
            url = "https://admin.orders.example:18811/web_app/webApp/view/myorder/ticketOrderDetail.html?appFrom=android";
        } else {
            url = "https://admin.orders.example:18811/web_app/webApp/view/myorder/orderDetail.html?appFrom=android";
        }
        String token = SharedPFUtils.getInstance(ScheduleActivity.this).read("token");
        // The query string gets the product type, the order id and the stored login token; the log
        // line below leaves the token out.
        String url2 = url + "&orderType=" + journeyVo.productType + "&orderId=" + journeyVo.orderId + "&token=" + token;
        LogUtils.d("url:" + url + "&orderType=" + journeyVo.productType + "&orderId=" + journeyVo.orderId);
        intentOrder.putExtra("url", url2);
        intentOrder.putExtra("orderId", journeyVo.orderId);
        startActivity(intentOrder);
    }

    private void initList() {
        // With no user id, no request is sent and the list stays empty.
        if (!TextUtils.isEmpty(ChatActivity.userId)) {
            mLoadingDialog.show();
            mCurrentPage = 0;
            // `what` is 0 here, so mHttpListener dismisses the loading dialog when the request
            // ends instead of ending a refresh.
            ToNetKeYun.getInstance().getScheduleList(ScheduleActivity.this, 0, ChatActivity.userId, 1, 100, mHttpListener);
        }
    }

    /**
     * 整理数据，为排序准备
     */
    private void collection(ArrayList<JourneyVo> orders) {
        // Fills in each item's time as epoch milliseconds from the fields that belong to its view
        // type. Then it sorts the list in place by that time, earliest first.
        for (int i = 0; i < orders.size(); i++) {
            JourneyVo item = orders.get(i);
            String productType = item.productType;

            int viewType = getItemViewType(item);
            switch (viewType) {
                case 0:
                case 2:
                    JourneyTransVo transportVo = item.transportVo;
                    if (transportVo != null) {
                        // Date and time are joined with ":00" to add seconds, so a start time of
                        // "08:30" becomes "08:30:00"; items with no transport data keep their
                        // previous time.
                        item.time = Utils.simpleToLong(transportVo.tranStartDate + " " + transportVo.tranStartTime + ":00");
                    }

                    break;
                case 1:
                    JourneyAirVo airVo = item.airVo;
                    item.time = Utils.simpleToLong(airVo.airGoStartDate + " " + airVo.airGoStartTime + ":00");

                    break;
                case 3:
                    if ("HOTEL".equals(productType)) {
                        JourneyHotelVo hotelVo = item.hotelVo;
                        // A hotel has no check-in time, so midnight of the check-in date is used.
                        item.time = Utils.simpleToLong(hotelVo.checkInDate + " 00:00:00");

                    } else if ("WEEKEND".equals(productType)) {
                        JourneyWeekendVo weekendVo = item.weekendVo;
                        item.time = Utils.simpleToLong(weekendVo.weekendStartDate + " " + weekendVo.weekendStartTime + ":00");

                    }

                    break;
                case 4:
                    JourneyIntelVo intelVo = item.intellVo;
                    // Smart trips carry only a date, so a fixed time of day is added to make the
                    // string parseable.
                    item.time = Utils.simpleToLong(intelVo.intellStartDate + " 01:01:01");

                    break;
                case 5:
                    JourneyTicketVo ticketVo = item.ticketVo;
                    // Tickets already carry a full start time string, which a different parser
                    // converts.
                    item.time = Utils.getSimpleDateToLong2(ticketVo.startTime);

                    break;
            }
        }

        // 排序
        Collections.sort(orders, new Comparator<JourneyVo>() {
            @Override
            public int compare(JourneyVo lhs, JourneyVo rhs) {
                // Explicit comparisons avoid the overflow that subtracting two large times could
                // cause; Collections.sort is stable, so orders with equal times keep their server
                // order.
                return lhs.time < rhs.time ? -1 : (lhs.time > rhs.time) ? 1 : 0;
            }
        });
    }

    /**
     * Maps an order to a view-type number: AIR gives 1, HOTEL or WEEKEND gives 3, INTELL gives 4
     * and TICKET gives 5. A TRANSPORT order gives 2 when its type name matches either of two
     * specific names, and 0 otherwise. Any other product type also falls back to 0.
     */
    public int getItemViewType(JourneyVo item) {
        int itemViewType = 0;
        String productType = item.productType;
        String productTypeName = item.productTypeName;

        if (TextUtils.equals("TRANSPORT", productType)) {
            if ("客运-包车".equals(productTypeName)) {
                // 包车保持默认类型
            } else if ("客运-接机".equals(productTypeName)) {
                itemViewType = 2;
            } else if ("客运-送机".equals(productTypeName)) {
                itemViewType = 2;
            }
        } else if (TextUtils.equals("AIR", productType)) {
            itemViewType = 1;
        } else if (TextUtils.equals("HOTEL", productType) || TextUtils.equals("WEEKEND", productType)) {
            itemViewType = 3;
        } else if (TextUtils.equals("INTELL", productType)) {
            itemViewType = 4;
        } else if (TextUtils.equals("TICKET", productType)) {
            itemViewType = 5;
        }

        return itemViewType;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_schedule_back) {
            finish();
        }
    }

    //-------------------- 监听
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("-----------------", "getScheduleList: " + response.get());
            JSONObject jsonObject = new JSONObject(response.get()).getJSONObject("data");
            // The pagination object is dropped before parsing, so only the remaining data fields
            // are mapped onto ScheduleInfo.
            jsonObject.remove("pagination");
            ScheduleInfo scheduleInfo = GsonUtils.fromJson(jsonObject.toString(), ScheduleInfo.class);
            if (scheduleInfo == null || scheduleInfo.dataList == null) {
                Utils.toast(ScheduleActivity.this, "服务器数据为空");
                mListView.setFooterTextState(false);
                if (what == 1) {
                    mListView.completeNoToastRefresh();
                } else {
                    mLoadingDialog.dismiss();
                }
                return;
            }

            mNoOrder.setVisibility(scheduleInfo.dataList.size() == 0 ? View.VISIBLE : View.GONE);
            // An empty result hides the list and shows the no-order view instead.
            mListView.setVisibility(scheduleInfo.dataList.size() == 0 ? View.GONE : View.VISIBLE);
            // Only a full page of 100 items turns the footer's "more" state on.
            mListView.setFooterTextState(scheduleInfo.dataList.size() == 100);
            // Clearing and then refilling the same list replaces the old contents while the
            // adapter keeps the same list object.
            mDataList.clear();
            // The new batch is sorted before it is copied in, so the list shows it in time order.
            collection(scheduleInfo.dataList);
            mDataList.addAll(scheduleInfo.dataList);
            mAdapter.notifyDataSetChanged();
            // `what` tells the two callers apart: 1 from pull-refresh ends the refresh header, and
            // 0 from initList closes the loading dialog.
            if (what == 1) {
                mListView.completeNoToastRefresh();
            } else {
                mLoadingDialog.dismiss();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            // On failure the footer's "more" state is turned off and the previous items stay on
            // screen.
            mListView.setFooterTextState(false);
            if (what == 1) {
                mListView.completeNoToastRefresh();
            } else {
                mLoadingDialog.dismiss();
            }
        }
    };
}
