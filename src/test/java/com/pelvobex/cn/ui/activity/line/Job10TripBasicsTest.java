/*
 * Runs the trip-basics screen from a destination placed directly into LineDataModel, through the
 * city and date pickers, to the save that opens the hotel step. The pickers are separate
 * activities: the city one is driven by pickCity, and the date one is built from its launch
 * intent, with its result handed back through receiveResult. After saving, the test checks the
 * sent request in LineRoutes.last and the filled model in LineDataModel.
 */
package com.pelvobex.cn.ui.activity.line;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.run.StandIn;
import com.pelvobex.cn.ui.widget.HLCityPicker.HLCityPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.LineRoutes;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.day;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pickCity;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pump;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.tapDays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10, trip basics: with a destination chosen, the user picks the start city in the city picker (searched by
 * its pinyin) and (for the preset 5 days) a start
 * day in the calendar; saving sends the city, the 5-day range and the destination, and the hotel step opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Job10TripBasicsTest {

    @Test
    public void job10TripBasics() throws Exception {
        StandIn.start();
        LineDataModel.Reset(null);
        // The destination is built by hand rather than through the picker. Its province name is
        // the short form, and the expected line name later starts with it.
        VoRequireDestination jiuzhai = new VoRequireDestination();
        jiuzhai.setType(2);
        jiuzhai.setSightId(1001);
        jiuzhai.setSightName("九寨沟");
        jiuzhai.setProvinceId(510000);
        jiuzhai.setProvinceName("四川");
        LineDataModel.getInstance().getVoRequireDestinations().add(jiuzhai);

        BasicRequirementActivity basic = Robolectric.buildActivity(BasicRequirementActivity.class).setup().get();
        basic.findViewById(R.id.bt_next_basic_requirement).performClick();
        // Saving with no start city stays on this screen and only shows this toast.
        assertEquals("请选择出发城市!", ShadowToast.getTextOfLatestToast());

        // Both picker rows must be laid out with a real height, not just be present.
        assertTrue(basic.findViewById(R.id.rl_choose_start_city).getHeight() > 0
                && basic.findViewById(R.id.rl_choose_start_date).getHeight() > 0);
        basic.findViewById(R.id.rl_choose_start_city).performClick();
        // peek leaves the launch in the queue, unlike getNextStartedActivity.
        assertEquals(HLCityPickerActivity.class.getName(), shadowOf(basic).peekNextStartedActivity().getComponent().getClassName());
        pickCity(basic, "chengdu", "成都市");

        basic.findViewById(R.id.rl_choose_start_date).performClick();
        Intent toDates = shadowOf(basic).getNextStartedActivityForResult().intent;
        // The preset trip length of 5 days reaches the date picker as dateCount.
        assertEquals(5, toDates.getIntExtra("dateCount", 0));
        PickDateActivity dates = Robolectric.buildActivity(PickDateActivity.class, toDates).setup().get();
        tapDays(dates, day(10));
        dates.findViewById(R.id.bt_confirm_pick_date).performClick();
        // The picked dates reach the basics screen only through this result hand-off, as if the
        // date picker had returned.
        shadowOf(basic).receiveResult(toDates, Activity.RESULT_OK, shadowOf(dates).getResultIntent());

        // Each getNextStartedActivity call removes one queued launch. The empty loop therefore
        // drains the pickers' intents, so the check below sees only what save starts.
        while (shadowOf(basic).getNextStartedActivity() != null) {
            // the pickers opened above
        }
        basic.findViewById(R.id.bt_next_basic_requirement).performClick();
        pump(() -> shadowOf(basic).peekNextStartedActivity() != null);
        assertEquals(ChooseHotelActivity.class.getName(), shadowOf(basic).getNextStartedActivity().getComponent().getClassName());

        JsonObject saved = LineRoutes.last.get("saveLineBaseRequireLocal").json;
        assertEquals(510100, saved.get("startCityId").getAsInt());
        // The return city is saved as the same city picked for the start.
        assertEquals(510100, saved.get("backCityId").getAsInt());
        assertEquals(day(10), saved.get("startDate").getAsString());
        // Five days starting on day(10) end on day(14): days 10, 11, 12, 13 and 14.
        assertEquals(day(14), saved.get("endDate").getAsString());
        assertEquals(1001, saved.getAsJsonArray("destinationList").get(0).getAsJsonObject().get("sightId").getAsInt());
        // Besides sending the request, saving fills the model with the line id, the line name and
        // the city-wide value.
        assertEquals(9001, LineDataModel.getInstance().getLineId());
        assertEquals("四川5 日游", LineDataModel.getInstance().getLineName());
        assertEquals(2, LineDataModel.getInstance().getSaveLineRequireModel().getData().getCityWide());
    }
}
