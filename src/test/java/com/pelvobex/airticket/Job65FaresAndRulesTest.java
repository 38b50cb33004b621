package com.pelvobex.airticket;

import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.activity.TicketExtiSingleActivity;
import com.pelvobex.airticket.activity.TicketSingleActivity;
import com.pelvobex.airticket.activity.TicketSingleAirActivity;
import com.mob.moblink.Scene;
import com.pelvobex.cn.ui.activity.MainActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.TicketRoutes;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.next;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 65, fares and rules: a flight of the one-way list opens its cabins, cheapest first, and a cabin's rules show the
 * stand-in's change and refund terms; a shared link to the flight opens the same fares.
 */
@RunWith(RobolectricTestRunner.class)
public class Job65FaresAndRulesTest {

    @Test
    public void job65FaresAndRules() throws Exception {
        login();
        final TicketSingleAirActivity air = fares();
        ListView cabins = (ListView) air.findViewById(R.id.ticket_airplane_one_air_listview);
        Job64SearchFlightsTest.laidOut(air, cabins);
        assertEquals("经济舱", ((TextView) cabins.getAdapter().getView(0, null, cabins).findViewById(R.id.airplane_single_itme_type)).getText().toString());
        click(cabins.getAdapter().getView(2, null, cabins).findViewById(R.id.airplane_one_itme_exti_ticket));
        final TicketExtiSingleActivity rules = next(air, TicketExtiSingleActivity.class);
        final TextView text = (TextView) rules.findViewById(R.id.ticket_exit_single_chenren1);
        pump(() -> text.getText().toString().contains("退票:"));
        assertTrue(text.getText().toString().startsWith("变更:起飞前2小时以外免费改期"));
        assertEquals(TicketRoutes.last.get("queryPrice").intParam("dptFlightLineApiId", 0) * 10 + 2,
                rules.getIntent().getIntExtra("id", 0));

        // the same flight from a shared link: MobLink hands MainActivity the flight's ids as "goJson" (what the
        // fares screen's share sends), and the fares screen loads the flight by flightLine
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the home page opens on its own
        }
        Scene scene = new Scene();
        scene.params = new HashMap<>();
        scene.params.put("page", "AirTicket");
        scene.params.put("goJson", air.getIntent().getStringExtra("json"));
        main.onReturnSceneData(scene);
        TicketSingleAirActivity shared = next(main, TicketSingleAirActivity.class);
        final ListView sharedCabins = (ListView) shared.findViewById(R.id.ticket_airplane_one_air_listview);
        pump(() -> sharedCabins.getAdapter().getCount() == 3);
        assertEquals(TicketRoutes.last.get("queryPrice").param("dptFlightLineApiId"), TicketRoutes.last.get("flightLine").param("dptFlightLineApiId"));
        assertEquals(((TextView) air.findViewById(R.id.ticket_airport_single_air_name)).getText().toString(),
                ((TextView) shared.findViewById(R.id.ticket_airport_single_air_name)).getText().toString());
        assertEquals("北京", ((TextView) shared.findViewById(R.id.ticket_airport_single_address1)).getText().toString());
        Job64SearchFlightsTest.laidOut(shared, sharedCabins);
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
