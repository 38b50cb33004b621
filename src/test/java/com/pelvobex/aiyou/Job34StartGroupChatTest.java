package com.pelvobex.aiyou;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.ChatGroupInfoActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.utils.DbMessage;
import com.pelvobex.aiyou.activity.StartGroupChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 34, start a group chat: two friends picked from the member's contacts make a group on the server (S
 * group/create) named after the member and them, and its chat opens; the group's settings, from the chat's header,
 * list the member and the two as its members. Confirming with nobody picked is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class Job34StartGroupChatTest {

    private StartGroupChatActivity open() throws Exception {
        return open(null);
    }

    private StartGroupChatActivity open(Intent intent) throws Exception {
        Application app = AiyouTestSupport.login();
        DbMessage db = DbMessage.getInstance(app);
        db.getMananger().delete(ContactsTable.class);
        String[][] friends = {{"1002", "阿青"}, {"1003", "老李"}};
        for (String[] friend : friends) {
            ContactsTable contact = new ContactsTable();
            contact.setUser_id("1001");
            contact.setReceiver_id(friend[0]);
            contact.setName(friend[1]);
            contact.setIco_path("");
            db.getMananger().save(contact);
        }
        return Robolectric.buildActivity(StartGroupChatActivity.class, intent).setup().get();
    }

    @Test
    public void job34StartGroupChat() throws Exception {
        StartGroupChatActivity screen = open();
        ListView list = screen.findViewById(R.id.start_chat_listview);
        assertEquals(2, list.getAdapter().getCount());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        assertTrue(list.getChildCount() > list.getHeaderViewsCount() && list.getChildAt(list.getHeaderViewsCount()).getHeight() > 0);
        for (int i = 0; i < 2; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        screen.findViewById(R.id.start_chat_sure).performClick();

        final Intent[] chat = new Intent[1];
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = AiyouTestSupport.nextStarted();
                if (next != null && next.getComponent() != null
                        && ChatActivity.class.getName().equals(next.getComponent().getClassName())) {
                    chat[0] = next;
                }
                return chat[0] != null;
            }
        });
        assertEquals("群聊", chat[0].getStringExtra("type"));
        assertTrue(chat[0].getStringExtra("receiver").startsWith("group1001time"));
        String name = chat[0].getStringExtra("name");
        assertTrue(name, name.endsWith("、阿青、老李 等") || name.endsWith("、老李、阿青 等"));
        assertTrue(screen.isFinishing());

        // the chat's header opens the group's settings, whose members are the member and the two picked
        ChatActivity group = Robolectric.buildActivity(ChatActivity.class, chat[0]).setup().get();
        group.findViewById(com.jalredex.chat.R.id.chat_message_group_info).performClick();
        Intent infoIntent = shadowOf(group).getNextStartedActivity();
        assertEquals(ChatGroupInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        ChatGroupInfoActivity info = Robolectric.buildActivity(ChatGroupInfoActivity.class, infoIntent).setup().get();
        final TextView number = info.findViewById(com.jalredex.chat.R.id.chat_group_all_number);
        final GridView grid = info.findViewById(com.jalredex.chat.R.id.activity_group_item_image_gridview);
        AiyouTestSupport.pump(() -> "成员(3)".contentEquals(number.getText()) && grid.getAdapter().getCount() >= 3);
        // the grid's first three cells show the members' pictures, which GridImageAdapter loads from the stand-in
        // with x.image(): the screen is done when they show (their loads end here, not in the next test)
        AiyouTestSupport.pump(() -> {
            if (grid.getChildCount() < 3) {
                return false;
            }
            for (int i = 0; i < 3; i++) {
                ImageView picture = grid.getChildAt(i).findViewById(com.jalredex.chat.R.id.group_grid_item_ico);
                if (!(picture.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        });
        String names = "";
        for (int i = 0; i < 3; i++) {
            names += ((TextView) grid.getChildAt(i).findViewById(com.jalredex.chat.R.id.group_grid_item_name)).getText() + " ";
        }
        assertEquals("小游 阿青 老李 ", names);
    }

    /**
     * Adding members from a group's settings (its add cell): the friend picked joins the group (S group/join), which
     * answers without data, and the picker closes with 添加成功.
     */
    @Test
    public void aFriendPickedForAGroupJoinsIt() throws Exception {
        Intent add = new Intent().putExtra("type", 0).putExtra("groupId", "group1001time1").putExtra("groupName", "小游、阿青")
                .putExtra("json", "[{\"userId\":\"1001\"},{\"userId\":\"1002\"}]");
        final StartGroupChatActivity screen = open(add);
        ListView list = screen.findViewById(R.id.start_chat_listview);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i); // 阿青 is in the group already
        }
        screen.findViewById(R.id.start_chat_sure).performClick();
        AiyouTestSupport.pump(screen::isFinishing);
        assertEquals("添加成功", AiyouTestSupport.toast());
    }

    @Test
    public void confirmingWithNobodyPickedIsRefused() throws Exception {
        StartGroupChatActivity screen = open();
        screen.findViewById(R.id.start_chat_sure).performClick();
        assertEquals(null, AiyouTestSupport.nextStarted());
        assertTrue(!screen.isFinishing());
    }
}
