package com.pelvobex.cn.ui.activity.line;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.ConfirmRouteModel;
import com.pelvobex.cn.model.LineDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.LineRoutes;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.assertRowsLaidOut;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.frame;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.journey;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 13, services and journey: on a 5-day flight trip to Lijiang and Dali the user takes the airport pick-up bus
 * and the insurance; the journey to confirm shows each day's legs and a hotel of the night's city, with the rooms
 * of the hotel step, each night; confirming it opens the order.
 */
@RunWith(RobolectricTestRunner.class)
public class Job13ServicesTest {

    @Test
    public void job13Services() throws Exception {
        ConfirmJourneyActivity journey = journey(frame("成都市", "玉龙雪山", "洱海"));
        JsonObject saved = LineRoutes.last.get("saveServiceRequire").json;
        assertEquals(String.valueOf(LineDataModel.getInstance().getLineId()), saved.get("lineId").getAsString());
        assertEquals("2", saved.get("busType").getAsString());
        assertEquals(1, saved.get("isInsure").getAsInt());

        List<ConfirmRouteModel> days = LineDataModel.getInstance().getConfirmRouteModelList();
        assertEquals(5, days.size());
        assertEquals("成都市", days.get(0).getData().getMorningList().get(0).getStartPlace());
        assertEquals("丽江市", days.get(0).getData().getMorningList().get(0).getEndPlace());
        assertEquals("丽江古城花间堂", days.get(0).getData().getHotel().getHotelName());
        assertEquals(1, days.get(0).getData().getHotel().getRoomList().get(0).getNum());
        assertEquals("昆明翠湖宾馆", days.get(3).getData().getHotel().getHotelName());
        assertNull(days.get(4).getData().getHotel());
        assertRowsLaidOut(journey.getWindow().getDecorView(), (ListView) journey.findViewById(R.id.elv_confirm_journey));

        journey.findViewById(R.id.bt_next_confirm_journey).performClick();
        next(journey, ConfirmOrderActivity.class);
        assertEquals(LineDataModel.getInstance().getLineId() + "", LineRoutes.last.get("saveConfirmRoute").param("lineId"));
    }
}
