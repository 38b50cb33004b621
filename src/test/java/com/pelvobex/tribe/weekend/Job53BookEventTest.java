package com.pelvobex.tribe.weekend;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.CustomerAx;
import com.pelvobex.tribe.weekend.bean.StockPriceVo;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.ui.activity.WeekendOrderActivity;
import com.jalredex.chat.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.server.TribeRoutes;

import static com.pelvobex.tribe.TribeTestSupport.click;
import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 53, book an event: the order form sends the booking; a free event goes on to the payment-success screen, a
 * paid one to the order screen (unpaid). The form refuses an order without a contact or with too few participants.
 */
@RunWith(RobolectricTestRunner.class)
public class Job53BookEventTest {

    @Test
    public void job53BookEvent() throws Exception {
        // a paid event with one participant chosen: the order screen, unpaid
        WeekendOrderActivity paid = order(5001, 88);
        fill(paid, "李四");
        CustomerAx member = new CustomerAx();
        member.setCustomerName("李四");
        WeekendDataModel.getInstance().cusList.add(member);
        click(paid.findViewById(R.id.tv_order));
        Intent next = waitStarted(paid);
        assertEquals("open.orderinfo.action", next.getAction());
        assertEquals(88.0, next.getDoubleExtra("totalPrice", 0), 0.001);

        // a free event, no participants needed: straight to the payment-success screen
        WeekendOrderActivity free = order(5901, 0);
        fill(free, "张三");
        click(free.findViewById(R.id.tv_order));
        next = waitStarted(free);
        assertEquals("com.pelvobex.cn.ui.activity.PaySuccessActivity", next.getComponent().getClassName());
        assertEquals("5901", TribeRoutes.last.get("saveWeekOrder").param("eventId"));
    }

    @Test
    public void orderChecksContactAndParticipants() throws Exception {
        WeekendOrderActivity paid = order(5001, 88);
        fill(paid, "");
        click(paid.findViewById(R.id.tv_order));
        assertEquals("请输入联系人姓名", dialogText());

        // one set of a one-person price needs one participant
        fill(paid, "李四");
        click(paid.findViewById(R.id.tv_order));
        assertEquals("您总共添加1份套餐，需添加1个参与人，目前还差1人", dialogText());
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    private static WeekendOrderActivity order(int activityId, float price) throws Exception {
        Application app = login();
        StockPriceVo vo = new StockPriceVo();
        vo.activityId = activityId;
        vo.priceId = activityId * 10 + 1;
        vo.priceName = "单人票";
        vo.price = price;
        vo.pricePeople = 1;
        vo.leftStocks = 20;
        vo.priceDate = "2027-01-09";
        final WeekendOrderActivity order = Robolectric.buildActivity(WeekendOrderActivity.class,
                new Intent(app, WeekendOrderActivity.class).putExtra("activityId", activityId)
                        .putExtra("priceVo", GsonUtils.toJson(vo))).setup().get();
        final TextView title = (TextView) order.findViewById(R.id.tv_actitiy_title);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) order.findViewById(R.id.tv_place)).getText().length() > 0 || title.getText().length() > 0;
            }
        });
        return order;
    }

    private static void fill(WeekendOrderActivity order, String name) {
        ((EditText) order.findViewById(R.id.et_tourist_contactername)).setText(name);
        ((EditText) order.findViewById(R.id.et_tourist_contacterphone)).setText("13800138000");
        ((TextView) order.findViewById(R.id.tv_prenum)).setText("+86");
    }

    private static Intent waitStarted(final WeekendOrderActivity order) throws Exception {
        final Intent[] started = new Intent[1];
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (started[0] == null) {
                    started[0] = shadowOf(order).getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }
}
