/*
 * Browses weekend events as a signed-in user. The weekend fragment, hosted in an activity by host,
 * loads 广州市's first page of events with their distances, and its search bar starts the search
 * screen. searchFor types a keyword and waits until the first row's title contains it; a keyword
 * with no match must empty the list and show the empty view. A type tag starts the type filter,
 * whose current ViewPager page titles reads. searchBeforeTypesCached first clears the cached type
 * list on WeekendDataModel, so the search screen has to load the types itself.
 */
package com.pelvobex.tribe.weekend;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.ui.activity.WeekendClassifyActivity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendSearchActivity;
import com.pelvobex.tribe.weekend.ui.fragment.WeekendMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.pelvobex.tribe.TribeTestSupport.host;
import static com.pelvobex.tribe.TribeTestSupport.click;
import static com.pelvobex.tribe.TribeTestSupport.login;
import static com.pelvobex.tribe.TribeTestSupport.pump;
import static com.pelvobex.tribe.TribeTestSupport.row;
import static com.pelvobex.tribe.TribeTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 51, browse weekend events: the weekend tab picks its city from the server's list and shows that city's events;
 * each row with its distance from the city; its search box opens the search screen, where a keyword (骑行, 温泉; one
 * that matches nothing shows the empty view) narrows the city's events, and a type opens the type filter, whose tabs
 * change the list.
 */
@RunWith(RobolectricTestRunner.class)
public class Job51BrowseWeekendTest {

    @Test
    public void job51BrowseWeekend() throws Exception {
        login();
        FragmentActivity activity = host(new WeekendMainFragment());
        final ListView list = (ListView) activity.findViewById(R.id.lv_main_list);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any row at all means the first page has arrived.
                return rows(list) != null && rows(list).getCount() > 0;
            }
        });
        // The city label shows the city the tab picked from the server's list.
        assertEquals("广州市", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        ListAdapter events = rows(list);
        // the first page of the city's events (5 a page)
        assertEquals(5, events.getCount());
        // getView with a null convertView inflates a fresh row, independent of layout.
        TextView title = (TextView) events.getView(0, null, list).findViewById(R.id.tribe_item_weekend_title);
        assertEquals("广州·珠江夜游", title.getText().toString());
        // each row's distance from the city's coordinate the tab sends
        assertEquals("1KM | ", ((TextView) row(list, 0).findViewById(R.id.tribe_item_weekend_date)).getText().toString());
        // The distance text has the form "NKM | "; the second event is 7 km away.
        assertEquals("7KM | ", ((TextView) row(list, 1).findViewById(R.id.tribe_item_weekend_date)).getText().toString());

        // The search bar starts the search screen, which is built by hand from the recorded
        // intent.
        click(activity.findViewById(R.id.prl_search));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeekendSearchActivity.class.getName(), open.getComponent().getClassName());

        // keywords
        final WeekendSearchActivity search = Robolectric.buildActivity(WeekendSearchActivity.class, open).setup().get();
        final ViewGroup types = (ViewGroup) search.findViewById(R.id.fv_type);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The search screen shows three type tags once the types are known.
                return types.getChildCount() == 3;
            }
        });
        final ListView found = (ListView) search.findViewById(R.id.lv_search_list);
        // Each search must bring a row whose title holds its keyword.
        assertEquals("广州·沙面骑行", searchFor(search, found, "骑行"));
        assertEquals("广州·从化温泉", searchFor(search, found, "温泉"));
        ((EditText) search.findViewById(R.id.et_search_key)).setText("潜水");
        click(search.findViewById(R.id.ib_theme_search));
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the rows left from the 温泉 search must be gone, and
                // the empty view must be visible.
                return rows(found).getCount() == 0 && search.findViewById(R.id.prl_weekend_search_empty).getVisibility() == View.VISIBLE;
            }
        });

        // a type, then another tab of the type filter
        TextView family = (TextView) types.getChildAt(1).findViewById(R.id.tv_type);
        // The second tag is 亲子, and tapping it starts the type filter.
        assertEquals("亲子", family.getText().toString());
        click(family);
        Intent classify = shadowOf(search).getNextStartedActivity();
        assertEquals(WeekendClassifyActivity.class.getName(), classify.getComponent().getClassName());
        final WeekendClassifyActivity filter = Robolectric.buildActivity(WeekendClassifyActivity.class, classify).setup().get();
        // The filter's first page lists only the family event.
        assertEquals(Arrays.asList("广州·长隆亲子一日"), titles(filter));
        // The indicator's first child holds the tab views; tab 2 is 文艺.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) filter.findViewById(R.id.indicator)).getChildAt(0);
        TextView arts = (TextView) tabs.getChildAt(2);
        assertEquals("文艺", arts.getText().toString());
        // Tapping the tab changes the pager's current item, so titles reads the new page.
        click(arts);
        assertEquals(Arrays.asList("广州·南沙湿地观鸟"), titles(filter));
    }

    /** The search opened before the tab has the types (none cached) asks for them and shows them. */
    @Test
    public void searchBeforeTypesCached() throws Exception {
        login();
        // The shared model's cached types are cleared, so the search screen must request them.
        WeekendDataModel.getInstance().weekendTypeList = null;
        final WeekendSearchActivity search = Robolectric.buildActivity(WeekendSearchActivity.class).setup().get();
        final ViewGroup types = (ViewGroup) search.findViewById(R.id.fv_type);
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait also ends if the screen finishes, so a screen that closes fails on the
                // count below.
                return types.getChildCount() == 3 || search.isFinishing();
            }
        });
        assertEquals(3, types.getChildCount());
    }

    /** Types a keyword, searches, and answers the first row's title once it holds the keyword. */
    private static String searchFor(final WeekendSearchActivity search, final ListView list, final String keyword) throws Exception {
        ((EditText) search.findViewById(R.id.et_search_key)).setText(keyword);
        click(search.findViewById(R.id.ib_theme_search));
        // The one-element array lets the anonymous Callable pass the title out, since captured
        // locals must be final.
        final String[] first = new String[1];
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An unset or empty adapter means the results have not arrived yet.
                if (rows(list) == null || rows(list).getCount() == 0) {
                    return false;
                }
                first[0] = ((TextView) row(list, 0).findViewById(R.id.tribe_item_weekend_title)).getText().toString();
                // Requiring the keyword keeps rows left from an earlier search from ending the
                // wait.
                return first[0].contains(keyword);
            }
        });
        return first[0];
    }

    /** The titles of the rows the type filter's current page shows, once they are laid out. */
    private static List<String> titles(final WeekendClassifyActivity filter) throws Exception {
        final List<String> titles = new ArrayList<>();
        pump(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is cleared on each try, so a retried check does not add titles twice.
                titles.clear();
                ViewPager pager = (ViewPager) filter.findViewById(R.id.vp_classify);
                // The page comes from the adapter's getItem for the current index; a page whose
                // view is not created yet gives false.
                Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
                if (page.getView() == null) {
                    return false;
                }
                ListView list = (ListView) page.getView().findViewById(R.id.lv_search_list);
                ListAdapter rows = rows(list);
                // The null check in the loop condition keeps a list without an adapter from
                // failing.
                for (int i = 0; rows != null && i < rows.getCount(); i++) {
                    titles.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tribe_item_weekend_title)).getText().toString());
                }
                // An empty page counts as not ready yet, so the wait continues.
                return !titles.isEmpty();
            }
        });
        return titles;
    }
}
