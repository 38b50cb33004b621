package com.pelvobex.cn.ui.activity.line;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.LineRoutes;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.basics;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11, transport, hotel and preferences: a trip from Chengdu to Lijiang and Dali leaves the province, so the
 * traffic step comes first; for the 2 travellers the standard double room starts at 1 and one more is added; a theme
 * and a scenery type are liked, and the choices are confirmed on the summary screen; resumed from my page's trip
 * plans, the trip opens on its day-by-day frame with the liked theme read back. An 11-day trip from Chengdu to
 * Lhasa passes through Tibet: the way into Tibet is taken by car, the way out by plane, and the hotel step follows;
 * resumed, it opens on its frame with the way in read back. A trip resumed on or after its start day asks for new
 * dates: confirmed, the basics open with the dates cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class Job11HotelAndPreferencesTest {

    @Test
    public void job11HotelAndPreferences() throws Exception {
        BasicRequirementActivity basic = basics("成都市", "玉龙雪山", "洱海");
        assertEquals(0, LineDataModel.getInstance().getSaveLineRequireModel().getData().getCityWide());
        ChooseTrafficActivity traffic = next(basic, ChooseTrafficActivity.class);
        traffic.findViewById(R.id.bt_next_choose_traffic).performClick();

        ChooseHotelActivity hotel = next(traffic, ChooseHotelActivity.class);
        ViewGroup rows = (ViewGroup) hotel.findViewById(R.id.ll_room_types_choose_hotel);
        TextView standard = (TextView) rows.getChildAt(0).findViewById(R.id.tv_room_num);
        assertEquals("1", standard.getText().toString());
        rows.getChildAt(0).findViewById(R.id.iv_room_add).performClick();
        assertEquals("2", standard.getText().toString());
        hotel.findViewById(R.id.bt_next_choose_hotel).performClick();

        SceneryPreferenceActivity preference = next(hotel, SceneryPreferenceActivity.class);
        GridView themes = (GridView) preference.findViewById(R.id.gv_scenery_theme);
        themes.performItemClick(themes.getAdapter().getView(2, null, themes), 2, 2);
        GridView types = (GridView) preference.findViewById(R.id.gv_scenery_type);
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        preference.findViewById(R.id.bt_next_scenery_preference).performClick();
        next(preference, ConfirmChooseActivity.class);

        String line = String.valueOf(LineDataModel.getInstance().getLineId());
        // resumed later from my page's trip plans (as the stand-in's member 1001, whom my page knows): the page's
        // bridge goes to the line, and the frame opens with the choices read back
        TravelFrameworkActivity frame = next(TripTestSupport.resume(Integer.parseInt(line)), TravelFrameworkActivity.class);
        TripTestSupport.pump(() -> !LineDataModel.getInstance().getLineRouteModels().isEmpty()
                && !LineDataModel.getInstance().getLineRouteModels().contains(null));
        TripTestSupport.assertRowsLaidOut(frame.getWindow().getDecorView(), (ListView) frame.findViewById(R.id.lv_travel_framework));
        assertEquals(111, LineDataModel.getInstance().getPerferenceModel().getData().getTopicList()[0].getPreferenceId());
        assertEquals(line, LineRoutes.last.get("saveLineRequireTraffic").json.get("lineId").getAsString());
        JsonArray rooms = JsonParser.parseString(LineRoutes.last.get("saveHotelRequire").param("roomList")).getAsJsonArray();
        assertEquals(10000, rooms.get(0).getAsJsonObject().get("roomId").getAsInt());
        assertEquals(2, rooms.get(0).getAsJsonObject().get("bookNum").getAsInt());
        assertEquals(line, LineRoutes.last.get("savePerference").param("lineId"));
        assertEquals(111, JsonParser.parseString(LineRoutes.last.get("savePerference").param("topicList")).getAsJsonArray()
                .get(0).getAsJsonObject().get("preferenceId").getAsInt());
        assertEquals("雪山冰川", JsonParser.parseString(LineRoutes.last.get("savePerference").param("typeList")).getAsJsonArray()
                .get(0).getAsJsonObject().get("preferenceName").getAsString());
    }

    @Test
    public void tibetTraffic() throws Exception {
        BasicRequirementActivity basic = basics(11, "成都市", "布达拉宫");
        ChooseXiZangTrafficMenuActivity menu = next(basic, ChooseXiZangTrafficMenuActivity.class);
        TripTestSupport.findText(menu.getWindow().getDecorView(), "进出西藏交通").performClick();
        ChooseXIZangTrafficActivity tibet = next(menu, ChooseXIZangTrafficActivity.class);
        tibet.findViewById(R.id.bt_car_in_xizang).performClick();
        tibet.findViewById(R.id.bt_next_choose_xizang_traffic).performClick();
        next(tibet, ChooseHotelActivity.class);
        JsonObject saved = LineRoutes.last.get("saveTibetTraffic").json;
        assertEquals(String.valueOf(LineDataModel.getInstance().getLineId()), saved.get("lineId").getAsString());
        assertEquals("2", saved.get("enterType").getAsString());
        assertEquals("1", saved.get("exitType").getAsString());
        // resumed, the trip is known to pass through Tibet and its way in is read back
        TravelFrameworkActivity frame = next(TripTestSupport.resume(LineDataModel.getInstance().getLineId()), TravelFrameworkActivity.class);
        TripTestSupport.pump(() -> !LineDataModel.getInstance().getLineRouteModels().isEmpty()
                && !LineDataModel.getInstance().getLineRouteModels().contains(null));
        assertTrue(LineDataModel.getInstance().getHaveTibet());
        assertEquals("2", LineDataModel.getInstance().getTibetTraffic().getEnterType());
        TripTestSupport.assertRowsLaidOut(frame.getWindow().getDecorView(), (ListView) frame.findViewById(R.id.lv_travel_framework));
    }

    @Test
    public void resumePassedTrip() throws Exception {
        shadowOf(basics(5, 0, "成都市", "玉龙雪山", "洱海")).getNextStartedActivity(); // the traffic step, left
        WebViewActivity plans = TripTestSupport.resume(LineDataModel.getInstance().getLineId());
        TripTestSupport.pump(() -> ShadowDialog.getLatestDialog() != null
                && TripTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        TripTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        BasicRequirementActivity again = next(plans, BasicRequirementActivity.class);
        assertEquals("", ((TextView) again.findViewById(R.id.tv_start_date_basic_require)).getText().toString());
    }
}
