/*
 * Checks an author's notes list and a note's earnings page. The list screen is opened for user
 * 1002, and its notes are read newest first from the activity's own list field. The earnings
 * screen is then opened directly with a note id and title, and its total line is read. A second
 * test opens the list for user 1004, who has no notes, and waits for the empty panel.
 */
package com.pelvobex.traveler2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.traveler2.activity.Traveler2MyList;
import com.pelvobex.traveler2.activity.Traveler2ProfitDetailActivity;
import com.pelvobex.traveler2.bean.Traveler2MylistInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Job 62, my notes and earnings: an author's notes list newest first; a note's earnings page shows what it earned.
 */
@RunWith(RobolectricTestRunner.class)
public class Job62MyNotesTest {

    @Test
    public void job62MyNotes() throws Exception {
        TravelerTestSupport.login();
        Traveler2MyList mine = Robolectric.buildActivity(Traveler2MyList.class,
                new Intent().putExtra("userId", 1002)).setup().get();
        // This is the activity's live list, filled in place when the answer arrives, so the wait
        // condition sees the two notes once they have loaded.
        List<Traveler2MylistInfo.DataList> notes = AiyouTestSupport.field(mine, "mDataList");
        TravelerTestSupport.pump(() -> notes.size() == 2);
        assertEquals("洱海骑行", notes.get(0).title);
        assertEquals("大梅沙的一天", notes.get(1).title);

        Traveler2ProfitDetailActivity profit = Robolectric.buildActivity(Traveler2ProfitDetailActivity.class,
                new Intent().putExtra("superId", 501).putExtra("title", "大梅沙的一天")).setup().get();
        TextView sum = AiyouTestSupport.field(profit, "tvSum");
        TravelerTestSupport.pump(() -> sum.getText().toString().contains("金蛋"));
        // The total reads golden eggs, then yuan: 20 eggs and 0 yuan for note 501.
        assertEquals("20个金蛋/0元", sum.getText().toString());
    }

    /** A member with no notes sees the "no notes" panel, not an empty list. */
    @Test
    public void memberWithoutNotesSeesTheNoNotesPanel() throws Exception {
        TravelerTestSupport.login();
        Traveler2MyList none = Robolectric.buildActivity(Traveler2MyList.class,
                new Intent().putExtra("userId", 1004)).setup().get();
        View noNotes = AiyouTestSupport.field(none, "vNolist");
        // Here the wait itself is the check: no assertion follows it.
        TravelerTestSupport.pump(() -> noNotes.getVisibility() == View.VISIBLE);
    }
}
