package com.pelvobex.smallo;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.hotel.SingleHotelDetailActivity;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;
import com.pelvobex.smallo.ui.customview.HotelView;
import com.pelvobex.smallo.ui.customview.WeekendView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 36, small-O recommendations: the IM tab's small-O entry opens the recommendations, which load every section
 * at once (R fetchLikeResult, queryType "all"), show them (开心购物 a hotel and a weekend card, the hotel opening its
 * detail), and keep today's answer for when the network fails.
 */
@RunWith(RobolectricTestRunner.class)
public class Job36SmallORecommendTest {

    @Test
    public void job36SmallORecommend() throws Exception {
        final Application app = AiyouTestSupport.login();
        final String today = "smallOAdvance" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        app.deleteFile(today);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AiyouUtils.openSmallOHome(from);
        Intent open = AiyouTestSupport.nextStarted();
        assertEquals(SmallOAdvanceActivity.class.getName(), open.getComponent().getClassName());

        SmallOAdvanceActivity screen = Robolectric.buildActivity(SmallOAdvanceActivity.class, open).setup().get();
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Utils.readObject(app, today, SmallOResponse.class) != null;
            }
        });
        SmallOResponse kept = Utils.readObject(app, today, SmallOResponse.class);
        assertEquals("广州花园酒店", kept.getData().getProducts().getHotelList().get(0).getHotelName());
        assertEquals(3, kept.getData().superMemberList.size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.srl_small_advance_refresh).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_no_net).getVisibility());

        // 开心购物 shows the hotel and the weekend card; the hotel card opens the hotel's detail
        ViewGroup shopping = (ViewGroup) screen.findViewById(R.id.prl_happy_shopping);
        View hotel = card(shopping, HotelView.class);
        assertTrue(hotel.getHeight() > 0 && card(shopping, WeekendView.class).getHeight() > 0);
        hotel.performClick();
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        assertEquals(SingleHotelDetailActivity.class.getName(), AiyouTestSupport.nextStarted().getComponent().getClassName());
    }

    private static View card(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = type.isInstance(child) ? child : child instanceof ViewGroup ? card((ViewGroup) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
