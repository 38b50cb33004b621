package com.pelvobex.cn;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.ui.fragment.MeFragmentNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 21, the wallet pages: my page's coupon row opens WebViewActivity on the coupon H5 page of the member; the page
 * is loaded (marked as opened from the app) and its JavaScript bridge hands it the member's token.
 */
@RunWith(RobolectricTestRunner.class)
public class Job21WalletPagesTest {

    @Test
    public void job21WalletPages() throws Exception {
        AiyouTestSupport.login();
        View me = AiyouTestSupport.host(new MeFragmentNative()).findViewById(R.id.ll_coupons);
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started while the page loaded
        }
        me.performClick();
        // ButterKnife's click guard opens again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = AiyouTestSupport.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/myIO/myCoupon.html?isIndex=true&userId=1001"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = AiyouTestSupport.field(web, "webView");
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("myCoupon.html") && loaded.contains("appFrom=android"));
        Object bridge = AiyouTestSupport.field(web, "jsInterface");
        Method getToken = bridge.getClass().getMethod("getToken");
        assertEquals("login-1001", getToken.invoke(bridge));
    }
}
