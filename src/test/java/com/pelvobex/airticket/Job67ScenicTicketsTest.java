/*
 * Drives the scenic-ticket screens under Robolectric and checks what they show against the
 * requests recorded in TicketRoutes. openScenery is the shared entry: it builds the ticket home
 * for 广州市, waits for three sceneries, taps the first and returns the detail once its ticket list
 * holds two groups. Each test calls login before openScenery. The first test then follows the
 * detail's notes, introduction and picture links in turn, reading each new screen through next.
 * The second test taps the address with no navigation app installed.
 */
package com.pelvobex.airticket;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.airticket.activity.TesseraActivity;
import com.jalredex.chat.activity.WebDataActivity;
import com.pelvobex.airticket.activity.TesseraDetailActivity;
import com.pelvobex.airticket.activity.TesseraExplainActivity;
import com.pelvobex.airticket.activity.TesseraImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.TicketRoutes;

import static com.pelvobex.airticket.TicketTestSupport.click;
import static com.pelvobex.airticket.TicketTestSupport.login;
import static com.pelvobex.airticket.TicketTestSupport.next;
import static com.pelvobex.airticket.TicketTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 67, scenic tickets: the ticket home for the user's city lists the stand-in's sceneries there, and one of them
 * opens with its picture and its adult and child tickets; its booking notes, introduction page and pictures open.
 */
@RunWith(RobolectricTestRunner.class)
public class Job67ScenicTicketsTest {

    @Test
    public void job67ScenicTickets() throws Exception {
        login();
        // openScenery returns only after the ticket groups have loaded, so the title read below is
        // checked once the scenery's data is on screen.
        TesseraDetailActivity detail = openScenery();
        assertEquals("长隆欢乐世界", ((TextView) detail.findViewById(R.id.tessera_detail_title)).getText().toString());
        // the header's picture comes from the stand-in
        final ImageView picture = (ImageView) detail.findViewById(R.id.tessera_detail_ico);
        // pump keeps running until the condition holds, so this waits until the fetched bitmap has
        // been set on the header image.
        pump(() -> picture.getDrawable() instanceof BitmapDrawable);
        View root = detail.getWindow().getDecorView();
        // Measures and lays out the whole window at a fixed 1080 by 1920 with the picture in
        // place, so the detail screen goes through a full layout pass; a failure in that pass
        // would throw here.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        // the booking notes
        click(detail.findViewById(R.id.tessera_detail_explain));
        TesseraExplainActivity explain = next(detail, TesseraExplainActivity.class);
        // The notes request carries the scenery id as its last path segment; lastPart keeps what
        // follows the final slash, so "a/b/6001" gives "6001".
        assertEquals("6001", lastPart(TicketRoutes.last.get("queryUserNotes").path));
        ListView notes = (ListView) explain.findViewById(R.id.tessera_explain_listview);
        assertEquals(6, notes.getAdapter().getCount());
        assertTrue(Job64SearchFlightsTest.shows(notes.getAdapter().getView(1, null, notes), "广州市长隆欢乐世界售票处"));
        Job64SearchFlightsTest.laidOut(explain, notes);

        // the introduction page
        click(detail.findViewById(R.id.tessera_detail_detail));
        WebDataActivity page = next(detail, WebDataActivity.class);
        // The introduction's HTML is handed over in the intent's "data" extra, so the check reads
        // the extra rather than a rendered page.
        assertTrue(page.getIntent().getStringExtra("data").contains("<h3>长隆欢乐世界</h3>"));

        // the pictures
        click(detail.findViewById(R.id.tessera_detail_ico_layout));
        TesseraImageActivity images = next(detail, TesseraImageActivity.class);
        GridView grid = (GridView) images.findViewById(R.id.tessera_image_gridview);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void addressWithoutMapAppShowsNoSheet() throws Exception {
        login();
        TesseraDetailActivity detail = openScenery();
        final ImageView picture = (ImageView) detail.findViewById(R.id.tessera_detail_ico);
        pump(() -> picture.getDrawable() instanceof BitmapDrawable);
        // no map app is installed: the user is told, and no empty sheet opens
        click(detail.findViewById(R.id.tessera_detail_address));
        // With no map app the tap only shows this toast; the check below passes whether no dialog
        // was ever made or one exists but is not showing.
        assertEquals("未检测到第三方导航应用，请您先安装", ShadowToast.getTextOfLatestToast());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet == null || !sheet.isShowing());
    }

    /**
     * lastIndexOf gives -1 when there is no slash, so the whole path comes back unchanged.
     */
    private static String lastPart(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Opens the ticket home for 广州市 and its first scenery; returns the detail once its ticket groups show. */
    static TesseraDetailActivity openScenery() throws Exception {
        TesseraActivity home = Robolectric.buildActivity(TesseraActivity.class, new Intent().putExtra("city", "广州市")).setup().get();
        final ListView sceneries = (ListView) home.findViewById(R.id.tessera_home_listview);
        pump(() -> sceneries.getAdapter().getCount() == 3);
        // performItemClick with a freshly built first row and position 0 goes through the list's
        // item click listener as a tap on that row would.
        sceneries.performItemClick(sceneries.getAdapter().getView(0, null, sceneries), 0, 0);
        final TesseraDetailActivity detail = next(home, TesseraDetailActivity.class);
        final ExpandableListView tickets = (ExpandableListView) detail.findViewById(R.id.tessera_detail_listview);
        // The adapter is null until the scenery's tickets arrive, hence the null check before
        // counting groups.
        pump(() -> tickets.getExpandableListAdapter() != null && tickets.getExpandableListAdapter().getGroupCount() == 2);
        return detail;
    }
}
