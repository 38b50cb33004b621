/*
 * Four tests drive the chat's real screens and database under Robolectric, with member 1001 logged
 * in before any screen opens. Two tests write or send data and then read back what DbMessage
 * stored: conversation rows for the unread count, and a member's group nickname. The emoji test
 * works on a single string and needs no login. Screens are built with Robolectric.buildActivity,
 * and a screen's "next started activity" intent is used to build the following screen by hand.
 * Work that finishes later, such as server answers, IM delivery and list loading, is waited on
 * with AiyouTestSupport.pump and a condition.
 */
package com.jalredex.chat;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.emjoy.EmjoyUtils;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.cn.run.StandIn;

import com.pelvobex.airticket.activity.TesseraActivity;
import com.pelvobex.airticket.activity.TesseraDetailActivity;
import com.pelvobex.airticket.activity.TesseraOrderActivity;
import com.pelvobex.aiyou.AiyouTestSupport;

import com.yolanda.nohttp.rest.Response;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.InProcessRongServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.CommandMessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the chat rests on: each incoming message adds one unread, leaving the conversation clears
 * them; "[name]" emoji in a text become pictures; a member who joins a group is named from the
 * group's member the server answers; the member's details the chat server answers fill in an order
 * form's contact.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @Test
    public void unreadCountsUpAndLeavingTheChatClearsIt() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPFUtils.getInstance(app).save("login", "1001");
        SharedPFUtils.getInstance(app).save("token", "login-1001");
        // ChatActivity.userId is static, so a value left by another test class (Job38ChatTest sets
        // it to "") would carry over; set it to the member whose rows are written here.
        ChatActivity.userId = "1001";
        DbMessage db = DbMessage.getInstance(app);
        // Three messages from 1003 for i = 0, 1, 2: by the rule below the stored count goes 1, 2,
        // 3, and the stored text ends as the last one written, "消息2".
        for (int i = 0; i < 3; i++) {
            Conversa incoming = new Conversa();
            incoming.setUserId("1001");
            incoming.setReceiver_id("1003");
            incoming.setReceiver_name("老李");
            incoming.setSay("消息" + i);
            // A new conversation keeps the count it comes with; after that each message adds one,
            // whatever count it carries.
            incoming.setNoRead(i == 0 ? 1 : 5);
            // Times 1000, 1001 and 1002 make each message later than the one before it.
            incoming.setLast_time(1000L + i);
            incoming.setConversation_type(Conversation.ConversationType.PRIVATE.getValue());
            db.upDateConversation(incoming);
        }
        // stored() queries again on each call, so each assert sees the row as it is now, not an
        // object held from earlier.
        assertEquals(3, stored(db).getNoRead());
        assertEquals("消息2", stored(db).getSay());

        // "单聊" with receiver 1003 opens the same 1:1 conversation whose row was counted up above.
        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra("type", "单聊").putExtra("receiver", "1003").putExtra("name", "老李");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Leaving through the header's back button must bring the stored count down to 0.
        chat.findViewById(R.id.chat_message_back).performClick();
        assertEquals(0, stored(db).getNoRead());
    }

    /**
     * Finds the first Conversa row for owner 1001 and partner 1003, the same keys that
     * upDateConversation was given above.
     */
    private static Conversa stored(DbMessage db) throws Exception {
        return db.getMananger().selector(Conversa.class)
                .where("user_id", "=", "1001").and("receiver_id", "=", "1003").findFirst();
    }

    @Test
    public void emojiNamesBecomePictures() {
        // Index by index: 好 is 0, "[微笑]" is 1 to 4, 啊 is 5 and "[未知]" is 6 to 9, so the first span
        // runs from 1 to an exclusive end of 5.
        SpannableString text = EmjoyUtils.textToEmjoy(RuntimeEnvironment.getApplication(), "好[微笑]啊[未知]");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        // An unknown name still gets a picture: the first emoji's.
        assertEquals(2, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(5, text.getSpanEnd(spans[0]));
    }

    @Test
    public void aNewGroupMemberIsNamedFromTheGroupsMember() throws Exception {
        // The receive listener is set before connect, so any message the in-process server
        // delivers after connecting reaches RongMessageReceiveListener.
        final Application app = AiyouTestSupport.login();
        RongIMClient.init(app);
        RongIMClient.setOnReceiveMessageListener(RongMessageReceiveListener.getInstance(app));
        RongIMClient.connect(InProcessRongServer.tokenFor("1001"), null);
        // Runs the callbacks that connect posted to the main looper before the chat opens.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra("type", "群聊")
                .putExtra("receiver", "group_1001")
                .putExtra("name", "周末游友群");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        final DbMessage db = DbMessage.getInstance(app);
        // A name for 1003 shows that the group's members have been stored; 1005 must still have
        // none, so its later name can only come from the join.
        AiyouTestSupport.pump(() -> !db.getNameForDb("1003", "group_1001").isEmpty());
        assertEquals("", db.getNameForDb("1005", "group_1001"));

        // 1005 is added to the group (as GroupAddActivity asks), and the group's notice of it reaches the open chat
        final boolean[] joined = {false};
        JSONArray userIds = new JSONArray().put("1005");
        // The one-element array lets the anonymous listener flip a flag that the test reads;
        // onFailed leaves it false, and the pump below then fails with "timed out".
        RongGroupMessage.getInstance().joinGroup(chat, 10, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                joined[0] = true;
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        }, userIds, "group_1001", "周末游友群");
        // The join must be answered before the group's notice is published.
        AiyouTestSupport.pump(() -> joined[0]);
        // A "GrayBar" command from 1002 in group_1001 with type "join" and targetUserId 1005; the
        // test expects 阿美 to end up stored as 1005's name in this group.
        InProcessRongServer.publish(Conversation.ConversationType.GROUP, "1002", "group_1001", new CommandMessage("GrayBar",
                "{\"groupId\":\"group_1001\",\"content\":\"阿美加入了群聊\",\"nickName\":\"阿青\",\"handlerUserId\":\"1002\","
                        + "\"type\":\"join\",\"uuid\":\"rules-join-1\",\"targetUserId\":\"1005\",\"targetNickName\":\"阿美\"}"));
        AiyouTestSupport.pump(() -> !db.getNameForDb("1005", "group_1001").isEmpty());
        assertEquals("阿美", db.getNameForDb("1005", "group_1001"));
    }

    /** Job 68's order form, opened from a scenery's ticket, takes the logged-in member's name and mobile. */
    @Test
    public void theMembersDetailsFillInTheScenicTicketContact() throws Exception {
        AiyouTestSupport.login();
        // The scenery list is loaded for the city passed as "city", 广州市.
        TesseraActivity home = Robolectric.buildActivity(TesseraActivity.class, new Intent().putExtra("city", "广州市")).setup().get();
        final ListView sceneries = (ListView) home.findViewById(R.id.tessera_home_listview);
        AiyouTestSupport.pump(() -> sceneries.getAdapter() != null && sceneries.getAdapter().getCount() > 0);
        // The row view is built by the adapter itself, because the list is not laid out; clicking
        // position 0 records the detail screen's intent instead of starting it.
        sceneries.performItemClick(sceneries.getAdapter().getView(0, null, sceneries), 0, 0);
        TesseraDetailActivity detail = Robolectric.buildActivity(TesseraDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final ExpandableListView tickets = (ExpandableListView) detail.findViewById(R.id.tessera_detail_listview);
        AiyouTestSupport.pump(() -> tickets.getExpandableListAdapter() != null
                && tickets.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = tickets.getExpandableListAdapter();
        // The child row is built on its own (group 0, child 0, last child) and its sure button is
        // clicked through the listener that the adapter set.
        adapter.getChildView(0, 0, true, null, tickets).findViewById(R.id.tessera_detail_item_sure).performClick();
        Intent orderIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TesseraOrderActivity.class.getName(), orderIntent.getComponent().getClassName());
        TesseraOrderActivity order = Robolectric.buildActivity(TesseraOrderActivity.class, orderIntent).setup().get();

        // The contact form is the second child of the order's scroll layout.
        View form = ((LinearLayout) order.findViewById(R.id.tessera_order_scrollview_linearlayout)).getChildAt(1);
        final EditText name = (EditText) form.findViewById(R.id.tessera_order_item_name);
        final EditText phone = (EditText) form.findViewById(R.id.tessera_order_item_phone);
        // The phone number is waited on because the member's details arrive after the form is
        // shown; the name is read only once the phone has been filled.
        AiyouTestSupport.pump(() -> phone.getText().length() > 0);
        assertEquals("游小明", name.getText().toString());
        assertEquals("13800000001", phone.getText().toString());
    }
}
