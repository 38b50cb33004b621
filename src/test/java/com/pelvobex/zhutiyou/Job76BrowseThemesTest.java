/*
 * Covers the theme home and a theme type's list. The main test waits for the type grid to hold
 * eight cells and for the getCitys request to be recorded, taps the second cell, and checks that
 * the list screen and its searchTheme request both carry type 2. The second test taps the third
 * tab of ListActivity and checks that one panel has been placed in the container. rows() unwraps a
 * header-wrapped adapter so counts include only data rows.
 */
package com.pelvobex.zhutiyou;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvobex.zhutiyou.ui.activity.ListActivity;
import com.pelvobex.zhutiyou.ui.activity.ZhuTiMainActivity;
import com.pelvobex.zhutiyou.ui.activity.ZtListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ThemeRoutes;

import static com.pelvobex.zhutiyou.PartTestSupport.click;
import static com.pelvobex.zhutiyou.PartTestSupport.login;
import static com.pelvobex.zhutiyou.PartTestSupport.next;
import static com.pelvobex.zhutiyou.PartTestSupport.pump;
import static org.junit.Assert.assertEquals;

/**
 * Job 76, browse themes: the theme home shows the stand-in's theme types (seven and "more") and hot themes; a type
 * opens the list of that type's themes.
 */
@RunWith(RobolectricTestRunner.class)
public class Job76BrowseThemesTest {

    @Test
    public void job76BrowseThemes() throws Exception {
        login();
        ZhuTiMainActivity home = Robolectric.buildActivity(ZhuTiMainActivity.class, new Intent()).setup().get();
        final GridView types = (GridView) home.findViewById(R.id.mgv_theme_type);
        // Eight cells are the seven types plus the "more" cell.
        pump(() -> types.getAdapter() != null && types.getAdapter().getCount() == 8);
        // Waits also for the home's getCitys request to be recorded, so the home's loading has
        // reached that point before the tap.
        pump(() -> ThemeRoutes.last.containsKey("getCitys"));
        // The cell view is built from the adapter at position 1, the second type, which carries
        // typeId "2".
        click(types.getAdapter().getView(1, null, types));
        ZtListActivity list = next(home, ZtListActivity.class);
        assertEquals("2", list.getIntent().getStringExtra("typeId"));
        final ListView rows = (ListView) list.findViewById(R.id.rlv_zhuti_listview);
        // The list's refresh header would otherwise be counted, so rows() unwraps it; type 2 has
        // exactly one theme.
        pump(() -> rows(rows) != null && rows(rows).getCount() == 1);
        assertEquals("2", ThemeRoutes.last.get("searchTheme").param("lineTypeId"));
    }

    @Test
    public void travelStyleTabOpensItsPanel() throws Exception {
        login();
        ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent()).setup().get();
        click(list.findViewById(R.id.prl_03));
        // Tapping the tab puts exactly one child into the panel container.
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.pll_container)).getChildCount());
    }

    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // HeaderViewListAdapter is unwrapped so counts skip headers and footers; other adapters
        // are returned as they are.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
