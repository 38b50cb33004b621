package com.pelvobex.cn;

import android.content.Intent;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.huzhu.activity.me.MeOrderActivity;
import com.pelvobex.huzhu.bean.OrderListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Job 20, my orders: MeOrderActivity opened on the unpaid orders lists only those (O queryOrderList with the state).
 */
@RunWith(RobolectricTestRunner.class)
public class Job20MyOrdersTest {

    @Test
    public void job20MyOrders() throws Exception {
        AiyouTestSupport.login();
        Intent unpaid = new Intent().putExtra("orderType", OrderListInfo.OrderState_wait_pay);
        MeOrderActivity orders = Robolectric.buildActivity(MeOrderActivity.class, unpaid).setup().get();
        final List<OrderListInfo.DataList> list = AiyouTestSupport.field(orders, "mDataList");
        AiyouTestSupport.pump(() -> !list.isEmpty());
        assertEquals(1, list.size());
        assertEquals("丽江古城客栈 大床房", list.get(0).productName);
    }
}
