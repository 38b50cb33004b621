package com.pelvobex.cn;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.airticket.activity.TesseraActivity;
import com.pelvobex.airticket.activity.TicketPathActivity;
import com.pelvobex.cn.run.StandIn;
import com.pelvobex.cn.ui.activity.SingleProActivity;
import com.pelvobex.cn.ui.activity.hotel.HotelMainActivity;
import com.pelvobex.wifi.activity.WifiActivity;
import com.pelvobex.zhutiyou.ui.activity.ZhuTiMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 7, the product hub: SingleProActivity shows an entry (icon and name) per product, and each opens the product's
 * screen (theme tours, flights, hotels, tickets, wifi …).
 */
@RunWith(RobolectricTestRunner.class)
public class Job07ProductHubTest {

    /** Taps the entry, which shows with the product's name, and answers the screen it opened. */
    private static String opened(SingleProActivity hub, int entry, String name) {
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started before the tap
        }
        ViewGroup view = (ViewGroup) hub.findViewById(entry);
        assertTrue(view.getHeight() > 0);
        assertEquals(name, ((TextView) view.getChildAt(1)).getText().toString());
        view.performClick();
        Intent intent = AiyouTestSupport.nextStarted();
        return intent.getComponent().getClassName();
    }

    @Test
    public void job07ProductHub() throws Exception {
        StandIn.start();
        SingleProActivity hub = Robolectric.buildActivity(SingleProActivity.class).setup().get();
        View root = hub.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals(ZhuTiMainActivity.class.getName(), opened(hub, R.id.ll_tw_topical_pro, "主题游"));
        assertEquals(TicketPathActivity.class.getName(), opened(hub, R.id.ll_plane_pro, "机票"));
        assertEquals(HotelMainActivity.class.getName(), opened(hub, R.id.ll_hotel_pro, "商旅美宿"));
        assertEquals(TesseraActivity.class.getName(), opened(hub, R.id.ll_ticket_pro, "门票"));
        assertEquals(WifiActivity.class.getName(), opened(hub, R.id.ll_wifi_pro, "WiFi"));
        // the hub's banner shows its own ads; a tap opens the scenery's ticket page
        AiyouTestSupport.pump(() -> hub.findViewById(R.id.riv_image_view_pager) != null);
        hub.findViewById(R.id.riv_image_view_pager).performClick();
        assertEquals(6001, AiyouTestSupport.nextStarted().getIntExtra("id", 0));
    }
}
