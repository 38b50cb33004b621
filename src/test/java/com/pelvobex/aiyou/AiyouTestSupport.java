package com.pelvobex.aiyou;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.run.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.db.DbManagerImpl;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the friends, shows, mutual-aid and small-O tests: the stand-in, a logged-in member 1001, waiting. */
public final class AiyouTestSupport {

    private AiyouTestSupport() {
    }

    /** Starts the stand-in; xUtils' statics are set anew and the app's prefs emptied, as in a new install. */
    public static Application fresh() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Field xApp = x.Ext.class.getDeclaredField("app");
        xApp.setAccessible(true);
        xApp.set(null, null);
        x.Ext.init(app);
        Field daoMap = DbManagerImpl.class.getDeclaredField("DAO_MAP");
        daoMap.setAccessible(true);
        ((Map<?, ?>) daoMap.get(null)).clear();
        SharedPFUtils.getInstance(app).clear();
        ChatActivity.userId = "";
        return app;
    }

    /** The member 1001 as the app keeps him after logging in (MainActivity holds him in PelvoBexApplication). */
    public static User member() {
        User user = new User();
        user.setId(1);
        user.setUserId("1001");
        user.setToken("login-1001");
        user.setUserName("游小明");
        user.setNickName("小游");
        user.setImageUrl("https://assets.app.example/images/share-icon.jpg");
        user.setMobile("13800000001");
        return user;
    }

    /**
     * Starts the stand-in and stores the login the app keeps after LoginActivity (the prefs the IM tab saves, the
     * member MainActivity holds).
     */
    public static Application login() throws Exception {
        Application app = fresh();
        SharedPFUtils prefs = SharedPFUtils.getInstance(app);
        prefs.save("login", "1001");
        prefs.save("token", "login-1001");
        prefs.save("ico", "https://assets.app.example/images/share-icon.jpg");
        prefs.save("name", "游小明");
        prefs.save("nickName", "小游");
        prefs.save("mobile", "13800000001");
        PelvoBexApplication.setUser(member());
        ChatActivity.userId = "1001";
        ChatActivity.userName = "游小明";
        ChatActivity.userIco = "https://assets.app.example/images/share-icon.jpg";
        return app;
    }

    /**
     * A plain screen holding the fragment, as MainActivity's pager holds its tabs. The IM key the IM tab's status
     * thread reads from the manifest's meta-data (RONG_CLOUD_APP_KEY) is given here while the manifest lacks it.
     */
    public static FragmentActivity host(Fragment fragment) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("RONG_CLOUD_APP_KEY", "YOUR_RONG_APP_KEY");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static void pump(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** The next screen the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A private field of a screen (the lists its adapters show). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
