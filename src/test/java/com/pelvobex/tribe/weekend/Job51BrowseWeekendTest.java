package com.pelvobex.tribe.weekend;

import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.WeekendList;
import com.pelvobex.tribe.weekend.ui.activity.WeekendSearchActivity;
import com.pelvobex.tribe.weekend.ui.fragment.WeekendMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.pelvobex.tribe.TribeTestSupport.host;
import static com.pelvobex.tribe.TribeTestSupport.click;
import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static com.pelvobex.tribe.TribeTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 51, browse weekend events: the weekend tab picks its city from the server's list and shows that city's events;
 * its search box opens the search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Job51BrowseWeekendTest {

    @Test
    public void job51BrowseWeekend() throws Exception {
        login();
        FragmentActivity activity = host(new WeekendMainFragment());
        final ListView list = (ListView) activity.findViewById(R.id.lv_main_list);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) != null && rows(list).getCount() > 0;
            }
        });
        assertEquals("广州市", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        ListAdapter events = rows(list);
        // the first page of the city's events (5 a page)
        assertEquals(5, events.getCount());
        TextView title = (TextView) events.getView(0, null, list).findViewById(R.id.tribe_item_weekend_title);
        assertEquals("广州·珠江夜游", title.getText().toString());

        click(activity.findViewById(R.id.prl_search));
        assertEquals(WeekendSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
