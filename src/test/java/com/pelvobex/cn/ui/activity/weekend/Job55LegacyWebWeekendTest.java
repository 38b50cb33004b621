package com.pelvobex.cn.ui.activity.weekend;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.utils.AiyouUtils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.server.AiyouRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 55, the legacy web weekend page: the H5 page opens with the app's JavaScript bridge; through the bridge (as the
 * page's script calls it) the star shows whether the event is a favourite and turns it on, and 立即支付 places the
 * order, which the order screen then shows, unpaid; an order for an event the server doesn't know is refused; the
 * event's group is joined (S group/join) and its chat opens.
 */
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
        WeekendActivity.JsInterface bridge = (WeekendActivity.JsInterface) shadowOf(web).getJavascriptInterface("huilvapp");

        // the favourite star: off, then on
        final ImageButton star = (ImageButton) page.findViewById(R.id.ib_favourite);
        bridge.showFavouriteButton("5001");
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return star.getVisibility() == View.VISIBLE && starIs(star, R.mipmap.gray_star);
            }
        });
        bridge.summaryCallBack("5001");
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return starIs(star, R.mipmap.gold_star);
            }
        });
        assertEquals("收藏成功", AiyouTestSupport.toast());

        // an order for an unknown event is refused; a known one opens the order screen
        bridge.gotoPayWeekend("{\"orderNo\":\"\",\"title\":\"潜水\",\"activityId\":\"4999\",\"amount\":\"50\",\"timeMills\":\"0\"}");
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "下单失败订单信息有误".equals(AiyouTestSupport.toast());
            }
        });
        bridge.gotoPayWeekend("{\"orderNo\":\"\",\"title\":\"广州·珠江夜游\",\"activityId\":\"5001\",\"amount\":\"88\",\"timeMills\":\"1799481600000\"}");
        final Intent[] pay = new Intent[1];
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                pay[0] = pay[0] != null ? pay[0] : AiyouTestSupport.nextStarted();
                return pay[0] != null;
            }
        });
        assertEquals(OrderInfoActivity.class.getName(), pay[0].getComponent().getClassName());
        final OrderInfoActivity order = Robolectric.buildActivity(OrderInfoActivity.class, pay[0]).setup().get();
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "¥88.00".contentEquals(((TextView) order.findViewById(R.id.order_info_price)).getText())
                        && "广州·珠江夜游".contentEquals(((TextView) order.findViewById(R.id.order_info_name)).getText());
            }
        });

        // the event's group: the page joins the member to it (S group/join) and opens the event's chat
        bridge.gotoGroup("weekend_2001", "周末白云山徒步");
        final Intent[] chat = new Intent[1];
        AiyouTestSupport.pump(() -> (chat[0] = chat[0] != null ? chat[0] : AiyouTestSupport.nextStarted()) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        assertTrue(AiyouRoutes.memberIds("weekend_2001").contains("1001"));
        final ChatActivity room = Robolectric.buildActivity(ChatActivity.class, chat[0]).setup().get();
        AiyouTestSupport.pump(() -> "周末白云山徒步".contentEquals(((TextView) room.findViewById(R.id.chat_message_name)).getText()));
    }

    private static boolean starIs(ImageButton star, int mipmap) {
        return star.getDrawable() != null && shadowOf(star.getDrawable()).getCreatedFromResId() == mipmap;
    }
}
