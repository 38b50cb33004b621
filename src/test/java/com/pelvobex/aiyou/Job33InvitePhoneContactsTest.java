package com.pelvobex.aiyou;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.NewPhoneFriendActivity;
import com.jalredex.chat.adapter.NewPhoneAdapter;
import com.jalredex.chat.bean.PhoneInfo;
import com.jalredex.chat.utils.ContentUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 33, invite phone contacts: with READ_CONTACTS granted, the phone's mobile numbers (not the member's own, not
 * numbers that are no mobile numbers) go to the server (S user/directory), and the answer lists each number under
 * the name the phone gives it, the registered ones with their member, whose row offers adding him as a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class Job33InvitePhoneContactsTest {

    /** The phone's contacts, as Android's contacts provider gives them. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"阿周", "138 0000 0004"});
            cursor.addRow(new Object[]{"妈妈", "13912345678"});
            cursor.addRow(new Object[]{"我", "13800000001"});
            cursor.addRow(new Object[]{"快递", "95546"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void job33InvitePhoneContacts() throws Exception {
        Application app = AiyouTestSupport.login();
        ContentUrl.mobile = "13800000001";
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(info);

        NewPhoneFriendActivity screen = Robolectric.buildActivity(NewPhoneFriendActivity.class).setup().get();
        final List<PhoneInfo> rows = AiyouTestSupport.field(screen, "mPhoneInfos");
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.size() > 0;
            }
        });
        assertEquals(2, rows.size());
        PhoneInfo zhou = "13800000004".equals(rows.get(0).phoneNum) ? rows.get(0) : rows.get(1);
        PhoneInfo mum = rows.get(0) == zhou ? rows.get(1) : rows.get(0);
        assertEquals("阿周", zhou.name);
        assertEquals("1004", zhou.userId);
        assertEquals("妈妈", mum.name);
        assertEquals("13912345678", mum.phoneNum);

        // 阿周 is a member and no friend yet: his row offers adding, which opens the friend request; 妈妈's invites
        NewPhoneAdapter adapter = AiyouTestSupport.field(screen, "mAdapter");
        TextView add = (TextView) adapter.getView(rows.indexOf(zhou), null, new FrameLayout(screen)).findViewById(R.id.phone_friend_btn);
        TextView invite = (TextView) adapter.getView(rows.indexOf(mum), null, new FrameLayout(screen)).findViewById(R.id.phone_friend_btn);
        assertEquals("添加", add.getText().toString());
        assertEquals("邀请注册", invite.getText().toString());
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final DialogFragment apply = (DialogFragment) screen.getFragmentManager().findFragmentByTag("DialogApplyFriend");
        assertNotNull(apply);
        // 确定 sends the request: the dialog closes and 阿周's row waits for him
        apply.getDialog().findViewById(R.id.dialog_apply_ok).performClick();
        AiyouTestSupport.pump(() -> !apply.isAdded());
        assertEquals("申请成功", AiyouTestSupport.toast());
        View row = adapter.getView(rows.indexOf(zhou), null, new FrameLayout(screen));
        assertEquals("等待认证", ((TextView) row.findViewById(R.id.phone_friend_btn)).getText().toString());
    }
}
