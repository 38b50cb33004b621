package com.pelvobex.cn;

import android.view.View;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.ui.fragment.MeFragmentNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Job 18, my page: for a logged-in member MeFragmentNative loads the profile (M queryMemberInfo), the coupons and the
 * order counts (O queryOrderCountInfo) and shows the nickname, the coupon count and the unpaid / to-go badges; an
 * order state with no orders shows no badge.
 */
@RunWith(RobolectricTestRunner.class)
public class Job18MyPageTest {

    @Test
    public void job18MyPage() throws Exception {
        AiyouTestSupport.login();
        final View me = AiyouTestSupport.host(new MeFragmentNative()).findViewById(R.id.tv_user_name).getRootView();
        AiyouTestSupport.pump(() -> "2".equals(text(me, R.id.tv_wait_order_note)) && "小游".equals(text(me, R.id.tv_user_name)));
        assertEquals("1", text(me, R.id.tv_payed_order_note));
        assertEquals(View.GONE, me.findViewById(R.id.tv_back_order_note).getVisibility());
        AiyouTestSupport.pump(() -> "1".equals(text(me, R.id.tv_coupons)));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
