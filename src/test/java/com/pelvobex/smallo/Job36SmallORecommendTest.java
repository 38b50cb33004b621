package com.pelvobex.smallo;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Job 36, small-O recommendations: the IM tab's small-O entry opens the recommendations, which load every section
 * at once (R fetchLikeResult, queryType "all"), show them, and keep today's answer for when the network fails.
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
    }
}
