package com.pelvobex.traveler2;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvobex.aiyou.AiyouTestSupport;
import com.pelvobex.traveler2.activity.Traveler2Search;
import com.pelvobex.traveler2.adapter.Traveler2SearchHomeAdapter;
import com.pelvobex.traveler2.bean.Traveler2HomInfo;
import com.pelvobex.traveler2.fragment.Traveler2HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 57, search destinations and notes: the home's search screen asks the keyword search as the user types, shows
 * the matching destinations, authors and notes, and a tapped destination goes back to the note home, which then
 * shows the notes of that place.
 */
@RunWith(RobolectricTestRunner.class)
public class Job57SearchTest {

    @Test
    public void job57Search() throws Exception {
        TravelerTestSupport.login();
        Traveler2Search search = Robolectric.buildActivity(Traveler2Search.class,
                new Intent().putExtra("type", "home")).setup().get();
        EditText edit = AiyouTestSupport.field(search, "vEdit");
        edit.setText("深圳");
        ListView list = AiyouTestSupport.field(search, "vListView");
        TravelerTestSupport.pump(() -> list.getAdapter() instanceof Traveler2SearchHomeAdapter && list.getAdapter().getCount() > 1);

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame passes: the list lays out its rows
        assertTrue(list.getChildCount() > 1 && list.getChildAt(1).getHeight() > 0);
        // row 0 titles the destinations ("目的地"), row 1 is the first one found
        assertEquals("深圳", ((Traveler2SearchHomeAdapter) list.getAdapter()).getData().destinationInfo.get(0).destinationName);
        list.getAdapter().getView(1, null, list).performClick();
        ShadowActivity shadow = shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent picked = shadow.getResultIntent();
        assertTrue(picked.getStringExtra("json"), picked.getStringExtra("json").contains("440300"));

        Traveler2HomeFragment home = new Traveler2HomeFragment();
        AiyouTestSupport.host(home);
        List<Traveler2HomInfo.Data> rows = AiyouTestSupport.field(home, "mDataList");
        TravelerTestSupport.pump(() -> !rows.isEmpty());
        home.onActivityResult(1000, Activity.RESULT_OK, picked);
        TravelerTestSupport.pump(() -> !rows.isEmpty() && rows.get(0).destinationInfo != null
                && "深圳".equals(rows.get(0).destinationInfo.destinationName));
        assertEquals(2, rows.get(0).count);
    }
}
