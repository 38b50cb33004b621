package com.pelvobex.cn.ui.activity.line;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoLineBaseRequire;
import com.pelvobex.cn.run.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.LineRoutes;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11, hotel requirement: for 3 travellers the standard double room starts at 2 rooms (half, rounded up); one more
 * is added and the saved requirement carries 3, then the preferences step opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Job11HotelAndPreferencesTest {

    @Test
    public void job11HotelAndPreferences() throws Exception {
        StandIn.start();
        LineDataModel.Reset(null);
        LineDataModel.getInstance().setLineId(9011);
        VoLineBaseRequire require = new VoLineBaseRequire();
        require.setTotalPerson(3);
        LineDataModel.getInstance().setVoLineBaseRequire(require);

        final ChooseHotelActivity hotel = Robolectric.buildActivity(ChooseHotelActivity.class).setup().get();
        final ViewGroup rows = (ViewGroup) hotel.findViewById(R.id.ll_room_types_choose_hotel);
        TextView standard = (TextView) rows.getChildAt(0).findViewById(R.id.tv_room_num);
        assertEquals("2", standard.getText().toString());
        rows.getChildAt(0).findViewById(R.id.iv_room_add).performClick();
        assertEquals("3", standard.getText().toString());

        hotel.findViewById(R.id.bt_next_choose_hotel).performClick();
        pump(() -> shadowOf(hotel).peekNextStartedActivity() != null);
        assertEquals(SceneryPreferenceActivity.class.getName(), shadowOf(hotel).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9011", LineRoutes.last.get("saveHotelRequire").param("lineId"));
        JsonArray rooms = com.google.gson.JsonParser.parseString(LineRoutes.last.get("saveHotelRequire").param("roomList")).getAsJsonArray();
        assertEquals(10000, rooms.get(0).getAsJsonObject().get("roomId").getAsInt());
        assertEquals(3, rooms.get(0).getAsJsonObject().get("bookNum").getAsInt());
    }
}
