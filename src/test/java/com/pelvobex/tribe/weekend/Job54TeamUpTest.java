/*
 * Checks team creation from an event's detail under Robolectric. The detail of event 5001 loads
 * until its title matches; its create-team button then opens the new-team screen, built by hand
 * from the started intent. There, an empty title is refused with a toast, and a filled one shows
 * the success view once the request returns. The detail's all-teams button then opens the team
 * list, whose grid must hold three teams with the new one last, lay out rows of real height, and
 * show the count in its title.
 */
package com.pelvobex.tribe.weekend;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.ui.activity.GroupListActivity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendNewTeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import static com.pelvobex.tribe.TribeTestSupport.click;
import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static com.pelvobex.tribe.TribeTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 54, team up: from an event's detail, a new team is made on the new-team screen (refused without a title); the
 * event's team list then shows it after the teams the server holds for that event.
 */
@RunWith(RobolectricTestRunner.class)
public class Job54TeamUpTest {

    @Test
    public void job54TeamUp() throws Exception {
        Application app = login();
        final WeekendDetailActivity detail = Robolectric.buildActivity(WeekendDetailActivity.class,
                new Intent(app, WeekendDetailActivity.class).putExtra("activityId", 5001)).setup().get();
        // The title is compared as a CharSequence; once it matches, the detail has loaded and its
        // buttons act on this event.
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "广州·珠江夜游".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText());
            }
        });
        click(detail.findViewById(R.id.tv_create_group));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(WeekendNewTeamActivity.class.getName(), open.getComponent().getClassName());
        final WeekendNewTeamActivity team = Robolectric.buildActivity(WeekendNewTeamActivity.class, open).setup().get();
        // No title has been typed yet, so this tap must produce only the toast.
        click(team.findViewById(R.id.tv_create));
        assertEquals("请输入组队标题", toast());

        ((EditText) team.findViewById(R.id.et_groupTitle)).setText("珠江夜跑小队");
        click(team.findViewById(R.id.tv_create));
        // The create request is asynchronous; the success view turning visible marks its
        // completion.
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return team.findViewById(R.id.v_success).getVisibility() == View.VISIBLE;
            }
        });

        // the event's teams: the two the server holds, then the new one
        click(detail.findViewById(R.id.tv_all_group));
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), all.getComponent().getClassName());
        GroupListActivity teams = Robolectric.buildActivity(GroupListActivity.class, all).setup().get();
        final GridView grid = (GridView) teams.findViewById(R.id.gv_group);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getAdapter() is null until the list has loaded; three items are the two held
                // teams plus the one just made.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
            }
        });
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the grid lays out its rows
        // After the frame, at least one child is laid out with non-zero height, which catches rows
        // that collapse in the grid.
        assertTrue(grid.getChildCount() > 0 && grid.getChildAt(0).getHeight() > 0);
        // getView with a null convertView inflates a fresh row, so any position can be checked
        // whether or not it is on screen.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("夜游小分队", ((TextView) first.findViewById(R.id.tv_group_title)).getText().toString());
        View made = grid.getAdapter().getView(2, null, grid);
        // The new team's row is measured at exactly 540 pixels wide with unbounded height, to show
        // it has height of its own outside the grid.
        made.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(made.getMeasuredHeight() > 0);
        assertEquals("珠江夜跑小队", ((TextView) made.findViewById(R.id.tv_group_title)).getText().toString());
        // The screen title carries the team count, three here.
        assertEquals("组队邀请（3）", ((TextView) teams.findViewById(R.id.tv_title)).getText().toString());
    }
}
