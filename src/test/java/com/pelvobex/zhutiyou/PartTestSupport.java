package com.pelvobex.zhutiyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.run.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import standin.server.ThemeRoutes;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the permit, wifi and theme tests: the stand-in, a logged-in user as the app stores it, waiting. */
public final class PartTestSupport {

    public static final String ORDER_SCREEN = "com.pelvobex.cn.ui.activity.OrderInfoActivity";

    private PartTestSupport() {
    }

    /** Starts the stand-in and stores the user the way the app does after a login. */
    public static void login() throws Exception {
        StandIn.start();
        ThemeRoutes.last.clear();
        // ButterKnife drops taps until the main looper re-enables them; a test that ends right after a tap leaves
        // them dropped for the next test in the same JVM.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        User user = new User();
        user.setId(1);
        user.setUserId("10001");
        user.setUserName("张三");
        user.setToken("token10001");
        user.setMobile("13800138000");
        x.getDb(PelvoBexApplication.getDaoConfig()).saveOrUpdate(user);
        PelvoBexApplication.setUser(user);
        SharedPFUtils.getInstance(RuntimeEnvironment.getApplication()).save("login", "10001");
        ChatActivity.userId = "10001";
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static void pump(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out (last toast: " + ShadowToast.getTextOfLatestToast() + ", stand-in saw " + ThemeRoutes.last.keySet() + ")", done.call());
    }

    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
    }

    /** Waits for the next screen the activity starts and checks its class; returns its intent. */
    public static Intent started(final Activity from, String className) throws Exception {
        pump(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The intent of the order screen the app opens by its name once the order is made, or null while that class is
     * not in the build (the app then stays where it is).
     */
    public static Intent orderScreen(Activity from) throws Exception {
        try {
            Class.forName(ORDER_SCREEN);
        } catch (ClassNotFoundException notBuilt) {
            shadowOf(Looper.getMainLooper()).idle();
            return null;
        }
        return started(from, ORDER_SCREEN);
    }

    /** Waits for the next screen the activity starts, checks its class and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(from, type.getName())).setup().get();
    }
}
