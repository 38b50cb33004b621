package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.LineRouterActivity;
import com.pelvobex.cn.ui.activity.OnWayLineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.LineRoutes;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.login;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15, follow my trips: my trips list the paid trip the stand-in has for the user; opening it shows the trip on the
 * way, which asks the stand-in for each of its seven days.
 */
@RunWith(RobolectricTestRunner.class)
public class Job15FollowMyTripsTest {

    @Test
    public void job15FollowMyTrips() throws Exception {
        login();
        final LineRouterActivity trips = Robolectric.buildActivity(LineRouterActivity.class).setup().get();
        pump(() -> trips.findViewById(R.id.tv_go_to_single_route_layout) != null);
        trips.findViewById(R.id.tv_go_to_single_route_layout).performClick();
        Intent onWay = shadowOf(trips).getNextStartedActivity();
        assertEquals(OnWayLineActivity.class.getName(), onWay.getComponent().getClassName());
        assertEquals("L9001", onWay.getStringExtra("lineId"));
        assertEquals("2027-01-01", onWay.getStringExtra("startDate"));

        Robolectric.buildActivity(OnWayLineActivity.class, onWay).setup();
        pump(() -> LineRoutes.last.containsKey("queryRouteListByLineId/2027-01-07"));
        for (int day = 1; day <= 7; day++) {
            assertEquals(true, LineRoutes.last.containsKey("queryRouteListByLineId/2027-01-0" + day));
        }
    }
}
