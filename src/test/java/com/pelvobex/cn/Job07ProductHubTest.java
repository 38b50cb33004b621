package com.pelvobex.cn;

import android.content.Intent;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.airticket.activity.TicketPathActivity;
import com.pelvobex.cn.run.StandIn;
import com.pelvobex.cn.ui.activity.SingleProActivity;
import com.pelvobex.cn.ui.activity.hotel.HotelMainActivity;
import com.pelvobex.zhutiyou.ui.activity.ZhuTiMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Job 7, the product hub: SingleProActivity's entries open the product screens (theme tours, flights, hotels).
 */
@RunWith(RobolectricTestRunner.class)
public class Job07ProductHubTest {

    private static String opened(SingleProActivity hub, int entry) {
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started before the tap
        }
        hub.findViewById(entry).performClick();
        Intent intent = AiyouTestSupport.nextStarted();
        return intent.getComponent().getClassName();
    }

    @Test
    public void job07ProductHub() {
        StandIn.start();
        SingleProActivity hub = Robolectric.buildActivity(SingleProActivity.class).setup().get();
        assertEquals(ZhuTiMainActivity.class.getName(), opened(hub, R.id.ll_tw_topical_pro));
        assertEquals(TicketPathActivity.class.getName(), opened(hub, R.id.ll_plane_pro));
        assertEquals(HotelMainActivity.class.getName(), opened(hub, R.id.ll_hotel_pro));
    }
}
