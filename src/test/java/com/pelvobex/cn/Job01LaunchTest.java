package com.pelvobex.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelvobex.cn.entity.Config;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.run.StandIn;
import com.pelvobex.cn.task.UpDateSceneryTask;
import com.pelvobex.cn.ui.activity.GuideActivity;
import com.pelvobex.cn.ui.activity.MainActivity;
import com.pelvobex.cn.ui.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.DbManager;
import org.xutils.db.DbManagerImpl;
import org.xutils.x;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.server.Routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1, launch: the app starts from its manifest, the first run goes to the guide, a later run counts down.
 */
@RunWith(RobolectricTestRunner.class)
public class Job01LaunchTest {

    /** The screens started since the last call (the location permission request has no component). */
    private static List<String> startedScreens() {
        List<String> screens = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                screens.add(intent.getComponent().getClassName());
            }
        }
        return screens;
    }

    /**
     * Robolectric keeps the app's statics between test classes run in one JVM: xUtils' application and open
     * databases, and the cached Config. A fresh install has none of them.
     */
    @Before
    public void freshInstall() throws Exception {
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
        x.Ext.init(RuntimeEnvironment.getApplication());
        Field daoMap = DbManagerImpl.class.getDeclaredField("DAO_MAP");
        daoMap.setAccessible(true);
        ((Map<?, ?>) daoMap.get(null)).clear();
        forgetCachedConfig();
    }

    /** A new process holds no Config yet and reads the saved row again. */
    private static void forgetCachedConfig() throws Exception {
        Field config = PelvoBexApplication.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
    }

    @Test
    public void job01Launch() throws Exception {
        StandIn.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof PelvoBexApplication);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("pelvobex_db15").exists());

        // First run: the guide opens and the Config row is saved with option1 = 1.
        Activity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(List.of(GuideActivity.class.getName()), startedScreens());
        assertTrue(first.isFinishing());
        assertEquals(1, x.getDb(PelvoBexApplication.getDaoConfig()).findById(Config.class, 0).getOption1());

        // The guide: image pages, then the last page's button leads on to MainActivity.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        guide.findViewById(R.id.tv_lijitiyan).performClick();
        assertEquals(List.of(MainActivity.class.getName()), startedScreens());

        // Second run, from the saved Config row: no guide; the countdown shows on the skip button, which
        // opens MainActivity.
        forgetCachedConfig();
        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(startedScreens().isEmpty());
        assertFalse(second.isFinishing());
        TextView tvNum = (TextView) second.findViewById(R.id.tv_second_num);
        // the countdown runs in real time on the timer's thread: the first second it shows is 3, or less on a slow machine
        for (int i = 0; i < 40 && !tvNum.getText().toString().matches("跳过[1-3]s"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(tvNum.getText().toString(), tvNum.getText().toString().matches("跳过[1-3]s"));
        tvNum.performClick();
        assertEquals(List.of(MainActivity.class.getName()), startedScreens());
    }

    @Test
    public void backDuringCountdownOpensNothing() throws Exception {
        StandIn.start();
        // the first run goes to the guide; the next one counts down
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        startedScreens();
        forgetCachedConfig();
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertFalse(welcome.get().isFinishing());
        // the user leaves with back before the countdown ends
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        // the countdown (about 4 s) has long passed
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(startedScreens().isEmpty());
    }

    @Test
    public void aFailedSceneryRequestKeepsTheStoredScenery() throws Exception {
        StandIn.start();
        AtomicBoolean asked = new AtomicBoolean();
        Routes.add("/sight/rest/sight/findAllDestination/V", req -> {
            asked.set(true);
            return Routes.fail(500, "系统繁忙");
        });
        DbManager db = x.getDb(PelvoBexApplication.getDaoConfig());
        HLScenery stored = new HLScenery();
        stored.setSightName("九寨沟");
        db.save(stored);
        int rows = db.findAll(HLScenery.class).size();
        new UpDateSceneryTask(RuntimeEnvironment.getApplication()).start();
        // the refused answer reaches the app on the main looper
        for (int i = 0; i < 200 && !asked.get(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(asked.get());
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, db.findAll(HLScenery.class).size());
    }
}
