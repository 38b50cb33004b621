package com.pelvobex.tribe.ethnic;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicActivityListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static com.pelvobex.tribe.TribeTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 49, tribe activities: a tribe's activity list shows the activities its members started.
 */
@RunWith(RobolectricTestRunner.class)
public class Job49TribeActivitiesTest {

    @Test
    public void job49TribeActivities() throws Exception {
        Application app = login();
        EthnicActivityListActivity activities = Robolectric.buildActivity(EthnicActivityListActivity.class,
                new Intent(app, EthnicActivityListActivity.class).putExtra("groupInfoId", 301)).setup().get();
        final ListView list = (ListView) activities.findViewById(R.id.lv_activity_list);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) != null && rows(list).getCount() == 1;
            }
        });
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        assertTrue(list.getChildCount() > list.getHeaderViewsCount() && list.getChildAt(list.getHeaderViewsCount()).getHeight() > 0);
        TextView title = (TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_title);
        assertEquals("白云山夜爬", title.getText().toString());
    }
}
