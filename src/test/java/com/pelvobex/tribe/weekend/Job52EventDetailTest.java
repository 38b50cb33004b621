package com.pelvobex.tribe.weekend;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static org.junit.Assert.assertEquals;

/**
 * Job 52, event detail: an event row's detail screen shows the event the server describes.
 */
@RunWith(RobolectricTestRunner.class)
public class Job52EventDetailTest {

    @Test
    public void job52EventDetail() throws Exception {
        Application app = login();
        WeekendDetailActivity detail = Robolectric.buildActivity(WeekendDetailActivity.class,
                new Intent(app, WeekendDetailActivity.class).putExtra("activityId", 5001)).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tv_title);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "广州·珠江夜游".contentEquals(title.getText());
            }
        });
    }
}
