/*
 * Drives the hotel order form: it fills the contact fields, shows the chosen room and its priced
 * nights, lets the user set the room count, checks the input and submits the order. Most state
 * lives in the shared SingleHotelModel singleton, including the guest list, the priced-night list,
 * the linkman and the order, so screens such as ChooseGuestActivity can change it too. onCreate
 * filters the nights and then either reuses a cached order-message model or fetches one, and in
 * both cases initViewByModel fills the view. On submit, validate gates the build of opHotel,
 * SaveHotelOrder sends it, and the reply leads to a stock dialog, a price refresh through
 * queryRoomPrice, or OrderInfoActivity.
 */
package com.pelvobex.cn.ui.activity.hotel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.PayOrderIdModel;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VolineHotelImpl;
import com.pelvobex.cn.model.entity.hotel.HotelCustomer;
import com.pelvobex.cn.model.entity.hotel.HotelOrderCustomer;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelBookingInfoVo;
import com.pelvobex.cn.model.entity.hotel.LineAppResultRoomVo;
import com.pelvobex.cn.model.entity.hotel.OpHotelOrder;
import com.pelvobex.cn.model.entity.order.OpRoom;
import com.pelvobex.cn.model.hotelModel.HotelOrderMsgModel;
import com.pelvobex.cn.model.hotelModel.HotelRoomInfoModel;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.adapter.DataBindBaseAdapter;
import com.pelvobex.cn.ui.dialog.HotelOrderInfoDialog;
import com.pelvobex.cn.ui.widget.OptionPicker;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.GlobalCodeDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店填写信息
 */

public class HotelInputInfoActivity extends BaseActivity {
    private TextView tvCheckInTime, tvCheckOutTime, tvDateNum, tvBedType, tvPeopleNum, tvRoomNum, tvRoomName;
    private TextView tvCancelMsg, tvOrderPrice;
    private EditText etName, etPhone, etEMail;
    private ListView customerListView;
    private ImageView ivAdd;
    private CustomerListAdapter adapter;
    private IVoLineHotelBiz hotelBiz;
    private LinearLayout llChooseRoomNum;
    /**
     * Number of rooms chosen, which is kept equal to the number of guest rows. It is set in
     * initViewByModel and by the room picker, and passed to ChooseGuestActivity as the "stock"
     * extra.
     */
    private int stock = 0;
    /**
     * One room's total over all priced nights. It starts from the booking's sumPrice and is
     * re-summed in queryRoomPrice; at submit it is multiplied by the room count to give the order
     * price.
     */
    private float price = 0;
    /**
     * Last save reply, kept in a field so the dialog's click listener can still read the returned
     * stock after the callback has finished.
     */
    private PayOrderIdModel model;
    private TextView tvGlobalCode;
    private View pll_globalCode;
    private TextView tv_hotel_name;
    private TextView tv_room_detail;
    private TextView tvOrderDetail;
    /**
     * Arrow beside the total price. It points up while the price-detail dialog is open and down
     * again once it is dismissed.
     */
    private ImageView iv_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_info);
        tv_hotel_name = (TextView) findViewById(R.id.tv_hotel_name);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        tvCheckInTime = (TextView) findViewById(R.id.tv_check_in_time_hotel_input_info);
        tvCheckOutTime = (TextView) findViewById(R.id.tv_check_out_hotel_input_info);
        tvDateNum = (TextView) findViewById(R.id.tv_date_num_hotel_input_info);
        tvBedType = (TextView) findViewById(R.id.tv_bed_type_hotel_input_info);
        tvPeopleNum = (TextView) findViewById(R.id.tv_people_num_hotel_input_info);
        tv_room_detail = (TextView) findViewById(R.id.tv_room_detail);
        tvRoomNum = (TextView) findViewById(R.id.tv_room_num_hotel_input_info);
        tvRoomName = (TextView) findViewById(R.id.tv_room_name_input_info);
        ivAdd = (ImageView) findViewById(R.id.iv_add_hotel_input_info);
        llChooseRoomNum = (LinearLayout) findViewById(R.id.ll_choose_room_num);
        llChooseRoomNum.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.pll_allprice).setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_link_name_hotel_input_info);
        tvGlobalCode = (TextView) findViewById(R.id.tv_globalCode);
        pll_globalCode = findViewById(R.id.pll_globalCode);
        pll_globalCode.setOnClickListener(this);

        // A saved linkman name wins. Otherwise the user name is used only if it is made of letters
        // or CJK characters, the same rule validate applies, so a prefilled name never fails the
        // check.
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getLinkman().getLinkmanName())) {
            etName.setText(SingleHotelModel.getInstance().getLinkman().getLinkmanName());
        } else if (PelvoBexApplication.getUser_2() != null && PelvoBexApplication.getUser_2().getUserName() != null && PelvoBexApplication.getUser_2().getUserName().matches("^[a-zA-Z\\u4e00-\\u9fa5]+$")) {
            etName.setText(PelvoBexApplication.getUser_2().getUserName());
        }
        etPhone = (EditText) findViewById(R.id.et_link_phone_hotel_input_info);
        // The phone number falls back to the logged-in user's mobile with no format check;
        // validate checks it later against the chosen country code.
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getLinkman().getMobile())) {
            etPhone.setText(SingleHotelModel.getInstance().getLinkman().getMobile());
        } else if (PelvoBexApplication.getUser_2() != null) {
            etPhone.setText(PelvoBexApplication.getUser_2().getMobile());
        }
        etEMail = (EditText) findViewById(R.id.et_link_email_hotel_input_info);
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getLinkman().getEmail())) {
            etEMail.setText(SingleHotelModel.getInstance().getLinkman().getEmail());
        } else {
            etEMail.setText("");
        }

        // The phone length limit is set only when a saved code exists: 11 digits for +86 and 15
        // for any other code. Without a saved code the layout's own settings apply.
        if (!TextUtils.isEmpty(SingleHotelModel.getInstance().getLinkman().getGlobalCode())) {
            tvGlobalCode.setText(SingleHotelModel.getInstance().getLinkman().getGlobalCode());
            int i = TextUtils.equals(SingleHotelModel.getInstance().getLinkman().getGlobalCode(), "+86") ? 11 : 15;
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(i)});
        }
        tvCancelMsg = (TextView) findViewById(R.id.tv_cancel_msg_hotel_input_info);
        tvOrderPrice = (TextView) findViewById(R.id.tv_order_price_hotel_input_info);
        customerListView = (ListView) findViewById(R.id.lv_custom_info_list);
        // Float.valueOf throws NumberFormatException if sumPrice is not numeric.
        if (SingleHotelModel.getInstance().getLineAppResultHotelBookingVo() != null && !TextUtils.isEmpty(SingleHotelModel.getInstance().getLineAppResultHotelBookingVo().getSumPrice()))
            price = Float.valueOf(SingleHotelModel.getInstance().getLineAppResultHotelBookingVo().getSumPrice());
        tvCancelMsg.setText(SingleHotelModel.getInstance().getLineAppResultHotelBookingVo().getCancelMsg());
        hotelBiz = new VolineHotelImpl(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("填写订单");
        tv_hotel_name.setText(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelName());
        // The shared night list is rebuilt from the booking, keeping only nights with a non-zero
        // price, and dateList collects their check-in dates for the order. For nights priced 300,
        // 0 and 320, two entries and two dates are kept, and the night count shows 2.
        SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().clear();
        // opHotel is usable here because instance field initializers run when the activity is
        // constructed, before onCreate.
        opHotel.setDateType(1);
        List<String> dateList = new ArrayList<>();
        for (LineAppResultHotelBookingInfoVo vo : SingleHotelModel.getInstance().getLineAppResultHotelBookingVo().getLineAppResultHotelBookingInfoVoList()) {
            if (vo.getPrice() != 0) {
                SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().add(vo);
                dateList.add(vo.getCheckIN());
            }
        }
        opHotel.setDateList(dateList);
        PelvoBexLog.d(SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().toString());
        // initViewByModel needs the order-message model, so a cached one is used at once;
        // otherwise it is fetched first and the view is filled in the callback.
        if (SingleHotelModel.getInstance().getHotelOrderMsgModel() == null) {
            getHotelOrderMsg();
        } else {
            initViewByModel();
        }

    }

    /**
     * 查询房型信息
     */
    private void queryRoomPrice(String priceId, String hotelId, String roomId, String resoureId, String checkin, String checkout) {
        showLoadingDialog();
        // The listener's second argument carries the HotelRoomInfoModel.
        hotelBiz.getHotelRoomInfo(priceId, hotelId, roomId, resoureId, checkin, checkout, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                HotelRoomInfoModel model = (HotelRoomInfoModel) obj[1];
                // The data is refreshed only when the reply holds at least one night. Otherwise
                // the shared list and price stay as they were, and the loading dialog is still
                // dismissed.
                if (model != null && model.getData() != null && model.getData().getHotelRoomInfo() != null && model.getData().getHotelRoomInfo().getLineAppResultHotelBookingInfoVoList() != null && model.getData().getHotelRoomInfo().getLineAppResultHotelBookingInfoVoList().size() > 0) {
                    //刷新数据
                    SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().clear();
                    // price is reset and then summed over the non-zero nights only. For example,
                    // nights of 300, 0 and 320 give 620 for one room.
                    price = 0;
                    for (LineAppResultHotelBookingInfoVo vo : model.getData().getHotelRoomInfo().getLineAppResultHotelBookingInfoVoList()) {
                        if (vo.getPrice() != 0) {
                            SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().add(vo);
                            price += vo.getPrice();
                        }
                    }
                    // The displayed total and the price field are both refreshed from the new
                    // nightly prices.
                    tvOrderPrice.setText("¥ " + calPrice());

                    PelvoBexLog.d(SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().toString());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                BaseUtils.showToast(HotelInputInfoActivity.this, message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 计算订单价格
     */

    private double calPrice() {
        // The room count is parsed from the label, so tvRoomNum must already hold an integer, or
        // NumberFormatException is thrown. Each priced night is multiplied by that count: nights
        // of 300 and 320 with 2 rooms give 1240.0. The double is shown as it is after "¥ ", so
        // whole totals appear with one decimal place.
        int roomNum = Integer.parseInt(tvRoomNum.getText().toString());
        double total = 0;
        for (LineAppResultHotelBookingInfoVo bookInfo : SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList()) {
            total += (bookInfo.getPrice() * roomNum);
        }
        return total;
    }

    /**
     * 验证方法
     */
    private boolean validate() {
        // Checks run in a fixed order, and the first failure shows a toast or dialog and returns
        // false. Guest names and duplicates come first, then the contact name, phone and optional
        // email.
        PelvoBexLog.d(SingleHotelModel.getInstance().getHotelCustomerList().toString());
        if (!SingleHotelModel.getInstance().getHotelCustomerList().isEmpty()) {
            for (int i = 0; i < SingleHotelModel.getInstance().getHotelCustomerList().size(); i++) {
                //判断姓名是否为空
                if (TextUtils.isEmpty(SingleHotelModel.getInstance().getHotelCustomerList().get(i).getCustomerName())) {
                    BaseUtils.showToast(HotelInputInfoActivity.this, "请填写入住人" + (i + 1) + "姓名");
                    return false;
                }
                String regx = "^[a-zA-Z\\u4e00-\\u9fa5]+$";
                // The name may contain only ASCII letters and CJK unified ideographs, so a space,
                // digit or dot rejects it.
                if (!SingleHotelModel.getInstance().getHotelCustomerList().get(i).getCustomerName().matches(regx)) {
                    showToast("入住人" + (i + 1) + "姓名有误");
                    return false;
                }
                // Each guest is compared with every other guest, and recId tells an entry apart
                // from itself. Two guests, with recId 1 and 2, both named 张三 raise the duplicate
                // dialog.
                for (int j = 0; j < SingleHotelModel.getInstance().getHotelCustomerList().size(); j++) {
                    if (SingleHotelModel.getInstance().getHotelCustomerList().get(i).getRecId() != SingleHotelModel.getInstance().getHotelCustomerList().get(j).getRecId() && SingleHotelModel.getInstance().getHotelCustomerList().get(i).getCustomerName().equals(SingleHotelModel.getInstance().getHotelCustomerList().get(j).getCustomerName())) {
                        //提示已存在同名
                        ShowOneButtonNormalDialog("提示", "按酒店规定，入住人不可存在同名", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        return false;
                    }
                }
            }
            //判断联系人姓名
            if (TextUtils.isEmpty(etName.getText().toString())) {
                BaseUtils.showToast(HotelInputInfoActivity.this, "请填写联系人姓名");
                return false;
            }
            String regx = "^[a-zA-Z\\u4e00-\\u9fa5]+$";
            if (!etName.getText().toString().matches(regx)) {
                showToast("联系人姓名错误");
                return false;
            }

            //判断手机号码
            if (TextUtils.isEmpty(etPhone.getText().toString())) {
                BaseUtils.showToast(HotelInputInfoActivity.this, "请填写联系人手机号");
                return false;
            }

            String code = tvGlobalCode.getText().toString();
            // The phone number is checked together with the country code currently shown, which is
            // the one picked in GlobalCodeDialog.
            if (!Utils.checkMobile(code, etPhone.getText().toString())) {
                showToast("联系人手机号错误");
                return false;
            }

            //判断邮箱
            if (!TextUtils.isEmpty(etEMail.getText().toString())) {
                String emailRegex = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
                if (!etEMail.getText().toString().matches(emailRegex)) {
                    showToast("联系人邮箱格式有误，请重新输入");
                    return false;
                }
            }
            return true;
        } else {
            // With an empty guest list this toast is shown and control falls through to return
            // false.
            showToast("请选择入住人");
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Back opens the hotel detail screen explicitly instead of relying on the back
                // stack, then closes this screen.
                Intent intent = new Intent(this, SingleHotelDetailActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_submit:
                //校验输入数据并提交订单
                if (validate()) {
                    opHotel.setStartTime(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getStartTime());
                    opHotel.setEndTime(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getEndTime());
                    opHotel.setHotelId(SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelId());
                    opHotel.setOrderSource("APP_ANDROID");
                    OpRoom room = new OpRoom();
                    // Integer.valueOf throws if the price id string is not numeric.
                    room.setPriceId(Integer.valueOf(SingleHotelModel.getInstance().getLineAppResultRoomVo().getPriceId()));
                    // The booked room count comes from the guest-list size, not from tvRoomNum;
                    // the room picker keeps the two equal.
                    SingleHotelModel.getInstance().setRoomNum(SingleHotelModel.getInstance().getHotelCustomerList().size());
                    room.setBookNum(SingleHotelModel.getInstance().getRoomNum());
                    // The room, customer and linkman lists on opHotel are cleared before they are
                    // refilled, so a second submit after a failed save does not add duplicates.
                    opHotel.getRoomList().clear();
                    opHotel.getRoomList().add(room);
                    opHotel.getCustomerList().clear();
                    for (HotelCustomer customer : SingleHotelModel.getInstance().getHotelCustomerList()) {
                        opHotel.getCustomerList().add(new HotelOrderCustomer(customer.getCustomerName(), customer.getMobile()));
                    }
                    // The form's contact values are saved into the shared linkman, so the form is
                    // prefilled with them the next time onCreate runs.
                    SingleHotelModel.getInstance().getLinkman().setLinkmanName(etName.getText().toString());
                    SingleHotelModel.getInstance().getLinkman().setMobile(etPhone.getText().toString());
                    SingleHotelModel.getInstance().getLinkman().setEmail(etEMail.getText().toString());

                    SingleHotelModel.getInstance().getLinkman().setGlobalCode(tvGlobalCode.getText().toString());

                    opHotel.getLinkManList().clear();
                    opHotel.getLinkManList().add(SingleHotelModel.getInstance().getLinkman());
                    SingleHotelModel.getInstance().setOpHotel(opHotel);
                    //计算订单价格
                    DecimalFormat df = new DecimalFormat("######0.00");
                    // The order price is price times the room count with two decimals, so 620 × 2
                    // becomes "1240.00".
                    SingleHotelModel.getInstance().setOrderPrice(df.format(price * SingleHotelModel.getInstance().getRoomNum()));
                    SaveHotelOrder();
                }
                break;
            case R.id.ll_choose_room_num:
                //选择房间数量
                int bigestRoomNum = Integer.valueOf(SingleHotelModel.getInstance().getLineAppResultHotelBookingVo().getStock());
                if (bigestRoomNum > 15) bigestRoomNum = 15;
                String[] options = new String[bigestRoomNum];
                for (int i = 0; i < bigestRoomNum; i++)
                    options[i] = (i + 1) + "间房";
                OptionPicker picker = new OptionPicker(HotelInputInfoActivity.this, options);
                picker.setOffset(2);
                picker.setSelectedIndex(1);
                picker.setTextSize(11);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        // position is zero-based, so the room count is position + 1. It is written
                        // to the label before calPrice, because calPrice reads the count from
                        // there.
                        tvRoomNum.setText(position + 1 + "");
                        tvOrderPrice.setText("¥ " + calPrice());
                        //同时修改listview数量
                        int oldSize = SingleHotelModel.getInstance().getHotelCustomerList().size();
                        int newSize = position + 1;
                        stock = newSize;
                        if (newSize > oldSize) {
                            for (int i = 0; i < newSize - oldSize; i++) {
                                SingleHotelModel.getInstance().getHotelCustomerList().add(new HotelCustomer());
                            }
                        }
                        if (newSize < oldSize) {
                            for (int i = (oldSize - 1); i >= newSize; i--) {
                                SingleHotelModel.getInstance().getHotelCustomerList().remove(i);
                            }
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        // The adapter is attached again here; it is null if initViewByModel has
                        // not run yet.
                        customerListView.setAdapter(adapter);
                        PelvoBexLog.d("选择了" + (position + 1) + "间房");
                    }
                });
                picker.show();

                break;
            case R.id.iv_add_hotel_input_info:
                //添加客户
                startActivity(new Intent(this, ChooseGuestActivity.class).putExtra("stock", stock));
                break;
            case R.id.pll_globalCode:
                // The dialog opens on the current code. A non-null choice updates the label and
                // the phone length limit, using the same 11-or-15 rule as onCreate.
                GlobalCodeDialog globalCodeDialog = new GlobalCodeDialog(this, tvGlobalCode.getText().toString(), new GlobalCodeDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(String globalCode) {
                        if (globalCode != null) {
                            tvGlobalCode.setText(globalCode);
                            int i = TextUtils.equals(globalCode, "+86") ? 11 : 15;
                            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(i)});
                        }
                    }
                });
                globalCodeDialog.show();

                break;
            case R.id.pll_allprice:

                iv_arrow.setImageResource(R.mipmap.gray_up);
                // The detail dialog receives the night count, the room count, the same total
                // calPrice gives, and the night list.
                HotelOrderInfoDialog infoDialog = new HotelOrderInfoDialog(this, SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().size(), Integer.parseInt(tvRoomNum.getText().toString()), calPrice(), SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList());
                infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        iv_arrow.setImageResource(R.mipmap.gray_down);
                    }
                });
                infoDialog.show();


                break;
        }
    }

    /**
     * 获取订单信息并更新界面
     */
    private void getHotelOrderMsg() {
        showLoadingDialog();
        // The request uses the selected room's price, room and org ids together with the hotel id
        // and stay dates from the detail model.
        hotelBiz.getHotelOrderMsg(SingleHotelModel.getInstance().getLineAppResultRoomVo().getPriceId(), SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getHotelId(), SingleHotelModel.getInstance().getLineAppResultRoomVo().getRoomId(), SingleHotelModel.getInstance().getLineAppResultRoomVo().getOrgId(), SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getStartTime(), SingleHotelModel.getInstance().getDetailModel().getData().getHotelRoom().getEndTime(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The reply is stored in the singleton, so a later onCreate skips this request.
                // The view is filled only when the reply is non-null.
                SingleHotelModel.getInstance().setHotelOrderMsgModel((HotelOrderMsgModel) obj[1]);
                dismissLoadingDialog();
                if (SingleHotelModel.getInstance().getHotelOrderMsgModel() != null) {
                    initViewByModel();
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                //提示错误
                BaseUtils.showToast(HotelInputInfoActivity.this, message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The order under construction. onCreate sets its date type and date list, submit fills in the
     * rest, and then it is placed in the singleton that SaveHotelOrder sends.
     */
    private OpHotelOrder opHotel = new OpHotelOrder();

    /**
     * 保存订单信息
     */
    private void SaveHotelOrder() {
        showLoadingDialog();
        // This sends the order that submit placed in the singleton just before the call.
        hotelBiz.saveHotelOrder(SingleHotelModel.getInstance().getOpHotel(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                model = (PayOrderIdModel) obj[1];
                LogUtils.d("PayOrderIdModel:", model);
                if (model != null) {
                    // A retcode other than "0" means the booking was refused. With zero stock
                    // left, the only option returns to the hotel page; otherwise the reply's stock
                    // is shown as the room count and stored on the booking.
                    if (!TextUtils.equals(model.getRetcode(), "0")) {
                        if (model.getData().getStock() == 0) {
                            ShowOneButtonNormalDialog("提示", model.getRetmsg(), "返回酒店页面", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(HotelInputInfoActivity.this, SingleHotelDetailActivity.class));
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        } else {
                            ShowOneButtonNormalDialog("提示", model.getRetmsg(), "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tvRoomNum.setText(model.getData().getStock() + "");
                                    SingleHotelModel.getInstance().getLineAppResultHotelBookingVo().setStock(model.getData().getStock() + "");
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // A retcode of "0" with a positive current total means the price changed.
                        // The user must refresh the nightly prices through queryRoomPrice, using
                        // the order's hotel id and dates, and then submit again.
                        if (model.getData().getCurrentTotalHotelPrice() > 0) {
                            ShowOneButtonNormalDialog("提示", "价格有更新，请刷新价格后，请确认是否继续预订", "刷新价格", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OpHotelOrder hotel = SingleHotelModel.getInstance().getOpHotel();
                                    LineAppResultRoomVo room = SingleHotelModel.getInstance().getLineAppResultRoomVo();
                                    queryRoomPrice(room.getPriceId(), hotel.getHotelId(), room.getRoomId(), room.getOrgId(), hotel.getStartTime(), hotel.getEndTime());
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // Only a non-empty order id leads to the order screen, with order type
                            // 3. An empty id leaves the user on this screen.
                            if (!TextUtils.isEmpty(model.getData().getOrderId())) {
                                //跳转到订单信息界面
                                startActivity(new Intent(HotelInputInfoActivity.this, OrderInfoActivity.class).putExtra("orderId", model.getData().getOrderId()).putExtra("orderType", 3));
                                finish();
                            }
                        }
                    }
                } else {
                    //提示下单失败，数据异常
                    PelvoBexLog.d("下单返回数据异常");
                    showToast("下单失败");
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // Any request failure shows the same generic network message, and the server's
                // message is not shown.
                ShowOneButtonNormalDialog("提示", "网络异常，请稍后再试", "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dismissLoadingDialog();
            }
        });
    }


    /**
     * 更新界面
     */
    private void initViewByModel() {
        // Check-in comes from the order message. Check-out is one day after the last priced
        // night's check-in, so the night list must not be empty, or get(-1) throws.
        tvCheckInTime.setText(SingleHotelModel.getInstance().getHotelOrderMsgModel().getData().getHotelOrderMsg().getStartTime());
        SingleHotelModel.getInstance().getHotelOrderMsgModel().getData().getHotelOrderMsg().getEndTime();
        String checkOut = MyDateUtils.getDateAfter(SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().get(SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().size() - 1).getCheckIN(), 1);
        tvCheckOutTime.setText(checkOut);
        StringBuffer buffer = new StringBuffer();
        // The room detail line is the breakfast text, then the optional wifi and wired-broadband
        // parts, each preceded by a space.
        buffer.append(SingleHotelModel.getInstance().getLineAppResultHotelBookingVo().getBreakfastNew());
        String wifi = SingleHotelModel.getInstance().getHotelOrderMsgModel().getData().getHotelOrderMsg().getWifiMsg();
        if (!TextUtils.isEmpty(wifi)) {
            buffer.append(" wifi:" + wifi);
        }

        String lan = SingleHotelModel.getInstance().getHotelOrderMsgModel().getData().getHotelOrderMsg().getLanMsg();
        if (!TextUtils.isEmpty(lan)) {
            buffer.append(" 有线宽带:" + lan);
        }
        tv_room_detail.setText(buffer.toString());
        tvBedType.setText(SingleHotelModel.getInstance().getLineAppResultRoomVo().getRoomBedName());
        tvRoomName.setText(SingleHotelModel.getInstance().getLineAppResultRoomVo().getRoomName());
        // A guest limit of 0 or less shows nothing.
        if (SingleHotelModel.getInstance().getLineAppResultRoomVo().getPeoplenum() > 0) {
            tvPeopleNum.setText("每间最多可住" + SingleHotelModel.getInstance().getLineAppResultRoomVo().getPeoplenum() + "人");
        } else {
            tvPeopleNum.setText("");
        }
        // At least one guest row always exists. stock mirrors the guest count and is shown as the
        // room count, so rooms and guest rows start out equal.
        if (SingleHotelModel.getInstance().getHotelCustomerList().isEmpty()) {
            SingleHotelModel.getInstance().getHotelCustomerList().add(new HotelCustomer());
            stock = 1;
        } else {
            stock = SingleHotelModel.getInstance().getHotelCustomerList().size();
        }
        // The adapter is bound to the shared guest list itself, so changes made by the picker or
        // by other screens appear after notifyDataSetChanged.
        adapter = new CustomerListAdapter(this, R.layout.item_single_hotel_customer_input, SingleHotelModel.getInstance().getHotelCustomerList(), 7);
        customerListView.setAdapter(adapter);
        tvCancelMsg.setText(SingleHotelModel.getInstance().getLineAppResultHotelBookingVo().getCancelMsg());
        tvRoomNum.setText(stock + "");
        tvDateNum.setText(SingleHotelModel.getInstance().getLineAppResultHotelBookingInfoVoList().size() + "");

        // The total is computed only after tvRoomNum has been set above, because calPrice reads
        // the room count from it.
        tvOrderPrice.setText("¥ " + calPrice());
    }

    @Override
    protected void onResume() {
        // The adapter is refreshed on return because ChooseGuestActivity may have changed the
        // shared guest list.
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * The adapter adds no behaviour and hands its layout, item list and binding id straight to
     * DataBindBaseAdapter.
     */
    public class CustomerListAdapter extends DataBindBaseAdapter {

        public CustomerListAdapter(Context context, int layoutId, List items, int itemBRId) {
            super(context, layoutId, items, itemBRId);
        }
    }

}
