package com.pelvobex.airticket;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.activity.TesseraCalendarActivity;
import com.pelvobex.airticket.activity.TicketCalendarActivity;
import com.pelvobex.airticket.widget.calender.single.DayPickerView;
import com.pelvobex.airticket.activity.TicketOrderSingle1Activity;
import com.pelvobex.airticket.activity.TicketPathActivity;
import com.pelvobex.airticket.activity.TicketSingleAirActivity;
import com.jalredex.chat.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.server.TicketRoutes;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.day;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.next;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static com.pelvobex.airticket.TicketTestSupport.tapDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the flight and ticket jobs rest on: the return-date pick, a ticket day without a price, one city at both
 * ends, no passenger.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketRulesTest {

    /** A round trip needs a return date; the two dates then come back in order with their week days. */
    @Test
    public void roundTripAsksForTheReturnDate() throws Exception {
        login();
        TicketCalendarActivity calendar = Robolectric.buildActivity(TicketCalendarActivity.class,
                new Intent().putExtra("type", "pair")).setup().get();
        tapDay(calendar.findViewById(R.id.ticket_activity_calendar_pair), day(3));
        click(calendar.findViewById(R.id.ticket_activity_calendar_sure));
        assertEquals("请选择返程日期", ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());

        tapDay(calendar.findViewById(R.id.ticket_activity_calendar_pair), day(6));
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        Intent result = shadowOf(calendar).getResultIntent();
        assertEquals(3L * 24 * 3600 * 1000, result.getLongExtra("timeEnd", 0) - result.getLongExtra("timeStart", 0));
    }

    /** A scenic ticket can only be bought on a day its price calendar lists (90 days from today). */
    @Test
    public void ticketDayWithoutPriceIsRefused() throws Exception {
        login();
        final TesseraCalendarActivity calendar = Robolectric.buildActivity(TesseraCalendarActivity.class,
                new Intent().putExtra("id", 60010)).setup().get();
        final DayPickerView days = (DayPickerView) calendar.findViewById(R.id.ticket_activity_calendar_single);
        pump(() -> days.mAdapter.getCalendarMaps() != null && days.mAdapter.getCalendarMaps().size() == 90);
        tapDay(calendar.findViewById(R.id.ticket_activity_calendar_single), day(100));
        assertEquals("该出行日期不支持购买门票,请选择另外日期", ShadowToast.getTextOfLatestToast());
        assertFalse(calendar.isFinishing());
        tapDay(calendar.findViewById(R.id.ticket_activity_calendar_single), day(1));
        assertEquals(250.0, shadowOf(calendar).getResultIntent().getDoubleExtra("price", 0), 0.01);
    }

    /** Two airports of one city are refused as a route, and no search is sent. */
    @Test
    public void sameCityIsRefused() throws Exception {
        login();
        TicketPathActivity path = Job64SearchFlightsTest.oneWayRoute("上海虹桥国际机场", "上海浦东国际机场", 4);
        TicketRoutes.last.remove("queryFlight");
        click(path.findViewById(R.id.ticket_choose_path_sure));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) path.getFragmentManager().findFragmentByTag("DialogSure");
        assertTrue(((TextView) dialog.getDialog().findViewById(R.id.dialog_sure_content)).getText().toString().startsWith("您的出发城市和抵达城市相同"));
        assertNull(TicketRoutes.last.get("queryFlight"));
        assertNull(shadowOf(path).peekNextStartedActivity());
    }

    /** A trip's route from a town without an airport leaves the departure to pick, and no search is sent. */
    @Test
    public void routeFromTownWithoutAirportAsksForTheDeparture() throws Exception {
        login();
        TicketPathActivity path = Robolectric.buildActivity(TicketPathActivity.class, new Intent()
                .putExtra("json", "{startCityName:'周庄',arriveCityName:'北京'}").putExtra("day", day(4)).putExtra("weekday", ""))
                .setup().get();
        assertEquals("北京", ((TextView) path.findViewById(R.id.ticket_choose_path_address_2)).getText().toString());
        TicketRoutes.last.remove("queryFlight");
        click(path.findViewById(R.id.ticket_choose_path_sure));
        assertEquals("请选择出发城市", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TicketRoutes.last.get("queryFlight"));
        assertNull(shadowOf(path).peekNextStartedActivity());
    }

    /** A flight order without a passenger is not sent. */
    @Test
    public void flightOrderNeedsAPassenger() throws Exception {
        login();
        TicketSingleAirActivity air = Job65FaresAndRulesTest.fares();
        ListView cabins = (ListView) air.findViewById(R.id.ticket_airplane_one_air_listview);
        click(cabins.getAdapter().getView(0, null, cabins).findViewById(R.id.airplane_single_itme_sure));
        TicketOrderSingle1Activity order = next(air, TicketOrderSingle1Activity.class);
        TicketRoutes.last.remove("saveAirOrder");
        click(order.findViewById(R.id.ticket_order_single_1_sure));
        assertEquals("请填写乘机人", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TicketRoutes.last.get("saveAirOrder"));
        // On opening, the form asked the chat server for the member's profile to fill in the contact
        // (RongGroupMessage.getUeserDetail); the stand-in does not know member 10001, so its answer fills in nothing.
        // Wait until the form's listener has had that answer (it logs the request's address when it does).
        final String profile = "/sns/rest/user/query/" + ChatActivity.userId;
        pump(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("valueMap:url:") && log.msg.contains(profile)));
    }
}
