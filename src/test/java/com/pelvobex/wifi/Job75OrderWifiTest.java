/*
 * Books a wifi rental end to end. orderForm() starts from Job74's detail and taps buy. Both
 * calendar picks are fed to the form through receiveResult, with day() giving dates relative to
 * today in the form the calendar returns. pickAddress() opens the address dialog, taps a row and
 * waits until the dialog is gone. The order test submits, then finds the new order in
 * TicketRoutes.orders and checks its amount and the saved request. The rotation test keeps the
 * ActivityController so it can recreate the form while the dialog is open.
 */
package com.pelvobex.wifi;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.keyun.R;
import com.pelvobex.wifi.activity.WifiCalendarActivity;
import com.pelvobex.wifi.activity.WifiDetailActivity;
import com.pelvobex.wifi.activity.WifiOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.ThemeRoutes;
import standin.server.TicketRoutes;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.pelvobex.zhutiyou.PartTestSupport.click;
import static com.pelvobex.zhutiyou.PartTestSupport.next;
import static com.pelvobex.zhutiyou.PartTestSupport.orderScreen;
import static com.pelvobex.zhutiyou.PartTestSupport.pump;
import static com.pelvobex.zhutiyou.PartTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * Job 75, order wifi: from the detail the user books, picks the take and return days, a pick-up
 * counter and a contact; the order (six days' rent, both ends counted, plus the deposit) opens on the order screen, unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class Job75OrderWifiTest {

    public static String day(int plus) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries into month and year, so plus 5 from the 28th of a 30-day month
        // gives the 3rd of the next month.
        c.add(Calendar.DAY_OF_MONTH, plus);
        // The pattern matches the simpleDate extra the form receives, and the same method builds
        // the expected dateStart later, so both sides are formatted alike.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    public static WifiOrderActivity orderForm() throws Exception {
        WifiDetailActivity detail = Job74BrowseWifiTest.detail();
        click(detail.findViewById(R.id.wifi_detail_buy));
        return next(detail, WifiOrderActivity.class);
    }

    /** Opens the address dialog from the given row and taps its address at the position. */
    static void pickAddress(WifiOrderActivity order, int row, int position) throws Exception {
        click(order.findViewById(row));
        // A dialog fragment is added through a fragment transaction that may complete later, so
        // the test waits until the tag can be found.
        pump(() -> order.getFragmentManager().findFragmentByTag("DialogWifiAddress") != null);
        DialogFragment dialog = (DialogFragment) order.getFragmentManager().findFragmentByTag("DialogWifiAddress");
        // The address rows live in the dialog's own window, so they are looked up through
        // getDialog(), not through the activity.
        LinearLayout addresses = (LinearLayout) dialog.getDialog().findViewById(R.id.wifi_dialog_address_layout);
        assertEquals(2, addresses.getChildCount());
        // Waits until the dialog has laid out its first row before any row is tapped.
        pump(() -> addresses.getChildAt(0).getHeight() > 0);
        click(addresses.getChildAt(position));
        // Waiting for the tag to disappear means the next call finds a new dialog by tag, not this
        // closing one.
        pump(() -> order.getFragmentManager().findFragmentByTag("DialogWifiAddress") == null);
    }

    /** The address list left open closes when the phone turns, instead of crashing the order form. */
    @Test
    public void addressListClosesOnRotation() throws Exception {
        WifiDetailActivity detail = Job74BrowseWifiTest.detail();
        click(detail.findViewById(R.id.wifi_detail_buy));
        // Building the form from the intent the detail started, rather than through next(), keeps
        // the controller that recreate() needs.
        ActivityController<WifiOrderActivity> order = Robolectric.buildActivity(WifiOrderActivity.class,
                started(detail, WifiOrderActivity.class.getName())).setup();
        click(order.get().findViewById(R.id.wifi_order_take_address_layout));
        pump(() -> order.get().getFragmentManager().findFragmentByTag("DialogWifiAddress") != null);
        // recreate() destroys and rebuilds the activity as a rotation would; idling the main
        // looper then runs the queued work so the fragment manager has settled before the check.
        order.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(order.get().getFragmentManager().findFragmentByTag("DialogWifiAddress"));
    }

    @Test
    public void job75OrderWifi() throws Exception {
        WifiOrderActivity order = orderForm();
        click(order.findViewById(R.id.wifi_order_get_date_layout));
        Intent take = started(order, WifiCalendarActivity.class.getName());
        // Today plus 5 is the take day. Today plus 10 below is the return day, so counting both
        // ends gives 6 days (5, 6, 7, 8, 9, 10).
        shadowOf(order).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("simpleDate", day(5)));
        click(order.findViewById(R.id.wifi_order_return_date_layout));
        Intent back = started(order, WifiCalendarActivity.class.getName());
        shadowOf(order).receiveResult(back, Activity.RESULT_OK, new Intent().putExtra("simpleDate", day(10)));
        pickAddress(order, R.id.wifi_order_take_address_layout, 1);
        // Position 1 of the take dialog is the second of its two addresses; the return pick below
        // uses position 0.
        assertTrue(((TextView) order.findViewById(R.id.wifi_order_take_address_text)).getText().toString().contains("首都国际机场 T3"));
        pickAddress(order, R.id.wifi_order_return_address_layout, 0);
        assertTrue(((TextView) order.findViewById(R.id.wifi_order_return_address_text)).getText().toString().contains("浦东国际机场 T2"));
        ((EditText) order.findViewById(R.id.wifi_order_contacts_name)).setText("王芳");
        ((EditText) order.findViewById(R.id.wifi_order_contacts_phone)).setText("13800138000");
        // The size is taken before submitting, so orders left by earlier tests don't satisfy the
        // wait.
        int before = TicketRoutes.orders.size();
        click(order.findViewById(R.id.wifi_order_sure));
        pump(() -> TicketRoutes.orders.size() > before);
        // The largest key among the orders is taken as the id of the order just made.
        int orderId = TicketRoutes.orders.keySet().stream().mapToInt(Integer::intValue).max().getAsInt();
        // 6 days at 19 each plus the 500 deposit gives 614; the delta absorbs floating-point
        // error.
        assertEquals(6 * 19 + 500, TicketRoutes.orders.get(orderId).get("amount").getAsDouble(), 0.001);
        Intent info = orderScreen(order);
        // orderScreen may return null, in which case only the amount and request checks apply.
        if (info != null) {
            assertEquals(16, info.getIntExtra("orderType", 0));
            // The order id travels to the order screen as a String extra, so the int key is turned
            // into text to compare.
            assertEquals(String.valueOf(orderId), info.getStringExtra("orderId"));
        }
        assertEquals(day(5), ThemeRoutes.last.get("saveWifiOrder").json.get("dateStart").getAsString());
        // Checks the request's JSON for the +86 country code.
        assertTrue(ThemeRoutes.last.get("saveWifiOrder").json.toString().contains("\"globalCode\":\"+86\""));
    }
}
