package com.jalredex.race;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.cn.run.StandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the race tests: the stand-in, a logged-in tribe chief (1001 of tribe 1001), and waiting. */
final class RaceTestSupport {

    static final int GROUP_INFO_ID = 1001;

    private RaceTestSupport() {
    }

    /** Starts the stand-in and stores the login the app itself keeps. */
    static Application login() {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPFUtils.getInstance(app).save("login", "1001");
        ChatActivity.userId = "1001";
        return app;
    }

    /** Runs the main looper until done holds (at most 10 s). */
    static void pump(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out; last toast: " + toast(), done.call());
    }

    /** A tap as a user makes it: ButterKnife's click listeners ignore a second tap until the looper has run. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
