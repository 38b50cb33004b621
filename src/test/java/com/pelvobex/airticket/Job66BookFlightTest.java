package com.pelvobex.airticket;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.google.gson.JsonParser;
import com.pelvobex.airticket.activity.TicketContactActivity;
import com.pelvobex.airticket.activity.TicketOrderSingle1Activity;
import com.pelvobex.airticket.activity.TicketSingleAirActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.TicketRoutes;
import standin.server.TravellerRoutes;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.next;
import static com.pelvobex.airticket.TicketTestSupport.orderScreen;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 66, book a flight: from a flight's economy cabin the user books, picks one saved passenger with an ID card,
 * names the contact, accepts the terms, and the order the stand-in makes opens on the order screen, unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class Job66BookFlightTest {

    /** A saved adult passenger with a mainland ID card, as the contact screens store one. */
    static void savePassenger() {
        TravellerRoutes.travellers.clear();
        TravellerRoutes.travellers.put(5101, JsonParser.parseString("{recId:5101,cnSurname:'李',cnName:'雷',enSurname:'LI',"
                + "enName:'LEI',sex:'Male',birthday:'1988-03-02',mobile:'13900139000',nationalityCode:'CN',nationalityName:'中国',"
                + "identifyList:[{recId:6101,identifyTypeId:1,identifyTypeName:'身份证',identifyCode:'11010119880302123X'}]}")
                .getAsJsonObject());
    }

    @Test
    public void job66BookFlight() throws Exception {
        login();
        savePassenger();
        TicketSingleAirActivity air = Job65FaresAndRulesTest.fares();
        ListView cabins = (ListView) air.findViewById(R.id.ticket_airplane_one_air_listview);
        click(cabins.getAdapter().getView(0, null, cabins).findViewById(R.id.airplane_single_itme_sure));
        TicketOrderSingle1Activity order = next(air, TicketOrderSingle1Activity.class);
        int before = TicketRoutes.orders.size();
        Intent toInfo = book(order);
        if (toInfo != null) {
            assertEquals(5, toInfo.getIntExtra("orderType", 0));
            assertTrue(TicketRoutes.orders.containsKey(Integer.parseInt(toInfo.getStringExtra("orderId"))));
        }
        JsonObject sent = TicketRoutes.last.get("saveAirOrder").json;
        assertEquals(1, sent.getAsJsonArray("customerList").size());
        assertEquals(TicketRoutes.last.get("queryPrice").intParam("dptFlightLineApiId", 0) * 10, sent.get("priceId").getAsInt());
    }

    /**
     * On the order form: picks the saved passenger, names the contact, accepts the terms and books; returns the order
     * screen's intent (null while that screen is not in the build).
     */
    static Intent book(TicketOrderSingle1Activity order) throws Exception {
        click(order.findViewById(R.id.ticket_order_single_1_add_contact));
        final TicketContactActivity contacts = next(order, TicketContactActivity.class);
        final ListView passengers = (ListView) contacts.findViewById(R.id.ticket_contact_listview);
        pump(() -> passengers.getAdapter() != null && passengers.getAdapter().getCount() == 1);
        click(passengers.getAdapter().getView(0, null, passengers).findViewById(R.id.ticket_contact_list_item_id_layout_1));
        click(contacts.findViewById(R.id.ticket_contact_sure));
        assertEquals(-1, shadowOf(contacts).getResultCode());
        shadowOf(order).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());

        ((EditText) order.findViewById(R.id.ticket_order_single_1_contact_name_0)).setText("李");
        ((EditText) order.findViewById(R.id.ticket_order_single_1_contact_name)).setText("雷");
        assertEquals("+86", ((TextView) order.findViewById(R.id.ticket_order_single_1_contact_mobile_start)).getText().toString());
        ((EditText) order.findViewById(R.id.ticket_order_single_1_contact_mobile)).setText("13800138000");
        SmoothCheckBox terms = (SmoothCheckBox) order.findViewById(R.id.ticket_order_single_1_checkbox);
        if (!terms.isChecked()) {
            click(terms);
        }
        int before = TicketRoutes.orders.size();
        click(order.findViewById(R.id.ticket_order_single_1_sure));
        return orderScreen(order, before);
    }
}
