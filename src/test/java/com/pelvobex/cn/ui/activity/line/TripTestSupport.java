package com.pelvobex.cn.ui.activity.line;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.run.StandIn;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the trip and hotel tests: the stand-in, a logged-in user as the app stores it, waiting, the calendar. */
public final class TripTestSupport {

    private TripTestSupport() {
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
        assertTrue("timed out", done.call());
    }

    /** Today plus the given days, as yyyy-MM-dd. */
    public static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Taps the given days (yyyy-MM-dd) in the screen's calendar list, in order. */
    public static void tapDays(Activity activity, String... days) throws Exception {
        RecyclerView picker = (RecyclerView) activity.findViewById(R.id.pickerView);
        for (String day : days) {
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

    /** The first view under root showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
