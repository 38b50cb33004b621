package com.jalredex.race;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.RedPacketInfo;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.race.activity.RaceBonusSend;
import com.jalredex.race.activity.RaceFavoriteHome;
import com.jalredex.race.activity.RaceMemberManage;
import com.jalredex.race.activity.RaceOutlayCollection;
import com.jalredex.race.activity.RaceOutlayIndate;
import com.jalredex.race.bean.EventBusCollect;
import com.jalredex.race.bean.OrderRetureInfo;
import com.jalredex.race.bean.RaceApplyInfo;
import com.jalredex.race.bean.RaceBonusDetailInfo;
import com.jalredex.race.bean.RaceFavoriteHomeInfo;
import com.jalredex.race.bean.RaceInviteInfo;
import com.jalredex.race.bean.RaceMedalInfo;
import com.jalredex.race.bean.RaceRuleInfo;
import com.jalredex.race.widget.DialogBonusOpen;
import com.jalredex.race.widget.DialogBonusOpen3;
import com.jalredex.race.widget.DialogFavoriteHint;
import com.jalredex.race.widget.DialogMedalDetail;
import com.jalredex.race.widget.DialogOpenGift;
import com.jalredex.race.widget.DialogRaceDetail;
import com.jalredex.race.widget.DialogReject;

import com.pelvobex.cn.entitys.ShareWH;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.server.RaceRoutes;

import static com.jalredex.race.RaceTestSupport.click;
import static com.jalredex.race.RaceTestSupport.GROUP_INFO_ID;
import static com.jalredex.race.RaceTestSupport.login;
import static com.jalredex.race.RaceTestSupport.pump;
import static com.jalredex.race.RaceTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** Times in epoch milliseconds and the serial numbers the server sends don't fit an int: the lists still load. */
    @Test
    public void listsWithMillisecondTimesLoad() {
        RaceApplyInfo apply = GsonUtils.fromJson("{\"retcode\":\"0\",\"data\":{\"dataList\":[{\"recId\":1,\"userId\":1004,"
                + "\"status\":\"PASS\",\"applyTime\":1511339713000,\"auditTime\":1511426469000}]}}", RaceApplyInfo.class);
        assertNotNull(apply);
        assertEquals(1511426469000L, apply.data.dataList.get(0).auditTime);

        RaceFavoriteHomeInfo favorites = GsonUtils.fromJson("{\"retcode\":\"0\",\"data\":{\"dataList\":[{\"recId\":1,"
                + "\"content\":\"周六早上七点集合\",\"createTime\":1511339713000,\"auditTime\":1511339713000,\"deleteTime\":1511426469000}]}}",
                RaceFavoriteHomeInfo.class);
        assertNotNull(favorites);
        assertEquals("周六早上七点集合", favorites.data.dataList.get(0).content);

        RaceRuleInfo rules = GsonUtils.fromJson("{\"retcode\":\"0\",\"data\":{\"list\":[{\"recId\":1,\"rules\":\"出行注意安全\","
                + "\"createTime\":1511339713000}]}}", RaceRuleInfo.class);
        assertNotNull(rules);
        assertEquals(1511339713000L, rules.data.list.get(0).createTime);

        RaceInviteInfo invite = GsonUtils.fromJson("{\"retcode\":\"0\",\"data\":{\"recId\":1,\"expireTime\":1511426469000,"
                + "\"createTime\":1511339713000,\"deleteTime\":1511426469000}}", RaceInviteInfo.class);
        assertNotNull(invite);
        assertEquals(1511426469000L, invite.data.expireTime);

        OrderRetureInfo order = GsonUtils.fromJson("{\"data\":{\"orderNo\":\"20171123102553399225\","
                + "\"serialVersionUID\":-6152538645554915256,\"amount\":125,\"orderId\":399225}}", OrderRetureInfo.class);
        assertNotNull(order);
        assertEquals(399225, order.data.orderId);

        RaceBonusDetailInfo bonus = GsonUtils.fromJson("{\"retcode\":\"OK\",\"data\":{\"packetId\":1,\"serialVersionUID\":1274751581799517000,"
                + "\"packetReceiveVos\":[{\"receiverId\":17,\"receiveTime\":1518774131000,\"packetAmount\":0.01}]}}", RaceBonusDetailInfo.class);
        assertNotNull(bonus);
        assertEquals(1, bonus.data.packetReceiveVos.size());
    }

    /** The member cards dialog is open when the screen turns: the screen comes back instead of crashing. */
    @Test
    public void memberCardsSurviveRotation() throws Exception {
        Application app = login();
        ActivityController<RaceMemberManage> controller = Robolectric.buildActivity(RaceMemberManage.class,
                new Intent(app, RaceMemberManage.class).putExtra("groupInfoId", GROUP_INFO_ID)).setup();
        final TextView number = (TextView) controller.get().findViewById(R.id.race_member_manage_number);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "成员(3)".contentEquals(number.getText());
            }
        });
        // The screen's other answers (the pending application's mark, the medals asked for once the members came)
        // show before it turns, so none of them reaches the screen it is replaced by or the next test.
        final RaceMemberManage first = controller.get();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return membersApplyAndMedalsShown(first);
            }
        });
        click(controller.get().findViewById(R.id.race_member_manage_detail));
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag("DialogRaceDetail"));

        controller.recreate();
        ShadowLooper.idleMainLooper();
        Fragment restored = controller.get().getFragmentManager().findFragmentByTag("DialogRaceDetail");
        assertTrue(restored instanceof DialogRaceDetail);
        click(((DialogRaceDetail) restored).getDialog().findViewById(R.id.dialog_race_detail_cancel));
        assertNull(controller.get().getFragmentManager().findFragmentByTag("DialogRaceDetail"));
        // The screen that came back asked for its members, the pending applications and the medals again: wait until
        // it shows their answers, so none of them fires in the next test.
        final RaceMemberManage again = controller.get();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return membersApplyAndMedalsShown(again);
            }
        });
    }

    /**
     * The member screen shows its three answers: the three members, the chief's red mark for the pending application
     * (getApplyRecord) and the tribe's one medal with the chief's hint hidden behind it (getMedalList).
     */
    private static boolean membersApplyAndMedalsShown(RaceMemberManage manage) {
        TextView number = (TextView) manage.findViewById(R.id.race_member_manage_number);
        ImageView apply = (ImageView) manage.findViewById(R.id.race_member_manage_info_1);
        GridView medals = (GridView) manage.findViewById(R.id.race_member_manage_gridview_2);
        TextView hint = (TextView) manage.findViewById(R.id.race_member_manage_hint);
        return "成员(3)".contentEquals(number.getText())
                && apply.getDrawable() != null
                && shadowOf(apply.getDrawable()).getCreatedFromResId() == R.mipmap.race_group_member_set_red
                && medals.getAdapter().getCount() == 1
                && "登顶勋章".equals(((RaceMedalInfo.List) medals.getAdapter().getItem(0)).honorName)
                && "亲，你还没派发任何勋章，赶紧为你的成员创建勋章吧！".contentEquals(hint.getText())
                && hint.getVisibility() == View.GONE;
    }

    /**
     * A manager rejects a pending favourite and the list is reloaded (a message was collected) before the
     * reply arrives: the reply drops no other favourite, and nothing crashes.
     */
    @Test
    public void rejectReplyAfterReload() throws Exception {
        Application app = login();
        RaceFavoriteHome home = Robolectric.buildActivity(RaceFavoriteHome.class,
                new Intent(app, RaceFavoriteHome.class).putExtra("groupInfoId", GROUP_INFO_ID).putExtra("isManager", 1)).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.race_favorite_home_listview);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return favourites(list) == 2;
            }
        });
        int second = list.getHeaderViewsCount() + 1;
        ((RaceFavoriteHomeInfo.DataList) list.getAdapter().getItem(second)).status = "PEND";
        View row = list.getAdapter().getView(second, null, list);
        click(row.findViewById(R.id.race_favorite_home_item_btn_2));
        DialogReject reject = (DialogReject) home.getFragmentManager().findFragmentByTag("DialogReject");
        ((EditText) reject.getDialog().findViewById(R.id.dialog_hint_content)).setText("重复了");
        ShadowToast.reset();
        // The reject goes out, and before its reply is handled a collect reloads the list.
        reject.getDialog().findViewById(R.id.dialog_hint_btn_1).performClick();
        EventBusCollect collect = new EventBusCollect();
        collect.isCollectSuccess = true;
        EventBus.getDefault().post(collect);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保存成功".equals(toast()) && favourites(list) > 0;
            }
        });
        assertEquals(2, favourites(list));
    }

    /**
     * A tribe dialog is open when the screen turns: the screen comes back instead of crashing, without the dialogs
     * whose medal, packet or message is gone, and with the favourites hint, which needs none.
     */
    @Test
    public void tribeDialogsSurviveRotation() {
        login();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        RaceMedalInfo.List medal = GsonUtils.fromJson("{\"honorName\":\"登顶勋章\",\"awardList\":[]}", RaceMedalInfo.List.class);
        MessageInfo message = new MessageInfo();
        message.setRaceStarType("Freedom");
        DialogFragment[] dialogs = {new DialogMedalDetail(1, medal), new DialogBonusOpen(message, "{\"data\":{\"retCode\":200}}"),
                new DialogBonusOpen3(GsonUtils.fromJson("{\"nickName\":\"小游\"}", RedPacketInfo.Data.class)),
                new DialogOpenGift(message), new DialogFavoriteHint(controller.get())};
        for (DialogFragment dialog : dialogs) {
            dialog.show(controller.get().getFragmentManager(), "dialog");
            ShadowLooper.idleMainLooper();
            controller.recreate();
            ShadowLooper.idleMainLooper();
            Fragment restored = controller.get().getFragmentManager().findFragmentByTag("dialog");
            if (dialog instanceof DialogFavoriteHint) {
                TextView title = (TextView) ((DialogFragment) restored).getDialog().findViewById(R.id.dialog_hint_title);
                assertEquals("族群收藏", title.getText().toString());
            } else {
                assertNull(restored);
            }
        }
    }

    /** The gift's share link carries a nickname with a space and an ampersand whole, and the code after it. */
    @Test
    public void giftShareLinkKeepsNickname() {
        Application app = login();
        SharedPFUtils.getInstance(app).save("nickName", "小 游&友");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageInfo message = new MessageInfo();
        message.setRaceStarType("Freedom");
        message.setShareRedId("88");
        DialogOpenGift gift = new DialogOpenGift(message);
        gift.show(host.getFragmentManager(), "DialogOpenGift");
        ShadowLooper.idleMainLooper();
        ShareEvents shares = new ShareEvents();
        EventBus.getDefault().register(shares);
        try {
            click(gift.getDialog().findViewById(R.id.dialog_open_gift_sure));
        } finally {
            EventBus.getDefault().unregister(shares);
        }
        assertNotNull(shares.last);
        Uri link = Uri.parse(GsonUtils.fromJson(shares.last.json, ShareWH.class).url);
        assertEquals("小 游&友", link.getQueryParameter("nickName"));
        assertEquals("88", link.getQueryParameter("code"));
    }

    /** The share the app posts. */
    public static class ShareEvents {
        EventBusInvert last;

        @Subscribe
        public void onEvent(EventBusInvert event) {
            last = event;
        }
    }

    private static int favourites(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
