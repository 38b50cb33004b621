/*
 * Drives a tribe's activity screens under Robolectric as a signed-in user. The main test goes from
 * tribe 301's activity list to one activity's detail, where it marks 想去. It then creates an
 * activity: the add button's dialog fragment leads to the weekend picker, whose second event fills
 * the create form, and pickDate and findDatePicker set that form's start and end dates. Each
 * screen is built by hand from the intent the previous one started, and requests are checked in
 * TribeRoutes.last by route name. The remaining tests cover an empty tribe's pull refresh, a
 * missing activity's loading dialog and the detail menu after recreation.
 */
package com.pelvobex.tribe.ethnic;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicActivityCreateActivity;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicActivityDetailActivity;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicActivityListActivity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import standin.server.TribeRoutes;

import static com.pelvobex.tribe.TribeTestSupport.click;
import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static com.pelvobex.tribe.TribeTestSupport.row;
import static com.pelvobex.tribe.TribeTestSupport.rows;
import static com.pelvobex.tribe.TribeTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 49, tribe activities: a tribe's activity list shows the activities its members started; a row opens the
 * activity's detail (with the weekend event it links to), where 想去 puts the user among those who want to go. A new
 * activity linked to a weekend event picked in the event picker is refused without its notes, then published and
 * listed.
 */
@RunWith(RobolectricTestRunner.class)
public class Job49TribeActivitiesTest {

    /** The notes field's id, as EthnicActivityCreateActivity binds it. */
    private static final int NOTES = 2131558777;

    @Test
    public void job49TribeActivities() throws Exception {
        Application app = login();
        ActivityController<EthnicActivityListActivity> controller = Robolectric.buildActivity(EthnicActivityListActivity.class,
                new Intent(app, EthnicActivityListActivity.class).putExtra("groupInfoId", 301)).setup();
        EthnicActivityListActivity activities = controller.get();
        final ListView list = (ListView) activities.findViewById(R.id.lv_activity_list);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Tribe 301 must list exactly one activity before the row is read.
                return rows(list) != null && rows(list).getCount() == 1;
            }
        });
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        // Children before getHeaderViewsCount are headers, so the first data row is the child at
        // that index; it must have a height above zero, not only exist in the adapter.
        assertTrue(list.getChildCount() > list.getHeaderViewsCount() && list.getChildAt(list.getHeaderViewsCount()).getHeight() > 0);
        View row = row(list, 0);
        assertEquals("白云山夜爬", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // the detail: the activity, its weekend event, and 想去
        click(row);
        // Clicking the row view records the detail's intent on the list activity, which is taken
        // here.
        Intent open = shadowOf(activities).getNextStartedActivity();
        assertEquals(EthnicActivityDetailActivity.class.getName(), open.getComponent().getClassName());
        final EthnicActivityDetailActivity detail = Robolectric.buildActivity(EthnicActivityDetailActivity.class, open).setup().get();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the activity's own title and its linked weekend event's title must have
                // loaded.
                return "白云山夜爬".contentEquals(((TextView) detail.findViewById(R.id.tv_activity_title)).getText())
                        && "广州·白云山徒步".contentEquals(((TextView) detail.findViewById(R.id.tribe_item_weekend_title)).getText());
            }
        });
        // The status text of this activity is 进行中.
        assertEquals("进行中", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        // The reference is kept so the button's clickability can be checked after the tap.
        final View want = detail.findViewById(R.id.tv_wantJoin);
        click(want);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count in the label rises to 1 once the want has been recorded.
                return "想去的成员 (1)".contentEquals(((TextView) detail.findViewById(R.id.tv_wantToGo)).getText());
            }
        });
        // After a successful want, the button no longer takes clicks.
        assertFalse(want.isClickable());
        // joinType WANT is the parameter of the recorded saveActivityJoin request.
        assertEquals("WANT", TribeRoutes.last.get("saveActivityJoin").param("joinType"));

        // a new activity: + , 格调周末, pick an event, dates, notes
        click(activities.findViewById(R.id.iv_add));
        // The add button shows a DialogFragment tagged with the list activity's class name; any
        // other tag makes findFragmentByTag return null.
        DialogFragment relate = (DialogFragment) activities.getSupportFragmentManager().findFragmentByTag("EthnicActivityListActivity");
        // The dialog's tv_weekend option starts the weekend event picker.
        click(relate.getDialog().findViewById(R.id.tv_weekend));
        Intent pick = shadowOf(activities).getNextStartedActivity();
        assertEquals(WeekendSelectActivity.class.getName(), pick.getComponent().getClassName());
        WeekendSelectActivity select = Robolectric.buildActivity(WeekendSelectActivity.class, pick).setup().get();
        final ListView events = (ListView) select.findViewById(R.id.lv_main_list);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than one row is needed because row 1 is read next.
                return rows(events) != null && rows(events).getCount() > 1;
            }
        });
        // Row 1 is the event 广州·白云山徒步, which the form and the request later carry.
        View second = row(events, 1);
        assertEquals("广州·白云山徒步", ((TextView) second.findViewById(R.id.tribe_item_weekend_title)).getText().toString());
        click(second);
        // tv_ok starts the create form, and the form's title field starts out filled with the
        // chosen event's title.
        click(select.findViewById(R.id.tv_ok));
        Intent create = shadowOf(select).getNextStartedActivity();
        final EthnicActivityCreateActivity form = Robolectric.buildActivity(EthnicActivityCreateActivity.class, create).setup().get();
        // The title field is looked up by this resource value, as the form binds it.
        EditText title = (EditText) form.findViewById(R.color.switch_thumb_material_light);
        assertEquals("广州·白云山徒步", title.getText().toString());
        title.setText("白云山看日出");
        // The start is today plus 3 days and the end today plus 4, so the end always falls after
        // the start.
        pickDate(form, R.id.pll_startTime, 3);
        pickDate(form, R.id.pll_endTime, 4);

        // without notes: refused, nothing sent
        click(form.findViewById(R.id.tv_submit));
        // With no notes, submit only shows this toast.
        assertEquals("请填写参与须知", toast());
        // No initiatingActivities request has been recorded, so nothing was sent.
        assertFalse(TribeRoutes.last.containsKey("initiatingActivities"));

        // a second tap within a second of the last is dropped (Utils.clickableForTime), as a user's would be
        Thread.sleep(1100);
        ((EditText) form.findViewById(NOTES)).setText("五点山门集合");
        // The notes are filled in now, so this tap publishes.
        click(form.findViewById(R.id.tv_submit));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A successful publish finishes the form.
                return form.isFinishing();
            }
        });
        assertEquals("发布族群活动成功", toast());
        // WEEK marks the link as a weekend event.
        assertEquals("WEEK", TribeRoutes.last.get("initiatingActivities").param("relaActivityType"));
        // 5002 is the id of the event picked from row 1, sent as a string parameter.
        assertEquals("5002", TribeRoutes.last.get("initiatingActivities").param("relaActivityId"));

        // back on the list: two activities
        controller.pause().resume();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After resume the list reloads and shows the new activity next to the old one.
                return rows(list).getCount() == 2;
            }
        });
    }

    @Test
    public void emptyListStillRefreshes() throws Exception {
        Application app = login();
        EthnicActivityListActivity activities = Robolectric.buildActivity(EthnicActivityListActivity.class,
                new Intent(app, EthnicActivityListActivity.class).putExtra("groupInfoId", 302)).setup().get();
        // Waits until the latest dialog, the loading one shown during setup, has closed before
        // refreshing.
        pump(() -> !ShadowDialog.getLatestDialog().isShowing());
        // a tribe with no activities: a pull refresh still completes (the list's refresh toast)
        int shown = ShadowToast.shownToastCount();
        // onPullRefresh is called directly, as the list's pull gesture would call it.
        activities.onPullRefresh();
        // shown is captured before the refresh, so only a toast shown after it counts; the text
        // itself is not checked.
        pump(() -> ShadowToast.shownToastCount() > shown);
    }

    @Test
    public void missingActivityClosesLoading() throws Exception {
        Application app = login();
        Robolectric.buildActivity(EthnicActivityDetailActivity.class,
                new Intent(app, EthnicActivityDetailActivity.class).putExtra("recId", 999)).setup();
        // recId 999 names no activity, so the screen must report 活动不存在.
        pump(() -> "活动不存在".equals(toast()));
        // The loading dialog must be closed on that error path as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The detail's menu, left open when the phone turns, closes instead of coming back without its actions. */
    @Test
    public void detailMenuClosesOnRotation() throws Exception {
        Application app = login();
        ActivityController<EthnicActivityDetailActivity> controller = Robolectric.buildActivity(EthnicActivityDetailActivity.class,
                new Intent(app, EthnicActivityDetailActivity.class).putExtra("recId", 801)).setup();
        // recId 801 loads 白云山夜爬; the menu is opened only after that.
        pump(() -> "白云山夜爬".contentEquals(((TextView) controller.get().findViewById(R.id.tv_activity_title)).getText()));
        // iv_more shows a fragment tagged with the detail activity's class name.
        click(controller.get().findViewById(R.id.iv_more));
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("EthnicActivityDetailActivity") != null);
        // recreate destroys and rebuilds the activity, as a rotation does, so the fragment manager
        // would otherwise restore the menu.
        EthnicActivityDetailActivity rotated = controller.recreate().get();
        // Idling the main looper runs pending fragment transactions before the check.
        ShadowLooper.idleMainLooper();
        assertNull(rotated.getSupportFragmentManager().findFragmentByTag("EthnicActivityDetailActivity"));
    }

    /** Opens a date row's picker and picks today plus some days. */
    private static void pickDate(FragmentActivity form, int rowId, int days) {
        // Tapping the row shows the picker fragment tagged SlideDateTimePicker.
        click(form.findViewById(rowId));
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker");
        Dialog dialog = picker.getDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over into the next month and year; for example, 30 June plus 3 days
        // gives 3 July.
        day.add(Calendar.DAY_OF_MONTH, days);
        // The DatePicker is found by walking the dialog's decor view rather than by an id.
        DatePicker date = findDatePicker(dialog.getWindow().getDecorView());
        // Calendar.MONTH and DatePicker both count months from 0, so the month passes through
        // unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The dialog's positive button confirms the date into the form.
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Depth-first and pre-order: it returns the first DatePicker it meets, or null if the tree
     * holds none.
     */
    private static DatePicker findDatePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DatePicker found = findDatePicker(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
