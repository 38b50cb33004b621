package com.pelvobex.airticket;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.activity.TicketCalendarActivity;
import com.pelvobex.airticket.activity.TicketPathActivity;
import com.pelvobex.airticket.activity.TicketOrderSingle1Activity;
import com.pelvobex.airticket.activity.TicketSingleActivity;
import com.pelvobex.airticket.activity.TicketTwoActivity;
import com.pelvobex.airticket.activity.TicketTwoAirActivity;
import com.google.gson.JsonObject;
import com.pelvobex.airticket.R;
import com.pelvobex.keyun.activity.ChooseAirportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Req;
import standin.server.TicketRoutes;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.day;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.next;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static com.pelvobex.airticket.TicketTestSupport.tapDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 64, search flights: on the route screen the user picks the departure and arrival airports and a date, searches,
 * and the one-way list shows the stand-in's flights for that route and day, each with its own flight time; a round
 * trip lists the outbound flights, then the return ones for the picked flight, and is booked.
 */
@RunWith(RobolectricTestRunner.class)
public class Job64SearchFlightsTest {

    @Test
    public void job64SearchFlights() throws Exception {
        login();
        TicketSingleActivity single = searchOneWay();
        // CA1301 leaves at 08:00 and lands at 11:10
        ListView flights = (ListView) single.findViewById(R.id.ticket_airplane_one_listview);
        int row = position(flights, "CA1301");
        assertEquals("3时10分", ((TextView) flights.getAdapter().getView(row, null, flights).findViewById(R.id.airplane_one_itme_time_all)).getText().toString());

        // a round trip: out in five days, back in seven; the outbound flight, then the return one, then booked
        Job66BookFlightTest.savePassenger();
        TicketPathActivity path = Robolectric.buildActivity(TicketPathActivity.class).setup().get();
        click(path.findViewById(R.id.ticket_choose_path_two));
        pickAirport(path, R.id.ticket_choose_path_address_layout_1, "北京首都国际机场");
        pickAirport(path, R.id.ticket_choose_path_address_layout_2, "广州白云国际机场");
        click(path.findViewById(R.id.ticket_choose_path_calendar_layout));
        TicketCalendarActivity calendar = next(path, TicketCalendarActivity.class);
        tapDay(calendar.findViewById(R.id.ticket_activity_calendar_pair), day(5));
        tapDay(calendar.findViewById(R.id.ticket_activity_calendar_pair), day(7));
        click(calendar.findViewById(R.id.ticket_activity_calendar_sure));
        deliver(path, calendar);
        click(path.findViewById(R.id.ticket_choose_path_sure));
        TicketTwoActivity two = next(path, TicketTwoActivity.class);
        final ListView legs = (ListView) two.findViewById(R.id.ticket_two_listview);
        pump(() -> legs.getAdapter().getCount() == 3);
        laidOut(two, legs);
        click(legs.getAdapter().getView(position(legs, "CA1301"), null, legs));
        pump(() -> "CAN".equals(TicketRoutes.last.get("queryFlight").param("dptAirPortCode3")));
        Req back = TicketRoutes.last.get("queryFlight");
        assertEquals("PEK", back.param("arrAirPortCode3"));
        assertEquals(day(7), back.param("dptDate"));
        pump(() -> two.findViewById(R.id.ticket_two_date2_layout).getVisibility() == View.VISIBLE && position(legs, "MU5105") >= 0);
        click(legs.getAdapter().getView(position(legs, "MU5105"), null, legs));

        TicketTwoAirActivity fares = next(two, TicketTwoAirActivity.class);
        final ListView cabins = (ListView) fares.findViewById(R.id.ticket_airplane_one_air_listview);
        pump(() -> cabins.getAdapter().getCount() > 0);
        laidOut(fares, cabins);
        click(cabins.getAdapter().getView(0, null, cabins).findViewById(R.id.airplane_single_itme_sure));
        int before = TicketRoutes.orders.size();
        Job66BookFlightTest.book(next(fares, TicketOrderSingle1Activity.class));
        assertTrue(TicketRoutes.orders.size() > before);
        JsonObject sent = TicketRoutes.last.get("saveAirOrder").json;
        assertEquals(1, sent.getAsJsonArray("customerList").size());
    }

    /** A flight searched from a trip's route (the route screen opened with its "json") keeps the searches saved before. */
    @Test
    public void searchFromTripKeepsHistory() throws Exception {
        login();
        searchOneWay();
        TicketPathActivity path = Robolectric.buildActivity(TicketPathActivity.class, new Intent()
                .putExtra("json", "{startCityName:'上海',arriveCityName:'北京'}").putExtra("day", day(4)).putExtra("weekday", ""))
                .setup().get();
        click(path.findViewById(R.id.ticket_choose_path_sure));
        next(path, TicketSingleActivity.class);
        assertEquals("SHA", TicketRoutes.last.get("queryFlight").param("dptAirPortCode3"));

        ListView history = (ListView) Robolectric.buildActivity(TicketPathActivity.class).setup().get()
                .findViewById(R.id.ticket_choose_path_listview);
        assertTrue(position(history, "上海") > 0);
        assertTrue(position(history, "广州") > 0);
    }

    /** Lays the screen out at 1080x1920 and checks the list's first row has a height. */
    static void laidOut(Activity screen, ListView list) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
    }

    /** Searches one-way from Beijing to Guangzhou in five days; returns the result list screen once it shows the flights. */
    static TicketSingleActivity searchOneWay() throws Exception {
        TicketPathActivity path = oneWayRoute("北京首都国际机场", "广州白云国际机场", 5);
        click(path.findViewById(R.id.ticket_choose_path_sure));
        final TicketSingleActivity single = next(path, TicketSingleActivity.class);
        assertEquals("PEK", TicketRoutes.last.get("queryFlight").param("dptAirPortCode3"));
        assertEquals("CAN", TicketRoutes.last.get("queryFlight").param("arrAirPortCode3"));
        assertEquals(day(5), TicketRoutes.last.get("queryFlight").param("dptDate"));
        final ListView flights = (ListView) single.findViewById(R.id.ticket_airplane_one_listview);
        pump(() -> flights.getAdapter() != null && flights.getAdapter().getCount() == 3);
        return single;
    }

    /** The route screen with a one-way route from one airport to another, in that many days, picked as a user does. */
    static TicketPathActivity oneWayRoute(String from, String to, int days) throws Exception {
        TicketPathActivity path = Robolectric.buildActivity(TicketPathActivity.class).setup().get();
        pickAirport(path, R.id.ticket_choose_path_address_layout_1, from);
        pickAirport(path, R.id.ticket_choose_path_address_layout_2, to);
        click(path.findViewById(R.id.ticket_choose_path_calendar_layout));
        TicketCalendarActivity calendar = next(path, TicketCalendarActivity.class);
        tapDay(calendar.findViewById(R.id.ticket_activity_calendar_single), day(days));
        deliver(path, calendar);
        return path;
    }

    /** Opens the airport picker from the route screen, taps the named airport and hands its answer back. */
    public static void pickAirport(Activity path, int field, final String name) throws Exception {
        click(path.findViewById(field));
        final ChooseAirportActivity picker = next(path, ChooseAirportActivity.class);
        final ListView list = (ListView) picker.findViewById(R.id.kuyun_choose_airport_listview);
        pump(() -> position(list, name) >= 0);
        int p = position(list, name);
        list.performItemClick(null, p, p);
        deliver(path, picker);
    }

    /** The row of a list showing a text that contains this one, or -1. */
    public static int position(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Gives the caller the result the finished screen set. */
    public static void deliver(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
