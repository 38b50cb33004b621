package com.pelvobex.cn.ui.activity.line;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entitys.BusLineRequireVo;
import com.pelvobex.cn.model.SingleServiceDataModel;
import com.pelvobex.cn.model.entity.SingleService.VoRouteOnway;
import com.pelvobex.cn.ui.activity.LineRouterActivity;
import com.pelvobex.cn.ui.activity.LineService.FenDuanBaoCheActivity;
import com.pelvobex.cn.ui.activity.OnWayLineActivity;
import com.pelvobex.cn.ui.adapter.SingleServiceLineListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.LineRoutes;

import java.util.ArrayList;
import java.util.Arrays;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.assertRowsLaidOut;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.findText;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.login;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15, follow my trips: my trips list the paid trip the stand-in has for member 1001; opening it shows the trip on the
 * way, which asks the stand-in for each of its seven days and shows them as Day 1 to Day 7, with the weather where the user is.
 */
@RunWith(RobolectricTestRunner.class)
public class Job15FollowMyTripsTest {

    @Test
    public void job15FollowMyTrips() throws Exception {
        login("1001");
        final LineRouterActivity trips = Robolectric.buildActivity(LineRouterActivity.class).setup().get();
        pump(() -> trips.findViewById(R.id.tv_go_to_single_route_layout) != null);
        trips.findViewById(R.id.tv_go_to_single_route_layout).performClick();
        Intent onWay = shadowOf(trips).getNextStartedActivity();
        assertEquals(OnWayLineActivity.class.getName(), onWay.getComponent().getClassName());
        assertEquals("L9001", onWay.getStringExtra("lineId"));
        assertEquals("2027-01-01", onWay.getStringExtra("startDate"));

        OnWayLineActivity line = Robolectric.buildActivity(OnWayLineActivity.class, onWay).setup().get();
        pump(() -> SingleServiceDataModel.getInstance().getRouteList().size() == 7);
        for (int day = 1; day <= 7; day++) {
            assertEquals(true, LineRoutes.last.containsKey("queryRouteListByLineId/2027-01-0" + day));
        }
        // each day's row names its day and place, in order
        ListView days = (ListView) line.findViewById(R.id.lv_on_way_line);
        assertRowsLaidOut(line.getWindow().getDecorView(), days);
        int next = 1;
        for (int i = 0; i < days.getAdapter().getCount() && next <= 7; i++) {
            if (findText(days.getAdapter().getView(i, null, days), "Day " + next + " 丽江") != null) {
                next++;
            }
        }
        assertEquals(8, next);
        // the weather of where the user is (no location here: the default city) with its four forecast days
        TextView fourth = (TextView) line.findViewById(R.id.tv_date_4_weather);
        pump(() -> "01.05".equals(fourth.getText().toString()));
        assertEquals("广州", ((TextView) line.findViewById(R.id.tv_city_weather)).getText().toString());
    }

    @Test
    public void everyOrderRowOfMyTripsOpensAnOrder() throws Exception {
        // member 1001 has one order, a hotel; each row that opens the order detail names its order
        login("1001");
        final LineRouterActivity trips = Robolectric.buildActivity(LineRouterActivity.class).setup().get();
        final ListView orders = (ListView) trips.findViewById(R.id.lv_my_product);
        pump(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0
                && loaded(trips.findViewById(R.id.riv_route)) && loaded(trips.findViewById(R.id.iv_hotel_home)));
        int opened = 0;
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            orders.performItemClick(null, i, i);
            Intent detail = shadowOf(trips).getNextStartedActivity();
            if (detail != null) {
                assertNotNull("row " + i, detail.getStringExtra("orderId"));
                opened++;
            }
        }
        assertEquals(1, opened);
    }

    /** A day whose first leg is in the afternoon is chartered from that leg, not from the start of a day opened before. */
    @Test
    public void aDayStartingInTheAfternoonIsCharteredFromItsOwnStart() throws Exception {
        login("1001");
        SingleServiceDataModel trip = SingleServiceDataModel.getInstance();
        trip.setRouteList(new ArrayList<>(Arrays.asList(dayStartingAt("锦里", "morningList"), dayStartingAt("宽窄巷子", "afternoonList"))));
        trip.setDayNo(0);
        Robolectric.buildActivity(FenDuanBaoCheActivity.class).setup();
        trip.setDayNo(1);
        FenDuanBaoCheActivity second = Robolectric.buildActivity(FenDuanBaoCheActivity.class).setup().get();
        second.findViewById(R.id.bt_confirm_fen_duan_bao_che).performClick();
        String json = shadowOf(second).getNextStartedActivity().getStringExtra("json");
        assertEquals("宽窄巷子", new Gson().fromJson(json, BusLineRequireVo.class).getStartAddress());
    }

    /** A car leg and its sight in a day's route list show their rows: the leg's distance and the sight's name. */
    @Test
    public void aCarLegAndItsSightShowTheirRows() throws Exception {
        login("1001");
        VoRouteOnway day = new Gson().fromJson("{\"dayCityList\": [], \"morningList\": [{\"type\": 2, \"trafficType\": \"汽车\", "
                + "\"distance\": \"12公里\", \"sight\": {\"sightName\": \"宽窄巷子\", \"descriptions\": \"\"}}]}", VoRouteOnway.class);
        SingleServiceLineListAdapter rows = new SingleServiceLineListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(day));
        ExpandableListView list = new ExpandableListView(RuntimeEnvironment.getApplication());
        assertNotNull(findText(rows.getChildView(0, 2, false, null, list), "12公里"));
        assertNotNull(findText(rows.getChildView(0, 3, false, null, list), "宽窄巷子"));
    }

    /** The help of a day whose night item is a hotel only, with no sight, is opened for the day's city. */
    @Test
    public void theHelpOfADayWithoutASightOpensForItsCity() throws Exception {
        login("1001");
        VoRouteOnway day = new Gson().fromJson("{\"dayCityList\": [530700], \"nightList\": [{\"type\": 3, "
                + "\"hotel\": {\"hotelName\": \"丽江古城花间堂\"}}]}", VoRouteOnway.class);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SingleServiceLineListAdapter rows = new SingleServiceLineListAdapter(screen, Arrays.asList(day));
        ExpandableListView list = new ExpandableListView(screen);
        rows.getChildView(0, rows.getChildrenCount(0) - 1, true, null, list).findViewById(R.id.ll_go_to_yqy).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").contains("serviceCity=丽江市"));
    }

    /** A day, as the server sends it, with one flight (leg type 1) leaving from the place in the given period. */
    private static VoRouteOnway dayStartingAt(String place, String period) {
        return new Gson().fromJson("{\"dayCityList\": [], \"" + period + "\": [{\"type\": 1, \"startPlace\": \"" + place + "\"}]}",
                VoRouteOnway.class);
    }

    /** The picture xUtils loaded from the stand-in is shown (a BitmapDrawable of its own). */
    private static boolean loaded(View image) {
        Drawable shown = image == null ? null : ((ImageView) image).getDrawable();
        return shown instanceof BitmapDrawable && shown.getClass() != BitmapDrawable.class;
    }
}
