package com.pelvobex.cn;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.activity.me.StarMedalActivity;
import com.pelvobex.cn.ui.fragment.MeFragmentNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 23, star badges and upgrade: a member of the star tribe opens StarMedalActivity from my page's star row (M
 * queryMemberInfo) and asks for the upgrade: the order made (/order/rest/other/saveUpGradeRechargeOrder) is handed to
 * the order screen, which shows it unpaid at its price. A member who has not joined is told so, offered the visit,
 * and every privilege stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class Job23StarBadgesTest {

    @Test
    public void job23StarBadges() throws Exception {
        MeTestSupport.login("1002");
        final FragmentActivity host = AiyouTestSupport.host(new MeFragmentNative());
        AiyouTestSupport.pump(() -> host.findViewById(R.id.prl_star).getVisibility() == View.VISIBLE
                && "1002".equals(BaseDataModel.getInstance().getUserInfo().getUserId()));
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started while the page loaded
        }
        host.findViewById(R.id.prl_star).performClick();
        // ButterKnife's click guard opens again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        Intent star = AiyouTestSupport.nextStarted();
        assertEquals(StarMedalActivity.class.getName(), star.getComponent().getClassName());
        final StarMedalActivity medal = Robolectric.buildActivity(StarMedalActivity.class, star).setup().get();
        AiyouTestSupport.pump(() -> "IO游友星球".equals(text(medal, R.id.tv_hint_title)));
        assertEquals(View.VISIBLE, medal.findViewById(R.id.pll_more_freedom).getVisibility());
        assertEquals(View.GONE, medal.findViewById(R.id.iv_packageLock).getVisibility());

        while (shadowOf(medal).getNextStartedActivityForResult() != null) {
            // screens started before
        }
        medal.findViewById(R.id.ib_supremacy_privilege).performClick();
        AiyouTestSupport.pump(() -> shadowOf(medal).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(medal).getNextStartedActivityForResult();
        assertEquals(OrderInfoActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(26, pay.intent.getIntExtra("orderType", 0));
        final OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class, pay.intent).setup().get();
        AiyouTestSupport.pump(() -> "¥99.00".equals(text(order, R.id.order_info_price)));
        assertEquals("订单编号：UG" + pay.intent.getStringExtra("orderId"), text(order, R.id.order_info_no));
        assertEquals("待支付", text(order, R.id.order_info_status));
    }

    @Test
    public void memberOutsideTheTribeIsLocked() throws Exception {
        MeTestSupport.login("1001");
        Intent self = new Intent().putExtra("userId", "1001");
        final StarMedalActivity medal = Robolectric.buildActivity(StarMedalActivity.class, self).setup().get();
        AiyouTestSupport.pump(() -> text(medal, R.id.tv_hint_title).startsWith("抱歉"));
        assertEquals(View.VISIBLE, medal.findViewById(R.id.pll_visit).getVisibility());
        assertEquals(View.VISIBLE, medal.findViewById(R.id.iv_packageLock).getVisibility());
        assertEquals(View.VISIBLE, medal.findViewById(R.id.iv_copterLock).getVisibility());
        assertEquals(View.GONE, medal.findViewById(R.id.pll_more_freedom).getVisibility());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
