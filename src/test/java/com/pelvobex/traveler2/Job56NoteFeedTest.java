/*
 * Two Robolectric tests host the home fragment and read its private row list and list view by
 * reflection. The first waits until the feed's sections have loaded, then checks their data. It
 * then builds the mutual-help section through the list adapter and switches its tabs, checks the
 * row order, and lets a frame pass so the rows lay out. The second clears the member, waits for a
 * type-1 row and checks that each of its two vote views starts the login screen and stays enabled.
 */
package com.pelvobex.traveler2;

import android.widget.ListView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.login.LoginActivity;
import com.pelvobex.traveler2.bean.Traveler2HomInfo;
import com.pelvobex.traveler2.fragment.Traveler2HomeFragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 56, the travel-note feed: the second page of the home tab loads, for the default destination 中国, the count of
 * notes, the sections of notes (theme, season, choice, authors, together) and the newest notes, newest first; the
 * rows stay ordered by their section's place.
 */
@RunWith(RobolectricTestRunner.class)
public class Job56NoteFeedTest {

    @Test
    public void job56NoteFeed() throws Exception {
        TravelerTestSupport.login();
        Traveler2HomeFragment home = new Traveler2HomeFragment();
        AiyouTestSupport.host(home);
        // The pump conditions below read this same list object, so they see rows only while the
        // fragment keeps filling this list instead of swapping in a new one.
        List<Traveler2HomInfo.Data> rows = AiyouTestSupport.field(home, "mDataList");
        // Row 8 alone is not enough: the wait also needs both of its help lists set before any
        // assertion reads them.
        TravelerTestSupport.pump(() -> row(rows, 9) != null && row(rows, 6) != null && row(rows, 7) != null
                && row(rows, 8) != null && row(rows, 8).helpList0 != null && row(rows, 8).helpList1 != null);

        // The first row has type 0 and carries the note count.
        assertEquals(0, rows.get(0).type);
        assertEquals(3, rows.get(0).count);
        Traveler2HomInfo.Data latest = row(rows, 9);
        assertEquals("最新发布", latest.title);
        assertEquals("洱海骑行", latest.newData.superList.get(0).title);
        assertEquals("中国 I 最佳旅咖", row(rows, 6).title);
        assertEquals("周末一起去大梅沙", row(rows, 7).together.get(0).title);
        // the mutual-help section: requests (type 0) and offers (type 1) at 中国, newest first, laid out in the feed
        Traveler2HomInfo.Data help = row(rows, 8);
        assertEquals("大理租电动车哪家好", help.helpList0.get(0).mutualTitle);
        assertEquals(2, help.helpList0.size());
        assertEquals("可带路大梅沙徒步", help.helpList1.get(0).mutualTitle);
        ListView list = AiyouTestSupport.field(home, "vListView");
        // Adapter positions count the list's header views first, so the row index is shifted by
        // that count; with one header and the help row at index 3, the adapter position is 4.
        View section = list.getAdapter().getView(list.getHeaderViewsCount() + rows.indexOf(help), null, list);
        // The width is exactly 1080 px and the height is unspecified, so the section takes its own
        // wrapped height; a height of zero would mean nothing was laid out.
        section.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(section.getMeasuredHeight() > 0);
        // Both tabs write into this one text view: title 2 puts the first offer in it, and title 1
        // brings the first request back.
        TextView first = section.findViewById(com.pelvobex.traveler.R.id.traveler2_home_item_help_content_1);
        section.findViewById(com.pelvobex.traveler.R.id.traveler2_home_item_help_title_2).performClick();
        assertEquals("可带路大梅沙徒步", first.getText().toString().trim());
        section.findViewById(com.pelvobex.traveler.R.id.traveler2_home_item_help_title_1).performClick();
        assertEquals("大理租电动车哪家好", first.getText().toString().trim());
        // Each adjacent pair must be in non-decreasing sortPosition, so equal places pass; a list
        // of zero or one row passes at once.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).sortPosition <= rows.get(i).sortPosition);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        // getChildAt counts the visible children from the top, so the child just after the headers
        // is the first data row.
        assertTrue(list.getChildCount() > list.getHeaderViewsCount() && list.getChildAt(list.getHeaderViewsCount()).getHeight() > 0);
    }

    @Test
    public void loggedOutPraiseOpensLoginAndStaysTappable() throws Exception {
        TravelerTestSupport.login();
        // With the user cleared, tapping a vote has to send the member to login instead of casting
        // the vote.
        PelvoBexApplication.setUser(null);
        Traveler2HomeFragment home = new Traveler2HomeFragment();
        AiyouTestSupport.host(home);
        List<Traveler2HomInfo.Data> rows = AiyouTestSupport.field(home, "mDataList");
        TravelerTestSupport.pump(() -> row(rows, 1) != null);
        ListView list = AiyouTestSupport.field(home, "vListView");
        View section = list.getAdapter().getView(list.getHeaderViewsCount() + rows.indexOf(row(rows, 1)), null, list);
        // Drains the screens that were already started, so the nextStarted call after each tap
        // returns only the one that tap started.
        while (AiyouTestSupport.nextStarted() != null) {
            // screens started while the feed loaded
        }
        for (int id : new int[]{com.pelvobex.traveler.R.id.traveler2_praise_support_image,
                com.pelvobex.traveler.R.id.traveler2_praise_support_video}) {
            View vote = section.findViewById(id);
            vote.performClick();
            assertEquals(LoginActivity.class.getName(), AiyouTestSupport.nextStarted().getComponent().getClassName());
            // back from the login, the vote can be cast
            assertTrue(vote.isEnabled());
        }
    }

    /**
     * Scans the rows in order and returns the first one of the given type, or null if there is
     * none; the pump conditions read null as not loaded yet.
     */
    static Traveler2HomInfo.Data row(List<Traveler2HomInfo.Data> rows, int type) {
        for (Traveler2HomInfo.Data data : rows) {
            if (data.type == type) {
                return data;
            }
        }
        return null;
    }
}
