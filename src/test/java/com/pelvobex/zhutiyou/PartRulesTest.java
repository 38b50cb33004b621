package com.pelvobex.zhutiyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalredex.chat.activity.ChatActivity;
import com.pelvobex.visa.activity.VisaOrderActivity;
import com.pelvobex.wifi.activity.WifiCalendarActivity;
import com.pelvobex.wifi.activity.WifiOrderActivity;
import com.pelvobex.zhutiyou.adapter.DateAdapter;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.adapter.ThemeCalendarAdapter;
import com.pelvobex.zhutiyou.entity.PVpriceVo;
import com.pelvobex.zhutiyou.net.JavaBeanRequest;
import com.pelvobex.zhutiyou.ui.activity.SelectedDateAndNumActivity;
import com.pelvobex.zhutiyou.ui.activity.ThemeCalendarActivity;
import com.pelvobex.zhutiyou.ui.activity.SmallOfferActivity;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;

import com.yolanda.nohttp.RequestMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Routes;
import standin.server.ThemeRoutes;

import java.util.Collections;
import java.util.function.BiConsumer;

import static com.pelvobex.zhutiyou.PartTestSupport.click;
import static com.pelvobex.zhutiyou.PartTestSupport.next;
import static com.pelvobex.zhutiyou.PartTestSupport.pump;
import static com.pelvobex.zhutiyou.PartTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the permit, wifi and theme orders rest on: the form checks and the wifi rental's price. */
@RunWith(RobolectricTestRunner.class)
public class PartRulesTest {

    /** A permit order with its traveller but no contact name is not sent. */
    @Test
    public void permitOrderNeedsContactName() throws Exception {
        VisaOrderActivity order = com.pelvobex.visa.Job73OrderPermitTest.orderForm();
        ((EditText) order.findViewById(com.pelvobex.keyun.R.id.visa_order_contacts_phone)).setText("13800138000");
        click(order.findViewById(com.pelvobex.keyun.R.id.visa_order_sure));
        assertEquals("请填写游客联系人姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(ThemeRoutes.last.containsKey("saveVisaOrder"));
    }

    /** A wifi order needs its take day; the rental is priced by days (both ends counted) and sets, with the deposit for each set. */
    @Test
    public void wifiRentalPriceAndTakeDay() throws Exception {
        WifiOrderActivity order = com.pelvobex.wifi.Job75OrderWifiTest.orderForm();
        click(order.findViewById(com.pelvobex.keyun.R.id.wifi_order_sure));
        assertEquals("请选择取件日期", ShadowToast.getTextOfLatestToast());

        click(order.findViewById(com.pelvobex.keyun.R.id.wifi_order_get_date_layout));
        Intent take = started(order, WifiCalendarActivity.class.getName());
        shadowOf(order).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("simpleDate", com.pelvobex.wifi.Job75OrderWifiTest.day(3)));
        click(order.findViewById(com.pelvobex.keyun.R.id.wifi_order_return_date_layout));
        Intent back = started(order, WifiCalendarActivity.class.getName());
        assertEquals(1, back.getIntExtra("type", 0));
        shadowOf(order).receiveResult(back, Activity.RESULT_OK, new Intent().putExtra("simpleDate", com.pelvobex.wifi.Job75OrderWifiTest.day(7)));
        TextView total = (TextView) order.findViewById(com.pelvobex.keyun.R.id.wifi_order_price_all);
        assertEquals("¥" + (5 * 19 + 500), total.getText().toString().replace(".00", "").replace(".0", ""));
        // a new take day clears the return day: the rent is gone from the total until the return day is picked again
        click(order.findViewById(com.pelvobex.keyun.R.id.wifi_order_get_date_layout));
        shadowOf(order).receiveResult(started(order, WifiCalendarActivity.class.getName()), Activity.RESULT_OK, new Intent().putExtra("simpleDate", com.pelvobex.wifi.Job75OrderWifiTest.day(4)));
        assertEquals("¥500", total.getText().toString().replace(".00", "").replace(".0", ""));
        // On opening, the form asked the chat server for the member's profile to fill in the contact
        // (RongGroupMessage.getUeserDetail); the stand-in does not know member 10001, so its answer fills in nothing.
        // Wait until the form's listener has had that answer (it logs the request's address when it does).
        final String profile = "/sns/rest/user/query/" + ChatActivity.userId;
        pump(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("valueMap:url:") && log.msg.contains(profile)));
    }

    /** A small-group quote below the theme's smallest group is refused before it is sent. */
    @Test
    public void smallGroupNeedsItsSmallestSize() throws Exception {
        ThemeInfoActivity info = Job77BookThemeTest.detail();
        click(info.findViewById(R.id.tv_quote));
        SmallOfferActivity offer = next(info, SmallOfferActivity.class);
        final TextView adults = (TextView) offer.findViewById(R.id.tv_adult_num);
        pump(() -> "2".equals(adults.getText().toString()));
        click(offer.findViewById(R.id.iv_adult_minus));
        ((EditText) offer.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) offer.findViewById(R.id.et_phone)).setText("13800138000");
        ((TextView) offer.findViewById(R.id.tv_starttime)).setText("2027-05-01");
        click(offer.findViewById(R.id.tv_submit));
        assertEquals("最少成团人数为2", ShadowToast.getTextOfLatestToast());
        assertFalse(ThemeRoutes.last.containsKey("saveSmallQuote"));
    }

    /** A quote form whose theme can't be had closes, rather than staying open for a submit it can't make. */
    @Test
    public void quoteFormWithoutItsThemeCloses() throws Exception {
        PartTestSupport.login();
        Routes.add("/theme/rest/app/purchase/queryThemeById/*", req -> "busy");
        try {
            SmallOfferActivity offer = Robolectric.buildActivity(SmallOfferActivity.class, new Intent().putExtra("themeId", "3105")).setup().get();
            pump(offer::isFinishing);
        } finally {
            ThemeRoutes.register();
        }
    }

    /** A theme calendar's cell reused for a day without a price picks no day when tapped. */
    @Test
    public void reusedCalendarCellOfUnpricedDay() {
        PVpriceVo priced = new PVpriceVo();
        priced.priceDate = "2027-05-03";
        priced.stock = 5;
        priced.adultPrice = 1980f;
        ThemeCalendarAdapter may = new ThemeCalendarAdapter(RuntimeEnvironment.getApplication(), "2027", "05",
                Collections.singletonList(priced), "", new Handler(Looper.getMainLooper()));
        ThemeCalendarActivity.calendarSelected = null;
        int first = may.getCount() - 31; // the cell of May 1st
        View cell = may.getView(first + 2, null, null);
        may.getView(first + 3, cell, null);
        cell.performClick();
        assertNull(ThemeCalendarActivity.calendarSelected);
    }

    /** A month row of the date list shows its grid under the month's title. */
    @Test
    public void monthRowShowsItsTitle() {
        SelectedDateAndNumActivity host = Robolectric.buildActivity(SelectedDateAndNumActivity.class).setup().get();
        View row = new DateAdapter(host, Collections.singletonList("2#0#2027#4#1"), null).getView(0, null, null);
        assertEquals("2027年6月", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }

    /** A request made for a bean's type reads its answer into that bean (the theme's and the train's copy alike). */
    @Test
    public void beanRequestReadsItsBean() {
        byte[] body = "{\"priceDate\":\"2027-05-03\",\"stock\":5}".getBytes();
        PVpriceVo day = new JavaBeanRequest<>("http://localhost/", RequestMethod.GET, TypeToken.get(PVpriceVo.class)).parseResponse(null, body);
        assertEquals(5, day.stock);
        day = new com.pelvobex.highttrain.bean.JavaBeanRequest<>("http://localhost/", RequestMethod.GET, TypeToken.get(PVpriceVo.class)).parseResponse(null, body);
        assertEquals("2027-05-03", day.priceDate);
    }

    /** A form locked and unlocked again gives its clickable rows back and leaves its plain rows unclickable (both bases). */
    @Test
    public void unlockedFormKeepsPlainRowsUnclickable() {
        lockAndUnlock((form, lock) -> BaseActivity.controlsAllView(form, !lock, lock));
        lockAndUnlock((form, lock) -> com.pelvobex.highttrain.base.BaseActivity.controlsAllView(form, !lock, lock));
    }

    private static void lockAndUnlock(BiConsumer<ViewGroup, Boolean> controls) {
        LinearLayout form = new LinearLayout(RuntimeEnvironment.getApplication());
        LinearLayout row = new LinearLayout(RuntimeEnvironment.getApplication());
        LinearLayout plain = new LinearLayout(RuntimeEnvironment.getApplication());
        row.setClickable(true);
        form.addView(row);
        form.addView(plain);
        controls.accept(form, true);
        assertFalse(row.isClickable());
        controls.accept(form, false);
        assertTrue(row.isClickable());
        assertFalse(plain.isClickable());
    }
}
