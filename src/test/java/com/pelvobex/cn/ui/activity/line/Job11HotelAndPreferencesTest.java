package com.pelvobex.cn.ui.activity.line;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.LineRoutes;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.basics;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.next;
import static org.junit.Assert.assertEquals;

/**
 * Job 11, transport, hotel and preferences: a trip from Chengdu to Lijiang and Dali leaves the province, so the
 * traffic step comes first; for the 2 travellers the standard double room starts at 1 and one more is added; a theme
 * and a scenery type are liked, and the choices are confirmed on the summary screen. An 11-day trip from Chengdu to
 * Lhasa passes through Tibet: the way into Tibet is taken by car, the way out by plane, and the hotel step follows.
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
    }
}
