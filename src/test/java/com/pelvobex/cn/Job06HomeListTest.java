package com.pelvobex.cn;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.cn.model.entity.base.AD;
import com.pelvobex.cn.run.StandIn;
import com.pelvobex.cn.ui.fragment.newcode.DetailAdapter;
import com.pelvobex.cn.ui.fragment.newcode.ListFragment;
import com.pelvobex.cn.ui.fragment.newcode.bean.Top1Bean;
import com.pelvobex.cn.ui.fragment.newcode.bean.Top4Bean;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job 6, the home list: the first tab's ListFragment loads the open cities (W queryCityList), then the weekend events
 * of the city (W queryWeekListByPage), cheap scenic tickets (TK querySceneryList) and the banners
 * (findSysAdvertList); each fills its section, at most six weekend events. A weekend row opens the event's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class Job06HomeListTest {

    @Test
    public void job06HomeList() throws Exception {
        StandIn.start();
        ListFragment list = ListFragment.newInstance("哪里好玩");
        AiyouTestSupport.host(list);
        final DetailAdapter adapter = AiyouTestSupport.field(list, "detailAdapter");
        final Top1Bean weekend = AiyouTestSupport.field(adapter, "top1Bean");
        final Top4Bean tickets = AiyouTestSupport.field(adapter, "top4Bean");
        final List<AD> ads = AiyouTestSupport.field(adapter, "adList");
        AiyouTestSupport.pump(() -> weekend.getList() != null && !weekend.getList().isEmpty()
                && tickets.getListRoom() != null && !tickets.getListRoom().isEmpty() && !ads.isEmpty());
        assertFalse(weekend.getList().size() > 6);
        assertEquals("广州市", weekend.getList().get(0).cityName);

        // the weekend section: a title row, then one row per event
        RecyclerView.ViewHolder section = adapter.onCreateViewHolder(new FrameLayout(list.getActivity()), 1);
        adapter.onBindViewHolder((DetailAdapter.SectionHolder) section, 1);
        ((LinearLayout) section.itemView).getChildAt(1).performClick();
        Intent opened = AiyouTestSupport.nextStarted();
        assertEquals(WeekendDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(weekend.getList().get(0).activityId, opened.getIntExtra("activityId", 0));
    }
}
