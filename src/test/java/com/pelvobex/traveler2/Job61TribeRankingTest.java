/*
 * Drives the tribe ranking flow end to end under Robolectric. After login it opens the ranking
 * screen, waits for the tribe count and checks that the pager lays out its rows. It then follows
 * the search, "your information" and score-rule buttons in turn, building each next screen from
 * the intent that the click recorded. Every wait goes through TravelerTestSupport.pump with a
 * condition read from a view or adapter. The second test reuses the search screen to check that a
 * refresh and a new keyword replace the results rather than add to them.
 */
package com.pelvobex.traveler2;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.GroupPointStrategyActvitiy;
import com.pelvobex.traveler2.activity.GroupRankActivity;
import com.pelvobex.traveler2.activity.GroupSearchActivity;
import com.pelvobex.traveler2.activity.YourGroupActvitiy;
import com.pelvobex.traveler2.adapter.GroupSearchListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 61, tribe ranking: the ranking screen loads today's ranking and shows how many tribes take part; its search
 * finds the tribes by name, and "your information" shows the member's tribes with their rank in each score type,
 * and from there the score rules.
 */
@RunWith(RobolectricTestRunner.class)
public class Job61TribeRankingTest {

    @Test
    public void job61TribeRanking() throws Exception {
        TravelerTestSupport.login();
        GroupRankActivity rank = Robolectric.buildActivity(GroupRankActivity.class).setup().get();
        TextView count = AiyouTestSupport.field(rank, "groupCount");
        // The count label is filled only after the ranking answer arrives, so the test waits for
        // its text to begin with the total of 2 before it touches the pager.
        TravelerTestSupport.pump(() -> count.getText().toString().startsWith("族群总数：2"));
        ViewPager pages = rank.findViewById(R.id.vp_group_rank_content);
        assertNotNull(pages.getAdapter());
        // a frame passes: the pager has the screen below the tabs, its rows their height
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The first page's first child holds the rows; checking its first row's height as well as
        // the pager's shows the rows are laid out, not just created.
        ViewGroup rows = (ViewGroup) ((ViewGroup) pages.getChildAt(0)).getChildAt(0);
        assertTrue(pages.getHeight() > 0 && rows.getChildAt(0).getHeight() > 0);

        // search the tribes by name
        rank.findViewById(R.id.iv_rank_search).performClick();
        // Under Robolectric a click only records the start request, so the search screen is built
        // here from that recorded intent; the two later screens are opened the same way.
        GroupSearchActivity search = Robolectric.buildActivity(GroupSearchActivity.class,
                AiyouTestSupport.nextStarted()).setup().get();
        EditText key = search.findViewById(R.id.et_search_key);
        key.setText("深圳");
        // Firing the keyboard's search action, as the user's search key would, is what sends the
        // query for the typed keyword.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GroupSearchListAdapter found = AiyouTestSupport.field(search, "groupSearchListAdapter");
        TravelerTestSupport.pump(() -> found.getCount() > 0);
        assertEquals(2, found.getCount());
        assertEquals("深圳徒步部落", found.getDataListBeans().get(0).getGroupName());
        ListView list = search.findViewById(R.id.lv_search_result_list);
        // Passing the header count as the position skips any list headers, so this inflates the
        // first result row; measuring it at an exact 1080 width and an unspecified height gives
        // its natural height, which must be above zero.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(row.getMeasuredHeight() > 0);

        // my tribes and their ranks
        rank.findViewById(R.id.iv_user_info).performClick();
        YourGroupActvitiy mine = Robolectric.buildActivity(YourGroupActvitiy.class,
                AiyouTestSupport.nextStarted()).setup().get();
        ViewPager myGroups = mine.findViewById(R.id.vp_your_group_content);
        // The pager's adapter is set only once the member's tribes have loaded, so its presence is
        // the signal that the two pages can be checked.
        TravelerTestSupport.pump(() -> myGroups.getAdapter() != null);
        assertEquals(2, myGroups.getAdapter().getCount());
        TextView name = myGroups.getChildAt(0).findViewById(R.id.tv_group_title);
        // The title wraps the tribe name in 《》 brackets.
        assertEquals("《深圳徒步部落》", name.getText().toString());
        // a header row, then one row per score type
        ListView ranks = myGroups.getChildAt(0).findViewById(R.id.lv_group_datas);
        assertEquals(1 + 4, ranks.getAdapter().getCount());

        // the score rules
        mine.findViewById(R.id.iv_book).performClick();
        GroupPointStrategyActvitiy rules = Robolectric.buildActivity(GroupPointStrategyActvitiy.class,
                AiyouTestSupport.nextStarted()).setup().get();
        TextView human = rules.findViewById(R.id.tv_human_point_content);
        // The test waits on a substring first because the text is filled on load, then requires
        // the whole rule sentence exactly.
        TravelerTestSupport.pump(() -> human.getText().toString().contains("5积分"));
        assertEquals("每增加1名族群成员,获取5积分。", human.getText().toString());
    }

    /** Pulling the search results down loads page 1 again in their place; a new key replaces them. */
    @Test
    public void searchRefreshAndNewKeyReplaceTheResults() throws Exception {
        TravelerTestSupport.login();
        GroupSearchActivity search = Robolectric.buildActivity(GroupSearchActivity.class).setup().get();
        EditText key = search.findViewById(R.id.et_search_key);
        key.setText("深圳");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GroupSearchListAdapter found = AiyouTestSupport.field(search, "groupSearchListAdapter");
        TravelerTestSupport.pump(() -> found.getCount() > 0);
        // The refresh is called directly instead of through a drag gesture; the latest dialog
        // closing marks the reload as done, and a count of 2 shows that page 1 replaced the
        // earlier results rather than being appended to them.
        search.onPullRefresh();
        TravelerTestSupport.pump(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, found.getCount());
        key.setText("骑行");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TravelerTestSupport.pump(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The new keyword matches a single tribe, so the 骑行 results have replaced the two 深圳 ones.
        assertEquals(1, found.getCount());
        assertEquals("大理骑行部落", found.getDataListBeans().get(0).getGroupName());
    }
}
