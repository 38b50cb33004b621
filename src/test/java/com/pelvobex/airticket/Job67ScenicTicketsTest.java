package com.pelvobex.airticket;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.activity.TesseraActivity;
import com.pelvobex.airticket.activity.TesseraDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.next;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static org.junit.Assert.assertEquals;

/**
 * Job 67, scenic tickets: the ticket home for the user's city lists the stand-in's sceneries there, and one of them
 * opens with its adult and child tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class Job67ScenicTicketsTest {

    @Test
    public void job67ScenicTickets() throws Exception {
        login();
        TesseraDetailActivity detail = openScenery();
        assertEquals("长隆欢乐世界", ((TextView) detail.findViewById(R.id.tessera_detail_title)).getText().toString());
    }

    /** Opens the ticket home for 广州市 and its first scenery; returns the detail once its ticket groups show. */
    static TesseraDetailActivity openScenery() throws Exception {
        TesseraActivity home = Robolectric.buildActivity(TesseraActivity.class, new Intent().putExtra("city", "广州市")).setup().get();
        final ListView sceneries = (ListView) home.findViewById(R.id.tessera_home_listview);
        pump(() -> sceneries.getAdapter().getCount() == 3);
        sceneries.performItemClick(sceneries.getAdapter().getView(0, null, sceneries), 0, 0);
        final TesseraDetailActivity detail = next(home, TesseraDetailActivity.class);
        final ExpandableListView tickets = (ExpandableListView) detail.findViewById(R.id.tessera_detail_listview);
        pump(() -> tickets.getExpandableListAdapter() != null && tickets.getExpandableListAdapter().getGroupCount() == 2);
        return detail;
    }
}
