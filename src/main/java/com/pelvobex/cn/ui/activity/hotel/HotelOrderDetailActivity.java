/*
 * Shows a read-only summary of a hotel booking for confirmation before it is placed. All of it is
 * read from the SingleHotelModel singleton, so the earlier screens must have filled the detail
 * model, chosen room, room count, price, contact, order message, booking info list and order
 * object before this activity starts. Submitting sends the shared order object through
 * VolineHotelImpl. Depending on the returned result code it opens the order info screen or sends
 * the user back to pick another room. The back button explicitly reopens the info input screen
 * instead of just closing.
 */
package com.pelvobex.cn.ui.activity.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.PayOrderIdModel;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VolineHotelImpl;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.adapter.HotelCustomerShowListAdapter;
import com.pelvobex.cn.ui.adapter.HotelPriceListAdapter;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.jalredex.chat.utils.Utils;

public class HotelOrderDetailActivity extends BaseActivity {

    // 酒店名称
    private TextView tvHotelName;
    // 酒店地址
    private TextView tvAddress;
    // 房型
    private TextView tvBedType;
    // 房间数量
    private TextView tvRoomNum;
    // 订单总价
    private TextView tvOrderPrice;
    // 价格详情
    private TextView tvPriceDetail;
    private ListView lvCustomer;
    private ListView lvPrice;
    // 联系人姓名
    private TextView tvLinkName;
    // 联系人手机号
    private TextView tvLinkPhone;
    // 联系人Email
    private TextView tvLinkEmail;
    // 入住时间
    private TextView tvStartTime;
    // 离店时间
    private TextView tvEndTime;
    // 确认订单
    private Button btSubmitOrder;
    private IVoLineHotelBiz hotelBiz;
    private HotelCustomerShowListAdapter adapter;
    // 天数
    private TextView tvDateNum;
    // 网络信息
    private TextView tvWifi;
    // 停车信息
    private TextView tvPark;

    // 提交订单成功之后的相应数据
    private PayOrderIdModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_detail);
        tvHotelName = (TextView) findViewById(R.id.tv_name_hotel_order);
        // Every getter chain here dereferences the model without null checks, so a missing part of
        // the singleton fails at startup.
        tvHotelName.setText(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelName());
        tvAddress = (TextView) findViewById(R.id.tv_address_hotel_order);
        tvAddress.setText("地址：" + SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getAddress());
        tvBedType = (TextView) findViewById(R.id.tv_bed_type_hotel_order_detail);
        tvBedType.setText(SingleHotelModel.getInstance().getLineAppResultRoomVo().getRoomName());
        tvRoomNum = (TextView) findViewById(R.id.tv_num_hotel_order_detail);
        tvRoomNum.setText("" + SingleHotelModel.getInstance().getRoomNum());
        tvOrderPrice = (TextView) findViewById(R.id.tv_order_price_hotel_order_detail);
        tvOrderPrice.setText("¥ " + SingleHotelModel.getInstance().getOrderPrice());
        tvPriceDetail = (TextView) findViewById(R.id.tv_price_detail_customer_info);
        tvPriceDetail.setOnClickListener(this);
        tvLinkName = (TextView) findViewById(R.id.tv_link_name_hotel_order_detail);
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getLinkman().getLinkmanName())) {
            tvLinkName.setText(SingleHotelModel.getInstance().getLinkman().getLinkmanName());
        }
        tvLinkPhone = (TextView) findViewById(R.id.tv_link_phone_hotel_order_detail);
        String phone = SingleHotelModel.getInstance().getLinkman().getMobile();
        String code = SingleHotelModel.getInstance().getLinkman().getGlobalCode();
        // The phone line is shown only when both the country code and the number are present, as
        // code, a space, then the formatted number.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code))
            tvLinkPhone.setText(code + " " + Utils.phoneFormat(phone));
        tvLinkEmail = (TextView) findViewById(R.id.tv_link_email_hotel_order_detail);
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getLinkman().getEmail())) {
            tvLinkEmail.setText(SingleHotelModel.getInstance().getLinkman().getEmail());
        }
        tvStartTime = (TextView) findViewById(R.id.tv_start_time_hotel_order_detail);
        tvStartTime.setText(SingleHotelModel.getInstance().getHotelOrderMsgModel().getData().getHotelOrderMsg().getStartTime());
        tvEndTime = (TextView) findViewById(R.id.tv_end_time_hotel_order_detail);
        SingleHotelModel.getInstance().getHotelOrderMsgModel().getData().getHotelOrderMsg().getEndTime();

        // 离店日期为最后一晚入住日期的后一天
        String endTime = MyDateUtils.getDateAfter(
                SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().get(SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().size() - 1).getCheckIN(), 1);
        // The end date is the last booking entry's check-in date plus one day; with three nightly
        // entries it is the third entry's check-in plus one. An empty booking list throws here.
        tvEndTime.setText(endTime);
        btSubmitOrder = (Button) findViewById(R.id.bt_submit_hotel_order_detail);
        btSubmitOrder.setOnClickListener(this);
        lvCustomer = (ListView) findViewById(R.id.lv_customer_info_hotel_order_detail);
        lvPrice = (ListView) findViewById(R.id.lv_price_hotel_order_detail);
        tvDateNum = (TextView) findViewById(R.id.tv_date_no_hotel_order_detail);
        // One booking info entry per night, so the night count is the list size.
        tvDateNum.setText("" + SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().size());
        tvWifi = (TextView) findViewById(R.id.tv_wifi_hotel_order_detail);
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelOrderMsgModel().getData().getHotelOrderMsg().getWifiMsg())) {
            tvWifi.setText(SingleHotelModel.getInstance().getHotelOrderMsgModel().getData().getHotelOrderMsg().getWifiMsg());
        }
        tvPark = (TextView) findViewById(R.id.tv_park_hotel_order_detail);
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelOrderMsgModel().getData().getHotelOrderMsg().getParkMsg())) {
            tvPark.setText(SingleHotelModel.getInstance().getHotelOrderMsgModel().getData().getHotelOrderMsg().getParkMsg());
        }

        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("确认信息");

        hotelBiz = new VolineHotelImpl(this);
        adapter = new HotelCustomerShowListAdapter(this, SingleHotelModel.getInstance().getOpHotel().getCustomerList());

        // The price list takes the book count of the first room, so the order's room list must
        // have at least one entry.
        lvPrice.setAdapter(new HotelPriceListAdapter(this, SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList(), true, SingleHotelModel.getInstance().getOpHotel().getRoomList().get(0).getBookNum()));
        lvCustomer.setAdapter(adapter);

    }

    /**
     * Shows the loading dialog and submits the shared order object; each callback path below
     * dismisses the dialog before acting.
     */
    private void SaveHotelOrder() {
        showLoadingDialog();
        hotelBiz.saveHotelOrder(SingleHotelModel.getInstance().getOpHotel(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                // The parsed response is expected in the second callback argument.
                model = (PayOrderIdModel) obj[1];
                if (model != null) {
                    // Result code 1 means the order was placed; the returned order id and order
                    // type 3 are passed to the order info screen, and this screen finishes.
                    if (model.getData().getResultCode() == 1) {
                        startActivity(new Intent(HotelOrderDetailActivity.this, OrderInfoActivity.class).putExtra("orderId", model.getData().getOrderId()).
                                putExtra("orderType", 3));
                        finish();
                    } else if (model.getData().getResultCode() == 0) {
                        // Result code 0 means the room is sold out; confirming the dialog returns
                        // to the hotel detail screen. Any other code only dismisses the loading
                        // dialog.
                        ShowOneButtonNormalDialog("提示", "亲，房间已被抢购一空，请选择新的房型吧！", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(HotelOrderDetailActivity.this, SingleHotelDetailActivity.class));
                                finish();
                            }
                        });
                    }
                } else {
                    // A null response model is treated as a failed order.
                    PelvoBexLog.d("下单返回数据异常");
                    showToast("下单失败");
                }

            }

            @Override
            public void onFailed(int resultCode, String message) {
                // The failure message from the business layer is appended to the toast text.
                BaseUtils.showToast(HotelOrderDetailActivity.this, "下单失败：" + message);
                dismissLoadingDialog();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Going back reopens the info input screen and finishes this one rather than
                // relying on the back stack.
                startActivity(new Intent(HotelOrderDetailActivity.this, HotelInputInfoActivity.class));
                finish();
                break;
            case R.id.tv_price_detail_customer_info:
                // Toggles the price breakdown list between shown and hidden.
                if (lvPrice.getVisibility() == View.VISIBLE) {
                    lvPrice.setVisibility(View.GONE);
                } else {
                    lvPrice.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bt_submit_hotel_order_detail:   // 确认下单
                // Each tap sends a new save request; the loading dialog shown by SaveHotelOrder is
                // the only thing between taps.
                SaveHotelOrder();


                break;

        }
    }

}
