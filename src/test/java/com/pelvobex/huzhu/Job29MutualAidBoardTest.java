package com.pelvobex.huzhu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.huzhu.activity.HuZhuActivity;
import com.pelvobex.huzhu.activity.PublishActivity;
import com.pelvobex.huzhu.activity.ShenShuActivity;
import com.pelvobex.huzhu.http.HuZhuPublishJS;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 29, the mutual-aid board: AiyouUtils.openHuZhu opens the board, which loads the help list page near the
 * member (Guangzhou when there is no location) with the app's JavaScript bridge; the page's "publish" and "appeal"
 * calls open the publishing and appeal screens, and the page reads the member's session token from the bridge; the
 * bridge keeps the web pages' version the admin host answers.
 */
@RunWith(RobolectricTestRunner.class)
public class Job29MutualAidBoardTest {

    @Test
    public void job29MutualAidBoard() throws Exception {
        AiyouTestSupport.login();
        ContentUrl.aMapLocation = null;
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AiyouUtils.openHuZhu(from);
        Intent open = AiyouTestSupport.nextStarted();
        assertEquals(HuZhuActivity.class.getName(), open.getComponent().getClassName());

        HuZhuActivity board = Robolectric.buildActivity(HuZhuActivity.class, open).setup().get();
        WebView web = board.findViewById(R.id.huzhu_webview);
        ShadowWebView page = shadowOf(web);
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.contains("/travelHelp/travel-help-index.html?appFrom=android&serviceCity=广州市"));
        HuZhuPublishJS bridge = (HuZhuPublishJS) page.getJavascriptInterface("huilvapp");
        assertEquals("login-1001", bridge.getToken());
        // the bridge's cache check keeps the web pages' version the admin host answers
        final SharedPFUtils prefs = SharedPFUtils.getInstance(board);
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String version = prefs.read("h5Version");
                return version != null && !version.isEmpty();
            }
        });

        bridge.publish("1001", "1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent publish = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("1", publish.getStringExtra("mutualType"));

        bridge.shenshu("HZ001", "13800000001", 7, 9);
        Intent appeal = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(ShenShuActivity.class.getName(), appeal.getComponent().getClassName());
        assertEquals(9, appeal.getIntExtra("mutualId", 0));
    }

    /** Joining a group and its chat from the board: the chat list is told to reload once the group's row is kept. */
    @Test
    public void joinedGroupIsKeptBeforeTheListReloads() throws Exception {
        AiyouTestSupport.login();
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AiyouUtils.openHuZhu(from);
        HuZhuActivity board = Robolectric.buildActivity(HuZhuActivity.class, AiyouTestSupport.nextStarted()).setup().get();
        HuZhuPublishJS bridge = (HuZhuPublishJS) shadowOf((WebView) board.findViewById(R.id.huzhu_webview)).getJavascriptInterface("huilvapp");
        ChatList list = new ChatList(board);
        EventBus.getDefault().register(list);
        try {
            bridge.joinAndChat("{\"userId\":\"1001\",\"groupName\":\"周末白云山徒步\",\"groupId\":\"weekend_2001\"}");
            AiyouTestSupport.pump(() -> list.kept != null);
            assertTrue(list.kept);
        } finally {
            EventBus.getDefault().unregister(list);
        }
    }

    /** Stands for the chat list: notes whether the joined group's row is kept when it is told to reload. */
    public static class ChatList {
        private final Activity activity;
        volatile Boolean kept;

        ChatList(Activity activity) {
            this.activity = activity;
        }

        @Subscribe
        public void onEvent(EventBusRefreshEventList refresh) {
            List<Conversa> rows = DbMessage.getInstance(activity).getConversationList();
            kept = rows != null && rows.stream().anyMatch(row -> "weekend_2001".equals(row.getReceiver_id()));
        }
    }
}
