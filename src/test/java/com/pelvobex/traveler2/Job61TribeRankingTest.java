package com.pelvobex.traveler2;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.traveler2.activity.GroupRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/** Job 61, tribe ranking: the ranking screen loads today's ranking and shows how many tribes take part. */
@RunWith(RobolectricTestRunner.class)
public class Job61TribeRankingTest {

    @Test
    public void job61TribeRanking() throws Exception {
        TravelerTestSupport.login();
        GroupRankActivity rank = Robolectric.buildActivity(GroupRankActivity.class).setup().get();
        TextView count = AiyouTestSupport.field(rank, "groupCount");
        TravelerTestSupport.pump(() -> count.getText().toString().startsWith("族群总数：2"));
        ViewPager pages = rank.findViewById(com.pelvobex.traveler.R.id.vp_group_rank_content);
        assertNotNull(pages.getAdapter());
    }
}
