package com.jalredex.chat.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.GroupNoticeActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.CallServer;
import com.pelvobex.aiyou.AiyouTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.ChatRoutes;
import standin.server.RaceRoutes;
import standin.server.Routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the chat's widgets: a forward the server refuses still ends the forward dialog and tells
 * the screen; a share to several friends reports once; a share dialog is made again when the phone
 * turns; the load-more row of a refreshing list is no data row; the day wheel names each day of the
 * year it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatWidgetRulesTest {

    @Test
    public void aRefusedForwardEndsTheDialogAndTellsTheScreen() throws Exception {
        AiyouTestSupport.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageInfo message = ChatMsgItem.addTextMessage("1001", "明天一起出发", 0, 1, 0, "1002", "", "阿青", "", null);
        DialogRetransmit dialog = new DialogRetransmit(friends("1003"), message);
        final Boolean[] told = {null};
        dialog.setCallback(isSuccess -> told[0] = isSuccess);
        Routes.add("/sns/rest/message/private/publish", req -> Routes.fail(1, "对方拒收了消息"));
        try {
            dialog.show(host.getFragmentManager(), "DialogRetransmit");
            idle();
            dialog.getDialog().findViewById(R.id.dialog_share_sure).performClick();
            pump(() -> told[0] != null);
        } finally {
            ChatRoutes.register();
        }
        idle();
        assertEquals(Boolean.FALSE, told[0]);
        assertFalse(dialog.isAdded());
        assertEquals("对方拒收了消息", AiyouTestSupport.toast());
    }

    @Test
    public void sharingAMedalWithTwoFriendsReportsOnce() throws Exception {
        AiyouTestSupport.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogShareMedal dialog = new DialogShareMedal(friends("1002", "1003"), "StarMedal",
                "https://assets.app.example/images/share-icon.jpg", "我点亮了一枚星球勋章", "旅行达人", "7", "游小明");
        final int[] told = {0};
        dialog.setCallback(share -> told[0]++);
        dialog.show(host.getFragmentManager(), "DialogShareMedal");
        idle();
        dialog.getDialog().findViewById(R.id.dialog_share_sure).performClick();
        // Both answers are in before the main thread runs again, as when the server answers quickly.
        long end = System.currentTimeMillis() + 15000;
        while (!pendingRequests().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        pump(() -> told[0] > 0);
        idle();
        assertEquals(1, told[0]);
        assertFalse(dialog.isAdded());
        // Each answered share stored its conversation and asked the chat server for that friend's name
        // (ChatMsgItem.saveConversa, HttpGetSingleMember); the stand-in knows neither as a member of the
        // share's (empty) group, so its answer fills in nothing. Wait until both of those answers have been
        // handled (the listener logs the request's address when it is), so neither comes in the next test.
        pump(() -> memberAsked("1002") && memberAsked("1003"));
    }

    /** Whether the answer to the group-member request HttpGetSingleMember made for this user has been handled. */
    private static boolean memberAsked(String userId) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("valueMap:url:")
                && log.msg.contains("/sns/rest/group/user/query/") && log.msg.contains("/" + userId + " "));
    }

    @Test
    public void aShareDialogOutlivesTurningThePhone() throws Exception {
        AiyouTestSupport.login();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        DialogShareWifi dialog = new DialogShareWifi(friends("1003"), "WifiAndPhoneCard",
                "https://assets.app.example/images/share-icon.jpg", "日本随身WiFi", "出境上网", "12", "游小明", null);
        dialog.show(screen.get().getFragmentManager(), "DialogShareWifi");
        idle();
        screen.recreate();
        idle();
        assertTrue(screen.get().getFragmentManager().findFragmentByTag("DialogShareWifi") instanceof DialogShareWifi);
    }

    /** A share sent just before the phone turned still reports its end, without crashing. */
    @Test
    public void aShareAnsweredAfterThePhoneTurnedIsReported() throws Exception {
        AiyouTestSupport.login();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        DialogShare dialog = new DialogShare(friends("1003"), "https://assets.app.example/images/share-icon.jpg",
                "周末去爬山", "https://share.example/line/7", "白云山一日游", "7", "游小明");
        sendThenTurn(screen, dialog, "发送成功");
    }

    /** A forward sent just before the phone turned still reports its end, without crashing. */
    @Test
    public void aForwardAnsweredAfterThePhoneTurnedIsReported() throws Exception {
        AiyouTestSupport.login();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        MessageInfo message = ChatMsgItem.addTextMessage("1001", "明天一起出发", 0, 1, 0, "1002", "", "阿青", "", null);
        DialogRetransmit dialog = new DialogRetransmit(friends("1003"), message);
        sendThenTurn(screen, dialog, "发送成功！");
    }

    /** A group card shared just before the phone turned still reports its end, and the dialog is made again. */
    @Test
    public void aGroupCardAnsweredAfterThePhoneTurnedIsReported() throws Exception {
        AiyouTestSupport.login();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        DialogShareEthnic dialog = new DialogShareEthnic(friends("1003"), "GroupCard",
                "https://assets.app.example/images/share-icon.jpg", "一起去爬山", "周末族群", "group_1001", "游小明");
        sendThenTurn(screen, dialog, "发送成功");
        assertTrue(screen.get().getFragmentManager().findFragmentByTag("share") instanceof DialogShareEthnic);
    }

    /** Sends from the dialog, turns the screen before the answer, and waits for the answer's message. */
    private static void sendThenTurn(ActivityController<Activity> screen, DialogFragment dialog, String told) throws Exception {
        dialog.show(screen.get().getFragmentManager(), "share");
        idle();
        dialog.getDialog().findViewById(R.id.dialog_share_sure).performClick();
        screen.recreate();
        pump(() -> told.equals(AiyouTestSupport.toast()));
    }

    /** The clear-records and leave-group dialogs, which keep their data only in fields, close when the phone turns. */
    @Test
    public void theClearAndLeaveDialogsCloseWhenThePhoneTurns() throws Exception {
        AiyouTestSupport.login();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        new DialogDelDb(3, "group_1001").show(screen.get().getFragmentManager(), "del_message_group");
        new DialogQutiGroup("1001", "group_1001", 0).show(screen.get().getFragmentManager(), "qutigroup");
        idle();
        screen.recreate();
        idle();
        assertNull(screen.get().getFragmentManager().findFragmentByTag("del_message_group"));
        assertNull(screen.get().getFragmentManager().findFragmentByTag("qutigroup"));
    }

    /** The new-notice dialog, which keeps its group only in fields, closes when the phone turns. */
    @Test
    public void theNoticeDialogClosesWhenThePhoneTurns() throws Exception {
        AiyouTestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupNoticeActivity.class)
                .putExtra("groupInfoId", 1001).putExtra("userId", "1001").putExtra("groupId", "group_1001");
        ActivityController<GroupNoticeActivity> screen = Robolectric.buildActivity(GroupNoticeActivity.class, intent).setup();
        screen.get().findViewById(R.id.chat_group_sure).performClick();
        idle();
        assertTrue(screen.get().getFragmentManager().findFragmentByTag("DialogGroupNotify") instanceof DialogGroupNotify);
        screen.recreate();
        idle();
        assertNull(screen.get().getFragmentManager().findFragmentByTag("DialogGroupNotify"));
    }

    /** The server's answer to a notice sent just before the phone turned is shown, without crashing. */
    @Test
    public void aNoticeAnsweredAfterThePhoneTurnedIsShown() throws Exception {
        AiyouTestSupport.login();
        Routes.add("/sns/rest/group/notice/create", req -> Routes.fail(403, "只有群主可以发公告"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupNoticeActivity.class)
                .putExtra("groupInfoId", 1001).putExtra("userId", "1002").putExtra("groupId", "group_1001");
        ActivityController<GroupNoticeActivity> screen = Robolectric.buildActivity(GroupNoticeActivity.class, intent).setup();
        screen.get().findViewById(R.id.chat_group_sure).performClick();
        idle();
        DialogGroupNotify dialog = (DialogGroupNotify) screen.get().getFragmentManager().findFragmentByTag("DialogGroupNotify");
        dialog.mEdit.setText("周六八点集合");
        dialog.getDialog().findViewById(R.id.notify_comment_send).performClick();
        screen.recreate();
        pump(() -> "只有群主可以发公告".equals(AiyouTestSupport.toast()));
    }

    /** Leaving a help group whose second step finds the session over tells the user, though the confirm closed the dialog. */
    @Test
    public void aSessionOutWhileLeavingAHelpGroupIsReported() throws Exception {
        AiyouTestSupport.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogQutiGroup dialog = new DialogQutiGroup("1001", "group_1001", 2);
        JsonObject left = new JsonObject();
        left.addProperty("code", 200);
        Routes.add("/sns/rest/group/quit", req -> Routes.ok(left));
        Routes.add("/pelvobex-mutual/rest/mutual/exitHelpGroup", req -> Routes.fail(202, "token无效"));
        try {
            dialog.show(host.getFragmentManager(), "qutigroup");
            idle();
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            pump(() -> "超时".equals(AiyouTestSupport.toast()));
        } finally {
            RaceRoutes.register();
        }
    }

    @Test
    public void tappingTheLoadMoreRowReachesNoDataRow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView list = new RefreshListView(host);
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, Arrays.asList("甲", "乙")));
        final List<Integer> tapped = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> tapped.add(position));
        host.setContentView(list);
        idle();
        // rows: the pull header, 甲, 乙, the load-more footer
        assertEquals(4, list.getCount());
        list.performItemClick(null, 2, 0);
        list.performItemClick(null, 3, 0);
        assertEquals(Arrays.asList(1), tapped);
    }

    @Test
    public void theSquareBoxTellsItsListenerOfEachChange() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SmoothSquareBox box = new SmoothSquareBox(host);
        final List<Boolean> told = new ArrayList<>();
        box.setOnCheckedChangeListener((view, isChecked) -> told.add(isChecked));
        box.toggle();
        box.setCheck(false);
        assertEquals(Arrays.asList(true, false), told);
    }

    @Test
    public void theDayWheelNamesTheDaysOfTheYearItShows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(2028, Calendar.FEBRUARY, 27, 9, 0);
        Bundle args = new Bundle();
        args.putString("title", "选择用车时间");
        args.putLong("date", start.getTimeInMillis());
        args.putLong("chooseDate", start.getTimeInMillis());
        DialogChooseWheelNumView dialog = new DialogChooseWheelNumView();
        dialog.setArguments(args);
        dialog.show(host.getFragmentManager(), "DialogChooseWheel");
        idle();
        WheelView days = (WheelView) dialog.getDialog().findViewById(R.id.dialog_choose_wheel_view_first);
        assertEquals("02月27日 今天", days.getAdapter().getItem(0));
        // 2028 is a leap year, and its 1 March is a Wednesday
        assertEquals("02月29日 后天", days.getAdapter().getItem(2));
        assertEquals("03月01日 周三", days.getAdapter().getItem(3));
    }

    private static ArrayList<ContactsTable> friends(String... ids) {
        ArrayList<ContactsTable> friends = new ArrayList<>();
        for (String id : ids) {
            ContactsTable friend = new ContactsTable();
            friend.setUser_id("1001");
            friend.setReceiver_id(id);
            friend.setName("好友" + id);
            friend.setIco_path("https://assets.app.example/images/share-icon.jpg");
            friends.add(friend);
        }
        return friends;
    }

    /** The requests NoHttp's queue has not answered yet. */
    private static Collection<?> pendingRequests() throws Exception {
        Field queue = CallServer.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        Object requestQueue = queue.get(CallServer.getRequestInstance());
        Field pending = requestQueue.getClass().getDeclaredField("pending");
        pending.setAccessible(true);
        return (Collection<?>) pending.get(requestQueue);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (at most 15 s). */
    private static void pump(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out; last toast: " + AiyouTestSupport.toast(), done.call());
    }
}
