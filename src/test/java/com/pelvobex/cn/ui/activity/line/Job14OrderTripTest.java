package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoOrderConfirm;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.utils.Tags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;

import standin.server.LineRoutes;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.frame;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.journey;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.next;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14, order the custom trip (the ordinary path): the order page lists the flights, hotels, car and insurance of
 * the trip built before; the user renames the trip, picks the two travellers saved before and names the contact;
 * the travellers, the picked products and the order are saved and the order screen shows it, unpaid, at the order page's total.
 * Then the bargain's page pays for the same line (the bridge's payBargain): the contact named again, the travellers
 * kept are sent and a second order of the trip opens on the order screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Job14OrderTripTest {

    @Test
    public void job14OrderTrip() throws Exception {
        ConfirmJourneyActivity journey = journey(frame("成都市", "玉龙雪山", "洱海"));
        journey.findViewById(R.id.bt_next_confirm_journey).performClick();
        ConfirmOrderActivity order = next(journey, ConfirmOrderActivity.class);
        pump(() -> LineDataModel.getInstance().getOrderConfirmModel().getData().getLineId() == LineDataModel.getInstance().getLineId());
        VoOrderConfirm products = LineDataModel.getInstance().getOrderConfirmModel().getData();
        assertEquals(4, products.getSelectedList().size());
        assertEquals(1, products.getSelectedList().get(0).getType());
        double sum = 0;
        for (int i = 0; i < products.getSelectedList().size(); i++) {
            sum += products.getSelectedList().get(i).getAmount();
        }
        assertEquals(sum, products.getTotalAmount(), 0.01);

        order.findViewById(R.id.ib_edit_order_name).performClick();
        ((EditText) order.findViewById(R.id.et_order_name)).setText("丽江大理之行");
        order.findViewById(R.id.bt_next_confirm_order).performClick();
        WriteTouristInformationActivity write = next(order, WriteTouristInformationActivity.class);
        assertEquals("丽江大理之行", LineRoutes.last.get("updateRouteName").param("name"));

        contact(write);
        write.findViewById(R.id.ll_add_tourist).performClick();
        ChooseTouristsActivity choose = next(write, ChooseTouristsActivity.class);
        ListView tourists = (ListView) choose.findViewById(R.id.lv_add_tourist);
        pump(() -> tourists.getAdapter() != null && tourists.getAdapter().getCount() > tourists.getHeaderViewsCount() + 1);
        for (int i = 0; i < 2; i++) {
            // a flight needs a document: each traveller's identity card row
            View row = tourists.getAdapter().getView(tourists.getHeaderViewsCount() + i, null, tourists);
            ((ViewGroup) row.findViewById(R.id.ll_id_cards)).getChildAt(0).performClick();
        }
        choose.findViewById(R.id.bt_add_tourist).performClick();
        write.findViewById(R.id.bt_next_write_tourist_info).performClick();
        OrderInfoActivity info = next(write, OrderInfoActivity.class);

        assertEquals("1,2,3,4", LineRoutes.last.get("saveProductList").param("selectedList"));
        JsonArray customers = LineRoutes.last.get("saveIntellOrder").json.getAsJsonArray("customerList");
        assertEquals(2, customers.size());
        assertEquals("张三", customers.get(0).getAsJsonObject().get("customerName").getAsString());
        assertEquals(2, LineRoutes.last.get("saveCustomerInfo").json.getAsJsonArray("customerList").size());
        TextView number = (TextView) info.findViewById(R.id.order_info_no);
        pump(() -> number.getText().toString().startsWith("订单编号：DZ"));
        assertEquals("丽江大理之行", ((TextView) info.findViewById(R.id.order_info_name)).getText().toString());
        assertEquals("¥" + new DecimalFormat("0.00").format(sum), ((TextView) info.findViewById(R.id.order_info_price)).getText().toString());
        assertTrue(info.getIntent().getStringExtra("orderId").startsWith("L"));

        // the bargain's page pays for the same line: the travellers shown again are sent, a second order opens
        int lineId = LineDataModel.getInstance().getLineId();
        WebViewActivity bargain = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url",
                Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/bargain/bargainDetail.html?bargainId=B" + lineId)).setup().get();
        ((WebViewActivity.JsInterface) shadowOf((WebView) bargain.findViewById(R.id.wv)).getJavascriptInterface("huilvapp")).payBargain(lineId);
        WriteTouristInformationActivity again = next(bargain, WriteTouristInformationActivity.class);
        contact(again);
        again.findViewById(R.id.bt_next_write_tourist_info).performClick();
        OrderInfoActivity paid = next(again, OrderInfoActivity.class);
        assertEquals(2, LineRoutes.last.get("saveIntellOrderCustomer").json.getAsJsonArray("customerList").size());
        TextView second = (TextView) paid.findViewById(R.id.order_info_no);
        pump(() -> second.getText().toString().startsWith("订单编号：DZ") && !second.getText().toString().equals(number.getText().toString()));
        assertEquals("丽江大理之行", ((TextView) paid.findViewById(R.id.order_info_name)).getText().toString());
        assertEquals("¥" + new DecimalFormat("0.00").format(sum), ((TextView) paid.findViewById(R.id.order_info_price)).getText().toString());
    }

    /** Names the contact on the travellers' screen. */
    private static void contact(WriteTouristInformationActivity write) {
        ((EditText) write.findViewById(R.id.et_first_name_linkman)).setText("张");
        ((EditText) write.findViewById(R.id.et_second_name_linkman)).setText("三");
        ((EditText) write.findViewById(R.id.et_phone_num_linkman)).setText("13800138000");
    }
}
