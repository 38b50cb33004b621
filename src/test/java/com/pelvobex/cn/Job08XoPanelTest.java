package com.pelvobex.cn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.ui.activity.hotel.SingleHotelDetailActivity;
import com.pelvobex.cn.ui.activity.opanel.OPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 8, the XO panel: OPanelActivity greets the member and loads the current orders (O queryAppIndexOrder) and paid
 * trips (L onway/queryRouteByUserId); the weather (L base/queryWeather) of the trip's city then shows with today's
 * low and high, and four recommendations for that city (R fetchLikeResultExra, queryType all: travellers, notes,
 * hotels, tickets); a hotel among them opens the hotel.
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

        // member 1001's trip goes to Lijiang: its travellers (not himself) and its hotel
        final RecyclerView recommend = (RecyclerView) panel.findViewById(R.id.rv_recommend);
        AiyouTestSupport.pump(() -> recommend.getAdapter().getItemCount() == 4);
        assertTrue(((TextView) panel.findViewById(R.id.tv_tj)).getText().toString().contains("丽江"));
        recommend.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        recommend.layout(0, 0, 1080, 1200);
        View first = recommend.getLayoutManager().findViewByPosition(0);
        assertTrue(first.getHeight() > 0);
        assertEquals("丽江古城", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        View hotel = recommend.getLayoutManager().findViewByPosition(1);
        assertEquals("酒店", ((TextView) hotel.findViewById(R.id.tv_lable)).getText().toString());
        assertEquals("丽江古城花间堂", ((TextView) hotel.findViewById(R.id.tv_title)).getText().toString());
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started before the tap
        }
        hotel.performClick();
        Intent opened = AiyouTestSupport.nextStarted();
        assertEquals(SingleHotelDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3003", opened.getStringExtra("hotelId"));
    }

    /** A member with a paid trip but no order still gets the trip's recommendations; no order is kept from before. */
    @Test
    public void tripWithoutOrders() throws Exception {
        MeTestSupport.login("1003");
        final OPanelActivity panel = Robolectric.buildActivity(OPanelActivity.class).setup().get();
        final RecyclerView recommend = (RecyclerView) panel.findViewById(R.id.rv_recommend);
        AiyouTestSupport.pump(() -> recommend.getAdapter() != null && recommend.getAdapter().getItemCount() > 0);
        assertTrue(((TextView) panel.findViewById(R.id.tv_tj)).getText().toString().contains("丽江"));
        AiyouTestSupport.pump(() -> BaseDataModel.getInstance().getOrderList().isEmpty());
    }
}
