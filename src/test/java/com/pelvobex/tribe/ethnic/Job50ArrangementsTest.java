package com.pelvobex.tribe.ethnic;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.ui.activity.ArrangementDetailActivity;
import com.pelvobex.tribe.ethnic.ui.activity.ArrangementListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.pelvobex.tribe.TribeTestSupport.click;
import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static com.pelvobex.tribe.TribeTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 50, arrangements: a tribe's arrangement list shows its arrangements; a row opens the arrangement's detail,
 * which its creator may withdraw.
 */
@RunWith(RobolectricTestRunner.class)
public class Job50ArrangementsTest {

    @Test
    public void job50Arrangements() throws Exception {
        Application app = login();
        ArrangementListActivity arrangements = Robolectric.buildActivity(ArrangementListActivity.class,
                new Intent(app, ArrangementListActivity.class).putExtra("groupInfoId", 301)).setup().get();
        final ListView list = (ListView) arrangements.findViewById(R.color.gray_holo_dark);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) != null && rows(list).getCount() == 1;
            }
        });
        click(rows(list).getView(0, null, list));
        Intent detailIntent = shadowOf(arrangements).getNextStartedActivity();
        assertEquals(901, detailIntent.getIntExtra("recId", 0));

        final ArrangementDetailActivity detail = Robolectric.buildActivity(ArrangementDetailActivity.class, detailIntent).setup().get();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "周六白云山集合改到南门".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText());
            }
        });
        // user 2001 raised it and it is still running
        assertEquals(true, detail.findViewById(R.id.tv_cancel).isShown());
    }
}
