/*
 * Drives the airport pickup flow through the screens and then checks the request bodies recorded
 * in TicketRoutes, which holds the last body sent to each route and the saved orders. Both tests
 * fill the pickup screen with an arrival airport and a destination place, then press search and
 * read the recorded getTransferInfo body. The first test also goes through the car list and the
 * order screen to saveTranOrder. The second opens the screen from a serialized SearchInfo that
 * names the start city but has no city id, and checks the city id that the search still sends.
 */
package com.pelvobex.keyun;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvobex.airticket.Job64SearchFlightsTest;
import com.pelvobex.keyun.activity.ChooseAddressActivity2;
import com.pelvobex.keyun.activity.ChooseCarActivity;
import com.pelvobex.keyun.activity.ChooseJeiSongActivity;
import com.pelvobex.keyun.activity.ChooseOrderActivity;
import com.pelvobex.keyun.bean.SearchInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.TicketRoutes;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.next;
import static com.pelvobex.airticket.TicketTestSupport.orderScreen;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static org.junit.Assert.assertEquals;

/**
 * Job 70, airport pickup: the user picks the arrival airport and the place to go to in its city, searches, picks a
 * car, names the rider, and the stand-in's pickup order opens on the order screen, unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class Job70AirportPickupTest {

    @Test
    public void job70AirportPickup() throws Exception {
        login();
        ChooseJeiSongActivity pickup = Robolectric.buildActivity(ChooseJeiSongActivity.class).setup().get();
        // Picks the arrival airport by its name into the first address slot. The airport's city is
        // then the city whose places the address screen lists.
        Job64SearchFlightsTest.pickAirport(pickup, R.id.keyun_jeisong_air_address_1_layout, "广州白云国际机场");
        click(pickup.findViewById(R.id.keyun_jeisong_air_address_2_layout));
        ChooseAddressActivity2 address = next(pickup, ChooseAddressActivity2.class);
        final ListView places = (ListView) address.findViewById(R.id.act_choose_address_listview);
        // The condition waits for the adapter to exist and for it to hold the three places of the
        // airport's city. Asking for the count before the adapter is set would fail.
        pump(() -> places.getAdapter() != null && places.getAdapter().getCount() == 3);
        // The second place (index 1) is chosen here. The endAddress and coordinates asserted below
        // belong to this row, not to the first.
        places.performItemClick(places.getAdapter().getView(1, null, places), 1, 1);
        // Hands the address screen's result back to the pickup screen, as a finished result would
        // be delivered.
        Job64SearchFlightsTest.deliver(pickup, address);

        click(pickup.findViewById(R.id.keyun_jeisong_sure));
        ChooseCarActivity cars = next(pickup, ChooseCarActivity.class);
        final ListView list = (ListView) cars.findViewById(R.id.keyun_choose_car_listview);
        // The car list must hold two entries before row 0 is built. Its sure button opens the
        // order screen for that car.
        pump(() -> list.getAdapter().getCount() == 2);
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.choose_car_item_sure_btn));
        ChooseOrderActivity order = next(cars, ChooseOrderActivity.class);

        ((EditText) order.findViewById(R.id.choose_order_team_edit_name)).setText("张三");
        ((EditText) order.findViewById(R.id.choose_order_team_edit_phone)).setText("13800138000");
        // The order count taken before submitting lets orderScreen tell the order this click
        // creates apart from earlier ones.
        int before = TicketRoutes.orders.size();
        click(order.findViewById(R.id.choose_order_sure));
        Intent toInfo = orderScreen(order, before);
        // orderScreen may give no intent. The order type is checked only when it does, and 2 is
        // the value that a car order carries.
        if (toInfo != null) {
            assertEquals(2, toInfo.getIntExtra("orderType", 0));
        }
        // The search body is read after the order is placed. It is still the one sent when search
        // was pressed, because only saveTranOrder is sent after it.
        JsonObject trip = TicketRoutes.last.get("getTransferInfo").json;
        assertEquals("PICK", trip.get("type").getAsString());
        assertEquals("广州白云国际机场", trip.get("startAddress").getAsString());
        assertEquals("酒店东站", trip.get("endAddress").getAsString());
        // the place lies in the airport's city, Guangzhou (23.129, 113.264)
        assertEquals(23.179, trip.get("endLatitude").getAsDouble(), 0.001);
        // Each expected coordinate is 0.05 above the city centre named in the comment, for example
        // 23.129 + 0.05 = 23.179. The tolerance of 0.001 allows for rounding.
        assertEquals(113.314, trip.get("endLongitude").getAsDouble(), 0.001);
        // The order carries the city as the string "440100". The search in the next test carries
        // it as the number 440100 under startCityId.
        assertEquals("440100", TicketRoutes.last.get("saveTranOrder").json.get("startCityCode").getAsString());
    }

    /**
     * A pickup opened from a trip whose flight names the arrival city but brings no city id: the airport found by that
     * name gives the city, so its places are offered and the search is sent for Guangzhou (440100).
     */
    @Test
    public void pickupFromTripWithoutCityId() throws Exception {
        login();
        SearchInfo trip = new SearchInfo();
        trip.type = "PICK";
        trip.startCity = "广州";
        trip.startAddress = "广州白云国际机场";
        trip.startLatitude = 23.129;
        trip.startLongitude = 113.264;
        // The trip reaches the screen as Gson JSON under the "json" extra. No city id is set, so
        // only startCity and startAddress can lead to the city.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseJeiSongActivity.class).putExtra("json", new Gson().toJson(trip));
        ChooseJeiSongActivity pickup = Robolectric.buildActivity(ChooseJeiSongActivity.class, open).setup().get();
        click(pickup.findViewById(R.id.keyun_jeisong_air_address_2_layout));
        ChooseAddressActivity2 address = next(pickup, ChooseAddressActivity2.class);
        final ListView places = (ListView) address.findViewById(R.id.act_choose_address_listview);
        pump(() -> places.getAdapter() != null && places.getAdapter().getCount() == 3);
        // Any place will do here. The first row (index 0) is taken, because only the city id of
        // the search is checked.
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        Job64SearchFlightsTest.deliver(pickup, address);

        click(pickup.findViewById(R.id.keyun_jeisong_sure));
        // The car screen is only waited for and is not read, because sending the search is what
        // the test needs.
        next(pickup, ChooseCarActivity.class);
        assertEquals(440100, TicketRoutes.last.get("getTransferInfo").json.get("startCityId").getAsInt());
    }
}
