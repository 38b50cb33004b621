package com.jalredex.race;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.jalredex.chat.R;
import com.jalredex.race.activity.RaceBonusSend;
import com.jalredex.race.activity.RaceOutlayCollection;
import com.jalredex.race.activity.RaceOutlayIndate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.server.RaceRoutes;

import static com.jalredex.race.RaceTestSupport.click;
import static com.jalredex.race.RaceTestSupport.GROUP_INFO_ID;
import static com.jalredex.race.RaceTestSupport.login;
import static com.jalredex.race.RaceTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The rules the fee and red-packet jobs (43, 44) rest on: a fee needs its name, explanation and
 * amount, keeps two decimals and, when dated, a date; a red packet keeps to its per-packet and
 * count limits.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceRulesTest {

    @Test
    public void feeFormChecks() {
        Application app = login();
        RaceRoutes.last.remove("insertGroupFee");
        RaceOutlayCollection fee = Robolectric.buildActivity(RaceOutlayCollection.class,
                new Intent(app, RaceOutlayCollection.class).putExtra("groupInfoId", GROUP_INFO_ID)).setup().get();
        click(fee.findViewById(R.id.race_outlay_collection_sure));
        assertEquals("请填写费用名称.", toast());

        ((EditText) fee.findViewById(R.id.race_outlay_collection_name)).setText("车费");
        click(fee.findViewById(R.id.race_outlay_collection_sure));
        assertEquals("请填写费用说明.", toast());

        ((EditText) fee.findViewById(R.id.race_outlay_collection_explain)).setText("去山里的大巴");
        click(fee.findViewById(R.id.race_outlay_collection_sure));
        assertEquals("请填写金额.", toast());
        assertNull(RaceRoutes.last.get("insertGroupFee"));

        EditText price = (EditText) fee.findViewById(R.id.race_outlay_collection_price);
        price.setText("12.345");
        assertEquals("12.35", price.getText().toString());
        price.setText(".5");
        assertEquals("0.5", price.getText().toString());

        // The dated option can't be confirmed without a date.
        RaceOutlayIndate indate = Robolectric.buildActivity(RaceOutlayIndate.class).setup().get();
        click(indate.findViewById(R.id.race_outlay_indate_checkbox_timeout));
        click(indate.findViewById(R.id.race_outlay_indate_sure));
        assertEquals("请选择日期", toast());
        assertFalse(indate.isFinishing());
    }

    @Test
    public void redPacketLimits() {
        Application app = login();
        RaceRoutes.last.remove("createBeanPacket");
        RaceBonusSend send = Robolectric.buildActivity(RaceBonusSend.class, new Intent(app, RaceBonusSend.class)
                .putExtra("groupInfoId", GROUP_INFO_ID).putExtra("userNum", 3)).setup().get();
        EditText money = (EditText) send.findViewById(R.id.race_bonus_edit_money);
        EditText number = (EditText) send.findViewById(R.id.race_bonus_edit_number);

        // Cash: a total above 5000 yuan is cut back; no more packets than members.
        money.setText("6000");
        assertEquals("5000", money.getText().toString());
        number.setText("5");
        assertEquals("3", number.getText().toString());
        assertEquals("最多能发红包3个", toast());

        // Gold eggs: each packet must hold at least one egg.
        click(send.findViewById(R.id.race_bonus_checkbox_1));
        money.setText("2");
        number.setText("3");
        click(send.findViewById(R.id.race_bonus_sure));
        ShadowLooper.idleMainLooper();
        assertEquals("单个金蛋红包金额不可低于1,请重新填写!", toast());
        assertNull(RaceRoutes.last.get("createBeanPacket"));
    }
}
