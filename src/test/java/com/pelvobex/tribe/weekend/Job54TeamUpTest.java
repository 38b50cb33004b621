package com.pelvobex.tribe.weekend;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.ui.activity.GroupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 54, team up: an event's team list shows the groups the server holds for that event.
 */
@RunWith(RobolectricTestRunner.class)
public class Job54TeamUpTest {

    @Test
    public void job54TeamUp() throws Exception {
        Application app = login();
        GroupListActivity teams = Robolectric.buildActivity(GroupListActivity.class,
                new Intent(app, GroupListActivity.class).putExtra("activityId", 5001)).setup().get();
        final GridView grid = (GridView) teams.findViewById(R.id.gv_group);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        });
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the grid lays out its rows
        assertTrue(grid.getChildCount() > 0 && grid.getChildAt(0).getHeight() > 0);
        TextView name = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_group_title);
        assertEquals("夜游小分队", name.getText().toString());
        assertEquals("组队邀请（2）", ((TextView) teams.findViewById(R.id.tv_title)).getText().toString());
    }
}
