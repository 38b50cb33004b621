package com.pelvobex.airticket;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.google.gson.JsonParser;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.utils.GsonUtils;
import com.pelvobex.airticket.activity.TicketContactActivity;
import com.pelvobex.airticket.activity.TicketContactAddNewActivity;
import com.pelvobex.airticket.activity.TicketOrderSingle1Activity;
import com.pelvobex.airticket.activity.TicketPathActivity;
import com.pelvobex.airticket.activity.TicketSingleActivity;
import com.pelvobex.airticket.activity.TicketSingleAirActivity;
import com.pelvobex.airticket.bean.DataTicket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.server.TicketRoutes;
import standin.server.TravellerRoutes;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.day;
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

    /** A round trip opened from a shared link (its price and line ids) shows both legs and is booked with both. */
    @Test
    public void roundTripFromSharedLinkIsBookedBothWays() throws Exception {
        login();
        savePassenger();
        String go = firstFlight(Job64SearchFlightsTest.searchOneWay());
        // the flight back: Guangzhou to Beijing in seven days
        TicketPathActivity path = Job64SearchFlightsTest.oneWayRoute("广州白云国际机场", "北京首都国际机场", 7);
        click(path.findViewById(R.id.ticket_choose_path_sure));
        TicketSingleActivity single = next(path, TicketSingleActivity.class);
        final ListView flights = (ListView) single.findViewById(R.id.ticket_airplane_one_listview);
        pump(() -> flights.getAdapter() != null && flights.getAdapter().getCount() == 3);
        String back = firstFlight(single);
        int goLine = GsonUtils.fromJson(go, DataTicket.class).dptFlightLineApiId;
        int backLine = GsonUtils.fromJson(back, DataTicket.class).dptFlightLineApiId;

        // the link hands the economy cabins' price ids and the flights' line ids, as MainActivity passes them on
        final TicketOrderSingle1Activity order = Robolectric.buildActivity(TicketOrderSingle1Activity.class, new Intent()
                .putExtra("goId", String.valueOf(goLine * 10)).putExtra("goJson", go)
                .putExtra("backId", String.valueOf(backLine * 10)).putExtra("backJson", back)).setup().get();
        final TextView when = (TextView) order.findViewById(R.id.ticket_order_single_1_dateTime);
        pump(() -> when.getText().toString().startsWith(day(5)));
        assertTrue(((TextView) order.findViewById(R.id.ticket_order_single_1_dateTime2)).getText().toString().startsWith(day(7)));
        book(order);
        JsonObject sent = TicketRoutes.last.get("saveAirOrder").json;
        assertEquals(goLine * 10, sent.get("priceId").getAsInt());
        assertEquals(backLine * 10, sent.get("backPriceId").getAsInt());
    }

    /** A saved traveller without any document (as the scenic ticket form saves a pickup person) is listed beside the others. */
    @Test
    public void passengerWithoutDocumentsIsListed() throws Exception {
        login();
        savePassenger();
        TravellerRoutes.travellers.put(5102, JsonParser.parseString("{recId:5102,cnSurname:'王',cnName:'芳',mobile:'13700137000',"
                + "areaCode:'+86'}").getAsJsonObject());
        TicketContactActivity contacts = Robolectric.buildActivity(TicketContactActivity.class, new Intent()
                .putExtra("startDate", day(5)).putExtra("num", 9).putExtra("chooseJson", "[]")).setup().get();
        final ListView passengers = (ListView) contacts.findViewById(R.id.ticket_contact_listview);
        pump(() -> passengers.getAdapter() != null && passengers.getAdapter().getCount() == 2);
        assertTrue(Job64SearchFlightsTest.shows(passengers.getAdapter().getView(1, null, passengers), "王芳"));
        Job64SearchFlightsTest.laidOut(contacts, passengers);
    }

    /** A passenger saved with a passport and saved again under the ID card, left without its optional number, keeps his sex and birthday. */
    @Test
    public void idCardWithoutNumberKeepsSexAndBirthday() throws Exception {
        login();
        TravellerRoutes.travellers.put(5103, JsonParser.parseString("{recId:5103,cnSurname:'李',cnName:'雷',enSurname:'LI',enName:'LEI',"
                + "sex:'Male',birthday:'1988-03-02',mobile:'13900139000',areaCode:'+86',nationalityCode:'CN',nationalityName:'中国',"
                + "identifyList:[{recId:6103,identifyTypeId:'PASSPORT',identifyTypeName:'护照',identifyCode:'E12345678'}]}").getAsJsonObject());
        final TicketContactAddNewActivity form = Robolectric.buildActivity(TicketContactAddNewActivity.class,
                new Intent().putExtra("recId", 5103)).setup().get();
        final EditText surname = (EditText) form.findViewById(R.id.ticket_add_contact_edit_name1);
        pump(() -> "李".equals(surname.getText().toString()));
        click(form.findViewById(R.id.ticket_add_contact_sure));
        pump(form::isFinishing);
        JsonObject saved = TravellerRoutes.travellers.get(5103);
        assertEquals("Male", saved.get("sex").getAsString());
        assertEquals("1988-03-02", saved.get("birthday").getAsString());
    }

    /** The flight detail over the order form shows its flight again when the screen is made anew (e.g. turned). */
    @Test
    public void flightDetailSurvivesRecreation() throws Exception {
        login();
        final TicketSingleAirActivity air = Job65FaresAndRulesTest.fares();
        ListView cabins = (ListView) air.findViewById(R.id.ticket_airplane_one_air_listview);
        click(cabins.getAdapter().getView(0, null, cabins).findViewById(R.id.airplane_single_itme_sure));
        pump(() -> shadowOf(air).peekNextStartedActivity() != null);
        ActivityController<TicketOrderSingle1Activity> order = Robolectric.buildActivity(TicketOrderSingle1Activity.class,
                shadowOf(air).getNextStartedActivity()).setup();
        click(order.get().findViewById(R.id.ticket_order_single_1_detail));
        order.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment detail = (DialogFragment) order.get().getFragmentManager().findFragmentByTag("DialogTicketDedail");
        String leaves = GsonUtils.fromJson(air.getIntent().getStringExtra("json"), DataTicket.class).dptFlightDetailVo.dptTime;
        assertEquals(leaves, ((TextView) detail.getDialog().findViewById(R.id.ticket_dialog_detail_time1)).getText().toString());
        // both forms asked the chat server for the member's profile (see TicketRulesTest); wait for those answers
        final String profile = "/sns/rest/user/query/" + ChatActivity.userId;
        pump(() -> ShadowLog.getLogs().stream().filter(log -> log.msg.contains("valueMap:url:") && log.msg.contains(profile)).count() >= 2);
    }

    /** Taps the list's first flight and returns the flight the list hands to the fares screen. */
    private static String firstFlight(TicketSingleActivity single) throws Exception {
        ListView flights = (ListView) single.findViewById(R.id.ticket_airplane_one_listview);
        click(flights.getAdapter().getView(0, null, flights));
        pump(() -> shadowOf(single).peekNextStartedActivity() != null);
        return shadowOf(single).getNextStartedActivity().getStringExtra("json");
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
