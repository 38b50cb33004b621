package com.jalredex.chat;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusRemoveContact;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.widget.DialogShareGroup;
import com.pelvobex.cn.run.StandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import io.rong.imlib.InProcessRongServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 38, chat: a text typed and sent in a 1:1 chat shows in the conversation, goes out through
 * the chat server, and becomes the newest line of that conversation in the list; a text the IM
 * server delivers shows in the open chat; an empty text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class Job38ChatTest {

    private Application app;

    @Before
    public void login() {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        SharedPFUtils.getInstance(app).save("login", "1001");
        SharedPFUtils.getInstance(app).save("token", "login-1001");
        ChatActivity.userId = "";
    }

    private ChatActivity openChat() {
        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra("type", "单聊")
                .putExtra("receiver", "1002")
                .putExtra("name", "阿青");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void job38Chat() throws Exception {
        final ChatActivity chat = openChat();
        int before = chat.mAdapter.getCount();

        chat.mEdit.setText("周末一起去爬山吗");
        chat.findViewById(R.id.chat_send_text_1).performClick();

        assertEquals(before + 1, chat.mAdapter.getCount());
        final MessageInfo sent = (MessageInfo) chat.mAdapter.getItem(chat.mAdapter.getCount() - 1);
        assertEquals("周末一起去爬山吗", sent.getText());
        assertEquals("", chat.mEdit.getText().toString());
        // The server's answer marks it sent (1); a failure would mark it 2.
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent.getSend_state() != 0;
            }
        });
        assertEquals(1, sent.getSend_state());

        Conversa conversa = DbMessage.getInstance(app).getMananger().selector(Conversa.class)
                .where("user_id", "=", "1001").and("receiver_id", "=", "1002").findFirst();
        assertNotNull(conversa);
        assertEquals("周末一起去爬山吗", conversa.getSay());
    }

    @Test
    public void receivedMessageShowsInTheOpenChat() throws Exception {
        RongIMClient.init(app);
        RongIMClient.setOnReceiveMessageListener(RongMessageReceiveListener.getInstance(app));
        RongIMClient.connect(InProcessRongServer.tokenFor("1001"), null);
        shadowOf(Looper.getMainLooper()).idle();
        final ChatActivity chat = openChat();
        final int before = chat.mAdapter.getCount();

        TextMessage text = new TextMessage("到山脚了");
        text.setExtra("{\"uuid\":\"job38-in-1\"}");
        InProcessRongServer.publish(Conversation.ConversationType.PRIVATE, "1002", "1001", text);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.mAdapter.getCount() > before;
            }
        });
        MessageInfo received = (MessageInfo) chat.mAdapter.getItem(chat.mAdapter.getCount() - 1);
        assertEquals("到山脚了", received.getText());
        assertEquals("1002", received.getReceiver_id());
        assertEquals("job38-in-1", received.getUuid());
    }

    @Test
    public void emptyMessageIsNotSent() {
        ChatActivity chat = openChat();
        int before = chat.mAdapter.getCount();
        chat.mEdit.setText("");
        chat.sendTextToService();
        assertEquals(before, chat.mAdapter.getCount());
    }

    /** Removing another contact leaves the open 1:1 chat as it is: no "deleted" notice. */
    @Test
    public void removingAnotherContactLeavesTheOpenChat() {
        ChatActivity chat = openChat();
        int before = chat.mAdapter.getCount();
        EventBusRemoveContact removed = new EventBusRemoveContact();
        removed.sourceUserId = "1003";
        EventBus.getDefault().post(removed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, chat.mAdapter.getCount());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_send_layout).getVisibility());
    }

    /** A group card that failed to go out goes out when its resend is confirmed. */
    @Test
    public void aFailedGroupCardIsSentAgain() throws Exception {
        MessageInfo failed = DialogShareGroup.addShareGroupMessage(MessageInfo.TYPE_Share, 1, "1002", "阿青", "", "",
                2, "job38-card-1", "group_1001", "周末游友群", "", "1001", "{\"groupType\":\"群聊\"}");
        failed.setUserId("1001");
        DbMessage.getInstance(app).save(failed);
        ChatActivity chat = openChat();
        final MessageInfo card = (MessageInfo) chat.mAdapter.getItem(chat.mAdapter.getCount() - 1);
        View row = chat.mAdapter.getView(chat.mAdapter.getCount() - 1, null, chat.mListView);
        row.findViewById(R.id.message_item_fail).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card.getSend_state() != 0;
            }
        });
        assertEquals(1, card.getSend_state());
    }

    /** Deleting the newer of a chat's two messages leaves the older one as the conversation's last line. */
    @Test
    public void deletingTheNewestMessageLeavesTheOneBeforeAsTheLastLine() throws Exception {
        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra("type", "单聊")
                .putExtra("receiver", "1003")
                .putExtra("name", "老李");
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals(0, chat.mAdapter.getCount());
        for (String text : new String[]{"明早八点出发", "带好雨衣"}) {
            chat.mEdit.setText(text);
            chat.findViewById(R.id.chat_send_text_1).performClick();
            final MessageInfo sent = (MessageInfo) chat.mAdapter.getItem(chat.mAdapter.getCount() - 1);
            pump(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return sent.getSend_state() != 0;
                }
            });
        }
        assertEquals(2, chat.mAdapter.getCount());

        View newest = chat.mAdapter.getView(1, null, chat.mListView);
        newest.findViewById(R.id.message_item_text).performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.chat_item_popup_del).performClick();

        assertEquals(1, chat.mAdapter.getCount());
        Conversa conversa = DbMessage.getInstance(app).getMananger().selector(Conversa.class)
                .where("user_id", "=", "1001").and("receiver_id", "=", "1003").findFirst();
        assertEquals("明早八点出发", conversa.getSay());

        // The rows show the sender's picture, which ChatListAdapter loads with x.image() (the row taken with
        // getView above too): the screen is done when the remaining row and that row show their picture, or the
        // failure picture where the stand-in has none (their loads end here, not in the next test)
        shadowOf(Looper.getMainLooper()).idle();
        final View row = chat.mListView.getChildAt(chat.mListView.getChildCount() - 1);
        assertEquals("明早八点出发", ((TextView) row.findViewById(R.id.message_item_text)).getText().toString());
        final ImageView rowPicture = (ImageView) row.findViewById(R.id.message_item_ico);
        final ImageView newestPicture = (ImageView) newest.findViewById(R.id.message_item_ico);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (pictureShown(rowPicture) && pictureShown(newestPicture)) {
                    return true;
                }
                // a load that finds the picture's file locked by the other view's load of the same address binds
                // again 10 ms later on the main looper's clock, which idle() leaves standing: let it move that far
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                return false;
            }
        });
    }

    /** The picture x.image() loaded, or the failure picture of the app's image options (Utils.getXimageOption). */
    static boolean pictureShown(ImageView view) {
        Drawable shown = view.getDrawable();
        return shown instanceof BitmapDrawable
                || shown instanceof ColorDrawable && ((ColorDrawable) shown).getColor() == Color.parseColor("#DDDDDD");
    }

    static void pump(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }
}
