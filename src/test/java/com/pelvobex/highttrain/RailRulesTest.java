/*
 * Checks single rules of rail booking apart from the full flow. It covers the traveller form's
 * total and its refusal without a passenger, and the single-ticket screen's demand for a departure
 * station. It also covers a single-ticket order that is refused while the fare for the cached
 * stations has not arrived, and IDCardUtil's check and reading of Chinese ID numbers. The screen
 * tests log in, build the activity from an Intent, click, and read the latest toast.
 * TicketRoutes.last shows whether an order reached the server.
 */
package com.pelvobex.highttrain;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.Utils;
import com.pelvobex.highttrain.bean.request.SingleStations;
import com.pelvobex.highttrain.constant.HightTypeConstant;
import com.pelvobex.highttrain.ui.activity.HightOrderInfoActivity;
import com.pelvobex.highttrain.ui.activity.TouristMessInputActivity;
import com.pelvobex.tribe.weekend.util.IDCardUtil;
import com.pelvobex.zhutiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.Routes;
import standin.server.TicketRoutes;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the rail booking rests on: the total of the passes, no passenger, a single ticket's stations, ID numbers. */
@RunWith(RobolectricTestRunner.class)
public class RailRulesTest {

    /** Two adults and a child cost 2 x 2400 + 1200; without a passenger nothing is ordered. */
    @Test
    public void totalAndEmptyPassengerList() throws Exception {
        login();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments give 2 adults and 1 child, the pass code and name, the adult price 2400,
        // the child price 1200 and the ticket id. The Intent this starts is then built into the
        // screen.
        TouristMessInputActivity.startActivity(from, 2, 1, "THREE_DAY", "三日周游券", 2400f, 1200f, "HT-THREE_DAY");
        Intent intent = shadowOf(from).getNextStartedActivity();
        TouristMessInputActivity input = Robolectric.buildActivity(TouristMessInputActivity.class, intent).setup().get();
        // The total is 2 x 2400 + 1 x 1200 = 6000, shown with two decimals after the currency
        // sign.
        assertEquals("¥ 6000.00", ((TextView) input.findViewById(R.id.tv_allprice)).getText().toString());
        // Removing the last saveHighOrder body first lets the null check below prove that this
        // click sent nothing.
        TicketRoutes.last.remove("saveHighOrder");
        click(input.findViewById(R.id.tv_order));
        assertEquals("请选择乘车人", ShadowToast.getTextOfLatestToast());
        assertNull(TicketRoutes.last.get("saveHighOrder"));
    }

    /** A single ticket needs its departure station before anything else. */
    @Test
    public void singleTicketNeedsStations() throws Exception {
        login();
        // The HIGHT_TYPE extra SINGLE opens the order screen for a single ticket, whose title
        // reads 单程票 once loaded.
        final HightOrderInfoActivity info = Robolectric.buildActivity(HightOrderInfoActivity.class,
                new Intent().putExtra(HightTypeConstant.HIGHT_TYPE, "SINGLE")).setup().get();
        final TextView name = (TextView) info.findViewById(R.id.tv_hight_typename);
        pump(() -> "单程票".equals(name.getText().toString()));
        // With no departure station chosen, the order is refused with a toast before anything else
        // is checked.
        click(info.findViewById(R.id.tv_single_order));
        assertEquals("请选择出发站点", ShadowToast.getTextOfLatestToast());
    }

    /** Ordered again with the last stations, before their fare has come, a single ticket waits: no ticket id yet. */
    @Test
    public void singleTicketWaitsForItsFare() throws Exception {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The stations Taipei to Taichung are saved where the screen reads its station cache, so
        // the screen opens with 台北 as the start.
        Utils.saveObject(host, new SingleStations("TPE", "台北", "TAC", "台中"),
                ContentUrl.getStorageObject(RuntimeEnvironment.getApplication(), "STAION_CACHE_PATH"), ContentUrl.getStorageObjectDir(host));
        final CountDownLatch fare = new CountDownLatch(1);
        // This fare route blocks on the latch for up to ten seconds and then fails, so when the
        // test clicks, no fare and no ticket id are set yet.
        Routes.add("/single/rest/high/app/queryHighTicketPrice", req -> {
            fare.await(10, TimeUnit.SECONDS);
            return Routes.fail(1, "站点错误");
        });
        try {
            final HightOrderInfoActivity info = Robolectric.buildActivity(HightOrderInfoActivity.class,
                    new Intent().putExtra(HightTypeConstant.HIGHT_TYPE, "SINGLE")).setup().get();
            final TextView name = (TextView) info.findViewById(R.id.tv_hight_typename);
            final TextView start = (TextView) info.findViewById(R.id.tv_start);
            pump(() -> "单程票".equals(name.getText().toString()) && "台北".equals(start.getText().toString()));
            click(info.findViewById(R.id.tv_single_order));
            // The click is refused with the data-error toast and starts no activity.
            assertEquals("数据异常，请稍后再试", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(info).getNextStartedActivity());
        } finally {
            // Releasing the latch lets the blocked fare request end. register puts the
            // TicketRoutes handlers back so later tests get their usual fare route.
            fare.countDown();
            TicketRoutes.register();
        }
    }

    /** The ID check of the traveller form: the check digit, and the sex and birthday read from the number. */
    @Test
    public void idCardNumbers() {
        // An empty result means valid. For 11010119880302123X the weighted sum of the first 17
        // digits is 167, and 167 mod 11 = 2 maps to X. Ending in 4 fails the check, and ten digits
        // fail on length.
        assertEquals("", IDCardUtil.IDCardValidate("11010119880302123X"));
        assertTrue(IDCardUtil.IDCardValidate("110101198803021234").length() > 0);
        assertTrue(IDCardUtil.IDCardValidate("1101011988").length() > 0);
        // The 17th digit, 3, is odd, which reads as Male. Digits 7 to 14, 19880302, give the
        // birthday 1988-03-02.
        assertEquals("Male", IDCardUtil.getGenderByIdCard("11010119880302123X"));
        assertEquals("1988-03-02", IDCardUtil.getBirthByIdCard("11010119880302123X"));
    }
}
