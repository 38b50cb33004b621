/*
 * Drives the wifi screens under Robolectric. detail() logs in, builds WifiActivity, waits for rows
 * on the pager's first page, clicks the first row's button and returns the WifiDetailActivity it
 * starts, checked against product 501 and its loaded name. The list and rows helpers find the
 * pager's n-th ListView and strip any header wrapper, so row indexes count data rows only. The
 * browse test reuses detail() for the address screen, then builds a fresh home for the SIM card
 * page. The area test swaps in a failing route and restores the routes in finally, so later tests
 * in the same run see the usual answers.
 */
package com.pelvobex.wifi;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.keyun.R;
import com.pelvobex.wifi.activity.WifiActivity;
import com.pelvobex.wifi.activity.WifiDetailActivity;
import com.pelvobex.wifi.activity.WifiDetailAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.server.Routes;
import standin.server.ThemeRoutes;

import static com.pelvobex.zhutiyou.PartTestSupport.click;
import static com.pelvobex.zhutiyou.PartTestSupport.login;
import static com.pelvobex.zhutiyou.PartTestSupport.next;
import static com.pelvobex.zhutiyou.PartTestSupport.pump;
import static org.junit.Assert.assertEquals;

/**
 * Job 74, browse wifi and SIM cards: the wifi page lists the stand-in's wifi products, a row opens its detail, and
 * the detail's addresses open on their own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Job74BrowseWifiTest {

    /** The detail of the first wifi product of the list (product 501), loaded. */
    static WifiDetailActivity detail() throws Exception {
        login();
        WifiActivity home = Robolectric.buildActivity(WifiActivity.class, new Intent()).setup().get();
        final ViewGroup pager = (ViewGroup) home.findViewById(R.id.wifi_act_ViewPager);
        // rows() is null while the pager has no ListView child or the list has no adapter yet, so
        // the null check must come before getCount(); waiting for a count above zero makes sure
        // row 0 exists for getView.
        pump(() -> rows(pager) != null && rows(pager).getCount() > 0);
        ListView list = list(pager);
        // getView with a null convertView has the adapter build a new row view for position 0, so
        // the click reaches that row's button even if the list has not laid the row out.
        click(rows(pager).getView(0, null, list).findViewById(R.id.wifi_main_item_sure));
        final WifiDetailActivity detail = next(home, WifiDetailActivity.class);
        // 0 is the fallback for a missing extra, so an intent without an id fails here as 0 rather
        // than throwing.
        assertEquals(501, detail.getIntent().getIntExtra("id", 0));
        final TextView name = (TextView) detail.findViewById(R.id.wifi_detail_name);
        // The name fills in only after the detail's answer arrives, so the test waits on its text
        // before handing the screen back.
        pump(() -> name.getText().toString().contains("台湾"));
        return detail;
    }

    static ListView list(ViewGroup group) {
        return list(group, 0);
    }

    /** The list of the pager's page (the pager adds both pages, wifi then SIM cards, at the start). */
    static ListView list(ViewGroup group, int page) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only ListView children reach the post-decrement, because && stops first on any other
            // view. Example: with two ListViews and page 1, the first gives 1 == 0, false, and
            // page drops to 0; the second gives 0 == 0 and is returned.
            if (child instanceof ListView && page-- == 0) {
                return (ListView) child;
            }
        }
        // Reached when the pager holds fewer ListViews than page + 1, as before its pages are
        // added.
        return null;
    }

    static ListAdapter rows(ViewGroup pager) {
        return rows(pager, 0);
    }

    static ListAdapter rows(ViewGroup pager, int page) {
        ListView list = list(pager, page);
        ListAdapter a = list == null ? null : list.getAdapter();
        // Lists with headers or footers wrap their adapter, so the wrapped adapter is returned to
        // keep position 0 on the first data row; any other adapter is returned unchanged.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void job74BrowseWifi() throws Exception {
        WifiDetailActivity detail = detail();
        click(detail.findViewById(R.id.wifi_detail_address_seemore));
        WifiDetailAddress addresses = next(detail, WifiDetailAddress.class);
        LinearLayout rows = (LinearLayout) addresses.findViewById(R.id.wifi_detail_address_layout);
        // The address screen lays out one child per address, four for this product.
        assertEquals(4, rows.getChildCount());

        // a SIM card, from the second page: priced per card, its labels under the price
        WifiActivity home = Robolectric.buildActivity(WifiActivity.class, new Intent()).setup().get();
        // Switching to the second head tab selects the SIM card page, whose list is the pager's
        // second ListView, hence page 1 below.
        click(home.findViewById(R.id.wifi_home_head_page2));
        final ViewGroup pager = (ViewGroup) home.findViewById(R.id.wifi_act_ViewPager);
        pump(() -> rows(pager, 1) != null && rows(pager, 1).getCount() > 0);
        click(rows(pager, 1).getView(0, null, list(pager, 1)).findViewById(R.id.wifi_main_item_sure));
        WifiDetailActivity card = next(home, WifiDetailActivity.class);
        final TextView name = (TextView) card.findViewById(R.id.wifi_detail_name);
        pump(() -> name.getText().toString().contains("电话卡"));
        // The SIM card's unit label comes from the detail's price unit view.
        assertEquals("/张", ((TextView) card.findViewById(R.id.wifi_detail_price_unit)).getText().toString());
    }

    /** With the areas refused, picking a way of taking from the filter panel keeps the page open. */
    @Test
    public void takeWayWithoutAreas() throws Exception {
        login();
        // The area request is answered with Routes.fail, so the page opens without its area list.
        Routes.add("/base/rest/attrvalue/queryAttrValueList/WIFI_AREA", req -> Routes.fail(1, "系统繁忙"));
        try {
            WifiActivity home = Robolectric.buildActivity(WifiActivity.class, new Intent()).setup().get();
            // The click waits until the app has logged its handling of the area answer; clicking
            // earlier would test the panel before the failure had been handled.
            pump(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("getWifiArea:")));
            click(home.findViewById(R.id.wifi_home_head_style));
            click(((ViewGroup) home.findViewById(R.id.wifi_act_autoLine)).getChildAt(1));
            assertEquals("自取", ((TextView) home.findViewById(R.id.wifi_home_head_style_text)).getText().toString());
        } finally {
            // Re-registering the theme routes in finally puts the usual routes back even when an
            // assertion above fails.
            ThemeRoutes.register();
        }
    }
}
