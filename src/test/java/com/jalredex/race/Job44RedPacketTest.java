/*
 * Sends red packets from RaceBonusSend for tribe GROUP_INFO_ID with userNum 3, switching between
 * egg and cash packets by clicks. An egg packet sends createBeanPacket and finishes the screen. A
 * cash packet records saveRedPacketOrder and starts OrderInfoActivity, which is then built and
 * checked for the order's amount and name. The second test removes any earlier createBeanPacket
 * entry so its checks read only its own request.
 */
package com.jalredex.race;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.race.activity.RaceBonusSend;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.server.RaceRoutes;

import static com.jalredex.race.RaceTestSupport.GROUP_INFO_ID;
import static com.jalredex.race.RaceTestSupport.click;
import static com.jalredex.race.RaceTestSupport.login;
import static com.jalredex.race.RaceTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 44, red packets: from a tribe chat's "派红包", an egg packet goes to the server and the screen
 * closes; a cash packet becomes an order that opens on the order screen, unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class Job44RedPacketTest {

    @Test
    public void job44RedPacket() throws Exception {
        Application app = login();
        // One intent serves both screens, and each buildActivity makes a fresh instance from it.
        Intent intent = new Intent(app, RaceBonusSend.class).putExtra("groupInfoId", GROUP_INFO_ID).putExtra("userNum", 3);

        // Gold eggs: 3 packets sharing 30 eggs.
        final RaceBonusSend egg = Robolectric.buildActivity(RaceBonusSend.class, intent).setup().get();
        // Checkbox 1 selects egg packets; the cash part below leaves it unclicked.
        click(egg.findViewById(R.id.race_bonus_checkbox_1));
        ((EditText) egg.findViewById(R.id.race_bonus_edit_money)).setText("30");
        ((EditText) egg.findViewById(R.id.race_bonus_edit_number)).setText("3");
        click(egg.findViewById(R.id.race_bonus_sure));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return egg.isFinishing();
            }
        });
        assertEquals("BEAN", RaceRoutes.last.get("createBeanPacket").param("packetType"));
        // packetCount "3" matches the typed number of packets, not the 30 eggs.
        assertEquals("3", RaceRoutes.last.get("createBeanPacket").param("packetCount"));
        assertEquals("1001", RaceRoutes.last.get("createBeanPacket").param("receiverId"));

        // Cash: the order is handed to the order screen (billing stays unpaid there).
        final RaceBonusSend cash = Robolectric.buildActivity(RaceBonusSend.class, intent).setup().get();
        ((EditText) cash.findViewById(R.id.race_bonus_edit_money)).setText("6.6");
        ((EditText) cash.findViewById(R.id.race_bonus_edit_number)).setText("2");
        click(cash.findViewById(R.id.race_bonus_sure));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The sure button must also be enabled again, so seeing the request alone does not
                // end the wait.
                return RaceRoutes.last.containsKey("saveRedPacketOrder") && cash.findViewById(R.id.race_bonus_sure).isEnabled();
            }
        });
        assertEquals("CASH", RaceRoutes.last.get("saveRedPacketOrder").param("packetType"));
        // totalAmount is parsed and compared with a 0.001 tolerance, so "6.6" and "6.60" both
        // pass.
        assertEquals(6.6, Double.parseDouble(RaceRoutes.last.get("saveRedPacketOrder").param("totalAmount")), 0.001);
        // The order screen is the shared OrderInfoActivity: it shows the order's name and amount.
        Intent order = shadowOf(cash).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
        // A missing orderType extra would read as the default 0 and fail against 12.
        assertEquals(12, order.getIntExtra("orderType", 0));
        final OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, order).setup().get();
        final TextView price = (TextView) info.findViewById(com.pelvobex.cn.R.id.order_info_price);
        // The order screen binds its price later, so the test polls until 6.6 shows with two
        // decimals, as "¥6.60".
        pump(() -> "¥6.60".equals(price.getText().toString()));
        // The order name joins the packet kind with the count 2 typed above.
        assertEquals("现金红包 2个", ((TextView) info.findViewById(com.pelvobex.cn.R.id.order_info_name)).getText().toString());
    }

    /** A fixed-amount egg packet: 2 eggs in each of 3 packets is sent as such, not judged as 2 eggs shared by 3. */
    @Test
    public void fixedEggPacketIsSent() throws Exception {
        Application app = login();
        RaceRoutes.last.remove("createBeanPacket");
        final RaceBonusSend egg = Robolectric.buildActivity(RaceBonusSend.class, new Intent(app, RaceBonusSend.class)
                .putExtra("groupInfoId", GROUP_INFO_ID).putExtra("userNum", 3)).setup().get();
        click(egg.findViewById(R.id.race_bonus_checkbox_1));
        // After choosing eggs, the explain button switches to a fixed amount per packet, and the
        // label then reads "单个金额".
        click(egg.findViewById(R.id.race_bonus_explain_btn));
        assertEquals("单个金额", ((TextView) egg.findViewById(R.id.race_bonus_money_label)).getText().toString());
        ((EditText) egg.findViewById(R.id.race_bonus_edit_money)).setText("2");
        ((EditText) egg.findViewById(R.id.race_bonus_edit_number)).setText("3");
        click(egg.findViewById(R.id.race_bonus_sure));
        pump(egg::isFinishing);
        // With 2 per packet and 3 packets, fixedAmount is 2 and totalAmount is 2 × 3 = 6; sendWay
        // is sent as "FIEXD".
        assertEquals("FIEXD", RaceRoutes.last.get("createBeanPacket").param("sendWay"));
        assertEquals(2.0, Double.parseDouble(RaceRoutes.last.get("createBeanPacket").param("fixedAmount")), 0.001);
        assertEquals(6.0, Double.parseDouble(RaceRoutes.last.get("createBeanPacket").param("totalAmount")), 0.001);
    }
}
