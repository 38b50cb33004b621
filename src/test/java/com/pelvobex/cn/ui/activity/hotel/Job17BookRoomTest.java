package com.pelvobex.cn.ui.activity.hotel;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.hotel.HotelCustomer;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelVo;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.activity.PayFailedActivity;
import com.pelvobex.cn.ui.adapter.HotelCustomerEditListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.LineRoutes;
import standin.server.TicketRoutes;

import java.util.Arrays;

import static com.pelvobex.cn.ui.activity.line.TripTestSupport.assertRowsLaidOut;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.day;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.login;
import static com.pelvobex.cn.ui.activity.line.TripTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 17, book a room: a logged-in user opens a hotel from the list, opens a room type's price, books it, names the
 * guest and the contact, and the order the stand-in accepts opens on the order screen (unpaid) with its number and price;
 * paid there with Alipay or WeChat, it stays unpaid and the pay-failed screen opens for it.
 */
@RunWith(RobolectricTestRunner.class)
public class Job17BookRoomTest {

    @Test
    public void job17BookRoom() throws Exception {
        final SingleHotelDetailActivity detail = hotel3001("成都锦江宾馆");
        final ExpandableListView rooms = (ExpandableListView) detail.findViewById(R.id.elv_single_hotel_price);
        assertRowsLaidOut(detail.getWindow().getDecorView(), rooms);
        rooms.performItemClick(null, 0, 0);
        final ExpandableListAdapter prices = rooms.getExpandableListAdapter();
        pump(() -> prices.getChildrenCount(0) > 0);
        prices.getChildView(0, 0, true, null, rooms).findViewById(R.id.bt_goto_book_single_hotel_price).performClick();
        Intent toInput = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelInputInfoActivity.class.getName(), toInput.getComponent().getClassName());

        final HotelInputInfoActivity input = Robolectric.buildActivity(HotelInputInfoActivity.class, toInput).setup().get();
        pump(() -> SingleHotelModel.getInstance().getHotelOrderMsgModel() != null);
        ListView guests = (ListView) input.findViewById(R.id.lv_custom_info_list);
        ((EditText) guests.getAdapter().getView(0, null, guests).findViewById(R.id.et_name_hotel_guest)).setText("李四");
        ((EditText) input.findViewById(R.id.et_link_name_hotel_input_info)).setText("王五");
        ((EditText) input.findViewById(R.id.et_link_phone_hotel_input_info)).setText("13900139000");
        input.findViewById(R.id.btn_submit).performClick();
        pump(() -> shadowOf(input).peekNextStartedActivity() != null);

        Intent order = shadowOf(input).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("orderId").startsWith("H"));
        assertEquals(3, order.getIntExtra("orderType", 0));
        JsonObject sent = LineRoutes.last.get("saveHotelOrder").json;
        assertEquals("3001", sent.get("hotelId").getAsString());
        assertEquals("李四", sent.getAsJsonArray("customerList").get(0).getAsJsonObject().get("customerName").getAsString());
        assertEquals("13900139000", sent.getAsJsonArray("linkManList").get(0).getAsJsonObject().get("mobile").getAsString());
        assertEquals("+86", sent.getAsJsonArray("linkManList").get(0).getAsJsonObject().get("globalCode").getAsString());
        assertEquals(2, sent.getAsJsonArray("dateList").size());

        // the order screen shows the order's number and its price: one room at 688 for two nights
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, order).setup().get();
        TextView number = (TextView) info.findViewById(R.id.order_info_no);
        pump(() -> number.getText().toString().startsWith("订单编号："));
        assertEquals("订单编号：JD" + order.getStringExtra("orderId").substring(1), number.getText().toString());
        assertEquals("¥1376.00", ((TextView) info.findViewById(R.id.order_info_price)).getText().toString());
        assertEquals("成都锦江宾馆 高级大床房", ((TextView) info.findViewById(R.id.order_info_name)).getText().toString());

        // paid with each choice, the pay stand-ins answer unpaid: the pay-failed screen opens for this order
        for (int choice : new int[]{R.id.order_info_pay_ali, R.id.order_info_pay_wx}) {
            info.findViewById(choice).performClick();
            info.findViewById(R.id.order_info_pay).performClick();
            pump(() -> shadowOf(info).peekNextStartedActivity() != null);
            Intent failed = shadowOf(info).getNextStartedActivity();
            assertEquals(PayFailedActivity.class.getName(), failed.getComponent().getClassName());
            assertEquals(order.getStringExtra("orderId"), failed.getStringExtra("orderId"));
        }
        assertEquals("WXPAY", TicketRoutes.last.get("gotopay").param("payment"));
    }

    /** Two room types opened one after the other, before the first answer is back: each shows its own prices. */
    @Test
    public void twoRoomTypesOpenedAtOnceEachShowTheirPrices() throws Exception {
        final SingleHotelDetailActivity detail = hotel3001(null);
        final ExpandableListView rooms = (ExpandableListView) detail.findViewById(R.id.elv_single_hotel_price);
        rooms.performItemClick(null, 0, 0);
        rooms.performItemClick(null, 1, 1);
        final ExpandableListAdapter prices = rooms.getExpandableListAdapter();
        pump(() -> prices.getChildrenCount(0) > 0 && prices.getChildrenCount(1) > 0);
        assertEquals(1, prices.getChildrenCount(1));
        pump(() -> ((ImageView) detail.findViewById(R.id.iv_image_view_pager)).getDrawable() instanceof BitmapDrawable);
    }

    /** Opened with a stay in its extras while the search holds no dates, the hotel page asks its rooms for that stay. */
    @Test
    public void theStayPassedInIsTheOneAsked() throws Exception {
        login();
        final SingleHotelModel model = SingleHotelModel.getInstance();
        model.setDetailModel(null);
        model.setLineAppResultHotelVo(null);
        model.getHotelParamVo().setStarttime(null);
        model.getHotelParamVo().setEndtime(null);

        final SingleHotelDetailActivity detail = Robolectric.buildActivity(SingleHotelDetailActivity.class, new Intent()
                .putExtra("hotelId", "3001").putExtra("startDate", day(3)).putExtra("leaveDate", day(5))).setup().get();
        pump(() -> model.getDetailModel() != null);
        JsonObject asked = LineRoutes.last.get("getHotelRoomList").json;
        assertEquals(day(3), asked.get("startTime").getAsString());
        assertEquals(day(5), asked.get("endTime").getAsString());
        pump(() -> ((ImageView) detail.findViewById(R.id.iv_image_view_pager)).getDrawable() instanceof BitmapDrawable);
    }

    /** A saved guest opened for editing that the server no longer has: the names typed and confirmed keep the screen up. */
    @Test
    public void confirmingAGuestThatFailedToLoadKeepsTheScreen() throws Exception {
        login();
        AddGuestActivity edit = Robolectric.buildActivity(AddGuestActivity.class, new Intent().putExtra("recId", 4999)).setup().get();
        pump(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) edit.findViewById(R.id.et_cf_name)).setText("王");
        ((EditText) edit.findViewById(R.id.et_cl_name)).setText("五");
        edit.findViewById(R.id.tv_confirm_add_tourist).performClick();
        assertFalse(edit.isFinishing());
        pump(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A guest row reused for the next guest leaves each guest with the name he has. */
    @Test
    public void aReusedGuestRowKeepsEachGuestsName() throws Exception {
        Application app = login();
        HotelCustomer first = new HotelCustomer();
        first.setCustomerName("张三");
        HotelCustomer second = new HotelCustomer();
        second.setCustomerName("李四");
        HotelCustomerEditListAdapter guests = new HotelCustomerEditListAdapter(app, Arrays.asList(first, second));
        ListView parent = new ListView(app);
        View row = guests.getView(0, null, parent);
        guests.getView(1, row, parent);
        assertEquals("张三", first.getCustomerName());
        assertEquals("李四", second.getCustomerName());
    }

    /** A guest row reused for a guest without a name starts empty, and what is typed is his. */
    @Test
    public void aReusedRowForAGuestWithoutANameStartsEmpty() throws Exception {
        Application app = login();
        HotelCustomer first = new HotelCustomer();
        first.setCustomerName("张三");
        HotelCustomer second = new HotelCustomer();
        HotelCustomerEditListAdapter guests = new HotelCustomerEditListAdapter(app, Arrays.asList(first, second));
        ListView parent = new ListView(app);
        EditText name = (EditText) guests.getView(1, guests.getView(0, null, parent), parent).findViewById(R.id.et_name_hotel_guest);
        assertEquals("", name.getText().toString());
        name.append("王");
        assertEquals("王", second.getCustomerName());
    }

    /** Logs in and opens hotel 3001's page for a stay from day 2 to day 4, once its two room types are listed. */
    private static SingleHotelDetailActivity hotel3001(String name) throws Exception {
        login();
        LineAppResultHotelVo hotel = new LineAppResultHotelVo();
        hotel.setHotelId("3001");
        hotel.setHotelName(name);
        final SingleHotelModel model = SingleHotelModel.getInstance();
        model.setDetailModel(null);
        model.setLineAppResultHotelVo(hotel);
        model.getHotelParamVo().setStarttime(day(2));
        model.getHotelParamVo().setEndtime(day(4));
        final SingleHotelDetailActivity detail = Robolectric.buildActivity(SingleHotelDetailActivity.class).setup().get();
        final ExpandableListView rooms = (ExpandableListView) detail.findViewById(R.id.elv_single_hotel_price);
        pump(() -> rooms.getExpandableListAdapter() != null && rooms.getExpandableListAdapter().getGroupCount() == 2);
        return detail;
    }
}
