package com.pelvobex.cn;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.ui.activity.me.StarMedalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Job 23, star badges: StarMedalActivity loads the member (M queryMemberInfo); a member who has not joined the star
 * tribe is told so, offered the visit, and every privilege stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class Job23StarBadgesTest {

    @Test
    public void job23StarBadges() throws Exception {
        AiyouTestSupport.login();
        Intent self = new Intent().putExtra("userId", "1001");
        final StarMedalActivity medal = Robolectric.buildActivity(StarMedalActivity.class, self).setup().get();
        AiyouTestSupport.pump(() -> ((TextView) medal.findViewById(R.id.tv_hint_title)).getText().toString().startsWith("抱歉"));
        assertEquals(View.VISIBLE, medal.findViewById(R.id.pll_visit).getVisibility());
        assertEquals(View.VISIBLE, medal.findViewById(R.id.iv_packageLock).getVisibility());
        assertEquals(View.VISIBLE, medal.findViewById(R.id.iv_copterLock).getVisibility());
    }
}
