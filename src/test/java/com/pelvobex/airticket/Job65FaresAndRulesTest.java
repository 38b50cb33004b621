package com.pelvobex.airticket;

import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.activity.TicketExtiSingleActivity;
import com.pelvobex.airticket.activity.TicketSingleActivity;
import com.pelvobex.airticket.activity.TicketSingleAirActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.TicketRoutes;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.next;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 65, fares and rules: a flight of the one-way list opens its cabins, cheapest first, and a cabin's rules show the
 * stand-in's change and refund terms.
 */
@RunWith(RobolectricTestRunner.class)
public class Job65FaresAndRulesTest {

    @Test
    public void job65FaresAndRules() throws Exception {
        login();
        final TicketSingleAirActivity air = fares();
        ListView cabins = (ListView) air.findViewById(R.id.ticket_airplane_one_air_listview);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        assertTrue(cabins.getChildCount() > 0 && cabins.getChildAt(0).getHeight() > 0);
        assertEquals("经济舱", ((TextView) cabins.getAdapter().getView(0, null, cabins).findViewById(R.id.airplane_single_itme_type)).getText().toString());
        click(cabins.getAdapter().getView(2, null, cabins).findViewById(R.id.airplane_one_itme_exti_ticket));
        final TicketExtiSingleActivity rules = next(air, TicketExtiSingleActivity.class);
        final TextView text = (TextView) rules.findViewById(R.id.ticket_exit_single_chenren1);
        pump(() -> text.getText().toString().contains("退票:"));
        assertTrue(text.getText().toString().startsWith("变更:起飞前2小时以外免费改期"));
        assertEquals(TicketRoutes.last.get("queryPrice").intParam("dptFlightLineApiId", 0) * 10 + 2,
                rules.getIntent().getIntExtra("id", 0));
    }

    /** Searches flights and opens the first one's cabins once they show. */
    static TicketSingleAirActivity fares() throws Exception {
        TicketSingleActivity single = Job64SearchFlightsTest.searchOneWay();
        ListView flights = (ListView) single.findViewById(R.id.ticket_airplane_one_listview);
        click(flights.getAdapter().getView(0, null, flights));
        final TicketSingleAirActivity air = next(single, TicketSingleAirActivity.class);
        final ListView cabins = (ListView) air.findViewById(R.id.ticket_airplane_one_air_listview);
        pump(() -> cabins.getAdapter().getCount() == 3);
        return air;
    }
}
