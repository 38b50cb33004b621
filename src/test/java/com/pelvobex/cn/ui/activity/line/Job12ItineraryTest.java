package com.pelvobex.cn.ui.activity.line;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoLineBaseRequire;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;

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
 * Job 12, generate the itinerary: starting the DIY trip has the stand-in work out the traffic and then the frame for
 * the line, and the day-by-day frame screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Job12ItineraryTest {

    @Test
    public void job12Itinerary() throws Exception {
        login();
        LineDataModel.Reset(null);
        LineDataModel.getInstance().setLineId(9012);
        LineDataModel.getInstance().setVoLineBaseRequire(new VoLineBaseRequire());
        VoRequireDestination jiuzhai = new VoRequireDestination();
        jiuzhai.setType(2);
        jiuzhai.setSightId(1001);
        jiuzhai.setSightName("九寨沟");
        LineDataModel.getInstance().getVoRequireDestinations().add(jiuzhai);

        final ConfirmChooseActivity confirm = Robolectric.buildActivity(ConfirmChooseActivity.class).setup().get();
        confirm.findViewById(R.id.bt_start_diy).performClick();
        pump(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        assertEquals(TravelFrameworkActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9012", LineRoutes.last.get("calculateTraffic").param("lineId"));
        assertEquals("10001", LineRoutes.last.get("calculateTraffic").param("userId"));
        assertEquals("9012", LineRoutes.last.get("calculateRoute").param("lineId"));
        assertEquals(1, LineDataModel.getInstance().getPlaneModel());
    }
}
