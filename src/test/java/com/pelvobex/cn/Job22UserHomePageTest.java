package com.pelvobex.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalredex.chat.utils.AiyouUtils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.model.UserModel.UserListModel;
import com.pelvobex.cn.ui.activity.me.UserIndexActivity;
import com.pelvobex.cn.ui.activity.me.UserListActivity;
import com.pelvobex.cn.ui.activity.me.UserModifyIntroActivity;
import com.pelvobex.cn.ui.fragment.MeFragmentNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.MeRoutes;
import standin.server.Routes;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22, the user home page: my page's avatar opens UserIndexActivity on the member's own page, which shows his
 * introduction and tags once all its queries have answered (M queryMemberInfo, selectMemberTagList, the mutual-aid and
 * tribe counts); the introduction screen saves a new one (M modifyIntroduce) and hands it back, and refuses an empty
 * one. A friend's page shows that member (nickname, tags, the tribes he leads), and following him is kept (S
 * weibo/attention).
 */
@RunWith(RobolectricTestRunner.class)
public class Job22UserHomePageTest {

    @Test
    public void job22UserHomePage() throws Exception {
        MeTestSupport.login("1001");
        View me = AiyouTestSupport.host(new MeFragmentNative()).findViewById(R.id.iv_avatar);
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started while the page loaded
        }
        me.performClick();
        // ButterKnife's click guard opens again once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        Intent own = AiyouTestSupport.nextStarted();
        assertEquals(UserIndexActivity.class.getName(), own.getComponent().getClassName());
        final UserIndexActivity index = Robolectric.buildActivity(UserIndexActivity.class, own).setup().get();
        AiyouTestSupport.pump(() -> loaded(index) && "爱走路的人".equals(text(index, R.id.tv_userIntro)));
        assertEquals(View.GONE, index.findViewById(R.id.pll_error).getVisibility());
        assertEquals("徒步", tag(index, 0));
        assertEquals("1", text(index, R.id.tv_huzhu_count));

        Intent edit = new Intent().putExtra("intro", "爱走路的人");
        final UserModifyIntroActivity modify = Robolectric.buildActivity(UserModifyIntroActivity.class, edit).setup().get();
        EditText words = (EditText) modify.findViewById(R.id.et_words);
        words.setText("");
        modify.findViewById(R.id.tv_save).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        words.setText("喜欢海边");
        modify.findViewById(R.id.tv_save).performClick();
        AiyouTestSupport.pump(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("喜欢海边", shadowOf(modify).getResultIntent().getStringExtra("intro"));

        // a friend's page, opened as every avatar opens it
        AiyouUtils.openMeInfo(index, "1002");
        final UserIndexActivity friend = Robolectric.buildActivity(UserIndexActivity.class, AiyouTestSupport.nextStarted()).setup().get();
        AiyouTestSupport.pump(() -> loaded(friend) && "阿青".equals(text(friend, R.id.tv_nickName)));
        assertEquals("亲子", tag(friend, 0));
        assertEquals("1", text(friend, R.id.tv_ethnic_count));
        assertEquals("＋关注", text(friend, R.id.tv_add_focus));
        friend.findViewById(R.id.tv_add_focus).performClick();
        AiyouTestSupport.pump(() -> "取消关注".equals(text(friend, R.id.tv_add_focus)));
        assertTrue(MeRoutes.follows("1001", "1002"));
        shadowOf(Looper.getMainLooper()).idle();
        // his fans, opened from his page, list the member who now follows him
        friend.findViewById(R.id.pll_fans).performClick();
        final UserListActivity fans = Robolectric.buildActivity(UserListActivity.class, AiyouTestSupport.nextStarted()).setup().get();
        AiyouTestSupport.pump(() -> AiyouTestSupport.<List<?>>field(fans, "userList").size() == 1);
        assertEquals("1001", AiyouTestSupport.<List<UserListModel.UserListVo>>field(fans, "userList").get(0).userId);
        shadowOf(Looper.getMainLooper()).idle();
        friend.findViewById(R.id.tv_add_focus).performClick();
        AiyouTestSupport.pump(() -> "＋关注".equals(text(friend, R.id.tv_add_focus)));
        assertFalse(MeRoutes.follows("1001", "1002"));
    }

    /** Back on a friend's page after the remark dialog, the page loads again and lists his photo show once. */
    @Test
    public void reloadedPageListsShowsOnce() throws Exception {
        MeTestSupport.login("1001");
        ActivityController<UserIndexActivity> controller = Robolectric.buildActivity(UserIndexActivity.class,
                new Intent().putExtra("userId", "1002")).setup();
        final UserIndexActivity friend = controller.get();
        final ListView shows = (ListView) friend.findViewById(R.id.lv_yyx);
        AiyouTestSupport.pump(() -> loaded(friend) && answered(friend) && shows.getAdapter().getCount() == 1);
        friend.findViewById(R.id.tv_change_memoName).performClick();
        controller.pause().resume();
        AiyouTestSupport.pump(() -> answered(friend));
        assertEquals(1, shows.getAdapter().getCount());
    }

    /** A page of fans that failed to load is asked for again on the next load-more, not skipped. */
    @Test
    public void aFailedPageOfFansIsAskedAgain() throws Exception {
        MeTestSupport.login("1001");
        final List<String> asked = new CopyOnWriteArrayList<>();
        Routes.add("/sns/rest/weibo/fans/list/*", req -> {
            asked.add(req.path);
            if (asked.size() == 2) {
                throw new IllegalStateException("the second page fails once");
            }
            JsonArray fans = new JsonArray();
            for (int i = 0; i < 10; i++) {
                JsonObject fan = new JsonObject();
                fan.addProperty("userId", "2" + asked.size() + i);
                fan.addProperty("nickName", "粉丝" + i);
                fans.add(fan);
            }
            JsonObject data = new JsonObject();
            data.add("dataList", fans);
            return Routes.ok(data);
        });
        try {
            final UserListActivity list = Robolectric.buildActivity(UserListActivity.class,
                    new Intent().putExtra("userId", "1001")).setup().get();
            AiyouTestSupport.pump(() -> AiyouTestSupport.<List<?>>field(list, "userList").size() == 10);
            int toasts = ShadowToast.shownToastCount();
            list.onLoadingMore();
            AiyouTestSupport.pump(() -> ShadowToast.shownToastCount() > toasts);
            list.onLoadingMore();
            AiyouTestSupport.pump(() -> AiyouTestSupport.<List<?>>field(list, "userList").size() == 20);
            assertTrue(asked.get(2), asked.get(2).endsWith("/1001/1/10"));
        } finally {
            MeRoutes.register(); // the stand-in's own fans list again
        }
    }

    /** All eight queries of the page have answered. */
    private static boolean answered(UserIndexActivity screen) throws Exception {
        return AiyouTestSupport.<Map<?, ?>>field(screen, "initResultMap").size() == 8;
    }

    /** The scroll view shows from the start and the error panel until all eight queries have answered; the tags and
     * the counts come in answers of their own. */
    private static boolean loaded(Activity screen) {
        return screen.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.pll_error).getVisibility() == View.GONE
                && ((ViewGroup) screen.findViewById(R.id.pll_tags)).getChildCount() > 0
                && !"Ethnic count".equals(text(screen, R.id.tv_ethnic_count))
                && !"Huzhu count".equals(text(screen, R.id.tv_huzhu_count));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String tag(Activity screen, int index) {
        View tag = ((ViewGroup) screen.findViewById(R.id.pll_tags)).getChildAt(index);
        return ((TextView) tag.findViewById(R.id.tv_tag)).getText().toString();
    }
}
