package com.pelvobex.cn.ui.activity.line;

import android.widget.ListView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.LineRouteModel;
import com.pelvobex.cn.model.entity.line.VoLineRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.assertRowsLaidOut;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.day;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.frame;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Job 12, generate the itinerary: a 5-day trip from Chengdu to Jiuzhaigou and Emeishan, built through the builder's
 * screens, gets a frame that follows it day by day: the drive there on the first morning, Jiuzhaigou over the next
 * two half-days, then Emeishan, and the drive back to Chengdu on the last afternoon; saving it goes on to the services.
 */
@RunWith(RobolectricTestRunner.class)
public class Job12ItineraryTest {

    @Test
    public void job12Itinerary() throws Exception {
        TravelFrameworkActivity frame = frame("成都市", "九寨沟", "峨眉山");
        List<LineRouteModel> days = LineDataModel.getInstance().getLineRouteModels();
        assertEquals(5, days.size());

        VoLineRoute first = days.get(0).getData();
        assertEquals(day(10), first.getDatetime());
        assertEquals("成都市", first.getMorning().get(0).getTraffic().getStartCityName());
        assertEquals("阿坝藏族羌族自治州", first.getMorning().get(0).getTraffic().getArriveCityName());
        assertEquals("Car", first.getMorning().get(0).getTraffic().getTrafficType());
        assertEquals("九寨沟", first.getAfternoon().get(0).getSight().getSightName());
        VoLineRoute second = days.get(1).getData();
        assertEquals(1, second.getMorning().get(0).getIsContinue());
        assertEquals("峨眉山", second.getAfternoon().get(0).getSight().getSightName());
        VoLineRoute last = days.get(4).getData();
        assertEquals(day(14), last.getDatetime());
        assertEquals("成都市", last.getAfternoon().get(0).getTraffic().getArriveCityName());
        assertNull(last.getNight());
        assertNotNull(frame.findViewById(R.id.lv_travel_framework));
        assertRowsLaidOut(frame.getWindow().getDecorView(), (ListView) frame.findViewById(R.id.lv_travel_framework));

        frame.findViewById(R.id.bt_next_travel_framework).performClick();
        next(frame, ChooseServiceOfLineActivity.class);
    }
}
