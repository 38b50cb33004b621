package com.pelvobex.cn.ui.activity.yiqiyou;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.line.VoTogetherDetailResp;
import com.pelvobex.cn.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.LineRoutes;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.day;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.findText;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.login;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 28, publish a travel-together trip: after the trip page (title, dates), the tag page offers the stand-in's tags;
 * with one chosen and "I treat" as the cost rule, the trip goes to the stand-in and the trip-together page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Job28PublishTogetherTest {

    @Test
    public void job28PublishTogether() throws Exception {
        login();
        newTrip();

        final TagActivity tags = Robolectric.buildActivity(TagActivity.class).setup().get();
        tags.findViewById(R.id.bt_next).performClick();
        assertEquals("好歹设置一个标签嘛··", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        pump(() -> findText(tags.getWindow().getDecorView(), "美食") != null);
        TextView food = findText(tags.getWindow().getDecorView(), "美食");
        food.performClick();
        tags.findViewById(R.id.bt_next).performClick();
        Intent toPay = shadowOf(tags).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), toPay.getComponent().getClassName());

        final PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class, toPay).setup().get();
        pay.findViewById(R.id.tv_my_treat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.bt_next).performClick();
        pump(() -> shadowOf(pay).peekNextStartedActivity() != null);

        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("trip-together-index.html"));
        JsonObject sent = LineRoutes.last.get("saveTogetherDetail").json;
        assertEquals("成都周末一起游", sent.get("title").getAsString());
        assertEquals("myTreat", sent.get("costType").getAsString());
        assertEquals("美食", sent.getAsJsonArray("tags").get(0).getAsString());
    }

    @Test
    public void aDraftWithoutViolateMoneyAsksForIt() throws Exception {
        login();
        LineRoutes.last.remove("saveTogetherDetail");
        newTrip();

        // AA with a payment of 100, left before the violate money and the explanation are set
        ActivityController<PayTypeActivity> first = Robolectric.buildActivity(PayTypeActivity.class).setup();
        first.get().findViewById(R.id.tv_aa).performClick();
        ((EditText) first.get().findViewById(R.id.et_payment)).setText("100");
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy();

        // reopened to go on editing the draft
        YQYData.getInstance().setEditting(true);
        PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class).setup().get();
        YQYData.getInstance().setEditting(false);
        assertEquals("100", ((EditText) pay.findViewById(R.id.et_payment)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        pay.findViewById(R.id.bt_next).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next test's click
        assertEquals("请设置违约金", ShadowToast.getTextOfLatestToast());
        assertFalse(LineRoutes.last.containsKey("saveTogetherDetail"));
    }

    /** A new common trip to publish, titled and dated, as the together page's new button starts one. */
    private static void newTrip() {
        VoTogetherDetailResp detail = new VoTogetherDetailResp();
        detail.setTitle("成都周末一起游");
        detail.setDetailType("common");
        detail.setPlayStartTime(day(20));
        YQYData.getInstance().setDetail(detail);
        YQYData.getInstance().setEdit(false);
        YQYData.getInstance().setCopy(false);
    }
}
