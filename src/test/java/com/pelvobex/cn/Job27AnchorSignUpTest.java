/*
 * Fills the anchor application form field by field and presses submit three times, reading the
 * latest toast after each press, then checks the result the activity finishes with. A second test
 * calls the anchor web page's JavaScript bridge by hand and inspects the broadcast it sends.
 */
package com.pelvobex.cn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.model.entity.user.LiveAnchorVo;
import com.pelvobex.cn.ui.activity.WangHongAction.ApplyActivity;
import com.pelvobex.cn.ui.activity.WangHongAction.WHWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 27, anchor sign-up: ApplyActivity lists the five promotion cities (getAllPromoteCity); a form without its main
 * picture or with a wrong mobile is refused on the phone; a complete one is saved (saveLiveAnchor) and the screen
 * returns the new anchor's id.
 */
@RunWith(RobolectricTestRunner.class)
public class Job27AnchorSignUpTest {

    @Test
    public void job27AnchorSignUp() throws Exception {
        AiyouTestSupport.login();
        final ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        // Waits for the city list to reach the screen before the form is touched.
        AiyouTestSupport.pump(() -> "广州".equals(((TextView) apply.findViewById(R.id.tv_guangzhou)).getText().toString()));
        assertEquals("昆明", ((TextView) apply.findViewById(R.id.tv_hangzhou)).getText().toString());

        ((EditText) apply.findViewById(R.id.et_name_wh)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_word_wh)).setText("我爱旅行");
        ((EditText) apply.findViewById(R.id.et_phone_wh)).setText("12345");
        // With no pictures and a five-digit mobile, the expected toast is about the main picture,
        // so the form checks its pictures before its mobile.
        apply.findViewById(R.id.bt_apply_wh).performClick();
        assertEquals("请添加主图", ShadowToast.getTextOfLatestToast());

        // the three pictures, as their uploads leave them
        LiveAnchorVo vo = AiyouTestSupport.field(apply, "vo");
        vo.setMainPic("https://assets.app.example/live/1.jpg");
        vo.setExtraPic1("https://assets.app.example/live/2.jpg");
        vo.setExtraPic2("https://assets.app.example/live/3.jpg");
        apply.findViewById(R.id.bt_apply_wh).performClick();
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());

        ((EditText) apply.findViewById(R.id.et_phone_wh)).setText("13800000001");
        apply.findViewById(R.id.bt_apply_wh).performClick();
        // A saved form ends with the activity finishing, so the wait ends once finish has been
        // called.
        AiyouTestSupport.pump(apply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        // For mobile 13800000001, the id expected back is that mobile with an A in front.
        assertEquals("A13800000001", shadowOf(apply).getResultIntent().getStringExtra("id"));
    }

    /** The anchor page's login (its bridge's LoginSucceSS) hands the member's session to this app only. */
    @Test
    public void webLoginSessionGoesToTheAppOnly() throws Exception {
        Application app = AiyouTestSupport.fresh();
        WHWebViewActivity web = Robolectric.buildActivity(WHWebViewActivity.class).setup().get();
        // The bridge is the object registered on the WebView under "huilvapp"; calling its
        // LoginSucceSS with the member as JSON plays the page's login.
        WebView page = (WebView) web.findViewById(R.id.wv);
        ((WHWebViewActivity.JsInterface) shadowOf(page).getJavascriptInterface("huilvapp"))
                .LoginSucceSS(new Gson().toJson(AiyouTestSupport.member()));
        // The last broadcast sent is taken as the one from this login call.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent success = sent.get(sent.size() - 1);
        assertEquals("login-1001", success.getStringExtra("token"));
        // A package set on a broadcast intent limits delivery to receivers in that package, which
        // is how the session stays within this app.
        assertEquals(app.getPackageName(), success.getPackage());
    }
}
