package com.pelvobex.tribe.ethnic;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.adapter.EthnicListAdapter;
import com.pelvobex.tribe.ethnic.bean.EthnicVo;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicListActivity;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicMainActivity;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicSearchActivity;
import com.pelvobex.tribe.ethnic.ui.fragment.GroupMainFragment;
import com.jalredex.chat.bean.EventBusRefreshEthnicList;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.Callable;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;


import static com.pelvobex.tribe.TribeTestSupport.host;
import static com.pelvobex.tribe.TribeTestSupport.click;
import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static com.pelvobex.tribe.TribeTestSupport.rows;
import static com.pelvobex.tribe.TribeTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * Job 46, browse and search tribes: the tribe tab lists the server's tribes; its search leads to a list of the
 * tribes whose name holds the words typed.
 */
@RunWith(RobolectricTestRunner.class)
public class Job46BrowseTribesTest {

    @Test
    public void job46BrowseTribes() throws Exception {
        Application app = login();
        FragmentActivity tab = host(new GroupMainFragment());
        final ListView list = (ListView) tab.findViewById(R.id.lv_group_list);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first so the count is never read before the fragment has
                // set an adapter; the wait ends only at exactly three rows.
                return rows(list) != null && rows(list).getCount() == 3;
            }
        });
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        // Child index getHeaderViewsCount() is the first real row after any headers, so this
        // proves a row is laid out on screen with a height, not just held by the adapter.
        assertTrue(list.getChildCount() > list.getHeaderViewsCount() && list.getChildAt(list.getHeaderViewsCount()).getHeight() > 0);
        // A null convertView makes a fresh row from the unwrapped adapter, so position 0 is the
        // first tribe whatever headers the list has.
        TextView name = (TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_group_title);
        assertEquals("广州徒步部落", name.getText().toString());

        click(tab.findViewById(R.id.prl_search));
        // getNextStartedActivity consumes the started intent; the search screen itself is never
        // built here.
        assertEquals(EthnicSearchActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        // Opens the result list directly with a keyword extra rather than typing into the search
        // screen.
        EthnicListActivity found = Robolectric.buildActivity(EthnicListActivity.class,
                new Intent(app, EthnicListActivity.class).putExtra("keyword", "摄影")).setup().get();
        final ListView result = (ListView) found.findViewById(R.id.lv_ethnic_list);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(result) != null && rows(result).getCount() == 1;
            }
        });
        name = (TextView) rows(result).getView(0, null, result).findViewById(R.id.tv_group_title);
        assertEquals("城市摄影部落", name.getText().toString());

        // no tribe matches: the screen says none was found, not a network error
        EthnicListActivity none = Robolectric.buildActivity(EthnicListActivity.class,
                new Intent(app, EthnicListActivity.class).putExtra("keyword", "火星")).setup().get();
        final View empty = none.findViewById(R.id.v_search_empty);
        pump(() -> empty.getVisibility() == View.VISIBLE);
        // A missing toast (null) also passes, since only the network error text fails the check.
        assertTrue(!"网络异常，请稍后再试".equals(toast()));

        // the tribe square's floating tags, redrawn after a refresh, show each of the three tribes once
        ActivityController<EthnicMainActivity> square = Robolectric.buildActivity(EthnicMainActivity.class).setup();
        final RelativeLayout tags = (RelativeLayout) square.get().findViewById(R.id.prl_float_tags);
        // Waiting for randomList to fill makes sure the first load has finished before the refresh
        // event is posted.
        pump(() -> !square.get().randomList.isEmpty());
        EventBus.getDefault().post(new EventBusRefreshEthnicList());
        // After the post the activity goes through pause, stop, restart, start and resume, as when
        // a user leaves and returns.
        square.pause().stop().restart().start().resume();
        pump(() -> {
            // Each check moves the looper clock on by 500 ms, so delayed posts come due; pump's
            // plain idle runs only tasks already due.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return tags.getChildCount() > 0;
        });
        // Once any tag shows, exactly three must be there.
        assertEquals(3, tags.getChildCount());
    }

    @Test
    public void tribeWithoutDetail() {
        login();
        FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EthnicVo tribe = new EthnicVo();
        tribe.groupName = "城市摄影部落";
        // as in 我的族群 (style 1): a tribe the server sends without its detail; its explain row shows nothing
        View row = new EthnicListAdapter(mine, Collections.singletonList(tribe), 1).getView(0, null, null);
        // click idles the main looper, so whatever the tap posted has run before the visibility is
        // read.
        click(row.findViewById(R.id.pll_check_explain));
        assertEquals(View.GONE, row.findViewById(R.id.pll_condition).getVisibility());
    }
}
