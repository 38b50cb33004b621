/*
 * Opens TaiWanDiyActivity for a logged-in member and checks the URL its WebView last loaded. It
 * then calls the page bridge's telephone method directly to see the dial screen it starts.
 */
package com.pelvobex.cn;

import android.content.Intent;
import android.webkit.WebView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.ui.activity.TaiWanDiy.TaiWanDiyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 26, Taiwan DIY: TaiWanDiyActivity opens the DIY H5 home (/wap/view/index.html) for the logged-in member, and
 * the page's bridge ("huilvapp") dials a number it is handed.
 */
@RunWith(RobolectricTestRunner.class)
public class Job26TaiwanDiyTest {

    @Test
    public void job26TaiwanDiy() throws Exception {
        AiyouTestSupport.login();
        TaiWanDiyActivity diy = Robolectric.buildActivity(TaiWanDiyActivity.class).setup().get();
        WebView web = (WebView) diy.findViewById(R.id.wb_weekend);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/wap/view/index.html?appFrom=android") && loaded.endsWith("parent_user_id=1001"));

        // Empties the queue of started screens, so the next one read is the dial intent.
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started while the page loaded
        }
        Object bridge = AiyouTestSupport.field(diy, "jsInterface");
        Method telephone = bridge.getClass().getMethod("telephone", String.class);
        // getMethod finds only public methods, but the bridge's class may itself be non-public, so
        // the call is opened first to avoid an IllegalAccessException.
        telephone.setAccessible(true);
        telephone.invoke(bridge, "4008001234");
        // The number passed in is expected back unchanged, as a tel: URI on an ACTION_DIAL intent.
        Intent dial = AiyouTestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }
}
