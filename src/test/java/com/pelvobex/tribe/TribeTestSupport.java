package com.pelvobex.tribe;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvobex.cn.run.StandIn;
import com.jalredex.chat.utils.SharedPFUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tribe and weekend tests: the stand-in, a logged-in user, a tab's fragment, waiting. */
public final class TribeTestSupport {

    private TribeTestSupport() {
    }

    /** Starts the stand-in and stores the login the app itself keeps (user 2001 and its session token). */
    public static Application login() {
        StandIn.start();
        clickable();
        Application app = RuntimeEnvironment.getApplication();
        SharedPFUtils.getInstance(app).save("login", "2001");
        SharedPFUtils.getInstance(app).save("token", "login-2001");
        return app;
    }

    /**
     * ButterKnife drops a click until the main looper has run the re-enable it posts after the last one; a test's
     * looper that ended before running it would leave every later click dropped.
     */
    private static void clickable() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a view, then lets the main looper run what the tap posted. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a tab's fragment the way MainActivity's pager does: in a FragmentActivity. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        content.setId(android.R.id.custom);
        activity.setContentView(content);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        return activity;
    }

    /** The rows of a list, without its headers and footers. */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * A row of a list as its adapter makes it, laid out at the screen's width (1080 px); asserts that it has a height.
     * Its views carry the listeners the adapter set, so a test taps them as a user taps the row.
     */
    public static View row(ListView list, int position) {
        View row = rows(list).getView(position, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        assertTrue("row " + position + " has no height", row.getHeight() > 0);
        return row;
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

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
