package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.LineRoutes;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.login;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14, order the custom trip: the order page lists the trip's products from the stand-in; a bargain line that the
 * stand-in marks as bargainable is saved as a bargain, and its bargain page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Job14OrderTripTest {

    @Test
    public void job14OrderTrip() throws Exception {
        login();
        LineDataModel.Reset(null);
        LineDataModel.getInstance().setLineId(9014);
        LineDataModel.getInstance().setBargain(true);

        final ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class).setup().get();
        pump(() -> LineDataModel.getInstance().getOrderConfirmModel() != null
                && LineDataModel.getInstance().getOrderConfirmModel().getData() != null);
        assertEquals(2, LineDataModel.getInstance().getOrderConfirmModel().getData().getSelectedList().size());

        order.findViewById(R.id.bt_next_confirm_order).performClick();
        pump(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent bargain = shadowOf(order).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), bargain.getComponent().getClassName());
        assertTrue(bargain.getStringExtra("url").endsWith("bargainDetail.html?bargainId=B9014"));
        assertEquals("四川5 日游", LineRoutes.last.get("saveBargain").param("lineName"));
    }
}
