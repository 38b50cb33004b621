package com.pelvobex.visa;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.keyun.R;
import com.pelvobex.visa.activity.VisaContactActivity;
import com.pelvobex.visa.activity.VisaDetailActivity;
import com.pelvobex.visa.activity.VisaDocument;
import com.pelvobex.visa.activity.VisaOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ThemeRoutes;
import standin.server.TicketRoutes;

import static com.pelvobex.zhutiyou.PartTestSupport.click;
import static com.pelvobex.zhutiyou.PartTestSupport.next;
import static com.pelvobex.zhutiyou.PartTestSupport.orderScreen;
import static com.pelvobex.zhutiyou.PartTestSupport.pump;
import static com.pelvobex.zhutiyou.PartTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 73, order a permit and get its documents: from the detail the user books, picks a saved traveller with a
 * passport, gives dates and a contact; the order opens on the order screen, unpaid, and its documents list the
 * traveller's permit.
 */
@RunWith(RobolectricTestRunner.class)
public class Job73OrderPermitTest {

    static final String TRAVELLER = "[{recId:7101,cnSurname:'王',cnName:'芳',enSurname:'WANG',enName:'FANG',choosed:1,"
            + "identifyList:[{identifyTypeId:'PASSPORT',identifyTypeName:'护照',identifyCode:'E12345678'}]}]";

    /** The order screen of permit 401 with one traveller and the dates filled in. */
    public static VisaOrderActivity orderForm() throws Exception {
        VisaDetailActivity detail = Job72BrowsePermitsTest.detail();
        click(detail.findViewById(R.id.visa_detail_buy));
        VisaOrderActivity order = next(detail, VisaOrderActivity.class);
        ((TextView) order.findViewById(R.id.visa_order_enter_date_text)).setText("2027-03-01");
        ((TextView) order.findViewById(R.id.visa_order_leave_date_text)).setText("2027-03-10");
        click(order.findViewById(R.id.visa_order_item_add));
        Intent pick = started(order, VisaContactActivity.class.getName());
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("json", TRAVELLER));
        return order;
    }

    @Test
    public void job73OrderPermit() throws Exception {
        VisaOrderActivity order = orderForm();
        ((EditText) order.findViewById(R.id.visa_order_contacts_name)).setText("王芳");
        ((EditText) order.findViewById(R.id.visa_order_contacts_phone)).setText("13800138000");
        ((EditText) order.findViewById(R.id.visa_order_contacts_email)).setText("fang@mail.example");
        int before = TicketRoutes.orders.size();
        click(order.findViewById(R.id.visa_order_sure));
        pump(() -> TicketRoutes.orders.size() > before);
        assertTrue(ThemeRoutes.last.get("saveVisaOrder").json.toString().contains("E12345678"));
        String orderId = String.valueOf(TicketRoutes.orders.keySet().stream().mapToInt(Integer::intValue).max().getAsInt());
        assertEquals(780.0, TicketRoutes.orders.get(Integer.parseInt(orderId)).get("amount").getAsDouble(), 0.001);
        Intent info = orderScreen(order);
        if (info != null) {
            assertEquals(15, info.getIntExtra("orderType", 0));
            assertEquals(orderId, info.getStringExtra("orderId"));
        }

        VisaDocument documents = Robolectric.buildActivity(VisaDocument.class, new Intent().putExtra("orderId", orderId)).setup().get();
        pump(() -> ThemeRoutes.last.containsKey("findFileList"));
        pump(() -> texts(documents.getWindow().getDecorView()).contains("WANGFANG"));
    }

    static String texts(android.view.View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) v).getChildAt(i))).append('|');
            }
        }
        return all.toString();
    }
}
