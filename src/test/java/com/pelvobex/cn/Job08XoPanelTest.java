package com.pelvobex.cn;

import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.ui.activity.opanel.OPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 8, the XO panel: OPanelActivity greets the member and loads the current orders (O queryAppIndexOrder) and paid
 * trips (L onway/queryRouteByUserId); the weather (L base/queryWeather) of the trip's city then shows with today's
 * low and high.
 */
@RunWith(RobolectricTestRunner.class)
public class Job08XoPanelTest {

    @Test
    public void job08XoPanel() throws Exception {
        AiyouTestSupport.login();
        final OPanelActivity panel = Robolectric.buildActivity(OPanelActivity.class).setup().get();
        AiyouTestSupport.pump(() -> ((TextView) panel.findViewById(R.id.tv_tq)).getText().toString().endsWith("的天气预报"));
        assertEquals("3℃/15℃", ((TextView) panel.findViewById(R.id.tv_tq_wendu1)).getText().toString());
        assertFalse(BaseDataModel.getInstance().getOrderList().isEmpty());
        assertFalse(BaseDataModel.getInstance().getPaiedRouteList().isEmpty());
    }
}
