package com.pelvobex.traveler2;

import android.os.Looper;

import com.pelvobex.aiyou.AiyouTestSupport;

import standin.server.TravelerRoutes;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waiting for the travel-note screens: the main looper's clock runs on, so their delayed loads run too. */
public final class TravelerTestSupport {

    private TravelerTestSupport() {
    }

    /**
     * The stored login of AiyouTestSupport; the notes' endpoints are registered again after all others, as the
     * stand-in does when it registers its Routes classes in name order.
     */
    public static void login() throws Exception {
        AiyouTestSupport.login();
        TravelerRoutes.register();
    }

    /** Runs the main looper, 100 ms of its time a step, until done holds (at most 10 s). */
    public static void pump(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.call());
    }
}
