package com.pelvobex.cn.ui.activity.line;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.ConfirmRouteModel;
import com.pelvobex.cn.model.LineDataModel;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
 * of the hotel step, each night. On the first night's hotel detail one more room is saved; the next night, at the same
 * hotel, takes it too when the app asks; confirming the journey opens the order.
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

        // the first night's hotel opens its detail: one more of its room is saved for it and, asked, the next night too
        View info = (View) TripTestSupport.findText(journey.getWindow().getDecorView(), "丽江古城花间堂").getParent();
        assertEquals(R.id.ll_hotel_info_confirm_journey, info.getId());
        info.performClick();
        HotelDetailActivity hotel = next(journey, HotelDetailActivity.class);
        TripTestSupport.pump(() -> hotel.findViewById(R.id.sv_hotel_detail).getVisibility() == View.VISIBLE);
        ExpandableListView rooms = hotel.findViewById(R.id.elv_no_select_hotel_detail);
        rooms.performItemClick(rooms.getExpandableListAdapter().getGroupView(0, false, null, rooms), 0, 0);
        TripTestSupport.pump(() -> rooms.getExpandableListAdapter().getChildrenCount(0) > 0);
        rooms.getExpandableListAdapter().getChildView(0, 0, true, null, rooms).findViewById(R.id.tv_room_add_no_select_room_child).performClick();
        hotel.findViewById(R.id.bt_confirm_hotel_detail).performClick();
        TripTestSupport.pump(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TripTestSupport.pump(hotel::isFinishing);
        // back on the journey, the days are loaded again: both nights have two rooms now
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(journey);
        TripTestSupport.pump(() -> days.size() == 5 && !days.contains(null));
        assertEquals(2, days.get(0).getData().getHotel().getRoomList().get(0).getNum());
        assertEquals(2, days.get(1).getData().getHotel().getRoomList().get(0).getNum());

        journey.findViewById(R.id.bt_next_confirm_journey).performClick();
        next(journey, ConfirmOrderActivity.class);
        assertEquals(LineDataModel.getInstance().getLineId() + "", LineRoutes.last.get("saveConfirmRoute").param("lineId"));
    }
}
