/*
 * Shows an order form for the product passed in as the "bean" extra and submits it: the user picks
 * how to get the item, how to pay the deposit, take and return dates, addresses, quantity and
 * contact details. The selected option button is recorded only by its text color: setBtnColor
 * paints the chosen button mRed, and getTakeType and getPayType read that color back. Every input
 * change (quantity, dates, take or pay mode) calls setPrice, which rebuilds the price rows and
 * total from mInfo and the current view texts. makeSure checks the form step by step, createJson
 * builds the request from those same texts, and gotoOrderInfo opens the order screen from the
 * server reply.
 */
package com.pelvobex.wifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.wifi.bean.WifiDetailInfo;
import com.pelvobex.wifi.bean.WifiOrderInfo;
import com.pelvobex.wifi.http.WifiHttp;
import com.pelvobex.wifi.widget.DialogWifiAddress;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusWifiAddress;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsException;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiOrderActivity extends Activity {

    @BindView(R.id.wifi_order_pay_cash)
    TextView vPayCash;
    @BindView(R.id.wifi_order_pay_online)
    TextView vPayOnline;
    @BindView(R.id.wifi_order_pay_explain)
    TextView vPayExplain;
    @BindView(R.id.wifi_order_price_rent)
    TextView vPriceRent;
    @BindView(R.id.wifi_order_deposit_line)
    View vPayDepositLayoutLine;
    @BindView(R.id.wifi_order_express_line)
    View vExpressLine;
    @BindView(R.id.wifi_order_detail_foregift_layout_line)
    View vDetailForegiftLayoutLine;
    @BindView(R.id.wifi_order_price_foregift_layout)
    View vPayDepositLayout;
    @BindView(R.id.wifi_order_price_express_layout)
    View vExpressLayout;
    @BindView(R.id.wifi_order_price_foregift_detail_layout)
    View vDetailForegiftLayout;
    @BindView(R.id.wifi_order_price_detail_foregift)
    TextView vPriceDetailForegift;
    @BindView(R.id.wifi_order_price_all)
    TextView vPriceAll;
    @BindView(R.id.wifi_order_price_detail_show_layout)
    View vPriceDetailLayout;
    @BindView(R.id.wifi_order_price_foregift)
    TextView vPriceForegift;
    @BindView(R.id.wifi_order_price_express)
    TextView vPriceExpress;
    @BindView(R.id.wifi_order_price_detail_backgroud)
    TextView vPriceDetailBackgroud;
    @BindView(R.id.wifi_order_return_date_layout)
    View vRetureDateLayout;
    @BindView(R.id.wifi_order_return_date_layout_line)
    View vRetureDateLayoutLine;
    @BindView(R.id.wifi_order_get_date_text)
    TextView vGetDateText;
    @BindView(R.id.wifi_order_name)
    TextView vName;
    @BindView(R.id.wifi_order_book_num)
    TextView vBookNum;
    @BindView(R.id.wifi_order_take_self)
    TextView vTakeSelf;
    @BindView(R.id.wifi_order_take_mail)
    TextView vTakeMail;
    @BindView(R.id.wifi_order_return_date_num)
    TextView vReturnDateNum;
    @BindView(R.id.wifi_order_return_date_text)
    TextView vReturnDateText;
    @BindView(R.id.wifi_order_take_address_label)
    TextView vTakeAddressLabel;
    @BindView(R.id.wifi_order_take_address)
    TextView vTakeAddress;
    @BindView(R.id.wifi_order_return_address)
    TextView vReturnAddress;
    @BindView(R.id.wifi_order_contact_area_number)
    TextView vContactAreaNumber;
    @BindView(R.id.wifi_order_contacts_phone)
    EditText vContactsPhone;
    @BindView(R.id.wifi_order_return_address_layout)
    View vRetureAddressLayout;
    @BindView(R.id.wifi_order_return_address_layout_line)
    View vRetureAddressLayoutLine;
    @BindView(R.id.wifi_order_contacts_email)
    EditText vContactsEmail;
    @BindView(R.id.wifi_order_contacts_name)
    EditText vContactsName;
    /**
     * Product detail read from the intent. When it or its data is null, setBtn and
     * setPhoneCardLayout do nothing, setPrice blanks the price rows, and makeSure stops with a
     * toast.
     */
    private WifiDetailInfo mInfo;
    private LoadingDialogRios mLoading;
    /**
     * Highlight color that marks the selected button. getTakeType, getPayType and the pay-cash
     * check compare text colors against this value, so it must be loaded before any button is
     * painted.
     */
    private int mRed;
    private int mGray;
    /**
     * Positions last picked in the take and return address dialogs, -1 until a pick is made. Each
     * dialog gets its own value so it can reopen with the previous choice marked.
     */
    private int mChoosedTakeAddress = -1;
    private int mChoosedRetureAddress = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_order_act);
        ButterKnife.bind(this);
        // initView must run before initIntent. setBtn paints buttons with mRed, and setPrice
        // compares against it; with mRed still 0, the selection would be misread.
        initView();
        initIntent();
        initContact();
        // Registered after the views are bound, so onEvent can safely write to vTakeAddress. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选择取卡地址返回
     *
     * @param event
     */
    @Subscribe
    public void onEvent(EventBusWifiAddress event) {
        // Expects JSON with an "address" string that may hold HTML. getString throws when the key
        // is missing, and the catch then leaves the current address as it was.
        if (!TextUtils.isEmpty(event.json)) {
            try {
                JSONObject jsonObject = new JSONObject(event.json);
                String address = jsonObject.getString("address");
                vTakeAddress.setText(UtilsException.fromHtml(address));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initIntent() {
        mInfo = (WifiDetailInfo) getIntent().getSerializableExtra("bean");
        // setBtn runs before setPrice because setPrice reads the take and pay modes from the
        // button colors that setBtn sets.
        setBtn();
        setPhoneCardLayout();
        setPrice();
    }

    private void setPhoneCardLayout() {
        if (mInfo == null || mInfo.data == null) {
            return;
        }

        // Phone cards have no return date, deposit, return address or express line. Only the take
        // address stays, relabeled as the recipient address.
        if (TextUtils.equals(mInfo.data.productType, "PHONECARD")) {
            //话费卡
            vRetureDateLayout.setVisibility(View.GONE);                 // 还卡日期
            vRetureDateLayoutLine.setVisibility(View.GONE);

            vPayDepositLayout.setVisibility(View.GONE);         // 隐藏押金
            vPayDepositLayoutLine.setVisibility(View.GONE);
            vPayExplain.setVisibility(View.GONE);

            vRetureAddressLayout.setVisibility(View.GONE);
            vRetureAddressLayoutLine.setVisibility(View.GONE);
            vExpressLine.setVisibility(View.GONE);

            vDetailForegiftLayout.setVisibility(View.GONE);
            vDetailForegiftLayoutLine.setVisibility(View.GONE);

            vTakeAddressLabel.setText("收件地址");

        } else {
            // Deposit rows and their explanation are hidden when the product offers neither pickup
            // nor post.
            if (mInfo.data.isPickup == 0 && mInfo.data.isPost == 0) {
                vPayDepositLayout.setVisibility(View.GONE);
                vPayDepositLayoutLine.setVisibility(View.GONE);
                vPayExplain.setVisibility(View.GONE);
            }
            // No return addresses means the row is hidden. makeSure only demands a return address
            // when this list has entries, so the two checks stay consistent.
            if (mInfo.data.returnAddressList == null || mInfo.data.returnAddressList.size() == 0) {
                vRetureAddressLayout.setVisibility(View.GONE);
                vRetureAddressLayoutLine.setVisibility(View.GONE);
            }
        }
    }

    private void setPrice() {
        LogUtils.d(" setPrice()");
        if (mInfo != null && mInfo.data != null) {
            double price = mInfo.data.price;
            // Quantity comes from the counter text. The day count is 0 until both dates are set,
            // which makes the WIFI rent part of the total 0.
            int unitCount = Utils.parseInt(vBookNum.getText().toString());
            int day = getRentDay();
            double deposit = mInfo.data.deposit;
            String payType = getPayType();

            double expressFee = mInfo.data.expressFee;
            // Example: unitCount 2 and deposit 500 show "(含押金¥1000.0)", meaning "includes
            // deposit". Some branches below overwrite this with "不含押金", meaning "excludes
            // deposit".
            vPriceDetailForegift.setVisibility(deposit == 0 ? View.GONE : View.VISIBLE); //押金详细
            vPriceDetailForegift.setText("(含押金¥" + unitCount * deposit + ")");

            if (TextUtils.equals("WIFI", mInfo.data.productType)) {

                vReturnDateNum.setText("共" + day + "天");  // 还卡日期 设置

                // Example output: price 10, 2 units, 3 days gives "¥10.0 x 2台 x 3天".
                vPriceRent.setText("¥" + price + " x " + unitCount + "台" + " x " + day + "天"); //价格详细 设置
                vPriceForegift.setText("¥" + deposit + " x " + unitCount + "台" + payType);
                // With on-site deposit payment ("现场支付"), the total is rent only. For example, 10 ×
                // 2 × 3 = 60.
                if (TextUtils.equals(payType, "(现场支付)")) {
                    vPriceAll.setText("¥" + Utils.doubleFormat(price * unitCount * day));
                    vPriceDetailForegift.setText("不含押金");
                    vDetailForegiftLayout.setVisibility(View.GONE);
                } else {
                    vDetailForegiftLayout.setVisibility(View.VISIBLE);
                    // Prepaid deposit adds the deposit for every unit. With self pickup ("自取"): 60
                    // + 2 × 500 = 1060. By mail, expressFee is added too: with a fee of 15, the
                    // total is 1075.
                    if (TextUtils.equals(getTakeType(), "自取")) {
                        vPriceAll.setText("¥" + Utils.doubleFormat(price * unitCount * day + unitCount * deposit));
                        vTakeAddressLabel.setText("取件地址");
                    } else {
                        vPriceAll.setText("¥" + Utils.doubleFormat(price * unitCount * day + unitCount * deposit + expressFee));
                        vTakeAddressLabel.setText("收件地址");  //只有WIFI才设置 取卡方式
                    }
                }
            } else {
                // Non-WIFI products have no day factor. Self pickup charges price × units only.
                // Otherwise deposit and expressFee are added whatever the pay mode: price 50, 2
                // units, deposit 0, fee 10 gives 110.
                vPriceRent.setText("¥" + price + " x " + unitCount + "台");
                vPriceForegift.setText("¥" + deposit + " x " + unitCount + "台" + payType);
                if (TextUtils.equals(getTakeType(), "自取")) {
                    vPriceAll.setText("¥" + Utils.doubleFormat(price * unitCount));
                    vPriceDetailForegift.setText("不含押金");
                    vDetailForegiftLayout.setVisibility(View.GONE);
                } else {
                    vPriceAll.setText("¥" + Utils.doubleFormat(price * unitCount + unitCount * deposit + expressFee));
                }
            }

            String expressFeeType = mInfo.data.expressFeeType;      //快递类型
            // The express row is hidden for free shipping or self pickup. RECEIVE_PAY shows a
            // "postage paid on delivery" text and ONLINE_PAY shows the fee. Any other type leaves
            // the row's visibility as it was.
            if (TextUtils.equals("FREE", expressFeeType)
                    || TextUtils.equals(getTakeType(), "自取")) {
                vExpressLine.setVisibility(View.GONE);
                vExpressLayout.setVisibility(View.GONE);
            } else {
                if (TextUtils.equals("RECEIVE_PAY", expressFeeType)) {
                    vExpressLine.setVisibility(View.VISIBLE);
                    vExpressLayout.setVisibility(View.VISIBLE);
                    vPriceExpress.setText("邮费到付");
                } else if (TextUtils.equals("ONLINE_PAY", expressFeeType)) {
                    vExpressLine.setVisibility(View.VISIBLE);
                    vExpressLayout.setVisibility(View.VISIBLE);
                    vPriceExpress.setText("¥" + Utils.doubleFormat(expressFee));
                }
            }
        } else {
            // Without product data, every price row is cleared.
            vPriceRent.setText("");
            vPriceForegift.setText("");
            vExpressLine.setVisibility(View.GONE);
            vExpressLayout.setVisibility(View.GONE);
            vPriceAll.setText("");
        }
    }

    private String getPayType() {
        // Returns "(现场支付)" (on site) when the cash button is highlighted, otherwise "(在线预付)"
        // (online prepay). setPrice and createJson match on these exact strings.
        int currentTextColor = vPayCash.getCurrentTextColor();
        LogUtils.d("getPayType:currentTextColor:" + currentTextColor + "  mRed:" + mRed);
        return currentTextColor == mRed ? "(现场支付)" : "(在线预付)";
    }

    private String getTakeType() {
        // Returns "自取" (self pickup) when the pickup button is highlighted, otherwise "邮寄" (mail),
        // even when the pickup button is hidden.
        int currentTextColor = vTakeSelf.getCurrentTextColor();
        LogUtils.d("getTakeType:currentTextColor:" + currentTextColor + "  mRed:" + mRed);
        return currentTextColor == mRed ? "自取" : "邮寄";
    }

    private int getRentDay() {
        String satrtDate = vGetDateText.getText().toString();
        String endDate = vReturnDateText.getText().toString();
        if (!TextUtils.isEmpty(satrtDate) && !TextUtils.isEmpty(endDate)) {
            // Adds one to the helper's day count between the two dates. Returns 0 if either date
            // text is empty.
            return Utils.daysOfTwoTimeMills(Utils.getSimpleDateToLong2(satrtDate), Utils.getSimpleDateToLong2(endDate)) + 1;
        } else
            return 0;
    }


    /**
     * 设置联系人
     */
    private void initContact() {
        // Fetches the current user's profile to prefill the contact fields. The listener runs
        // later, so the fields may start empty and then fill in.
        RongGroupMessage.getInstance().getUeserDetail(this, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("getUeserDetail:" + result);
                JSONObject jsonObject = new JSONObject(result);
                String trueName = jsonObject.optString("name");
                String phone = jsonObject.optString("mobile");
                String email = jsonObject.optString("email");
                // The name is skipped when it equals the mobile number. Email is only set when
                // non-empty, so nothing the user typed is replaced with blank.
                if (!TextUtils.equals(trueName, phone)) {
                    vContactsName.setText(trueName == null ? "" : trueName);
                }
                vContactsPhone.setText(Utils.setText(phone));
                AiyouUtils.setPhoneLenght(vContactsPhone);
                if (!TextUtils.isEmpty(email)) {
                    vContactsEmail.setText(email);
                }
            }

            // On failure the contact fields stay as they are, for the user to fill in.
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        }, ChatActivity.userId);
    }

    /**
     * 设置取件方式、押金支付方式按钮
     */
    private void setBtn() {
        // Shows only the take and pay options the product allows, then selects a default. When
        // both take options exist, self pickup is chosen; when only post exists, mail is chosen.
        // For deposit, cash is chosen unless only advance payment is offered.
        if (mInfo != null && mInfo.data != null) {
            vName.setText(Utils.setText(mInfo.data.productName));
            vTakeSelf.setVisibility(mInfo.data.isPickup == 1 ? View.VISIBLE : View.GONE);
            vTakeMail.setVisibility(mInfo.data.isPost == 1 ? View.VISIBLE : View.GONE);
            if (mInfo.data.isPost == 1 && mInfo.data.isPickup == 1) {
                setBtnColor(vTakeSelf, vTakeMail);
            } else {
                if (mInfo.data.isPost == 1) {
                    setBtnColor(vTakeMail, vTakeSelf);
                } else {
                    setBtnColor(vTakeSelf, vTakeMail);
                }
            }

            vPayCash.setVisibility(mInfo.data.depositIsSpot == 1 ? View.VISIBLE : View.GONE);
            vPayOnline.setVisibility(mInfo.data.depositIsAdvance == 1 ? View.VISIBLE : View.GONE);
            if (mInfo.data.depositIsAdvance == 1 && mInfo.data.depositIsSpot == 1) {
                setBtnColor(vPayCash, vPayOnline);
            } else {
                if (mInfo.data.depositIsAdvance == 1) {
                    setBtnColor(vPayOnline, vPayCash);
                } else {
                    setBtnColor(vPayCash, vPayOnline);
                }
            }

            // Labels the mail button with the shipping charge rule. Any other fee type keeps the
            // layout's text.
            String expressFeeType = mInfo.data.expressFeeType;      //快递类型
            if (TextUtils.equals("FREE", expressFeeType)) {
                vTakeMail.setText("邮寄(快递免邮)");
            } else if (TextUtils.equals("RECEIVE_PAY", expressFeeType)) {
                vTakeMail.setText("邮寄(邮费到付)");
            } else if (TextUtils.equals("ONLINE_PAY", expressFeeType)) {
                vTakeMail.setText("邮寄(在线支付快递费)");
            }
        }
    }

    private void initView() {
        mLoading = new LoadingDialogRios(this);
        // Colors used to paint selected and unselected buttons. See mRed for why they must be
        // loaded first.
        mRed = ContextCompat.getColor(this, R.color.aiyou_red_keyun);
        mGray = ContextCompat.getColor(this, R.color.aiyou_text_color_gray);
        // The price breakdown and its dimmed background start hidden. wifi_order_price_show
        // toggles both.
        vPriceDetailLayout.setVisibility(View.GONE);
        vPriceDetailBackgroud.setVisibility(View.GONE);
    }

    @OnClick({R.id.wifi_order_back, R.id.wifi_order_get_date_layout, R.id.wifi_order_return_date_layout, R.id.wifi_order_price_show, R.id.wifi_order_take_address_layout, R.id.wifi_order_return_address_layout})
    public void onViewClickedDateAddress(View view) {
        switch (view.getId()) {
            case R.id.wifi_order_back:      //回退
                finish();
                break;
            case R.id.wifi_order_get_date_layout:  //获取日期
                // Opens the calendar with request code 0 for the take date. It passes the booking
                // lead days and, when present, only the first entry of wifiNotSaleVoList as the
                // blocked start and end days.
                Intent intent1 = new Intent(this, WifiCalendarActivity.class);
                if (mInfo != null && mInfo.data != null) {
                    int bookBeforeDay = mInfo.data.bookBeforeDay;
                    intent1.putExtra("bookBeforeDay", bookBeforeDay);
                    if (mInfo.data.wifiNotSaleVoList != null && mInfo.data.wifiNotSaleVoList.size() > 0) {
                        WifiDetailInfo.WifiNotSaleVoList wifiNotSaleVoList = mInfo.data.wifiNotSaleVoList.get(0);
                        intent1.putExtra("startDay", wifiNotSaleVoList.dateStartFort);
                        intent1.putExtra("endDay", wifiNotSaleVoList.dateEndFort);
                    }
                }
                startActivityForResult(intent1, 0);
                break;
            case R.id.wifi_order_return_date_layout: //还卡日期
                // The return date picker needs the take date as its starting point, so it stays
                // locked until one is chosen.
                if (TextUtils.isEmpty(vGetDateText.getText().toString())) {
                    Utils.toast(this, "请先选择取件日期");
                } else {
                    Intent intent = new Intent(this, WifiCalendarActivity.class);
                    intent.putExtra("type", 1);
                    int rentMinDay = 0;
                    int rentMaxDay = 0;
                    if (mInfo != null && mInfo.data != null) {
                        rentMinDay = mInfo.data.rentMinDay;
                        rentMaxDay = mInfo.data.rentMaxDay;
                    }
                    // A nonzero minimum is passed as one less (3 becomes 2), in line with
                    // getRentDay adding one to the helper's day count. A minimum of 0 stays 0.
                    intent.putExtra("rentMinDay", rentMinDay == 0 ? rentMinDay : rentMinDay - 1);
                    intent.putExtra("rentMaxDay", rentMaxDay);
                    intent.putExtra("takeDate", vGetDateText.getText().toString());
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.wifi_order_take_address_layout:
                // Self pickup opens a dialog listing the product's pickup addresses, with the
                // previous pick marked.
                if (TextUtils.equals(getTakeType(), "自取")) {  //自取弹出地址选择对话框
                    DialogWifiAddress dialogWifiAddress = new DialogWifiAddress("选择取件地址", mInfo.data.pickupAddressList, mChoosedTakeAddress);
                    dialogWifiAddress.setCallback(new DialogWifiAddress.CallBack() {
                        @Override
                        public void getData(WifiDetailInfo.AddressList vo, int postion) {
                            mChoosedTakeAddress = postion;
                            // Each part is parsed as HTML. Joining the Spanned values with + uses
                            // their toString, so the stored address is plain multi-line text.
                            Spanned region = UtilsException.fromHtml(vo.provinceName + "-" + vo.cityName + "-" + vo.countyName);
                            Spanned address = UtilsException.fromHtml(vo.address);
                            Spanned phone = UtilsException.fromHtml("联系电话: " + Utils.setText(vo.linkMobile));
                            Spanned linkMan = UtilsException.fromHtml("联系人: " + Utils.setText(vo.linkMan));
                            Spanned serverTime = UtilsException.fromHtml("服务时间: " + Utils.setText(vo.serverTime));
                            vTakeAddress.setText(region + "\n" + address + "\n" + phone + "\n" + linkMan + "\n" + serverTime);
                        }
                    });
                    dialogWifiAddress.show(getFragmentManager(), "DialogWifiAddress");
                } else {  //弹出收件地址选择
                    // Mail mode opens a web page for choosing a recipient address instead of a
                    // dialog. In this mode, onEvent is what fills vTakeAddress.
                    AiyouUtils.openWebUrl(this, "https://admin.app.example:18811/pelvobex_web_app/webApp/view/myhuilv/receiptAddress.html?isAPP=true");
                }

                break;
            case R.id.wifi_order_return_address_layout:
                DialogWifiAddress dialogWifiAddress2 = new DialogWifiAddress("选择还件地址", mInfo.data.returnAddressList, mChoosedRetureAddress);
                dialogWifiAddress2.setCallback(new DialogWifiAddress.CallBack() {
                    @Override
                    public void getData(WifiDetailInfo.AddressList vo, int postion) {
                        mChoosedRetureAddress = postion;
                        // Unlike the take address, these fields are joined as plain strings
                        // without HTML parsing. The result becomes returnAddress in createJson.
                        String region = vo.provinceName + "-" + vo.cityName + "-" + vo.countyName;
                        String address = vo.address;
                        String phone = "联系电话: " + Utils.setText(vo.linkMobile);
                        String linkMan = "联系人: " + Utils.setText(vo.linkMan);
                        String serverTime = "服务时间: " + Utils.setText(vo.serverTime);
                        vReturnAddress.setText(region + "\n" + address + "\n" + phone + "\n" + linkMan + "\n" + serverTime);
                    }
                });
                dialogWifiAddress2.show(getFragmentManager(), "DialogWifiAddress");
                break;

            case R.id.wifi_order_price_show:
                // Toggles the breakdown and its background together so they never get out of step.
                int visibility = vPriceDetailLayout.getVisibility();
                vPriceDetailLayout.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                vPriceDetailBackgroud.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.wifi_order_book_low, R.id.wifi_order_book_add, R.id.wifi_order_sure})
    public void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.wifi_order_book_low:
                lowBook();
                break;
            case R.id.wifi_order_book_add:
                addBook();
                break;
            case R.id.wifi_order_sure: //确认提交订单
                makeSure();
                break;
        }
    }

    /**
     * 确认订单
     */
    private void makeSure() {
        // Checks run in order and stop at the first failure, each with its own toast: product
        // data, take date, then per-type address and date checks, then contact name, phone and
        // phone format.
        if (mInfo == null || mInfo.data == null) {
            Utils.toast(this, "获取信息失败");
        } else {
            if (TextUtils.isEmpty(vGetDateText.getText().toString())) {   //选择取件日期
                Utils.toast(this, "请选择取件日期");
            } else {
                // WIFI orders need a take address, a return date and, only when the product lists
                // return addresses, a return address.
                if (mInfo != null && mInfo.data != null && TextUtils.equals(mInfo.data.productType, "WIFI")) {
                    //1. 取件地址
                    if (TextUtils.isEmpty(vTakeAddress.getText().toString())) {
                        Utils.toast(this, "请选择" + vTakeAddressLabel.getText().toString());
                        return;
                    }
                    //2. 还件日期
                    if (TextUtils.isEmpty(vReturnDateText.getText().toString())) {
                        Utils.toast(this, "请选择还件日期");
                        return;
                    }

                    //3. 还件地址
                    if (mInfo.data.returnAddressList != null && mInfo.data.returnAddressList.size() > 0) {
                        if (TextUtils.isEmpty(vReturnAddress.getText().toString())) {
                            Utils.toast(this, "请选择还件地址");
                            return;
                        }
                    }
                }
                //话费卡只选择收件地址
                else {
                    // Other product types only need the take address. The toast reuses the current
                    // label, so it names the recipient or pickup address.
                    if (TextUtils.isEmpty(vTakeAddress.getText().toString())) {
                        Utils.toast(this, "请选择" + vTakeAddressLabel.getText().toString());
                        return;
                    }
                }


                if (TextUtils.isEmpty(vContactsName.getText().toString())) {   //选择联系人姓名
                    Utils.toast(this, "请填写游客联系人姓名");
                } else if (TextUtils.isEmpty(vContactsPhone.getText().toString())) {   //选择联系人电话
                    Utils.toast(this, "请填写游客联系人手机号码");
                } else if (!Utils.checkMobile(vContactAreaNumber.getText().toString(), vContactsPhone.getText().toString())) {
                    Utils.toast(this, "游客联系人手机号码不正确");
                } else {
                    // The loading dialog is dismissed in both callbacks, so it closes on success
                    // or failure.
                    mLoading.show();
                    WifiHttp wifiHttp = new WifiHttp();
                    wifiHttp.wifiSaveOrder(this, createJson(), new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            String result = response.get();
                            LogUtils.d("wifiSaveOrder:" + result);
                            mLoading.dismiss();
                            gotoOrderInfo(result);
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            mLoading.dismiss();
                        }
                    });
                }
            }
        }
    }

    private String createJson() {
        WifiOrderInfo wifiOrderInfo = new WifiOrderInfo();
        // Reads the same view texts and button colors that setPrice uses, so the order matches
        // what the form shows.
        WifiDetailInfo.Data item = mInfo.data;
        wifiOrderInfo.wifiProductId = mInfo.data.productId;
        // Only one of pickupAddress and recipientAddress is filled, with the take address text,
        // depending on the take mode.
        if (TextUtils.equals(getTakeType(), "自取")) {
            wifiOrderInfo.takeMode = "PICKUP";
            wifiOrderInfo.pickupAddress = vTakeAddress.getText().toString();
        } else if (TextUtils.equals(getTakeType(), "邮寄")) {
            wifiOrderInfo.takeMode = "POST";
            wifiOrderInfo.recipientAddress = vTakeAddress.getText().toString();
        }

        // Deposit mode follows the highlighted pay button: DEPOSIT_SPOT for cash, DEPOSIT_ADVANCE
        // otherwise.
        if (TextUtils.equals(getPayType(), "(现场支付)")) {
            wifiOrderInfo.depositMode = "DEPOSIT_SPOT";
        } else {
            //DEPOSIT_ADVANCE（预付押金）
            wifiOrderInfo.depositMode = "DEPOSIT_ADVANCE";
        }
        wifiOrderInfo.productType = item.productType;
        wifiOrderInfo.dateStart = vGetDateText.getText().toString();
        wifiOrderInfo.dateEnd = vReturnDateText.getText().toString();
        wifiOrderInfo.productNum = Utils.parseInt(vBookNum.getText().toString());  //数量
        // Always sent, and empty when no return address was picked, as for phone cards.
        wifiOrderInfo.returnAddress = vReturnAddress.getText().toString();      //还卡地址

        // The contact is built from the form fields, with the area code stored separately as
        // globalCode.
        wifiOrderInfo.purLinkMan = wifiOrderInfo.createLink();
        wifiOrderInfo.purLinkMan.linkmanName = vContactsName.getText().toString();
        wifiOrderInfo.purLinkMan.mobile = vContactsPhone.getText().toString();
        wifiOrderInfo.purLinkMan.email = vContactsEmail.getText().toString();
        wifiOrderInfo.purLinkMan.globalCode = vContactAreaNumber.getText().toString();
        wifiOrderInfo.purLinkMan.linkmanType = "CUSTOMER";

        return GsonUtils.toJson(wifiOrderInfo);
    }

    /**
     * 跳到订单信息页面
     */
    private void gotoOrderInfo(String result) throws JSONException {
        // Success needs retcode "0" with a data object holding an inner data object that has a
        // nonzero orderId. optInt gives 0 when orderId is missing.
        JSONObject jsonObject = new JSONObject(result);
        JSONObject data = jsonObject.optJSONObject("data");
        String retcode = jsonObject.optString("retcode");
        String retmsg = jsonObject.optString("retmsg");
        if (data != null && !TextUtils.isEmpty(retcode) && TextUtils.equals(retcode, "0")) {
            JSONObject data2 = data.optJSONObject("data");
            if (data2 == null) {
                Utils.toast(this, "创建订单失败,请稍后再试!");
            } else {
                int orderId = data2.optInt("orderId");
                LogUtils.d("orderId:" + orderId);
                if (orderId == 0) {
                    Utils.toast(this, "创建价格ID失败,请稍后再试!");
                } else {
                    try {
                        // The order screen is loaded by class name, and orderId is passed as a
                        // string. If the class is not found, the exception is only printed and
                        // this screen stays open.
                        String orderClass = "com.pelvobex.cn.ui.activity.OrderInfoActivity";
                        Class<?> aClass = Class.forName(orderClass);
                        Intent intent = new Intent(this, aClass);
                        intent.putExtra("orderId", orderId + "");
                        intent.putExtra("orderType", 16);
                        startActivity(intent);
                        finish();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // On failure the server's retmsg is shown in a dialog when present, otherwise a
            // generic toast.
            if (TextUtils.isEmpty(retmsg)) {
                Utils.toast(this, "创建订单失败,请稍后再试!");
            } else {
                Utils.dailog(this, "提示", retmsg);
            }
        }
    }

    /**
     * 增加预定数
     */
    private void addBook() {
        String trim = vBookNum.getText().toString();
        // Parses the counter text and adds one with no upper cap, then reprices.
        int i = Utils.parseInt(trim);
        i++;
        vBookNum.setText(i + "");
        setPrice();
    }

    /**
     * 减少预定数
     */
    private void lowBook() {
        String trim = vBookNum.getText().toString();
        int i = Utils.parseInt(trim);
        // Quantity never drops below 1. setPrice still runs, so the total is refreshed even when
        // nothing changed.
        if (i > 1) {
            i--;
            vBookNum.setText(i + "");
        }
        setPrice();
    }

    @OnClick({R.id.wifi_order_take_self, R.id.wifi_order_take_mail, R.id.wifi_order_pay_cash, R.id.wifi_order_pay_online})
    public void onViewClicked3(View view) {
        switch (view.getId()) {
            case R.id.wifi_order_take_self:
                // cleanTakeAddress runs before setBtnColor so getTakeType still reports the old
                // mode. The address is then only cleared when the mode actually changes.
                cleanTakeAddress(vTakeSelf);
                setBtnColor(vTakeSelf, vTakeMail);
                setPrice();
                vTakeAddressLabel.setText("取件地址");
                break;
            case R.id.wifi_order_take_mail:
                cleanTakeAddress(vTakeMail);
                setBtnColor(vTakeMail, vTakeSelf);
                // Choosing mail also switches the deposit to online payment, before setPrice
                // recomputes.
                setBtnColor(vPayOnline,vPayCash);//取件方式选择邮寄后，默认支付方式为在线支付
                setPrice();
                vTakeAddressLabel.setText("收件地址");
                break;
            case R.id.wifi_order_pay_cash:
                // Cash deposit is refused while mail is selected and online payment is offered. If
                // online payment is hidden, cash stays allowed.
                if (vTakeMail.getCurrentTextColor() == mRed && vPayOnline.getVisibility() == View.VISIBLE) {
                    Utils.dailog(this, "取件方式为选择邮寄情况下,押金不能选择现场支付.");
                } else {
                    setBtnColor(vPayCash, vPayOnline);
                    setPrice();
                }
                break;
            case R.id.wifi_order_pay_online:
                setBtnColor(vPayOnline, vPayCash);
                setPrice();
                break;
        }
    }

    //自取和邮寄切换时，清空取卡地址
    private void cleanTakeAddress(TextView view) {
        // Compares the old mode with the clicked button's text. It clears the address when moving
        // from pickup to a button whose text is not "自取", or from mail to a button whose text is
        // exactly "自取". A click on the already-selected button keeps the address.
        if (TextUtils.equals(getTakeType(), "自取")) {
            if (!TextUtils.equals(view.getText().toString(), "自取")) {
                vTakeAddress.setText("");
            }
        } else {
            if (TextUtils.equals(view.getText().toString(), "自取")) {
                vTakeAddress.setText("");
            }
        }
    }

    private void setBtnColor(TextView selectedBtn, TextView deselectedBtn) {
        // Only the pay buttons change the deposit explanation. Take buttons leave it as it was.
        if (selectedBtn.getId() == vPayOnline.getId()) {
            vPayExplain.setText("在线预付押金，还件后3-10个工作日内原路退还。押金金额不可使用优惠券支付。");
        } else if (selectedBtn.getId() == vPayCash.getId()) {
            vPayExplain.setText("现场支付押金,还件后柜台退还押金。");
        }
        selectedBtn.setTextColor(mRed);
        selectedBtn.setBackgroundResource(R.drawable.shape_red_btn_side);
        deselectedBtn.setTextColor(mGray);
        deselectedBtn.setBackgroundResource(R.drawable.shape_btn_gray_side_5);
    }


    @OnClick({R.id.wifi_order_contact_area_number, R.id.wifi_order_contact_area_number_v, R.id.wifi_order_price_detail_backgroud})
    public void onViewClicked4(View view) {
        switch (view.getId()) {
            case R.id.wifi_order_contact_area_number:
            case R.id.wifi_order_contact_area_number_v:
                // Both the area code text and its companion view open the same picker, which
                // updates the area code and the phone field.
                AiyouUtils.setPhoneAndDis2Style(WifiOrderActivity.this, vContactAreaNumber, vContactsPhone);
                break;
            case R.id.wifi_order_price_detail_backgroud:
                // Tapping the dimmed background closes the price breakdown.
                vPriceDetailLayout.setVisibility(View.GONE);
                vPriceDetailBackgroud.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the take date and 1 is the return date. A cancelled picker or one
        // without data changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            String simpleDate = data.getStringExtra("simpleDate");
            if (requestCode == 0) {
                vGetDateText.setText(simpleDate);
                // A new take date clears the return date, since the return picker was limited by
                // the old take date. The day count then drops to 0 until a return date is picked
                // again.
                vReturnDateText.setText("");    //换卡日期，还卡日期清空
                setPrice();
            } else if (requestCode == 1) {
                vReturnDateText.setText(simpleDate);
                setPrice();
            }
        }
    }

}
