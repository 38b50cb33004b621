package com.pelvobex.traveler2;

import android.content.Intent;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.traveler.activity.TravelerSeeMore;
import com.pelvobex.traveler.bean.TravelerSeeMoreInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 63, the legacy viewer: an author's posts, grouped by day, newest day first, under the author's name. */
@RunWith(RobolectricTestRunner.class)
public class Job63LegacyPostsTest {

    @Test
    public void job63LegacyPosts() throws Exception {
        TravelerTestSupport.login();
        TravelerSeeMore more = Robolectric.buildActivity(TravelerSeeMore.class,
                new Intent().putExtra("userId", 1002)).setup().get();
        TravelerTestSupport.pump(() -> !AiyouTestSupport.<List<?>>field(more, "mDatalist").isEmpty());
        List<TravelerSeeMoreInfo.Data> days = AiyouTestSupport.field(more, "mDatalist");
        assertEquals(2, days.size());
        assertEquals("洱海骑行", days.get(0).detailList.get(0).title);
        assertEquals("海边的风", ((TextView) AiyouTestSupport.field(more, "mNikeName")).getText().toString());
    }
}
