/*
 * Drives the my-orders screens under Robolectric, reading each screen's state through its views
 * and, for the list, through its mDataList field. A test logs a member in, starts a screen from a
 * tap or a built intent, pumps the main looper until an answer shows, then lays the window out at
 * 1080 x 1920 so list rows exist to read. The open and firstRow helpers share one order of steps:
 * drain earlier started intents, tap, idle the looper, take the next intent. Other tests cover the
 * deduction split, a type filter surviving a restart, a theme refund link and logged-out refusals.
 */
package com.pelvobex.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalredex.chat.utils.GsonUtils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.order.DeductItem;
import com.pelvobex.cn.ui.activity.DeductionActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.ui.fragment.MeFragmentNative;
import com.pelvobex.huzhu.activity.me.MeOrderActivity;
import com.pelvobex.huzhu.adapter.OrderDetail1Adapter;
import com.pelvobex.huzhu.bean.OrderListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.server.Routes;
import standin.server.ShellRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20, my orders: my page's unpaid row opens MeOrderActivity on the member's unpaid orders only (O queryOrderList
 * with the state), each row drawn with its order type's details; paying a row opens the order screen with that
 * order's amount. All orders, with the order-type menu, narrow the list to one type. Logged out, the list refuses
 * ("请先登录").
 */
@RunWith(RobolectricTestRunner.class)
public class Job20MyOrdersTest {

    @Test
    public void job20MyOrders() throws Exception {
        // The counts awaited below, two unpaid and three in all, depend on member 1001 being the
        // one logged in.
        MeTestSupport.login("1001");
        // Any view of the hosted page works as the anchor, since open taps the row through its
        // root view.
        View me = AiyouTestSupport.host(new MeFragmentNative()).findViewById(R.id.ll_wait_pay_order);
        final MeOrderActivity unpaid = open(me, R.id.ll_wait_pay_order);
        // The pump re-reads the size of this same list object, so it has to be the list the
        // activity fills as answers arrive.
        final List<OrderListInfo.DataList> list = AiyouTestSupport.field(unpaid, "mDataList");
        AiyouTestSupport.pump(() -> list.size() == 2);
        // Rows have no height until the window is measured and laid out; firstRow does that, which
        // is what lets the height check pass.
        View row = firstRow(unpaid);
        assertTrue(row.getHeight() > 0);
        assertEquals("丽江古城客栈 大床房", ((TextView) row.findViewById(R.id.order_list_item_title)).getText().toString());
        assertEquals("2027-01-01 至 2027-01-03", ((TextView) row.findViewById(R.id.order_list_item_description2)).getText().toString());
        assertEquals("立即支付", ((TextView) row.findViewById(R.id.order_list_item_button)).getText().toString());

        // The pay button starts OrderInfoActivity, and the screen is built from that very intent
        // so the order's extras reach it.
        row.findViewById(R.id.order_list_item_button).performClick();
        Intent pay = AiyouTestSupport.nextStarted();
        assertEquals(OrderInfoActivity.class.getName(), pay.getComponent().getClassName());
        final OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class, pay).setup().get();
        // The price text is set only after the order's query answers, so it is awaited rather than
        // asserted at once.
        AiyouTestSupport.pump(() -> "¥398.00".equals(((TextView) order.findViewById(R.id.order_info_price)).getText().toString()));

        // open drains the pay screen's intent first, so the next started intent is the all-orders
        // list.
        final MeOrderActivity all = open(me, R.id.ll_all_order);
        final List<OrderListInfo.DataList> allList = AiyouTestSupport.field(all, "mDataList");
        AiyouTestSupport.pump(() -> allList.size() == 3);
        // The more button reveals the type menu; the air button then narrows the three orders to
        // the single AIR one.
        all.findViewById(R.id.activity_pay_order_more).performClick();
        assertEquals(View.VISIBLE, all.findViewById(R.id.activity_pay_order_btn_layout).getVisibility());
        all.findViewById(R.id.activity_pay_order_btn_air).performClick();
        AiyouTestSupport.pump(() -> allList.size() == 1 && "AIR".equals(allList.get(0).orderType));
        // The quantity line keeps its two spaces after the colon.
        assertEquals("数量:  1张", ((TextView) firstRow(all).findViewById(R.id.order_list_item_description1)).getText().toString());
    }

    /** Two accounts that each hold more than the unpaid order's ¥398 deduct no more than ¥398 together. */
    @Test
    public void deductionsTakeNoMoreThanThePrice() throws Exception {
        MeTestSupport.login("1001");
        // This answer replaces the account query: 500 in cash and 400 in coin, each more than the
        // 398 price alone.
        Routes.add("/order/rest/app/engine/getUserAccount", req -> Routes.ok(GsonUtils.fromJson("{\"userAccountList\":["
                + "{\"moneyName\":\"现金\",\"moneyType\":\"CASH\",\"moneyValue\":\"500\"},"
                + "{\"moneyName\":\"旅游币\",\"moneyType\":\"COIN\",\"moneyValue\":\"400\"}]}", JsonObject.class)));
        // The order screen is built directly with orderId 9101 and isNeedDiKou set, without going
        // through the list.
        final OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent().putExtra("orderId", "9101").putExtra("isNeedDiKou", true)).setup().get();
        AiyouTestSupport.pump(() -> "¥398.00".equals(((TextView) order.findViewById(R.id.order_info_price)).getText().toString()));
        order.findViewById(R.id.order_info_dikou).performClick();
        DeductionActivity deduction = Robolectric.buildActivity(DeductionActivity.class, AiyouTestSupport.nextStarted()).setup().get();
        final ListView list = (ListView) deduction.findViewById(R.id.lv_deduction);
        // Two accounts in the answer give two adapter rows.
        AiyouTestSupport.pump(() -> list.getAdapter().getCount() == 2);
        View root = deduction.getWindow().getDecorView();
        // A ListView has no child views until it is laid out, so getChildAt would return null
        // without this.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The first account covers all 398 though it holds 500, which leaves 0.0 for the second:
        // 398 + 0 = 398.
        assertEquals("398.0", ((TextView) list.getChildAt(0).findViewById(R.id.et_input_balance_deduction_item)).getText().toString());
        assertEquals("0.0", ((TextView) list.getChildAt(1).findViewById(R.id.et_input_balance_deduction_item)).getText().toString());
        // Confirming writes the deduct items into LineDataModel's payable info, which the loop
        // below sums.
        deduction.findViewById(R.id.bt_confirm_deduction).performClick();
        double deducted = 0;
        for (DeductItem item : LineDataModel.getInstance().getPayableInfoModel().getData().getDeductItemList()) {
            deducted += item.getMoneyValue();
        }
        // The sum is a double, so it is compared within 0.001.
        assertEquals(398, deducted, 0.001);
    }

    /** The type picked from the menu stays when the list comes back from an order's page. */
    @Test
    public void pickedTypeStaysOnReturn() throws Exception {
        MeTestSupport.login("1001");
        // An empty orderType extra opens the list on all orders.
        ActivityController<MeOrderActivity> controller = Robolectric.buildActivity(MeOrderActivity.class,
                new Intent().putExtra("orderType", "")).setup();
        MeOrderActivity all = controller.get();
        final List<OrderListInfo.DataList> allList = AiyouTestSupport.field(all, "mDataList");
        AiyouTestSupport.pump(() -> allList.size() == 3);
        all.findViewById(R.id.activity_pay_order_more).performClick();
        all.findViewById(R.id.activity_pay_order_btn_air).performClick();
        AiyouTestSupport.pump(() -> allList.size() == 1);
        // Removing the recorded request makes the pump below wait for one sent after the restart,
        // not the one the filter sent.
        ShellRoutes.last.remove("/order/rest/app/engine/queryOrderList");
        // A full stop and restart, as when the member comes back from an order's page.
        controller.pause().stop().restart().start().resume();
        AiyouTestSupport.pump(() -> ShellRoutes.last.containsKey("/order/rest/app/engine/queryOrderList"));
        assertEquals("AIR", ShellRoutes.last.get("/order/rest/app/engine/queryOrderList").param("orderType"));
    }

    /** A theme order with a refund opens the page of its own refund. */
    @Test
    public void themeRefundOpensItsRefund() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // One THEME order with orderId 901 and refundId 77; the empty themeView gives the adapter
        // an object to read.
        OrderListInfo info = GsonUtils.fromJson("{\"data\":{\"dataList\":[{\"orderType\":\"THEME\",\"orderId\":901,"
                + "\"refundId\":77,\"themeView\":{}}]}}", OrderListInfo.class);
        // A null convertView makes getView inflate a fresh row, so no list screen is needed.
        View row = new OrderDetail1Adapter(host, new ArrayList<>(info.data.dataList)).getView(0, null, new ListView(host));
        row.findViewById(R.id.order_list_item_background).performClick();
        String url = AiyouTestSupport.nextStarted().getStringExtra("url");
        // The url is the failure message; the trailing & checks that 77 is the whole refundId, not
        // the start of a longer one.
        assertTrue(url, url.contains("orderId=901&refundId=77&"));
    }

    @Test
    public void loggedOutListRefuses() throws Exception {
        MeTestSupport.loggedOut();
        // An empty orderType opens the all-orders list, which the logged-out member must not see.
        MeOrderActivity orders = Robolectric.buildActivity(MeOrderActivity.class, new Intent().putExtra("orderType", "")).setup().get();
        assertEquals("请先登录", AiyouTestSupport.toast());
        // The list closes itself after the toast.
        assertTrue(orders.isFinishing());
    }

    @Test
    public void loggedOutWebAllOrdersOpensLogin() throws Exception {
        MeTestSupport.loggedOut();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://web.travelapp.example:18811/")).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv);
        // Each call takes one started intent, so the loop ends once none is left.
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started while the page loaded
        }
        // the page's script asks for all orders through the bridge
        ((WebViewActivity.JsInterface) shadowOf(web).getJavascriptInterface("huilvapp")).gotoAllOrder("");
        // Logged out, the bridge call starts the login screen instead of an order list.
        assertEquals(LoginRegisterActivity.class.getName(), AiyouTestSupport.nextStarted().getComponent().getClassName());
    }

    /** Taps a row of my page and opens the order list it starts. */
    private static MeOrderActivity open(View me, int rowId) throws Exception {
        // Intents left by the page's loading or earlier taps would otherwise be taken for the one
        // this tap starts.
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started while the page loaded
        }
        // The root view is searched because the anchor passed in may itself be a row.
        me.getRootView().findViewById(rowId).performClick();
        // ButterKnife's click guard opens again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = AiyouTestSupport.nextStarted();
        // The tap must have started MeOrderActivity; any other screen fails here.
        assertEquals(MeOrderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MeOrderActivity.class, intent).setup().get();
    }

    /** The list's first order row, laid out on a 1080 x 1920 screen. */
    private static View firstRow(MeOrderActivity orders) {
        // Rows are created only by a layout pass; the fixed 1080 x 1920 size stands in for a phone
        // screen.
        View root = orders.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ListView list = (ListView) orders.findViewById(R.id.me_order_listview_1);
        // Children lacking the title view are skipped, so the first child holding an order title
        // is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.order_list_item_title) != null) {
                return list.getChildAt(i);
            }
        }
        // No child with a title means no order row was drawn.
        throw new AssertionError("no order row laid out");
    }
}
