/*
 * Books a three-day rail pass through the rail screens in Robolectric: the home list opens the
 * second pass's order screen, ordering one adult opens the traveller form, the select screen picks
 * a saved traveller's permit, and with the contact filled in the order is sent to saveHighOrder.
 * The test then checks the activity the app starts by action, and the JSON body TicketRoutes
 * recorded. saveTraveller seeds TravellerRoutes before the select screen loads, so its list has
 * one row. The chosen customers pass between screens through the HightDataModel singleton. rows
 * unwraps a header-wrapped adapter so that counts and positions refer to data rows.
 */
package com.pelvobex.highttrain;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvobex.highttrain.model.HightDataModel;
import com.pelvobex.highttrain.ui.activity.HightOrderInfoActivity;
import com.pelvobex.highttrain.ui.activity.SelectTouristActivity;
import com.pelvobex.highttrain.ui.activity.TouristMessInputActivity;
import com.pelvobex.highttrain.ui.activity.TrainActivity;
import com.pelvobex.zhutiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.TicketRoutes;
import standin.server.TravellerRoutes;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.next;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 71, book a rail ticket: from the rail home the user picks the three-day pass, orders one adult, picks a saved
 * traveller with a Taiwan permit, gives the contact's e-mail, and the stand-in's order opens through
 * open.orderinfo.action with the pass price.
 */
@RunWith(RobolectricTestRunner.class)
public class Job71BookRailTicketTest {

    /** A saved adult traveller with a Taiwan permit, as the traveller screens store one. */
    static void saveTraveller() {
        // Clearing first keeps travellers saved by earlier tests out, so the select list holds
        // exactly the one row the test waits for.
        TravellerRoutes.travellers.clear();
        // The record has one identity entry, the permit whose identifyCode T12345678 must come
        // back as certNo in the sent order. The unquoted keys and single quotes are accepted
        // because Gson's parseString reads leniently.
        TravellerRoutes.travellers.put(5001, JsonParser.parseString("{recId:5001,cnSurname:'王',cnName:'小明',"
                + "enSurname:'WANG',enName:'XIAOMING',sex:'Male',birthday:'1990-05-01',mobile:'13800138000',"
                + "identifyList:[{recId:6001,identifyTypeId:'PERMIT',identifyTypeName:'台湾通行证',identifyCode:'T12345678'}]}")
                .getAsJsonObject());
    }

    @Test
    public void job71BookRailTicket() throws Exception {
        login();
        saveTraveller();
        TrainActivity home = Robolectric.buildActivity(TrainActivity.class).setup().get();
        final ListView passes = (ListView) home.findViewById(R.id.lv_gaohome);
        // The home list fills asynchronously, so the click waits until all three passes are there.
        // Position 1 is the second pass, the one whose id HT-THREE_DAY is asserted at the end.
        pump(() -> passes.getAdapter() != null && passes.getAdapter().getCount() == 3);
        // performItemClick with a freshly built row view, position 1 and id 1 goes through the
        // list's item click listener as a tap would.
        passes.performItemClick(passes.getAdapter().getView(1, null, passes), 1, 1);

        final HightOrderInfoActivity info = next(home, HightOrderInfoActivity.class);
        final TextView price = (TextView) info.findViewById(R.id.tv_info_maleprice);
        // The price text fills in after the screen loads. 2400 is the pass's adult price, and it
        // returns as totalPrice because exactly one adult is ordered.
        pump(() -> "2400".equals(price.getText().toString()));
        click(info.findViewById(R.id.tv_single_order));

        Intent toInput = shadowOf(info).getNextStartedActivity();
        assertEquals(TouristMessInputActivity.class.getName(), toInput.getComponent().getClassName());
        // The controller is kept so the input screen can be paused and resumed once the traveller
        // has been chosen elsewhere.
        ActivityController<TouristMessInputActivity> inputController = Robolectric.buildActivity(TouristMessInputActivity.class, toInput).setup();
        TouristMessInputActivity input = inputController.get();
        click(input.findViewById(R.id.rl_add_touristempty));

        final SelectTouristActivity select = next(input, SelectTouristActivity.class);
        final ListView travellers = (ListView) select.findViewById(R.id.lv_tourist);
        pump(() -> rows(travellers) != null && rows(travellers).getCount() == 1);
        // Tapping the row's permit cell picks the traveller with the Taiwan permit. tv_order then
        // hands the choice to HightDataModel, which must now hold one customer.
        click(rows(travellers).getView(0, null, travellers).findViewById(R.id.pll_ru_tai_zheng));
        click(select.findViewById(R.id.tv_order));
        assertEquals(1, HightDataModel.getInstance().getCusList().size());

        // Cycling pause and resume plays the return from the select screen, so the input screen
        // shows the customer now held in HightDataModel.
        inputController.pause().resume();
        ((EditText) input.findViewById(R.id.tv_tourist_contactername)).setText("王小明");
        ((EditText) input.findViewById(R.id.tv_tourist_contacterphone)).setText("13800138000");
        ((EditText) input.findViewById(R.id.tv_tourist_contacteremil)).setText("wang@example.com");
        click(input.findViewById(R.id.tv_order));
        // The order request runs asynchronously, so the test pumps until the input screen has
        // started its next activity.
        pump(() -> shadowOf(input).peekNextStartedActivity() != null);
        Intent order = shadowOf(input).getNextStartedActivity();
        assertEquals("open.orderinfo.action", order.getAction());
        assertEquals(14, order.getIntExtra("orderType", 0));
        assertTrue(order.getIntExtra("orderId", 0) > 0);
        // totalPrice travels as a float extra, so it is compared within 0.01.
        assertEquals(2400f, order.getFloatExtra("totalPrice", 0), 0.01);
        JsonObject sent = TicketRoutes.last.get("saveHighOrder").json;
        assertEquals("HT-THREE_DAY", sent.get("highTicketId").getAsString());
        assertEquals("T12345678", sent.getAsJsonArray("customerList").get(0).getAsJsonObject().get("certNo").getAsString());
        // The +86 country code is looked for anywhere in the body's JSON text, and the failure
        // message shows the whole body.
        assertTrue(sent.toString(), sent.toString().contains("\"globalCode\":\"+86\""));
    }

    /**
     * ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added.
     * Unwrapping lets getCount and getView(0) index travellers rather than header rows.
     */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
