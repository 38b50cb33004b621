package com.pelvobex.cn.ui.activity.line;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.utils.SharedPFUtils;
import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.run.StandIn;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.ui.fragment.MeFragmentNative;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.xutils.x;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the trip and hotel tests: the stand-in, a logged-in user as the app stores it, waiting, the calendar. */
public final class TripTestSupport {

    private TripTestSupport() {
    }

    /** Starts the stand-in and stores the user the way the app does after a login (user row 1, the chat id). */
    public static Application login() throws Exception {
        return login("10001", "token10001");
    }

    /** The same for a member of the stand-in's data, with the token its login issues. */
    public static Application login(String userId) throws Exception {
        return login(userId, "login-" + userId);
    }

    private static Application login(String userId, String token) throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setId(1);
        user.setUserId(userId);
        user.setUserName("张三");
        user.setToken(token);
        user.setMobile("13800138000");
        x.getDb(PelvoBexApplication.getDaoConfig()).saveOrUpdate(user);
        PelvoBexApplication.setUser(user);
        SharedPFUtils.getInstance(app).save("login", userId);
        ChatActivity.userId = userId;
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

    /** The screen the activity opened last (waiting for it), built and set up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        pump(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The trip basics saved through the destination, city and date screens; the step after them is started, not yet built. */
    public static BasicRequirementActivity basics(String city, String... sights) throws Exception {
        return basics(5, city, sights);
    }

    /** The same for a trip of 5, 8, 11 … days: each tap on the days picker's right end adds 3 to the preset 5. */
    public static BasicRequirementActivity basics(int days, String city, String... sights) throws Exception {
        return basics(days, 10, city, sights);
    }

    /** The same starting the given days from today (0: today, which the app counts as passed when a trip is resumed). */
    public static BasicRequirementActivity basics(int days, int startIn, String city, String... sights) throws Exception {
        login();
        LineDataModel.Reset(null);
        SelectSceneryActivity select = Robolectric.buildActivity(SelectSceneryActivity.class).setup().get();
        pickSights(select, sights);
        select.findViewById(R.id.bt_next_gdmap).performClick();
        BasicRequirementActivity basic = next(select, BasicRequirementActivity.class);
        basic.findViewById(R.id.rl_choose_start_city).performClick();
        pickCity(basic, city.substring(0, 2), city);
        View picker = basic.findViewById(R.id.npv_travel_days);
        for (int i = 5; i < days; i += 3) {
            float x = picker.getWidth() * 13 / 14f;
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        }
        basic.findViewById(R.id.rl_choose_start_date).performClick();
        Intent toDates = shadowOf(basic).getNextStartedActivityForResult().intent;
        PickDateActivity dates = Robolectric.buildActivity(PickDateActivity.class, toDates).setup().get();
        tapDays(dates, day(startIn));
        dates.findViewById(R.id.bt_confirm_pick_date).performClick();
        shadowOf(basic).receiveResult(toDates, Activity.RESULT_OK, shadowOf(dates).getResultIntent());
        while (shadowOf(basic).getNextStartedActivity() != null) {
            // the pickers opened above
        }
        basic.findViewById(R.id.bt_next_basic_requirement).performClick();
        pump(() -> shadowOf(basic).peekNextStartedActivity() != null);
        return basic;
    }

    /** Resumes the line from my page's trip plans as the stand-in's member 1001: the page's bridge goes to the line (GoToLineTask). */
    public static WebViewActivity resume(int lineId) throws Exception {
        login("1001");
        LineDataModel.Reset(null);
        View me = AiyouTestSupport.host(new MeFragmentNative()).findViewById(R.id.ll_chzxc);
        me.performClick();
        WebViewActivity plans = next((Activity) me.getContext(), WebViewActivity.class);
        WebView page = (WebView) plans.findViewById(R.id.wv);
        ((WebViewActivity.JsInterface) shadowOf(page).getJavascriptInterface("huilvapp")).goToLine(lineId, 0);
        return plans;
    }

    /**
     * Builds a trip through the app's screens up to its day-by-day frame: the sceneries picked on the destination
     * screen, the start city picked in the city picker, a start day 10 days on for the preset 5 days, the traffic
     * step when the trip leaves the province, the hotel and the first theme; the frame is returned once every day
     * of it has arrived.
     */
    public static TravelFrameworkActivity frame(String city, String... sights) throws Exception {
        BasicRequirementActivity basic = basics(city, sights);
        Activity before = basic;
        if (ChooseTrafficActivity.class.getName().equals(shadowOf(basic).peekNextStartedActivity().getComponent().getClassName())) {
            before = next(basic, ChooseTrafficActivity.class);
            before.findViewById(R.id.bt_next_choose_traffic).performClick();
        }
        ChooseHotelActivity hotel = next(before, ChooseHotelActivity.class);
        hotel.findViewById(R.id.bt_next_choose_hotel).performClick();
        SceneryPreferenceActivity preference = next(hotel, SceneryPreferenceActivity.class);
        GridView themes = (GridView) preference.findViewById(R.id.gv_scenery_theme);
        themes.performItemClick(themes.getAdapter().getView(0, null, themes), 0, 0);
        preference.findViewById(R.id.bt_next_scenery_preference).performClick();
        ConfirmChooseActivity confirm = next(preference, ConfirmChooseActivity.class);
        confirm.findViewById(R.id.bt_start_diy).performClick();
        TravelFrameworkActivity frame = next(confirm, TravelFrameworkActivity.class);
        pump(() -> !LineDataModel.getInstance().getLineRouteModels().isEmpty()
                && !LineDataModel.getInstance().getLineRouteModels().contains(null));
        return frame;
    }

    /** From the frame: the pick-up bus and the insurance taken, the journey confirmed once every day of it has arrived. */
    public static ConfirmJourneyActivity journey(TravelFrameworkActivity frame) throws Exception {
        frame.findViewById(R.id.bt_next_travel_framework).performClick();
        ChooseServiceOfLineActivity services = next(frame, ChooseServiceOfLineActivity.class);
        services.findViewById(R.id.iv_pick_up_bus).performClick();
        services.findViewById(R.id.tb_baoxian_choose_service_of_line).performClick();
        services.findViewById(R.id.bt_next_choose_service_of_line).performClick();
        ConfirmJourneyActivity journey = next(services, ConfirmJourneyActivity.class);
        pump(() -> !LineDataModel.getInstance().getConfirmRouteModelList().isEmpty()
                && !LineDataModel.getInstance().getConfirmRouteModelList().contains(null));
        return journey;
    }

    /** On the all-sceneries page of the destination screen, taps each named scenery once. */
    public static void pickSights(SelectSceneryActivity select, String... names) throws Exception {
        select.findViewById(R.id.ll_all_scenery).performClick();
        pump(() -> select.findViewById(R.id.lv_all_scenery) != null
                && ((ListView) select.findViewById(R.id.lv_all_scenery)).getAdapter().getCount() > 0);
        ListView all = (ListView) select.findViewById(R.id.lv_all_scenery);
        for (String name : names) {
            int row = -1;
            for (int i = 0; i < all.getAdapter().getCount() && row < 0; i++) {
                if (name.equals(((HLScenery) all.getAdapter().getItem(i)).getSightName())) {
                    row = i;
                }
            }
            assertTrue("no scenery " + name, row >= 0);
            all.performItemClick(all.getAdapter().getView(row, null, all), row, row);
        }
    }

    /** Opens the city picker the caller started for a result, searches the keyword and taps the city found; the picker's answer goes back to the caller. */
    public static void pickCity(Activity caller, String keyword, String city) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(asked.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(type, asked.intent).setup().get();
        ((EditText) picker.findViewById(R.id.et_search)).setText(keyword);
        ListView found = (ListView) picker.findViewById(R.id.listview_search_result);
        int row = -1;
        for (int i = 0; i < found.getAdapter().getCount() && row < 0; i++) {
            if (shows(found.getAdapter().getView(i, null, found), city)) {
                row = i;
            }
        }
        assertTrue("no city " + city, row >= 0);
        found.performItemClick(found.getAdapter().getView(row, null, found), row, row);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(caller).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static boolean shows(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), start)) {
                return true;
            }
        }
        return false;
    }

    /** Lays the view out at 1080 wide and says whether the list's first rows have a height. */
    public static void assertRowsLaidOut(View root, ListView list) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue("list is empty", list.getChildCount() > 0);
        assertTrue("row has no height", list.getChildAt(0).getHeight() > 0);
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
