/*
 * Serves as a command-line runner: main runs the single test show through JUnitCore and exits with
 * 0 or 1. show may store a member's login, builds the intent for one screen from system properties
 * and starts it under Robolectric. It then lets the looper and real time pass, and optionally
 * follows the screens each one starts. Finally it prints every visible text and renders the last
 * screen's decor view to a 1080 by 1920 PNG.
 */
package com.pelvobex.cn.run;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalredex.chat.bean.User;
import com.jalredex.chat.utils.SharedPFUtils;
import com.google.gson.JsonObject;
import com.pelvobex.cn.PelvoBexApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.xutils.x;

import standin.server.MemberRoutes;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (see README): runs the app under Robolectric from its launcher, or opens the screen named by
 * -Dscreen with the extras of -Dextras (key=value,key:int=1,key:bool=true), logged in as the member -Dlogin, lets it run -Dwait seconds, follows the
 * screens it opens when -Dfollow=N, prints the texts on screen and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp") // the screen the app runs on is the PNG's size, so what it shows has loaded
public class AppScreen {

    /**
     * Failures are printed as stack traces, and the exit status lets a script tell a passed run
     * from a failed one.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppScreen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        String login = System.getProperty("login", "");
        // An empty -Dlogin skips this block, so no member is stored by this run.
        if (!login.isEmpty()) {
            // the login the app keeps (LoginActivity, then the IM tab): user row 1 and the prefs, for a stand-in member
            JsonObject member = MemberRoutes.byToken("login-" + login);
            // The user is kept twice, as row 1 of the xUtils database and as the application's
            // current user, with the same fields copied into the prefs.
            User user = new User();
            user.setId(1);
            user.setUserId(login);
            user.setToken("login-" + login);
            user.setUserName(member.get("name").getAsString());
            user.setNickName(member.get("nickName").getAsString());
            user.setMobile(member.get("mobile").getAsString());
            x.getDb(PelvoBexApplication.getDaoConfig()).saveOrUpdate(user);
            PelvoBexApplication.setUser(user);
            SharedPFUtils prefs = SharedPFUtils.getInstance(app);
            prefs.save("login", login);
            prefs.save("token", user.getToken());
            prefs.save("name", user.getUserName());
            prefs.save("nickName", user.getNickName());
            prefs.save("mobile", user.getMobile());
            prefs.save("ico", "http://www.rongcloud.cn/docs/assets/img/logo_s.png");
        }
        String screen = System.getProperty("screen", "com.pelvobex.cn.ui.activity.WelcomeActivity");
        Intent intent = new Intent();
        intent.setClassName(app, screen);
        String extras = System.getProperty("extras", "");
        // Each comma-separated pair splits at its first '=', so "a=1,n:int=2,on:bool=true" gives
        // a="1", n=2 and on=true. A pair with no '=', including the single piece of an empty
        // -Dextras, is skipped, and a value cannot itself contain a comma.
        for (String pair : extras.split(",")) {
            if (!pair.contains("=")) continue;
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            // Strips the four-character ":int" suffix; a non-numeric value throws
            // NumberFormatException and ends the run.
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        long wait = Long.parseLong(System.getProperty("wait", "2"));
        int follow = Integer.parseInt(System.getProperty("follow", "0"));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        run(wait);
        for (int i = 0; i < follow; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents with no component, such as implicit ones, cannot be built as a class, so
            // they are dropped until an explicit one is found or none is left.
            while (next != null && next.getComponent() == null) {
                next = shadowOf(app).getNextStartedActivity(); // a system screen, such as the permission request
            }
            // If fewer screens were started than -Dfollow asks for, the chain stops early, and the
            // last one opened is the one shown.
            if (next == null) break;
            System.out.println("-> " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(nextType, next).setup().get();
            run(wait);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        printTexts(root);
        int width = 1080, height = 1920;
        // The decor view is measured and laid out by hand at the bitmap's exact size before
        // drawing, so the drawing fills the PNG.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is painted white first, so areas the views leave transparent are white in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        // The file is named after the screen's simple class name, so a later run of the same
        // screen overwrites it.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }

    /** Lets the app run for the given seconds, in real time (answers from the network arrive) and on its clock. */
    private static void run(long seconds) throws InterruptedException {
        // Runs ten 100 ms steps per second: each advances the main looper's clock by 100 ms and
        // then sleeps 100 ms of real time for background threads; the default wait of 2 gives 20
        // steps.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
