package com.pelvobex.aiyou;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.aiyou.fragment.AiYouFragment;
import com.pelvobex.cn.PelvoBexApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 31, IM login and conversation list: when the member logs in (LoginActivity's LoginSuccess broadcast), the
 * IM tab keeps the login, fetches the member's IM token (S user/getToken), connects the Rong client as the member,
 * and lists the conversations stored on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class Job31ImLoginTest {

    @Test
    public void job31ImLogin() throws Exception {
        Application app = AiyouTestSupport.fresh();
        Conversa conversa = new Conversa();
        conversa.setUserId("1001");
        conversa.setReceiver_id("1002");
        conversa.setReceiver_name("阿青");
        conversa.setSay("明天白云山见");
        conversa.setConversation_type(Conversation.ConversationType.PRIVATE.getValue());
        conversa.setLast_time(System.currentTimeMillis());
        DbMessage.getInstance(app).getMananger().saveOrUpdate(conversa);
        AiYouFragment fragment = new AiYouFragment();
        AiyouTestSupport.host(fragment);

        // what LoginActivity sends, and MainActivity's receiver keeps
        User member = AiyouTestSupport.member();
        PelvoBexApplication.setUser(member);
        app.sendBroadcast(new Intent("com.pelvobex.LoginSuccess").setPackage(app.getPackageName())
                .putExtra("userId", member.getUserId()).putExtra("imageUrl", member.getImageUrl())
                .putExtra("userName", member.getUserName()).putExtra("token", member.getToken())
                .putExtra("mobile", member.getMobile()).putExtra("nickName", member.getNickName()));
        AiyouTestSupport.pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RongIMClient.getInstance().getCurrentConnectionStatus()
                        == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && conversation() != null;
            }
        });
        assertEquals("1001", RongIMClient.getInstance().getCurrentUserId());
        assertEquals("1001", SharedPFUtils.getInstance(app).read("login"));
        assertEquals("明天白云山见", conversation().getDiscription());
        final ListView list = (ListView) fragment.getView().findViewById(R.id.fragment_aiyou2_listview);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        assertTrue(list.getChildCount() > list.getHeaderViewsCount() && list.getChildAt(list.getHeaderViewsCount()).getHeight() > 0);
    }

    /** The IM tab logs in or out on the LoginSuccess and LoginOut broadcasts: it takes them from the app only. */
    @Test
    public void imTabTakesLoginAndLogoutFromTheAppOnly() throws Exception {
        AiyouTestSupport.login();
        AiyouTestSupport.host(new AiYouFragment());
        int receivers = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver.getClass().getEnclosingClass() == AiYouFragment.class) {
                assertTrue((w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
                receivers++;
            }
        }
        assertEquals(1, receivers);
    }

    /** The IM tab's connection check runs while the tab lives: when the tab goes, its checking thread ends. */
    @Test
    public void theConnectionCheckEndsWithTheTab() throws Exception {
        AiyouTestSupport.login();
        AiYouFragment fragment = new AiYouFragment();
        FragmentActivity screen = AiyouTestSupport.host(fragment);
        // the check connects the logged-in member (S user/getToken), and the tab's group list has answered
        AiyouTestSupport.pump(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && !(Boolean) AiyouTestSupport.field(fragment, "isInitList"));
        Thread check = AiyouTestSupport.field(fragment, "myThread");
        assertTrue(check.isAlive());
        screen.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        check.join(10000);
        assertFalse(check.isAlive());
    }

    private static EventListInfo conversation() {
        if (AiYouFragment.mEventList != null) {
            for (EventListInfo info : AiYouFragment.mEventList) {
                if ("1002".equals(info.getGroupId()) && "阿青".equals(info.getName())) {
                    return info;
                }
            }
        }
        return null;
    }
}
