package com.jalredex.chat;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.ChatGroupInfoActivity;
import com.jalredex.chat.activity.ChatSingleInfoActivity;
import com.jalredex.chat.activity.ChatTogetherInfoActivity;
import com.jalredex.chat.activity.GroupRename;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.cn.run.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import io.rong.imlib.model.Conversation;
import standin.server.ChatRoutes;

import static com.jalredex.chat.Job38ChatTest.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 39, conversation and group settings: a group's settings screen shows its members from the
 * server, and a rename goes to the server and comes back to the screen; a single chat's info,
 * opened from the chat's header, names the other member as the server knows him.
 */
@RunWith(RobolectricTestRunner.class)
public class Job39GroupSettingsTest {

    @Test
    public void job39GroupSettings() throws Exception {
        Application app = login1001();

        Intent intent = new Intent(app, ChatGroupInfoActivity.class)
                .putExtra("groupId", "group_1001")
                .putExtra("groupName", "周末游友群");
        final ChatGroupInfoActivity info = Robolectric.buildActivity(ChatGroupInfoActivity.class, intent).setup().get();
        final TextView number = (TextView) info.findViewById(R.id.chat_group_all_number);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the members and the group's own info come in two answers
                return "成员(3)".contentEquals(number.getText())
                        && ((TextView) info.findViewById(R.id.activity_group_info_name)).getText().length() > 0;
            }
        });
        assertEquals("周末游友群", ((TextView) info.findViewById(R.id.activity_group_info_name)).getText().toString());

        // Rename: the settings screen opens GroupRename, whose dialog sends the new name.
        info.findViewById(R.id.activity_group_info_repace_name).performClick();
        Intent renameIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(GroupRename.class.getName(), renameIntent.getComponent().getClassName());
        final GroupRename rename = Robolectric.buildActivity(GroupRename.class, renameIntent).setup().get();
        DialogFragment dialog = (DialogFragment) rename.getFragmentManager().findFragmentByTag("DialogGroupRename");
        ((EditText) dialog.getDialog().findViewById(R.id.dialog_group_rename_edit)).setText("爬山小分队");
        dialog.getDialog().findViewById(R.id.dialog_group_rename__ok).performClick();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rename.isFinishing();
            }
        });
        assertEquals("group_1001=爬山小分队", ChatRoutes.lastRename);
        assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());

        shadowOf(info).receiveResult(renameIntent, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("爬山小分队", ((TextView) info.findViewById(R.id.activity_group_info_name)).getText().toString());
    }

    @Test
    public void singleChatInfoNamesTheOtherMember() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPFUtils.getInstance(app).save("login", "1001");
        SharedPFUtils.getInstance(app).save("token", "login-1001");
        ChatActivity.userId = "";
        assertEquals("阿青", singleChatInfoName(app, "1002"));
        assertEquals("老李", singleChatInfoName(app, "1003"));
    }

    /** Opens the 1:1 chat with this member, taps its info button and waits for the info screen's name. */
    private static String singleChatInfoName(Application app, String receiver) throws Exception {
        Intent chatIntent = new Intent(app, ChatActivity.class)
                .putExtra("type", "单聊")
                .putExtra("receiver", receiver)
                .putExtra("name", "");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        chat.findViewById(R.id.chat_message_group_info).performClick();
        Intent infoIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatSingleInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        ChatSingleInfoActivity info = Robolectric.buildActivity(ChatSingleInfoActivity.class, infoIntent).setup().get();
        final TextView name = (TextView) info.findViewById(R.id.chat_single_info_name);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        return name.getText().toString();
    }

    /** Only looking at a pinned group's settings leaves its pin (and so the list's order) as it was. */
    @Test
    public void openingAPinnedGroupsSettingsKeepsItsPin() throws Exception {
        Application app = login1001();
        DbMessage db = DbMessage.getInstance(app);
        Conversa pinned = new Conversa();
        pinned.setUserId("1001");
        pinned.setReceiver_id("group_1001");
        pinned.setReceiver_name("周末游友群");
        pinned.setSay("明天几点集合");
        pinned.setLast_time(1000L);
        pinned.setPriority(5000L);
        pinned.setConversation_type(Conversation.ConversationType.GROUP.getValue());
        db.upDateConversation(pinned);

        Intent intent = new Intent(app, ChatGroupInfoActivity.class)
                .putExtra("groupId", "group_1001")
                .putExtra("groupName", "周末游友群");
        ChatGroupInfoActivity info = Robolectric.buildActivity(ChatGroupInfoActivity.class, intent).setup().get();
        assertTrue(((CompoundButton) info.findViewById(R.id.activity_group_info_switch_top)).isChecked());
        Conversa stored = db.getMananger().selector(Conversa.class)
                .where("user_id", "=", "1001").and("receiver_id", "=", "group_1001").findFirst();
        assertEquals(5000L, stored.getPriority());
        assertEquals(1000L, stored.getLast_time());

        // The screen asked the server for the group's members and its info: the members answer counts them and
        // the grid loads their pictures with x.image(); the info answer makes 1001, the creator, the one to
        // dissolve the group. The screen is done when both show (their answers and loads end here, not in the
        // next test).
        final TextView number = (TextView) info.findViewById(R.id.chat_group_all_number);
        final TextView quit = (TextView) info.findViewById(R.id.activity_group_info_quit);
        final GridView grid = (GridView) info.findViewById(R.id.activity_group_item_image_gridview);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "成员(3)".contentEquals(number.getText()) && "解散群组".contentEquals(quit.getText())
                        && memberPicturesShown(grid, 3);
            }
        });
    }

    /** The grid's first members cells show the pictures GridImageAdapter loaded with x.image(). */
    private static boolean memberPicturesShown(GridView grid, int members) {
        if (grid.getChildCount() < members) {
            return false;
        }
        for (int i = 0; i < members; i++) {
            ImageView picture = (ImageView) grid.getChildAt(i).findViewById(R.id.group_grid_item_ico);
            if (!(picture.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    /** A travel-together group's settings count the members the server lists. */
    @Test
    public void togetherGroupSettingsCountItsMembers() throws Exception {
        Application app = login1001();

        Intent intent = new Intent(app, ChatTogetherInfoActivity.class)
                .putExtra("groupId", "together_4001")
                .putExtra("groupName", "一起去厦门");
        ChatTogetherInfoActivity info = Robolectric.buildActivity(ChatTogetherInfoActivity.class, intent).setup().get();
        final GridView members = (GridView) info.findViewById(R.id.activity_group_item_image_gridview);
        // the grid fills once both the members and the appointment's creator have come
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return members.getAdapter().getCount() >= 2;
            }
        });
        assertEquals("成员(2)", ((TextView) info.findViewById(R.id.chat_group_all_number)).getText().toString());
        // the grid's member cells show the members' pictures, which GridImageAdapter loads with x.image(): the
        // screen is done when they show (their loads end here, not in the next test)
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return memberPicturesShown(members, 2);
            }
        });
    }

    /** Member 1001 logged in, as the app keeps it, with the stand-in running. */
    private static Application login1001() {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPFUtils.getInstance(app).save("login", "1001");
        SharedPFUtils.getInstance(app).save("token", "login-1001");
        ChatActivity.userId = "1001";
        return app;
    }
}
