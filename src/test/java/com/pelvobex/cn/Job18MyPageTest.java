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
 * Job 18, my page: for a logged-in member MeFragmentNative loads the profile (M queryMemberInfo), the balances (M
 * queryMemberAccount), the coupons and the order counts (O queryOrderCountInfo) and shows the nickname, the cash, coin
 * and gold-egg balances, the coupon count and the unpaid / to-go badges; an order state with no orders shows no
 * badge. Another member sees his own balances and counts.
 */
@RunWith(RobolectricTestRunner.class)
public class Job18MyPageTest {

    @Test
    public void job18MyPage() throws Exception {
        MeTestSupport.login("1001");
        final View me = page();
        AiyouTestSupport.pump(() -> "2".equals(text(me, R.id.tv_wait_order_note)) && "小游".equals(text(me, R.id.tv_user_name)));
        assertEquals("1", text(me, R.id.tv_payed_order_note));
        assertEquals(View.GONE, me.findViewById(R.id.tv_back_order_note).getVisibility());
        AiyouTestSupport.pump(() -> "128.50".equals(text(me, R.id.tv_cash)));
        assertEquals("36.00", text(me, R.id.tv_coin));
        assertEquals("88", text(me, R.id.tv_egg));
        AiyouTestSupport.pump(() -> "1".equals(text(me, R.id.tv_coupons)));

        MeTestSupport.login("1002");
        final View other = page();
        AiyouTestSupport.pump(() -> "15.00".equals(text(other, R.id.tv_cash)) && "阿青".equals(text(other, R.id.tv_user_name)));
        assertEquals("5.50", text(other, R.id.tv_coin));
        assertEquals("20", text(other, R.id.tv_egg));
        AiyouTestSupport.pump(() -> "1".equals(text(other, R.id.tv_wait_order_note)));
    }

    private static View page() {
        return AiyouTestSupport.host(new MeFragmentNative()).findViewById(R.id.tv_user_name).getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
