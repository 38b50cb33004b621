package com.pelvobex.aiyou;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.bean.NewFriendTable;
import com.pelvobex.aiyou.activity.AddFriendActivity;
import com.pelvobex.aiyou.activity.NewFriendActivity;
import com.pelvobex.aiyou.bean.ServiceUserInfo;
import com.pelvobex.cn.common.widget.LoadingDialogRios;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 32, contacts and friends: the new-friends screen lists the friend requests from the server (S
 * contact/selectAllContactRecords) with the state each has for the member; the add-friend screen searches members
 * (S user/query/list) and leaves out the member himself and third-party accounts; an empty search is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class Job32ContactsTest {

    @Before
    public void login() throws Exception {
        AiyouTestSupport.login();
    }

    @Test
    public void job32Contacts() throws Exception {
        NewFriendActivity screen = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        final List<NewFriendTable> rows = AiyouTestSupport.field(screen, "mNewFriendTables");
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.size() == 3;
            }
        });
        // asked by 1004: to accept; asked by the member: waiting; an accepted one: added
        assertEquals("小周", rows.get(0).getName());
        assertEquals("接受", rows.get(0).getState());
        assertEquals("1004", rows.get(0).getReceiver_id());
        assertEquals("等待认证", rows.get(1).getState());
        assertEquals("1005", rows.get(1).getReceiver_id());
        assertEquals("已添加", rows.get(2).getState());

        // the rows on screen show the askers' names and their pictures, which NewFriendAdapter loads from the
        // stand-in with x.image(): the screen is done when they show (their loads end here, not in the next test)
        final ListView list = screen.findViewById(R.id.new_friend_listview);
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.new_friend_item_name);
            assertEquals(rows.get(i).getName(), name.getText().toString());
        }
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    ImageView picture = list.getChildAt(i).findViewById(R.id.new_friend_item_ico);
                    if (!(picture.getDrawable() instanceof BitmapDrawable)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void searchFindsMembersButNotSelfOrThirdPartyAccounts() throws Exception {
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.add_friend_search_edit)).setText("小");
        screen.findViewById(R.id.add_friend_search_btn).performClick();
        final List<ServiceUserInfo> found = AiyouTestSupport.field(screen, "mServiceUserInfo");
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.size() > 0;
            }
        });
        // 1001 is the member himself; 1006 "小周末" signed up through a third party (openId 12)
        assertEquals(1, found.size());
        assertEquals("1004", found.get(0).userId);

        ((EditText) screen.findViewById(R.id.add_friend_search_edit)).setText("");
        screen.findViewById(R.id.add_friend_search_btn).performClick();
        assertEquals("请输入搜索内容", AiyouTestSupport.toast());
    }

    /** A second search sent before the first is answered: once both are answered no loading dialog is left. */
    @Test
    public void aSearchSentTwiceLeavesNoLoadingDialog() throws Exception {
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.add_friend_search_edit)).setText("小");
        screen.findViewById(R.id.add_friend_search_btn).performClick();
        screen.findViewById(R.id.add_friend_search_btn).performClick();
        final List<ServiceUserInfo> found = AiyouTestSupport.field(screen, "mServiceUserInfo");
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (found.isEmpty()) {
                    return false;
                }
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof LoadingDialogRios && dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertEquals("1004", found.get(0).userId);

        // the found member's row shows his name and his picture, which AddFriendAdapter loads from the stand-in with
        // x.image() on each answer: the screen is done when it shows (its load ends here, not in the next test)
        final ListView list = screen.findViewById(R.id.contacts_add_friend_listview);
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (list.getChildCount() == 0) {
                    return false;
                }
                ImageView picture = list.getChildAt(0).findViewById(R.id.add_friend_item_ico);
                return picture.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals(found.get(0).nickName,
                ((TextView) list.getChildAt(0).findViewById(R.id.add_friend_item_name)).getText().toString());
    }
}
