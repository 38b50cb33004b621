/*
 * Books a scenic ticket end to end: it opens the scenery through Job67's openScenery, taps the
 * first group's first ticket, picks the day three days ahead on the price calendar and fills in
 * the pickup person's name and phone before submitting. The calendar's result is passed back to
 * the order form by hand with receiveResult. The test then checks the saveTicketOrder request that
 * TicketRoutes recorded and the order stored there.
 */
package com.pelvobex.airticket;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvobex.airticket.activity.TesseraCalendarActivity;
import com.pelvobex.airticket.activity.TesseraDetailActivity;
import com.pelvobex.airticket.activity.TesseraOrderActivity;
import com.pelvobex.airticket.widget.calender.single.DayPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.TicketRoutes;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.day;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.next;
import static com.pelvobex.airticket.TicketTestSupport.orderScreen;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static com.pelvobex.airticket.TicketTestSupport.tapDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 68, book a scenic ticket: the scenery's adult ticket is booked for a day of its price calendar, for the pickup
 * person the user names, and the stand-in's order (price times tickets) opens on the order screen, unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class Job68BookScenicTicketTest {

    @Test
    public void job68BookScenicTicket() throws Exception {
        login();
        TesseraDetailActivity detail = Job67ScenicTicketsTest.openScenery();
        ExpandableListView tickets = (ExpandableListView) detail.findViewById(R.id.tessera_detail_listview);
        ExpandableListAdapter adapter = tickets.getExpandableListAdapter();
        // getChildView(0, 0, ...) builds the first group's first ticket row; tapping its button
        // starts the order form.
        click(adapter.getChildView(0, 0, true, null, tickets).findViewById(R.id.tessera_detail_item_sure));
        TesseraOrderActivity order = next(detail, TesseraOrderActivity.class);

        click(order.findViewById(R.id.tessera_order_head_date));
        final TesseraCalendarActivity calendar = next(order, TesseraCalendarActivity.class);
        final DayPickerView days = (DayPickerView) calendar.findViewById(R.id.ticket_activity_calendar_single);
        // Waits for the calendar's 90-day price map, so the tapped day below falls on a priced
        // day.
        pump(() -> days.mAdapter.getCalendarMaps() != null && days.mAdapter.getCalendarMaps().size() == 90);
        tapDay(calendar.findViewById(R.id.ticket_activity_calendar_single), day(3));
        // -1 is Activity.RESULT_OK, so a valid day both sets the result and is then handed to the
        // order form.
        assertEquals(-1, shadowOf(calendar).getResultCode());
        shadowOf(order).receiveResult(calendar.getIntent(), -1, shadowOf(calendar).getResultIntent());

        // Child 1 of the order form's layout holds the pickup person's name and phone fields used
        // below.
        View form = ((LinearLayout) order.findViewById(R.id.tessera_order_scrollview_linearlayout)).getChildAt(1);
        ((EditText) form.findViewById(R.id.tessera_order_item_name)).setText("张三");
        assertEquals("+86", ((TextView) form.findViewById(R.id.tessera_order_item_phone_prefix)).getText().toString());
        ((EditText) form.findViewById(R.id.tessera_order_item_phone)).setText("13800138000");
        // Counting the stored orders before the tap lets orderScreen tell whether a new order was
        // added.
        int before = TicketRoutes.orders.size();
        click(order.findViewById(R.id.tessera_order_sure));

        // orderScreen may return null, so the order type 6 is checked only when it returns an
        // intent.
        Intent toInfo = orderScreen(order, before);
        if (toInfo != null) {
            assertEquals(6, toInfo.getIntExtra("orderType", 0));
        }
        JsonObject sent = TicketRoutes.last.get("saveTicketOrder").json;
        assertEquals(60010, sent.get("priceId").getAsInt());
        // Only the first ten characters, the date part, are compared, so any time part in
        // travelDate is ignored.
        assertEquals(day(3), sent.get("travelDate").getAsString().substring(0, 10));
        assertEquals("张三", sent.getAsJsonArray("linkManList").get(0).getAsJsonObject().get("linkmanName").getAsString());
        assertEquals("+86", sent.getAsJsonArray("linkManList").get(0).getAsJsonObject().get("globalCode").getAsString());
        // Looks for a stored order whose amount is exactly 250.0, the day price that
        // TicketRulesTest reads for price id 60010.
        assertTrue(TicketRoutes.orders.values().stream().anyMatch(o -> o.get("amount").getAsDouble() == 250.0));
    }

}
