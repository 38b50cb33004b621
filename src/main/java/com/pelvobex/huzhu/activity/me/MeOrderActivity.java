/*
 * Shows the signed-in user's orders, filtered by the "orderType" intent extra (an order state) and
 * by an optional category picked from a slide-down menu. onResume reloads page 1 of 20 through
 * ToNetHuZhu into httpListener, which replaces the list. Pull-down refresh does the same with
 * request code 2. Load-more asks for page mCurrentPage + 1 through httpListenerPullUp, which
 * appends to the list. The state "Refund" switches every request to the refund-list call, and
 * static helpers open one order's detail page in a web view activity looked up by class name.
 */
package com.pelvobex.huzhu.activity.me;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.EventBusCloseActivity;
import com.pelvobex.cn.entitys.EventBusFinishWeekend;
import com.pelvobex.huzhu.R;
import com.pelvobex.huzhu.adapter.OrderDetail1Adapter;
import com.pelvobex.huzhu.bean.EventBusMeFragmentReload;
import com.pelvobex.huzhu.bean.OrderListInfo;
import com.pelvobex.huzhu.http.HuZhuPublishJS;
import com.pelvobex.huzhu.http.ToNetHuZhu;
import com.jalredex.chat.bean.BackFromOrderEvent;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeOrderActivity extends Activity implements View.OnClickListener {

    public static ArrayList<Activity> mActivitieList = new ArrayList<>();
    private RefreshListView mListView;
    private View mNoListLayout;
    private LoadingDialogRios mProgressDialog;
    //所有带分页数据的接收列表
    private ArrayList<OrderListInfo.DataList> mDataList;
    //跳转服务端的状态类型
    private String mOrderType = "";
    /**
     * Re-read from the intent on each initList. "" (all orders) is the only state that shows the
     * category menu button, and "Refund" selects the refund-list request.
     */
    private String mOrderState;
    //下面显示全部
    private RelativeLayout mMoreLayout;
    //标题
    private TextView mTitle;
    //数据的适配
    private OrderDetail1Adapter mAdapter;


    /**
     * Zero-based counter, while the server page is one-based: requests send mCurrentPage + 1. It
     * is reset to 0 on every first-page load, incremented before load-more and decremented when
     * load-more fails. Example: after onResume it is 0; one load-more makes it 1 and requests page
     * "2".
     */
    private int mCurrentPage;
    //每页多少条数据的定义
    private final int mPageSize = 20;
    //标题右边的更多按钮
    private View mMoreBtn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_pay_order);
        // Without a chat activity id the screen closes at once, and neither initView nor EventBus
        // registration runs.
        if (TextUtils.isEmpty(Utils.getChatActivityId(MeOrderActivity.this))) {
            Utils.toast(MeOrderActivity.this, "请先登录");
            finish();
        } else {
            // initView must come first, because initIntent writes into mTitle, which initView
            // looks up.
            initView();
            initIntent();
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy the screen posts an event that closes weekend screens and another that
        // reloads the "me" fragment, then stops receiving events.
        closeWeekend();
        EventBus.getDefault().post(new EventBusMeFragmentReload());
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusCloseActivity ss) {
        LogUtils.d("EventBusCloseActivity..");
        // EventBus subscribers with the default thread mode run on the posting thread, so finish
        // is moved onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Subscribe
    public void onEvent(BackFromOrderEvent ev) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * 初始化头部标题
     * 通过intent传递不同值展示不同界面
     */
    private void initIntent() {
        // TextUtils.equals(null, "") is false, so a missing extra matches no branch and the title
        // keeps its layout text; only an explicit "" gives the all-orders title.
        String orderState = getIntent().getStringExtra("orderType");
        if (TextUtils.equals(orderState, "WAIT_GO")) {
            mTitle.setText("待出行订单");
        } else if (TextUtils.equals(orderState, "WAIT_PAY")) {
            mTitle.setText("待付款订单");
        } else if (TextUtils.equals(orderState, "")) {
            mTitle.setText("全部订单");
        } else if (TextUtils.equals(orderState, "Refund")) {
            mTitle.setText("退款订单");
        }
    }

    private void setListViewVisible() {
        // The empty-state layout is shown exactly when the list holds no items, whether after a
        // load or after a replace with an empty page.
        mNoListLayout.setVisibility(mDataList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume resets the list to page 1, so data changed on another screen
        // shows up when the user returns.
        initList();
    }

    private void initList() {
        if (TextUtils.isEmpty(Utils.getChatActivityId(MeOrderActivity.this))) {
            Utils.toast(MeOrderActivity.this, "请先登录");
            finish();
        } else {
            // The dialog is dismissed in both callbacks of httpListener, whether the request
            // succeeds or fails.
            mProgressDialog.show();
            mCurrentPage = 0;
            mOrderState = getIntent().getStringExtra("orderType");

            if (TextUtils.equals(mOrderState, "")) {
                mMoreBtn.setVisibility(View.VISIBLE);
            } else {
                mMoreBtn.setVisibility(View.GONE);
            }


            if (TextUtils.equals(mOrderState, "Refund")) {
                // Request code 1 is treated like 0 by httpListener; only code 2 finishes the
                // pull-down header.
                ToNetHuZhu.getInstance().getOrderRefundList(this, 1, "1", "20", httpListener);
            } else {
                // Sends mOrderType, the type picked from the menu, as pullDown and loadingMore do.
                ToNetHuZhu.getInstance().getOrderList(this, 0, mOrderState, mOrderType, "1", "20", httpListener);
            }
        }


    }

    /**
     * 全部订单里面的 下拉列表 或者直接点击标题旁边的更多图标出现
     * 界面元素初始化，事件的初始化
     */
    private void initView() {
        mListView = (RefreshListView) findViewById(R.id.me_order_listview_1);
        mTitle = (TextView) findViewById(R.id.activity_pay_order_title);
        mMoreBtn = findViewById(R.id.activity_pay_order_more);
        mNoListLayout = findViewById(R.id.me_order_listview_1_layout);
        mMoreLayout = (RelativeLayout) findViewById(R.id.activity_pay_order_btn_layout);
        mMoreLayout.setVisibility(View.GONE);
        // Listeners go on children 1 through count − 2 only, so the first and last child get none.
        // With 16 children, indices 1 to 14 become clickable.
        for (int i = 1; i < mMoreLayout.getChildCount() - 1; i++) {
            mMoreLayout.getChildAt(i).setOnClickListener(this);
        }
        mMoreBtn.setOnClickListener(this);
        mDataList = new ArrayList<>();
        mAdapter = new OrderDetail1Adapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        // The dialog is created here and nowhere else, so initList and getOrderTypeList depend on
        // initView having run.
        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("读取列表中..");

        findViewById(R.id.activity_pay_order_back).setOnClickListener(this);

        mListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Pull-down always restarts from the first page, so a later load-more asks for
                // page 2 again.
                mCurrentPage = 0;
                String orderState = getIntent().getStringExtra("orderType");
                if (TextUtils.equals(orderState, "Refund")) {
                    pullDownRefund(orderState);
                } else {
                    pullDown(orderState);
                }
            }

            @Override
            public void onLoadingMore() {
                // The counter moves before the request, so loadingMore and loadingMoreRefund
                // compute the page from the new value; httpListenerPullUp undoes the step on
                // failure.
                mCurrentPage++;
                String orderState = getIntent().getStringExtra("orderType");
                if (TextUtils.equals(orderState, "Refund")) {
                    loadingMoreRefund(orderState);
                } else {
                    loadingMore(orderState);
                }
            }
        });
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "getOrderDetail:what: " + what + " :" + response.get());
            mProgressDialog.dismiss();
            // Code 2 marks a pull-down refresh, and the refresh header is closed before parsing,
            // so it closes even when the body cannot be read.
            if (what == 2) {
                mListView.completeNoToastRefresh();
            }
            OrderListInfo orderListInfo = GsonUtils.fromJson(response.get(), OrderListInfo.class);
            // A response that parses but lacks data or dataList takes neither branch: the old list
            // and footer stay as they were, with no toast.
            if (orderListInfo == null) {
                Utils.toast(MeOrderActivity.this, "获取数据失败，请稍后再试！");
            } else if (orderListInfo.data != null && orderListInfo.data.dataList != null) {
                // A first-page result replaces the list rather than adding to it, so a refresh
                // never leaves earlier pages behind.
                mDataList.clear();
                mDataList.addAll(orderListInfo.data.dataList);
                // More pages are assumed only when a full page came back: 20 items enables
                // load-more, while 13 items disables it.
                mListView.completeFootViewNoToast(orderListInfo.data.dataList.size() == 20);
                mAdapter.notifyDataSetChanged();
                // The list jumps back to the top, since the items shown belong to the new first
                // page.
                mListView.setSelection(0);
                setListViewVisible();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            mProgressDialog.dismiss();
            Utils.toast(MeOrderActivity.this, "获取数据失败，请稍后再试！");
            // A failed pull-down still closes the refresh header, so the list does not stay in the
            // refreshing state.
            if (what == 2) {
                mListView.completeNoToastRefresh();
            }
        }
    };

    /**
     * 加载更多的点击事件
     */
    private void loadingMoreRefund(String orderState) {
        // The refund list ignores state and category; only the page number changes, for example
        // "3" when mCurrentPage is 2.
        ToNetHuZhu.getInstance().getOrderRefundList(this, 0, (mCurrentPage + 1) + "", "20", httpListenerPullUp);
    }

    /**
     * 加载更多的点击事件
     */
    private void loadingMore(String orderState) {
        // The category stored in mOrderType is sent with the intent's state, so load-more stays
        // inside the category picked from the menu.
        ToNetHuZhu.getInstance().getOrderList(this, 0, orderState, mOrderType, (mCurrentPage + 1) + "", "20", httpListenerPullUp);
    }

    private HttpListener<String> httpListenerPullUp = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "httpListenerPullUp:what: " + what + " :" + response.get());
            OrderListInfo orderListInfo = GsonUtils.fromJson(response.get(), OrderListInfo.class);
            if (orderListInfo == null || orderListInfo.data == null || orderListInfo.data.dataList == null) {
                Utils.toast(MeOrderActivity.this, "获取数据失败，请稍后再试！");
                // The footer is completed with true on failure, the same as after a full page,
                // and the page counter goes back so the next load-more asks for this page again.
                if (mCurrentPage > 0)
                    mCurrentPage--;
                mListView.completeFootViewNoToast(true);
            } else {
                // A load-more result is appended to the list, and the list position is not reset.
                mDataList.addAll(orderListInfo.data.dataList);
                // A short page, for example 7 of 20, turns load-more off until the next refresh or
                // reload.
                mListView.completeFootViewNoToast(orderListInfo.data.dataList.size() == 20);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            Utils.toast(MeOrderActivity.this, "更新失败");
            // Stepping the counter back means the next load-more requests the same page again
            // instead of skipping it.
            if (mCurrentPage > 0)
                mCurrentPage--;
            mListView.completeFootViewNoToast(true);
        }
    };

    /**
     * 下拉刷新的点击事件
     */
    private void pullDownRefund(String orderState) {
        // The counter is also reset in onPullRefresh, so this line repeats that reset for the
        // refund path.
        mCurrentPage = 0;
        ToNetHuZhu.getInstance().getOrderRefundList(this, 2, "1", "20", httpListener);
    }

    /**
     * 下拉刷新的点击事件
     */
    private void pullDown(String orderState) {
        // Request code 2 makes httpListener finish the refresh header and then replace the list
        // with page 1.
        ToNetHuZhu.getInstance().getOrderList(this, 2, orderState, mOrderType, "1", "20", httpListener);
    }


    /**
     * Maps the item's orderType to a detail page and an integer "orderType" extra: unknown types
     * use the general page with 1, and REWARD and RECHARGE both give 8. For PARTNER the order id
     * is appended directly to the route's trailing orderId parameter. Every other type appends
     * orderType, orderId and the user's token as query parameters. Example: HOTEL with id 42 adds
     * "&orderType=HOTEL&orderId=42&token=…" and the extra 3. If the activity class cannot be
     * loaded, only a stack trace is printed and nothing opens.
     */
    public static void openWebDetail(Activity activity, OrderListInfo.DataList dataList) {
        try {
            String clzssName = "com.pelvobex.cn.ui.activity.WebViewActivity";
            // The target activity is found by name at run time, so this module needs no
            // compile-time reference to its class.
            Class aClass = Class.forName(clzssName);
            Intent intentOrder = new Intent(activity, aClass);
            String url = "";
            if (TextUtils.equals(dataList.orderType, "INTELL")) {
                url = "https://admin.trip-app.example:18811/web_app/webApp/view/myorder/intelligentOrderDetail.html?appFrom=android";
                intentOrder.putExtra("orderType", 1);
            } else if (TextUtils.equals(dataList.orderType, "TRANSPORT")) {
                url = "https://admin.trip-app.example:18811/web_app/webApp/view/myorder/orderDetail.html?appFrom=android";
                intentOrder.putExtra("orderType", 2);
            } else if (TextUtils.equals(dataList.orderType, "HOTEL")) {
                url = "https://admin.trip-app.example:18811/web_app/webApp/view/myorder/orderDetail.html?appFrom=android";
                intentOrder.putExtra("orderType", 3);
            } else if (TextUtils.equals(dataList.orderType, "AIR")) {
                url = "https://admin.trip-app.example:18811/web_app/webApp/view/myorder/orderDetail.html?appFrom=android";
                intentOrder.putExtra("orderType", 5);
            } else if (TextUtils.equals(dataList.orderType, "TICKET")) {
                url = "https://admin.trip-app.example:18811/web_app/webApp/view/myorder/ticketOrderDetail.html?appFrom=android";
                intentOrder.putExtra("orderType", 6);
            } else if (TextUtils.equals(dataList.orderType, "TOGETHER")) {
                url = "https://admin.trip-app.example:18811/web_app/webApp/view/myorder/togetherOrderDetail.html?appFrom=android";
                intentOrder.putExtra("orderType", 7);
            } else if (TextUtils.equals(dataList.orderType, "REWARD")) {
                url = "https://admin.trip-app.example:18811/web_app/webApp/view/myorder/orderDetail.html?appFrom=android";
                intentOrder.putExtra("orderType", 8);
            } else if (TextUtils.equals(dataList.orderType, "RECHARGE")) {
                url = "https://admin.trip-app.example:18811/web_app/webApp/view/enjoyable/e_orderDetail.html?appFrom=android";
                intentOrder.putExtra("orderType", 8);
            } else if (TextUtils.equals(dataList.orderType, "PARTNER")) {
                url = "https://admin.trip-app.example:18811/web_app/webApp/app/index.html#!/view-order?appFrom=android&orderId=";
                intentOrder.putExtra("orderType", 9);
            } else {
                url = "https://admin.trip-app.example:18811/web_app/webApp/view/myorder/orderDetail.html?appFrom=android";
                intentOrder.putExtra("orderType", 1);
            }
            String token = Utils.getToken(activity);
            // A static field is set before launch, so it holds the type of the order most recently
            // opened.
            HuZhuPublishJS.orderTypeString = dataList.orderType;
            if (TextUtils.equals(dataList.orderType, "PARTNER")) {
                url += dataList.orderId;
            } else {
                url += "&orderType=" + dataList.orderType + "&orderId=" + dataList.orderId + "&token=" + token;
            }
            intentOrder.putExtra("url", url);
            intentOrder.putExtra("orderId", dataList.orderId);
            intentOrder.putExtra("OpenType", 1);
            activity.startActivity(intentOrder);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the page URL from the order id and the token, and passes the id as an int extra for
     * the web view activity.
     */
    public static void openWeekCode(Activity activity, int orderId) {
        try {
            String clzssName = "com.pelvobex.cn.ui.activity.WebViewActivity";
            Class aClass = Class.forName(clzssName);
            Intent intentOrder = new Intent(activity, aClass);
            String url = "https://admin.trip-app.example:18811/web_app/webApp/view/myorder/weekCode.html?appFrom=android";
            String token = Utils.getToken(activity);
            url += "&orderId=" + orderId + "&token=" + token;
            intentOrder.putExtra("url", url);
            intentOrder.putExtra("orderId", orderId);
            activity.startActivity(intentOrder);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过更多菜单改变列表条目的数据
     *
     * @param orderType 订单类型，空字符串表示所有类型
     */
    private void getOrderTypeList(String orderType) {
        // The category is kept so that later pull-down and load-more requests send it. This
        // request sends an empty state rather than the intent's state, and moreBtnClick slides the
        // open menu back out of view.
        mOrderType = orderType;
        mProgressDialog.show();
        mCurrentPage = 0;
        moreBtnClick();
        ToNetHuZhu.getInstance().getOrderList(this, 0, "", orderType, "1", "20", httpListener);
    }

    @Override
    public void onClick(View v) {
        // The menu button toggles the category menu, the back button closes the screen, and every
        // other button reloads page 1 for one category.
        if (v.getId() == R.id.activity_pay_order_more) {                     //推送菜单
            moreBtnClick();
        } else if (v.getId() == R.id.activity_pay_order_back) {              //返回按钮
            finish();
        } else if (v.getId() == R.id.activity_pay_order_btn_intell) {        //智游
            getOrderTypeList("INTELL");
        } else if (v.getId() == R.id.activity_pay_order_btn_air) {           //飞机票
            getOrderTypeList("AIR");
        } else if (v.getId() == R.id.activity_pay_order_btn_hotel) {         //酒店
            getOrderTypeList("HOTEL");
        } else if (v.getId() == R.id.activity_pay_order_btn_transport) {     //用车
            getOrderTypeList("TRANSPORT");
        } else if (v.getId() == R.id.activity_pay_order_btn_tessera) {       //门票
            getOrderTypeList("TICKET");
        } else if (v.getId() == R.id.activity_pay_order_btn_weekend) {       //周边
            getOrderTypeList("WEEKEND");
        } else if (v.getId() == R.id.activity_pay_order_btn_together) {      //百搭
            getOrderTypeList("TOGETHER");
        } else if (v.getId() == R.id.activity_pay_order_btn_lvka) {          //旅行
            getOrderTypeList("REWARD");
        } else if (v.getId() == R.id.activity_pay_order_btn_high) {          //嗨玩
            getOrderTypeList("HIGH");
        } else if (v.getId() == R.id.activity_pay_order_btn_visa) {          //签证
            getOrderTypeList("VISA");
        } else if (v.getId() == R.id.activity_pay_order_btn_wifi) {          //WIFI
            getOrderTypeList("WIFI");
        } else if (v.getId() == R.id.activity_pay_order_btn_theme) {         //主题出行
            getOrderTypeList("THEME");
        } else if (v.getId() == R.id.activity_pay_order_btn_rechargeCard) {  //超值购卡
            getOrderTypeList("RECHARGE");
        } else if (v.getId() == R.id.activity_pay_order_btn_all) {           //所有类型
            getOrderTypeList("");
        } else if (v.getId() == R.id.activity_pay_order_btn_partner) {       //搭帮
            getOrderTypeList("PARTNER");

        }
    }

    private void closeWeekend() {
        EventBus.getDefault().post(new EventBusFinishWeekend());
    }

    /**
     * 更多菜单的显示与收起
     */
    private void moreBtnClick() {
        // The slide distance is half the list width. Example: a 1080 px list gives 540, so the
        // menu moves between −540 and 0 over 300 ms.
        int width = (int) (mListView.getWidth() * 0.5f);
        // A GONE menu is made visible and slides in. One resting at 0 slides up but stays VISIBLE,
        // hidden only by its offset. One with a negative offset, including one caught
        // mid-animation, slides back in from −width.
        if (mMoreLayout.getVisibility() == View.GONE) {
            mMoreLayout.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(mMoreLayout, "translationY", -width, 0).setDuration(300).start();
        } else if (mMoreLayout.getTranslationY() == 0) {
            ObjectAnimator.ofFloat(mMoreLayout, "translationY", 0, -width).setDuration(300).start();
        } else if (mMoreLayout.getTranslationY() < 0) {
            ObjectAnimator.ofFloat(mMoreLayout, "translationY", -width, 0).setDuration(300).start();
        }
    }


}
