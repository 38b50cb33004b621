package com.pelvobex.keyun;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.widget.WheelView;
import com.pelvobex.airticket.Job64SearchFlightsTest;
import com.pelvobex.keyun.activity.BaoCheSearchActivity;
import com.pelvobex.keyun.activity.ChooseAirportActivity;
import com.pelvobex.keyun.activity.ChooseCarActivity;
import com.pelvobex.keyun.activity.ScheduleActivity;
import com.pelvobex.keyun.adapter.ScheduleAdapter;
import com.pelvobex.keyun.bean.JourneyVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.server.TicketRoutes;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.next;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the car jobs rest on: a charter needs a start place; half a day is its own kind of hire. */
@RunWith(RobolectricTestRunner.class)
public class CarRulesTest {

    /** A search without a start place is refused and not sent. */
    @Test
    public void charterNeedsAStartPlace() throws Exception {
        login();
        BaoCheSearchActivity search = Robolectric.buildActivity(BaoCheSearchActivity.class).setup().get();
        TicketRoutes.last.remove("getTransferInfo");
        click(search.findViewById(R.id.keyun_baoche_sure_search));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) search.getFragmentManager().findFragmentByTag("DialogSure");
        assertEquals("出发地点不能为空", ((TextView) dialog.getDialog().findViewById(R.id.dialog_sure_content)).getText().toString());
        assertNull(TicketRoutes.last.get("getTransferInfo"));
    }

    /** "半天", the wheel's first entry, is searched as HALF_HIRE of 0.5 days and shown as such. */
    @Test
    public void halfDayIsAHalfHire() throws Exception {
        login();
        Job69CharterCarTest.awayFromTenMinutes();
        BaoCheSearchActivity search = Robolectric.buildActivity(BaoCheSearchActivity.class).setup().get();
        Job69CharterCarTest.pickStart(search, "深圳");

        click(search.findViewById(R.id.keyun_baoche_address_day_open));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wheel = ((DialogFragment) search.getFragmentManager().findFragmentByTag("DialogChooseWheel")).getDialog();
        WheelView wheelView = (WheelView) wheel.findViewById(R.id.dialog_choose_wheel_view_wv);
        wheelView.scrollTo(0, 3 * ((ViewGroup) wheelView.getChildAt(0)).getChildAt(0).getHeight());
        wheelView.scrollTo(0, 0);
        click(wheel.findViewById(R.id.dialog_choose_wheel_sure));
        assertEquals("半天", ((TextView) search.findViewById(R.id.keyun_baoche_day)).getText().toString());

        click(search.findViewById(R.id.keyun_baoche_sure_search));
        ChooseCarActivity cars = next(search, ChooseCarActivity.class);
        assertEquals("HALF_HIRE", TicketRoutes.last.get("getTransferInfo").json.get("type").getAsString());
        assertEquals(0.5, TicketRoutes.last.get("getTransferInfo").json.get("useDates").getAsDouble(), 0);
        assertTrue(((TextView) cars.findViewById(R.id.keyun_choose_car_way_1)).getText().toString().endsWith("共0.5天"));
        assertTrue(((TextView) cars.findViewById(R.id.keyun_choose_way_description)).getText().toString().startsWith("深圳市-"));
    }

    /**
     * The airport picker opened again starts from the list it saved; once the fresh list is in, its local row tells
     * that locating failed (no position here) instead of showing "定位中..." for good.
     */
    @Test
    public void airportPickerOpenedAgainEndsLocating() throws Exception {
        login();
        for (int open = 0; open < 2; open++) {
            Thread.sleep(1100); // apart as a user's two visits are
            ChooseAirportActivity picker = Robolectric.buildActivity(ChooseAirportActivity.class).setup().get();
            final ListView list = (ListView) picker.findViewById(R.id.kuyun_choose_airport_listview);
            pump(() -> list.getAdapter().getCount() > 1
                    && Job64SearchFlightsTest.shows(list.getAdapter().getView(0, null, list), "本地机场"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("visit " + (open + 1), Job64SearchFlightsTest.shows(list.getAdapter().getView(0, null, list), "定位失败"));
        }
    }

    /** A one-way flight on the trip list shows the day its flight leaves, not the (absent) return day. */
    @Test
    public void flightRowShowsTheOutboundDay() throws Exception {
        login();
        ScheduleActivity trips = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        JourneyVo flight = new JourneyVo();
        flight.productType = "AIR";
        flight.productTypeName = "机票";
        flight.airVo.airGoStartDate = "2026-05-20";
        ArrayList<JourneyVo> rows = new ArrayList<>();
        rows.add(flight);
        ListView list = (ListView) trips.findViewById(R.id.activity_schedule_listview);
        TextView date = (TextView) new ScheduleAdapter(trips, rows).getView(0, null, list).findViewById(R.id.schedule_item_airplane_date);
        assertEquals("2026-05-20", date.getText().toString());
    }
}
