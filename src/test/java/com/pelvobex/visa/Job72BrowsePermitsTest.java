package com.pelvobex.visa;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.keyun.R;
import com.pelvobex.visa.activity.VisaActivity;
import com.pelvobex.visa.activity.VisaDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import static com.pelvobex.zhutiyou.PartTestSupport.click;
import static com.pelvobex.zhutiyou.PartTestSupport.login;
import static com.pelvobex.zhutiyou.PartTestSupport.next;
import static com.pelvobex.zhutiyou.PartTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 72, browse permits: the permit list comes from the stand-in, a row opens the permit's detail. */
@RunWith(RobolectricTestRunner.class)
public class Job72BrowsePermitsTest {

    /** Opens the list and, from its first row, the detail of permit 401 once it has loaded. */
    static VisaDetailActivity detail() throws Exception {
        login();
        VisaActivity list = Robolectric.buildActivity(VisaActivity.class, new Intent()).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.visa_act_listview);
        pump(() -> adapter(rows) != null && adapter(rows).getCount() == 3);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        assertTrue(rows.getChildCount() > rows.getHeaderViewsCount() && rows.getChildAt(rows.getHeaderViewsCount()).getHeight() > 0);
        click(adapter(rows).getView(0, null, rows));
        final VisaDetailActivity detail = next(list, VisaDetailActivity.class);
        assertEquals(401, detail.getIntent().getIntExtra("visaId", 0));
        final TextView name = (TextView) detail.findViewById(R.id.visa_detail_name);
        pump(() -> name.getText().toString().contains("单次"));
        return detail;
    }

    static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void job72BrowsePermits() throws Exception {
        VisaDetailActivity detail = detail();
        assertEquals("台湾个人旅游入台证（单次）", ((TextView) detail.findViewById(R.id.visa_detail_name)).getText().toString());
        assertTrue(Job73OrderPermitTest.texts(detail.getWindow().getDecorView()).contains("15天(以领馆签发为准)"));
    }
}
