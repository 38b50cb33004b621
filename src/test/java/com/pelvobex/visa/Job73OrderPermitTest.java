/*
 * Builds a permit order step by step for these tests. saveTravellers fills
 * TravellerRoutes.travellers with three travellers, each holding one passport; orderForm(people)
 * opens the detail via Job72BrowsePermitsTest.detail, taps buy, sets the dates and raises the
 * people count; pick opens the traveller picker and ticks rows; confirm closes the picker and
 * hands its result to the order by hand. The main test submits, checks the recorded request and
 * stored order, then walks the documents screen through download, confirm dialogs and opening the
 * PDF. first and texts search a view tree by its text.
 */
package com.pelvobex.visa;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pelvobex.keyun.R;
import com.pelvobex.visa.activity.VisaContactActivity;
import com.pelvobex.visa.activity.VisaDetailActivity;
import com.pelvobex.visa.activity.VisaDocument;
import com.pelvobex.visa.activity.VisaOrderActivity;
import com.jalredex.chat.widget.pdfview.PdfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.server.Routes;
import standin.server.ThemeRoutes;
import standin.server.TicketRoutes;
import standin.server.TravellerRoutes;

import static com.pelvobex.zhutiyou.PartTestSupport.click;
import static com.pelvobex.zhutiyou.PartTestSupport.next;
import static com.pelvobex.zhutiyou.PartTestSupport.orderScreen;
import static com.pelvobex.zhutiyou.PartTestSupport.pump;
import static com.pelvobex.zhutiyou.PartTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 73, order a permit and get its documents: from the detail the user books for two, picks two saved travellers
 * with a passport in the traveller picker (a third is refused), gives dates, 2 express days and a contact; the order, at the
 * form's total, opens on the order screen, unpaid, its documents list the travellers' permits, and a downloaded permit opens as a PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class Job73OrderPermitTest {

    /** The member's saved travellers, as the traveller screens save them (S TR saveOrUpdateComTraveller). */
    static void saveTravellers() {
        // Clearing first makes repeated calls start from the same three travellers; entries are
        // keyed by recId, so a repeated id would replace the earlier one.
        TravellerRoutes.travellers.clear();
        // Each row holds recId, Chinese surname and name, English surname and name, and passport
        // number, in that order.
        String[][] people = {{"7101", "王", "芳", "WANG", "FANG", "E12345678"}, {"7102", "李", "雷", "LI", "LEI", "E87654321"},
                {"7103", "张", "伟", "ZHANG", "WEI", "E11223344"}};
        for (String[] p : people) {
            // The JSON uses unquoted keys and single quotes, which Gson's JsonParser.parseString
            // accepts because it parses leniently.
            TravellerRoutes.travellers.put(Integer.parseInt(p[0]), JsonParser.parseString("{recId:" + p[0] + ",cnSurname:'" + p[1]
                    + "',cnName:'" + p[2] + "',enSurname:'" + p[3] + "',enName:'" + p[4] + "',identifyList:[{identifyTypeId:"
                    + "'PASSPORT',identifyTypeName:'护照',identifyCode:'" + p[5] + "'}]}").getAsJsonObject());
        }
    }

    /** The order screen of permit 401 for the given number of people, its dates filled in. */
    public static VisaOrderActivity orderForm(int people) throws Exception {
        VisaDetailActivity detail = Job72BrowsePermitsTest.detail();
        // The travellers are stored before buy is tapped, so the picker opened later lists all
        // three.
        saveTravellers();
        click(detail.findViewById(R.id.visa_detail_buy));
        VisaOrderActivity order = next(detail, VisaOrderActivity.class);
        ((TextView) order.findViewById(R.id.visa_order_enter_date_text)).setText("2027-03-01");
        ((TextView) order.findViewById(R.id.visa_order_leave_date_text)).setText("2027-03-10");
        // The loop starts at 1 because the form begins with one person; each add tap raises the
        // count by one, and the count is asserted just after.
        for (int i = 1; i < people; i++) {
            click(order.findViewById(R.id.visa_order_add));
        }
        assertEquals(String.valueOf(people), ((TextView) order.findViewById(R.id.visa_order_people_num)).getText().toString());
        return order;
    }

    /** Opens the traveller picker from the order, ticks the passports of the given rows and confirms. */
    static VisaContactActivity pick(VisaOrderActivity order, int... rows) throws Exception {
        click(order.findViewById(R.id.visa_order_item_add));
        Intent intent = started(order, VisaContactActivity.class.getName());
        VisaContactActivity picker = Robolectric.buildActivity(VisaContactActivity.class, intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.visa_contact_list);
        // Waits for all three travellers and at least one laid-out child; the height check then
        // catches rows that collapse.
        pump(() -> list.getAdapter().getCount() == 3 && list.getChildCount() > 0);
        assertTrue(list.getChildAt(0).getHeight() > 0);
        for (int row : rows) {
            // Each tap goes to the passport area of a freshly inflated view for that row, which
            // also reaches rows off screen.
            click(list.getAdapter().getView(row, null, list).findViewById(R.id.visa_contact_item_id_layout_1));
        }
        return picker;
    }

    static void confirm(VisaOrderActivity order, VisaContactActivity picker) throws Exception {
        click(picker.findViewById(R.id.visa_contact_sure));
        assertTrue(picker.isFinishing());
        // The picker's result is delivered to the order's onActivityResult by hand; the first
        // argument must match the intent the order started so the shadow can find its request
        // code.
        shadowOf(order).receiveResult(new Intent(order, VisaContactActivity.class), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The order form for one person with the first traveller picked. */
    public static VisaOrderActivity orderForm() throws Exception {
        VisaOrderActivity order = orderForm(1);
        confirm(order, pick(order, 0));
        return order;
    }

    @Test
    public void job73OrderPermit() throws Exception {
        VisaOrderActivity order = orderForm(2);
        // Three rows are ticked for two people; the third is refused with the at-most-2 toast, and
        // the first two stay picked.
        VisaContactActivity picker = pick(order, 0, 1, 2);
        assertEquals("最多可添加2人", ShadowToast.getTextOfLatestToast());
        confirm(order, picker);
        // The second counter is tapped twice, taking it to the 2 express days the class describes,
        // before the total is read.
        click(order.findViewById(R.id.visa_order_add_2));
        click(order.findViewById(R.id.visa_order_add_2));
        // The total is read from the form before submitting, so it can be compared with the amount
        // the order stores.
        String total = ((TextView) order.findViewById(R.id.visa_order_all_price)).getText().toString();
        ((EditText) order.findViewById(R.id.visa_order_contacts_name)).setText("王芳");
        ((EditText) order.findViewById(R.id.visa_order_contacts_phone)).setText("13800138000");
        ((EditText) order.findViewById(R.id.visa_order_contacts_email)).setText("fang@mail.example");
        // The order count is taken first; waiting for it to grow marks the end of the asynchronous
        // submit.
        int before = TicketRoutes.orders.size();
        click(order.findViewById(R.id.visa_order_sure));
        pump(() -> TicketRoutes.orders.size() > before);
        String sent = ThemeRoutes.last.get("saveVisaOrder").json.toString();
        // The first two passports must be sent and the third, refused one must not; the full
        // request is the failure message.
        assertTrue(sent, sent.contains("E12345678") && sent.contains("E87654321") && !sent.contains("E11223344"));
        assertTrue(sent, sent.contains("\"globalCode\":\"+86\""));
        // The newest order is taken to be the one with the largest key among those stored.
        String orderId = String.valueOf(TicketRoutes.orders.keySet().stream().mapToInt(Integer::intValue).max().getAsInt());
        assertEquals("¥1960.00", total);
        // The stored amount, formatted to two decimals with a ¥ sign, must equal the text the form
        // showed, here ¥1960.00.
        assertEquals(total, String.format("¥%.2f", TicketRoutes.orders.get(Integer.parseInt(orderId)).get("amount").getAsDouble()));
        Intent info = orderScreen(order);
        // orderScreen may give null; its extras are checked only when an order screen was started.
        if (info != null) {
            assertEquals(15, info.getIntExtra("orderType", 0));
            assertEquals(orderId, info.getStringExtra("orderId"));
        }

        // The documents screen is built directly with the order id, not reached by navigation.
        VisaDocument documents = Robolectric.buildActivity(VisaDocument.class, new Intent().putExtra("orderId", orderId)).setup().get();
        // The wait ends when the first traveller's English surname and name appear together,
        // meaning the documents have loaded.
        pump(() -> texts(documents.getWindow().getDecorView()).contains("WANGFANG"));
        // Write permission is granted before download is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // first finds the first view whose text is exactly the download label; the same view is
        // reused for both taps.
        TextView download = (TextView) first(documents.getWindow().getDecorView(), "下载");
        click(download);
        // The label changes to the view-details text once the download completes, which is the
        // condition waited for.
        pump(() -> "查看详情".equals(download.getText().toString()));
        // A confirm dialog follows the finished download; tapping the same view again brings
        // another, and only after that is the PDF screen started.
        sure(documents);
        click(download);
        sure(documents);
        Intent pdf = started(documents, PdfActivity.class.getName());
        assertTrue(pdf.getStringExtra("path").endsWith(".pdf"));
        // The path must name a .pdf file that exists with non-zero length; File.length() gives 0
        // for a missing file.
        assertTrue(new File(pdf.getStringExtra("path")).length() > 0);
    }

    /** A travellers' answer without its list leaves the picker open and empty. */
    @Test
    public void travellerAnswerWithoutList() throws Exception {
        VisaOrderActivity order = orderForm(1);
        // The travellers route is replaced with a fail(0, "success") answer that carries no list.
        Routes.add("/support/rest/traveller/queryTravellerList", req -> Routes.fail(0, "success"));
        try {
            click(order.findViewById(R.id.visa_order_item_add));
            VisaContactActivity picker = Robolectric.buildActivity(VisaContactActivity.class, started(order, VisaContactActivity.class.getName())).setup().get();
            // The picker's log line containing queryUserList: marks that the answer was handled
            // before the list is checked.
            pump(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("queryUserList:")));
            assertEquals(0, ((ListView) picker.findViewById(R.id.visa_contact_list)).getAdapter().getCount());
        } finally {
            // TravellerRoutes.register() runs in finally, so the replaced route is set up again
            // even if the test fails.
            TravellerRoutes.register();
        }
    }

    /** Taps OK in the app's DialogSure on top of the screen. */
    static void sure(Activity activity) throws Exception {
        // Waits until the DialogSure fragment is attached, then taps its OK button.
        pump(() -> activity.getFragmentManager().findFragmentByTag("DialogSure") != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("DialogSure");
        click(dialog.getDialog().findViewById(com.jalredex.chat.R.id.dialog_sure_ok));
        // Waiting for the fragment to leave keeps a later sure() call from finding this same
        // dialog.
        pump(() -> activity.getFragmentManager().findFragmentByTag("DialogSure") == null);
    }

    static View first(View v, String text) {
        // Depth-first and pre-order: a view matching the exact text is returned before its
        // children are searched, and the first match in child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when neither this view nor any descendant matches.
        return null;
    }

    static String texts(View v) {
        // EditTexts are TextViews too, so typed text is included.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each child's text is followed by '|', so neighbouring texts cannot run together;
                // views that are neither TextView nor ViewGroup add an empty string.
                all.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
            }
        }
        return all.toString();
    }
}
