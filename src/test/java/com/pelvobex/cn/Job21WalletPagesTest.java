package com.pelvobex.cn;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.ui.fragment.MeFragmentNative;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 21, the wallet pages: once my page has the member's roles and balances, its cash, gold-egg and coin rows open
 * WebViewActivity on their H5 pages with those balances, and the coupon row on the coupon page of the member; the page
 * is loaded (marked as opened from the app) and its JavaScript bridge hands it the member's token.
 */
@RunWith(RobolectricTestRunner.class)
public class Job21WalletPagesTest {

    @Test
    public void job21WalletPages() throws Exception {
        AiyouTestSupport.login();
        final View me = AiyouTestSupport.host(new MeFragmentNative()).findViewById(R.id.ll_coupons).getRootView();
        AiyouTestSupport.pump(() -> "128.50".equals(((TextView) me.findViewById(R.id.tv_cash)).getText().toString())
                && "C".equals(BaseDataModel.getInstance().getUserInfo().getRoles()));
        assertTrue(tap(me, R.id.ll_cash).contains("/myIO/myWalletInfo.html?roles=C&truemoney=128.5&money=0&packet=12"));
        assertTrue(tap(me, R.id.ll_egg).contains("/myIO/myGoldegg.html?bean=88&truemoney=128.5&userId=1001"));
        assertTrue(tap(me, R.id.ll_coin).contains("/myIO/myTourismCurrency.html?coin=36"));

        while (AiyouTestSupport.nextStarted() != null) {
            // screens started while the page loaded
        }
        me.findViewById(R.id.ll_coupons).performClick();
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

    @Test
    public void pageBridgeCallsKeepThePageOpen() throws Exception {
        AiyouTestSupport.login();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url",
                Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myIO/myCoupon.html?isIndex=true&userId=1001")).setup().get();
        WebViewActivity.JsInterface bridge = (WebViewActivity.JsInterface) shadowOf((WebView) web.findViewById(R.id.wv))
                .getJavascriptInterface("huilvapp");
        // the page's favourite star and its share button
        bridge.summaryCallBack("5001");
        AiyouTestSupport.pump(() -> "收藏成功".equals(AiyouTestSupport.toast()));
        bridge.showShareButton();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(web.isFinishing());
        // the member as the page reads him, with a quote in his nickname
        PelvoBexApplication.getUser_2().setNickName("小\"游\"");
        assertEquals("小\"游\"", new JSONObject(bridge.getUser()).getString("nickName"));
    }

    /** Taps a wallet row of my page; the H5 page it opens, by its url. */
    private static String tap(View me, int rowId) {
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started before
        }
        me.findViewById(rowId).performClick();
        // ButterKnife's click guard opens again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = AiyouTestSupport.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("url");
    }
}
