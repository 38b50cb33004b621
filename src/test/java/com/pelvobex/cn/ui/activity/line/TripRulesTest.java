package com.pelvobex.cn.ui.activity.line;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.run.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.LineRoutes;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.frame;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.next;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pickCity;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pickSights;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the trip builder rests on: a trip needs a start day, and every day between the first and the last needs a sight. */
@RunWith(RobolectricTestRunner.class)
public class TripRulesTest {

    @Test
    public void aTripWithoutStartDayIsNotSaved() throws Exception {
        StandIn.start();
        LineRoutes.last.remove("saveLineBaseRequireLocal");
        LineDataModel.Reset(null);
        SelectSceneryActivity select = Robolectric.buildActivity(SelectSceneryActivity.class).setup().get();
        pickSights(select, "峨眉山");
        select.findViewById(R.id.bt_next_gdmap).performClick();
        BasicRequirementActivity basic = next(select, BasicRequirementActivity.class);
        basic.findViewById(R.id.rl_choose_start_city).performClick();
        pickCity(basic, "leshan", "乐山市");
        while (shadowOf(basic).getNextStartedActivity() != null) {
            // the picker opened above
        }
        basic.findViewById(R.id.bt_next_basic_requirement).performClick();
        assertEquals("请选择出游日期!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(basic).getNextStartedActivity());
        assertFalse(LineRoutes.last.containsKey("saveLineBaseRequireLocal"));
    }

    @Test
    public void aMiddleDayWithoutSightsStopsTheFrame() throws Exception {
        // Gansu has two sights for five days: days 3 and 4 stay free
        TravelFrameworkActivity frame = frame("成都市", "莫高窟", "张掖七彩丹霞");
        assertNull(LineDataModel.getInstance().getLineRouteModels().get(2).getData().getMorning());
        frame.findViewById(R.id.bt_next_travel_framework).performClick();
        assertEquals("请为第3天添加景点", ShadowToast.getTextOfLatestToast());
        assertFalse(LineRoutes.last.containsKey("saveRouteFrame"));
    }
}
