/*
 * Checks the my-posts screen by building MyPublishActivity and reading its two fragments, their
 * lists and the adapter out of private fields with AiyouTestSupport.field. It then polls with
 * AiyouTestSupport.pump until network answers change those lists. The first test follows one note
 * from the list to its delete button and then to a freshly opened screen. The second test switches
 * the page itself and lays out the nav bar by hand to read a tab's text colour.
 */
package com.pelvobex.cn;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.model.MyMutualModel;
import com.pelvobex.cn.ui.activity.me.MyPublishActivity;
import com.pelvobex.cn.ui.adapter.MyTravelerAdapter;
import com.pelvobex.cn.ui.fragment.mypublish.FragmentMyMutual;
import com.pelvobex.cn.ui.fragment.mypublish.FragmentMyTraveler;
import com.pelvobex.traveler2.bean.Traveler2ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Job 25, my posts: MyPublishActivity lists the member's travel notes (SU queryMySuperDetail) and mutual-aid
 * requests (MU queryMutualByUserId); deleting a note (SU updateSuperDelete) takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class Job25MyPostsTest {

    @Test
    public void job25MyPosts() throws Exception {
        AiyouTestSupport.login();
        MyPublishActivity publish = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        FragmentMyTraveler traveler = AiyouTestSupport.field(publish, "fmTraveler");
        FragmentMyMutual mutual = AiyouTestSupport.field(publish, "fmMutual");
        // The list object is fetched once, before the wait, so the pump only succeeds if the
        // fragment fills this same list in place rather than replacing it.
        final List<Traveler2ListItem.Data.Traveler2ListVo> notes = AiyouTestSupport.field(traveler, "travelerList");
        // the member's notes, newest first
        AiyouTestSupport.pump(() -> notes.size() == 3);
        assertEquals("第一次写旅咖说", notes.get(0).title);

        // The mutual-aid list is requested by calling the fragment's loadData directly, not by
        // switching the pager to its page.
        mutual.loadData();
        final List<MyMutualModel.Data.DataList> mutuals = AiyouTestSupport.field(mutual, "mutualList");
        AiyouTestSupport.pump(() -> mutuals.size() == 1);

        // the delete button of 第一次写旅咖说's row; my posts opened again no longer list it
        MyTravelerAdapter adapter = AiyouTestSupport.field(traveler, "myTravelerAdapter");
        // Builds row 0 afresh, with no recycled view and a throwaway parent; the row is a
        // LinearLayout whose last child is taken as the delete button.
        LinearLayout row = (LinearLayout) adapter.getView(0, null, new FrameLayout(publish));
        View delete = row.getChildAt(row.getChildCount() - 1);
        delete.performClick();
        AiyouTestSupport.pump(() -> notes.size() == 2);
        // A new activity loads the notes again, so the two that remain, in this order, come from
        // the saved deletion and not from the first screen's list.
        MyPublishActivity again = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        final List<Traveler2ListItem.Data.Traveler2ListVo> after =
                AiyouTestSupport.field(AiyouTestSupport.field(again, "fmTraveler"), "travelerList");
        AiyouTestSupport.pump(() -> after.size() == 2);
        assertEquals("泸沽湖日出", after.get(0).title);
        assertEquals("大理三日慢游", after.get(1).title);
    }

    /** A swipe to the mutual-aid page moves the nav's highlight to its tab. */
    @Test
    public void swipeMovesTheHighlight() throws Exception {
        AiyouTestSupport.login();
        MyPublishActivity publish = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        final List<?> notes = AiyouTestSupport.field(AiyouTestSupport.field(publish, "fmTraveler"), "travelerList");
        AiyouTestSupport.pump(() -> notes.size() == 3);
        ((ViewPager) publish.findViewById(R.id.vp_main)).setCurrentItem(1);
        RecyclerView nav = (RecyclerView) publish.findViewById(R.id.rv_nav);
        // RecyclerView creates item views only during layout, so without this measure and layout
        // at 1080 by 200, findViewByPosition(1) would have no view to return.
        nav.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        nav.layout(0, 0, 1080, 200);
        TextView mutual = (TextView) nav.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_type);
        assertEquals(Color.parseColor("#b87cfd"), mutual.getCurrentTextColor());
    }
}
