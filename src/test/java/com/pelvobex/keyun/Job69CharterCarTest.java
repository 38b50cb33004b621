package com.pelvobex.keyun;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalredex.chat.widget.WheelView;
import com.pelvobex.airticket.TicketTestSupport;
import com.pelvobex.keyun.activity.BaoCheSearchActivity;
import com.pelvobex.keyun.activity.ChooseAddressActivity2;
import com.pelvobex.keyun.activity.ChooseCarActivity;
import com.pelvobex.keyun.activity.ChooseOrderActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.TicketRoutes;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.next;
import static com.pelvobex.airticket.TicketTestSupport.orderScreen;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 69, charter a car: the user picks where the car starts and three days on the wheel, searches, picks the first
 * economy car, names the rider, and the stand-in's order (the car's price for the trip and its days) opens on the order
 * screen, unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class Job69CharterCarTest {

    /** Picks the start place in the address screen: the city searched by name, then its first place. */
    static ChooseAddressActivity2 pickStart(BaoCheSearchActivity search, String name) throws Exception {
        click(search.findViewById(R.id.keyun_baoche_address_start_open));
        final ChooseAddressActivity2 address = next(search, ChooseAddressActivity2.class);
        EditText city = (EditText) address.findViewById(R.id.act_choose_address_city);
        city.requestFocus();
        city.setText(name);
        final ListView cities = (ListView) ((ViewGroup) address.findViewById(R.id.act_choose_address_frame)).getChildAt(0);
        pump(() -> cities.getAdapter().getCount() == 1);
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        final ListView places = (ListView) address.findViewById(R.id.act_choose_address_listview);
        pump(() -> places.getAdapter() != null && places.getAdapter().getCount() == 3);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        assertEquals(-1, shadowOf(address).getResultCode());
        shadowOf(search).receiveResult(address.getIntent(), -1, shadowOf(address).getResultIntent());
        return address;
    }

    @Test
    public void job69CharterCar() throws Exception {
        login();
        awayFromTenMinutes();
        BaoCheSearchActivity search = Robolectric.buildActivity(BaoCheSearchActivity.class).setup().get();
        pickStart(search, "广州");

        // the days: one to start with, three turned on the wheel
        TextView days = (TextView) search.findViewById(R.id.keyun_baoche_day);
        assertEquals("1天", days.getText().toString());
        click(search.findViewById(R.id.keyun_baoche_address_day_open));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wheel = ((DialogFragment) search.getFragmentManager().findFragmentByTag("DialogChooseWheel")).getDialog();
        WheelView wheelView = (WheelView) wheel.findViewById(R.id.dialog_choose_wheel_view_wv);
        wheelView.scrollTo(0, 3 * ((ViewGroup) wheelView.getChildAt(0)).getChildAt(0).getHeight());
        click(wheel.findViewById(R.id.dialog_choose_wheel_sure));
        assertEquals("3天", days.getText().toString());

        click(search.findViewById(R.id.keyun_baoche_sure_search));
        ChooseCarActivity cars = next(search, ChooseCarActivity.class);
        final ListView list = (ListView) cars.findViewById(R.id.keyun_choose_car_listview);
        pump(() -> list.getAdapter().getCount() == 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        assertTrue(list.getChildCount() > list.getHeaderViewsCount() && list.getChildAt(list.getHeaderViewsCount()).getHeight() > 0);
        String useDate = TicketRoutes.last.get("getTransferInfo").json.get("useDate").getAsString().substring(0, 10);
        assertEquals(useDate + " 至 " + TicketTestSupport.plusDays(useDate, 2) + "  共3.0天",
                ((TextView) cars.findViewById(R.id.keyun_choose_car_way_1)).getText().toString());
        // the economy level's cheapest car: 40 km at 3.0 a km on a base of 100, for three days
        assertEquals("¥660起", ((TextView) cars.findViewById(R.id.keyun_choose_car_price_1)).getText().toString());
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.choose_car_item_sure_btn));
        ChooseOrderActivity order = next(cars, ChooseOrderActivity.class);
        assertTrue(((TextView) order.findViewById(R.id.keyun_order_use_label3)).getText().toString().endsWith("共3天"));
        assertTrue(((TextView) order.findViewById(R.id.keyun_order_use_description)).getText().toString().contains("由“阳光车导”提供服务"));

        ((EditText) order.findViewById(R.id.choose_order_team_edit_name)).setText("张三");
        ((EditText) order.findViewById(R.id.choose_order_team_edit_phone)).setText("13800138000");
        int before = TicketRoutes.orders.size();
        click(order.findViewById(R.id.choose_order_sure));
        Intent toInfo = orderScreen(order, before);
        if (toInfo != null) {
            assertEquals(2, toInfo.getIntExtra("orderType", 0));
        }
        JsonObject sent = TicketRoutes.last.get("saveTranOrder").json;
        assertEquals("张三", sent.getAsJsonArray("linkManList").get(0).getAsJsonObject().get("linkmanName").getAsString());
        assertEquals("+86", sent.getAsJsonArray("linkManList").get(0).getAsJsonObject().get("globalCode").getAsString());
        assertEquals("HIRE", TicketRoutes.last.get("getTransferInfo").json.get("type").getAsString());
        assertEquals("经济型5座轿车", sent.get("priceName").getAsString());
        assertEquals(3.0, sent.get("dayNum").getAsDouble(), 0);
        assertTrue(TicketRoutes.orders.values().stream().anyMatch(o -> o.get("amount").getAsDouble() == 660.0));
    }

    /**
     * The screen proposes now + 3 h rounded up to ten minutes and refuses less than 3 h; at a round ten minutes the
     * proposal is exactly 3 h and is refused a moment later, so the search starts away from that minute.
     */
    static void awayFromTenMinutes() throws InterruptedException {
        while (true) {
            Calendar now = Calendar.getInstance();
            int minute = now.get(Calendar.MINUTE) % 10;
            if (minute != 0 && !(minute == 9 && now.get(Calendar.SECOND) >= 50)) {
                return;
            }
            Thread.sleep(1000);
        }
    }
}
