package com.pelvobex.cn.ui.activity.weekend;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.jalredex.chat.utils.AiyouUtils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 55, the legacy web weekend page: the H5 page opens with the app's JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class Job55LegacyWebWeekendTest {

    @Test
    public void job55LegacyWebWeekend() throws Exception {
        AiyouTestSupport.login();
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AiyouUtils.openWeekendUrl(from, "");
        Intent open = AiyouTestSupport.nextStarted();
        assertEquals(WeekendActivity.class.getName(), open.getComponent().getClassName());

        WeekendActivity page = Robolectric.buildActivity(WeekendActivity.class, open).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wb_weekend);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/Activity/index.html"));

        // The page's script reaches the app through the bridge the page registers.
        assertTrue(shadowOf(web).getJavascriptInterface("huilvapp") instanceof WeekendActivity.JsInterface);
    }
}
