package com.pelvobex.airticket;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.run.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import standin.server.TicketRoutes;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the flight, ticket, car and rail tests: the stand-in, a logged-in user as the app stores it, waiting. */
public final class TicketTestSupport {

    private TicketTestSupport() {
    }

    /** Starts the stand-in and stores the user the way the app does after a login (user row 1, the chat id). */
    public static Application login() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId(1);
        user.setUserId("10001");
        user.setUserName("张三");
        user.setToken("token10001");
        user.setMobile("13800138000");
        x.getDb(PelvoBexApplication.getDaoConfig()).saveOrUpdate(user);
        PelvoBexApplication.setUser(user);
        SharedPFUtils.getInstance(app).save("login", "10001");
        ChatActivity.userId = "10001";
        return app;
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static void pump(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out (last toast: " + ShadowToast.getTextOfLatestToast() + ", stand-in saw " + TicketRoutes.last.keySet() + ")", done.call());
    }

    /**
     * Taps a view the way a user does, after the screen has settled. ButterKnife drops a tap made in the frame of an
     * earlier one until a posted runnable re-arms it; a test's looper may be reset before that runs, so it is re-armed
     * here as that runnable would.
     */
    public static void click(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        assertTrue(view.performClick());
    }

    /** Waits for the next screen the activity starts, checks its class and opens it. */
    public static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        pump(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits for the stand-in to make an order beyond the given count, then for the screen the app opens for it:
     * OrderInfoActivity, which the app looks up by name. Returns its intent, or null while that class is not in the
     * build (the app then stays where it is).
     */
    public static Intent orderScreen(final Activity from, final int ordersBefore) throws Exception {
        pump(() -> TicketRoutes.orders.size() > ordersBefore);
        try {
            Class.forName(ORDER_SCREEN);
        } catch (ClassNotFoundException notBuilt) {
            shadowOf(Looper.getMainLooper()).idle();
            return null;
        }
        pump(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ORDER_SCREEN, intent.getComponent().getClassName());
        return intent;
    }

    public static final String ORDER_SCREEN = "com.pelvobex.cn.ui.activity.OrderInfoActivity";

    /** Today plus the given days, as yyyy-MM-dd. */
    public static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A day (yyyy-MM-dd) plus some days, as yyyy-MM-dd. */
    public static String plusDays(String day, int plus) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(day));
        c.add(Calendar.DAY_OF_MONTH, plus);
        return format.format(c.getTime());
    }

    /** Taps the day (yyyy-MM-dd) in a calendar list of months whose first row is the "yyyy年M月" title. */
    public static void tapDay(RecyclerView picker, String day) throws Exception {
        Calendar target = Calendar.getInstance();
        target.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        Calendar now = Calendar.getInstance();
        int month = (target.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + target.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        picker.scrollToPosition(month);
        picker.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 480, 4000);
        String title = target.get(Calendar.YEAR) + "年" + (target.get(Calendar.MONTH) + 1) + "月";
        View cell = null;
        for (int i = 0; i < picker.getChildCount() && cell == null; i++) {
            ViewGroup monthView = (ViewGroup) picker.getChildAt(i);
            if (title.equals(((TextView) monthView.getChildAt(0)).getText().toString())) {
                cell = dayCell(monthView, String.valueOf(target.get(Calendar.DAY_OF_MONTH)));
            }
        }
        assertNotNull("no cell for " + day, cell);
        cell.performClick();
    }

    private static View dayCell(ViewGroup group, String dayOfMonth) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = dayCell((ViewGroup) child, dayOfMonth);
                if (found != null) {
                    return found;
                }
            } else if (child instanceof TextView && child.hasOnClickListeners()
                    && ((TextView) child).getText().toString().split("\n")[0].equals(dayOfMonth)) {
                return child;
            }
        }
        return null;
    }
}
