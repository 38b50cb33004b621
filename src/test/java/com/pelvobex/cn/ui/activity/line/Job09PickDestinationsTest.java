/*
 * Drives the destination-picking screen through four cases: choosing a scenery from the full list
 * and moving on, choosing one through search, opening the map guide, and loading with the scenery
 * table missing. Each test calls StandIn.start() first. Tests that read chosen destinations also
 * reset LineDataModel, whose getInstance() state is shared by the screens. The list taps, the
 * search confirm and the next button all act on that shared model, so the assertions check the
 * model rather than only the views.
 */
package com.pelvobex.cn.ui.activity.line;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.run.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.x;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9, pick destinations: the all-sceneries page lists the bundled sceneries; tapping one chooses it (a second tap
 * would drop it) and "next" goes on to the trip basics with it.
 */
@RunWith(RobolectricTestRunner.class)
public class Job09PickDestinationsTest {

    @Test
    public void job09PickDestinations() throws Exception {
        StandIn.start();
        LineDataModel.Reset(null);
        final SelectSceneryActivity select = Robolectric.buildActivity(SelectSceneryActivity.class).setup().get();
        // With nothing chosen, next stays on this screen and only shows the prompt toast.
        select.findViewById(R.id.bt_next_gdmap).performClick();
        assertEquals("请选择你想去的景点", ShadowToast.getTextOfLatestToast());

        select.findViewById(R.id.ll_all_scenery).performClick();
        // The all-sceneries list is read only once its adapter reports at least one row.
        pump(() -> select.findViewById(R.id.lv_all_scenery) != null
                && ((ListView) select.findViewById(R.id.lv_all_scenery)).getAdapter().getCount() > 0);
        ListView all = (ListView) select.findViewById(R.id.lv_all_scenery);
        int row = -1;
        // The row < 0 condition stops the loop at the first match. If the scenery is absent, row
        // stays -1 and the taps below fail.
        for (int i = 0; i < all.getAdapter().getCount() && row < 0; i++) {
            if ("九寨沟".equals(((HLScenery) all.getAdapter().getItem(i)).getSightName())) {
                row = i;
            }
        }
        // Three taps on the same row toggle the choice: chosen, then dropped (size 0, checked
        // next), then chosen again, which leaves one destination.
        all.performItemClick(all.getAdapter().getView(row, null, all), row, row);
        all.performItemClick(all.getAdapter().getView(row, null, all), row, row);
        assertEquals(0, LineDataModel.getInstance().getVoRequireDestinations().size());
        all.performItemClick(all.getAdapter().getView(row, null, all), row, row);

        select.findViewById(R.id.bt_next_gdmap).performClick();
        assertEquals(BasicRequirementActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        // The chosen entry carries the sight id, type and full province name of the tapped list
        // row.
        VoRequireDestination chosen = LineDataModel.getInstance().getVoRequireDestinations().get(0);
        assertEquals(1001, chosen.getSightId());
        assertEquals(2, chosen.getType());
        assertEquals("四川省", chosen.getProvinceName());
    }

    /** From the destination screen's search, a scenery found is chosen and confirm goes back with it. */
    @Test
    public void aSceneryFoundBySearchIsConfirmed() throws Exception {
        StandIn.start();
        LineDataModel.Reset(null);
        SelectSceneryActivity select = Robolectric.buildActivity(SelectSceneryActivity.class).setup().get();
        select.findViewById(R.id.ib_search).performClick();
        SearchToSelectSceneryActivity search = TripTestSupport.next(select, SearchToSelectSceneryActivity.class);
        ((EditText) search.findViewById(R.id.et_search_scenery)).setText("九寨");
        ListView found = (ListView) search.findViewById(R.id.lv_search_scenery);
        // Row 0 of the search results is taken as the match for the partial name typed above.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        search.findViewById(R.id.bt_confirm_search_scenery).performClick();
        // Confirm finishes the search screen and leaves the choice in the shared model.
        assertTrue(search.isFinishing());
        assertEquals("九寨沟", LineDataModel.getInstance().getVoRequireDestinations().get(0).getSightName());
    }

    /** The map's guide, opened over the map, shows its picture. */
    @Test
    public void theMapGuideShowsItsPicture() throws Exception {
        StandIn.start();
        SceneryMapGuideActivity guide = Robolectric.buildActivity(SceneryMapGuideActivity.class).setup().get();
        // Setup alone must put the guide's picture into iv_bg.
        assertNotNull(((ImageView) guide.findViewById(R.id.iv_bg)).getDrawable());
    }

    /** With no sights table the page still ends its loading (the provinces then list no sights). */
    @Test
    public void thePageLoadsWithoutTheSightsTable() throws Exception {
        StandIn.start();
        LineDataModel.Reset(null);
        DbManager db = x.getDb(PelvoBexApplication.getDaoConfig());
        // Renaming the table makes the page's scenery query fail. The flag on the xUtils table
        // entity is cleared so it checks the database again rather than relying on an earlier
        // check.
        db.execNonQuery("ALTER TABLE hlscenery RENAME TO hlscenery_away");
        ReflectionHelpers.setField(db.getTable(HLScenery.class), "checkedDatabase", false);
        try {
            Robolectric.buildActivity(SelectSceneryActivity.class).setup();
            // The dialog shown during setup must still close when the query fails, and
            // getLatestDialog() is expected to be non-null here.
            pump(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The table is renamed back in finally, so later tests using this database still find
            // it even if an assertion fails.
            db.execNonQuery("ALTER TABLE hlscenery_away RENAME TO hlscenery");
        }
    }
}
