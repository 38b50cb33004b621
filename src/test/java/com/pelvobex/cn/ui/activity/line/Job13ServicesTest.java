package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;

import com.google.gson.JsonObject;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13, services: the user takes the airport pick-up bus and the travel insurance; the saved service requirement
 * says so and the journey confirmation opens with the insurance chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class Job13ServicesTest {

    @Test
    public void job13Services() throws Exception {
        StandIn.start();
        LineDataModel.Reset(null);
        LineDataModel.getInstance().setLineId(9001);
        LineDataModel.getInstance().setVoLineBaseRequire(new VoLineBaseRequire());

        final ChooseServiceOfLineActivity services = Robolectric.buildActivity(ChooseServiceOfLineActivity.class,
                new Intent().putExtra("isSelected", false)).setup().get();
        services.findViewById(R.id.iv_pick_up_bus).performClick();
        services.findViewById(R.id.tb_baoxian_choose_service_of_line).performClick();
        services.findViewById(R.id.bt_next_choose_service_of_line).performClick();
        pump(() -> shadowOf(services).peekNextStartedActivity() != null);

        Intent confirm = shadowOf(services).getNextStartedActivity();
        assertEquals(ConfirmJourneyActivity.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getBooleanExtra("isSelected", false));
        JsonObject saved = LineRoutes.last.get("saveServiceRequire").json;
        assertEquals("9001", saved.get("lineId").getAsString());
        assertEquals("2", saved.get("busType").getAsString());
        assertEquals(1, saved.get("isInsure").getAsInt());
    }
}
