/*
 * Shows the result screen for a successful payment and sends the user on to the next step.
 * onCreate reads orderId and orderType, hides the back arrow, and sets which buttons show, and
 * their labels, from the order type. It then starts the pay-result request, which fills the price
 * and may show a check-in tip. initIntent fetches, for visa orders only, the mailbox address the
 * documents go to. The view button opens a web page or LineOrderDetailWebActivity depending on the
 * order type, and tapping the mailbox text copies the address to the clipboard. The home button
 * posts two EventBus events, starts MainActivity and closes this screen.
 */
package com.pelvobex.cn.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.Product;
import com.pelvobex.cn.entity.events.BackToHomeEvent;
import com.pelvobex.cn.entitys.EventBusCloseActivity;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.PayResulModel;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.model.entity.order.PayResultProductItemVo;
import com.pelvobex.cn.ui.activity.line.LineOrderDetailWebActivity;
import com.pelvobex.huzhu.http.HuZhuPublishJS;
import com.pelvobex.visa.bean.VisaPayInfo;
import com.pelvobex.visa.http.VisaHttp;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class PaySuccessActivity extends BaseActivity {
    private TextView vAcceptEmail;
    private TextView tvPrice;
    private List<Product> products = new ArrayList<>();
    private ImageButton btBackToHome;
    private TextView btShowOrder;
    private String orderId;
    private IPayBiz payBiz;
    private int OrderType;
    private int code;
    /**
     * Copied from the static HuZhuPublishJS.orderTypeString when the screen is created; it is used
     * only to build the order-detail URL when OrderType is -1.
     */
    private String mOrderTypeString;
    private TextView tv_return;
    private TextView tvTips;

    /**
     * Set only by the visa request in initIntent, either from the response or from the fixed
     * fallback address; otherwise it stays null.
     */
    private String mReceiveMail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("PaySuccessActivity");
        setContentView(R.layout.activity_pay_success);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("支付结果");
        payBiz = new PayBizImpl(this);
        orderId = getIntent().getStringExtra("orderId");
        // The default -1 is used when the intent has no code extra.
        code = getIntent().getIntExtra("code",-1);
        OrderType = getIntent().getIntExtra("orderType",0);
        mOrderTypeString = HuZhuPublishJS.orderTypeString;
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvPrice = (TextView) findViewById(R.id.tv_order_price_pay_success);
        vAcceptEmail = (TextView) findViewById(R.id.pay_success_email);
        vAcceptEmail.setOnClickListener(this);
        btShowOrder = (TextView) findViewById(R.id.bt_check_order_info_pay_success);
        btShowOrder.setOnClickListener(this);
        btBackToHome = (ImageButton) findViewById(R.id.ib_home);
        btBackToHome.setOnClickListener(this);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_return.setOnClickListener(this);
        // The result request is started before the back view is bound; its callback touches only
        // tvPrice and tvTips, which are already bound at this point.
        getPayResultShowInfo();
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The back arrow is hidden, so the screen is left through the home or return views, or the
        // back key.
        back.setVisibility(View.GONE);

        // Types 13 and 26 show only the return view, 25 and 24 relabel the view button for their
        // detail pages, and every other type shows "查看订单" with the return view hidden.
        if(OrderType == 13 || OrderType == 26)
        {
            //不显示查询按钮
            btShowOrder.setVisibility(View.GONE);
            tv_return.setVisibility(View.VISIBLE);
        } else if (OrderType == 25) {
            btShowOrder.setVisibility(View.VISIBLE);
            btShowOrder.setText("查看旅游币明细");
            tv_return.setVisibility(View.VISIBLE);
        } else if (OrderType == 24) {
            btShowOrder.setVisibility(View.VISIBLE);
            btShowOrder.setText("查看金蛋明细");
            tv_return.setVisibility(View.VISIBLE);
        } else {
            btShowOrder.setText("查看订单");
            btShowOrder.setVisibility(View.VISIBLE);
            tv_return.setVisibility(View.GONE);
        }


        initIntent();
    }

    /**
     * 签证订单显示接收资料的邮箱
     */
    private void initIntent() {
        // Only type 15 sends the request; every other type hides the mailbox text, so it can't be
        // tapped to copy.
        if(OrderType == 15) {
            new VisaHttp().getVisaPayInfo(this, orderId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String info = response.get();
                    LogUtils.d("getVisaPayInfo:" + info);
                    VisaPayInfo model = GsonUtils.fromJson(info, VisaPayInfo.class);
                    // Each link in the chain is null-checked; if any is missing, the fixed
                    // fallback address is shown and stored, the same as when the request fails.
                    if(model != null && model.data != null && model.data.orderInfo != null && model.data.orderInfo.receiveMail != null) {
                        vAcceptEmail.setVisibility(View.VISIBLE);
                        vAcceptEmail.setText("支付完成后，请尽快将办证人员资料发送到邮箱\n" + model.data.orderInfo.receiveMail);
                        mReceiveMail = model.data.orderInfo.receiveMail;
                    } else {
                        vAcceptEmail.setVisibility(View.VISIBLE);
                        vAcceptEmail.setText("支付完成后，请尽快将办证人员资料发送到邮箱\nvisa-docs@mail.example");
                        mReceiveMail = "visa-docs@mail.example";
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // A failed request still shows the mailbox text, using the fixed fallback
                    // address, so the copy action always has a value to copy.
                    vAcceptEmail.setVisibility(View.VISIBLE);
                    vAcceptEmail.setText("支付完成后，请尽快将办证人员资料发送到邮箱\nvisa-docs@mail.example");
                    mReceiveMail = "visa-docs@mail.example";
                }
            });
        } else {
            vAcceptEmail.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_home:
                // EventBusCloseActivity goes out first, then BackToHomeEvent, and then
                // MainActivity starts with isShowTouchView set to false.
                EventBus.getDefault().post(new EventBusCloseActivity());
                EventBus.getDefault().post(new BackToHomeEvent());
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("isShowTouchView", false);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_check_order_info_pay_success:
                // The page opened depends on OrderType: 16 builds an order-detail URL with
                // orderType WIFI, the orderId and the token; 24 and 25 open fixed wallet detail
                // pages; -1 builds the same order-detail URL using mOrderTypeString; 38 opens a
                // view-order page with the orderId; any other type opens
                // LineOrderDetailWebActivity inside the app.
                if (OrderType == 16) {
                    String orderType = "WIFI";
                    String url = "https://admin.app-host.example:18811/pelvobex_web_app/webApp/view/myorder/orderDetail.html" + "?appFrom=android";
                    // The token comes from Utils.getToken and is joined into the query string
                    // without any encoding.
                    url += "&orderType=" + orderType + "&orderId=" + orderId + "&token=" + Utils.getToken(this);
                    AiyouUtils.openWebUrl(this, url);

                } else if (OrderType == 24){
                    String url = "https://admin.app-host.example:18811/pelvobex_web_app/webApp/view/myIO/myWalletDetail.html?isApp=true&type=goldegg";
                    AiyouUtils.openWebUrl(this, url);

                } else if (OrderType == 25){ //查看旅游币明细
                    String url = "https://admin.app-host.example:18811/pelvobex_web_app/webApp/view/myIO/myTourismCurrencyDetail.html?isApp=true";
                    AiyouUtils.openWebUrl(this, url);
                } else if(OrderType == -1) {
                    String url = "https://admin.app-host.example:18811/pelvobex_web_app/webApp/view/myorder/orderDetail.html";
                    url += "?appFrom=android&orderType=" + mOrderTypeString;
                    url += "&orderId=" + orderId;
                    url += "&token=" + Utils.getToken(this);
                    AiyouUtils.openWebUrl(this, url);
                }else if(OrderType == 38){
                    String url = "https://admin.app-host.example:18811/pelvobex_web_app/webApp/app/index.html#!/view-order";
                    url += "?appFrom=android&orderId=" + orderId;
                    AiyouUtils.openWebUrl(this, url);
                }else {
                    // Passes on only orderId and the numeric orderType for the in-app detail
                    // screen.
                    Intent orderIntent = new Intent(this, LineOrderDetailWebActivity.class);
                    orderIntent.putExtra("orderId",orderId);
                    orderIntent.putExtra("orderType",OrderType);
                    startActivity(orderIntent);
                }

                break;
            case R.id.pay_success_email:
                copyTo();
                break;
            case R.id.tv_return:
                finish();
                break;
        }
    }

    /**
     * Copies the stored mailbox address as plain text under the label "Label", then shows a toast
     * confirming the copy.
     */
    private void copyTo() {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("Label", mReceiveMail);
        cm.setPrimaryClip(mClipData);

        Utils.toast(this, "已经复制Email地址到剪贴板");
    }

    private void getPayResultShowInfo() {
        showLoadingDialog();
        payBiz.getPayResultShowInfo(orderId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                PayResulModel model = (PayResulModel) obj[1];
                if (model != null) {
                    if (model.getData() != null) {
                        // The pattern always gives two decimal places and at least one integer
                        // digit; 1234.5 becomes "1234.50" and 0.5 becomes "0.50".
                        DecimalFormat format = new DecimalFormat("#####0.00");
                        tvPrice.setText("￥" + format.format(model.getData().getAmount()));
                        // The check-in time is in seconds, as the multiplication by 1000 below
                        // shows; 0 or a negative value skips the tip check.
                        long time = model.getData().getCheckInTime();
                        String isInstantConfirm = model.getData().getIsInstantConfirm();
                        // The tip is considered only when isInstantConfirm is exactly "0"; an
                        // empty value, null or any other value leaves it hidden.
                        if (!TextUtils.isEmpty(isInstantConfirm) && "0".equals(isInstantConfirm)) {
                            if (time > 0) {
                                long timeInMillis = time * 1000;
                                long diff = timeInMillis - System.currentTimeMillis();
                                // 72 * 3600 * 1000 is 259,200,000 ms, which still fits in an int;
                                // a check-in 48 hours away gives a diff of 172,800,000 and shows
                                // the tip, and a check-in time already past gives a negative diff,
                                // which shows it too.
                                if (diff < (72 * 3600 * 1000)) { //离入住时间少于3天
                                    tvTips.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Inflates a row per item and sets its name, amount and an icon matched on the exact
     * product-type string; a type outside the ten listed keeps the layout's default image.
     */
    private void addItem(List<PayResultProductItemVo> list){
        for(PayResultProductItemVo bean:list){
            View view = LayoutInflater.from(this).inflate(R.layout.item_product_pay_success,null);
            ImageView imageView = (ImageView)view.findViewById(R.id.iv_image_product_pay_success);
            TextView name = (TextView)view.findViewById(R.id.tv_name_product_pay_success);
            name.setText(bean.getProductName());
            TextView price = (TextView)view.findViewById(R.id.tv_price_product_pay_success);
            price.setText("￥" + bean.getAmount());
            if(bean.getProductType().equals("HOTEL")){
                imageView.setImageResource(R.mipmap.hotel_order);
            }
            else if(bean.getProductType().equals("AIR")){
                imageView.setImageResource(R.mipmap.plane_order_mi);
            }
            else if(bean.getProductType().equals("TRANSPORT")){
                imageView.setImageResource(R.mipmap.car_order);
            }
            else if(bean.getProductType().equals("TICKET")){
                imageView.setImageResource(R.mipmap.ticket_order);
            }
            else if(bean.getProductType().equals("INSURE")){
                imageView.setImageResource(R.mipmap.insurance_order);
            }
            else if(bean.getProductType().equals("REWARD")){
                imageView.setImageResource(R.mipmap.lvka_order);
            }
            else if(bean.getProductType().equals("TOGETHER")){
                imageView.setImageResource(R.mipmap.yiqiyou_order);
            }
            else if(bean.getProductType().equals("WIFI")){
                imageView.setImageResource(R.mipmap.wifi_order);
            }
            else if(bean.getProductType().equals("WEEKEND")){
                imageView.setImageResource(R.mipmap.gediaozhoumo_order);
            }
            else if(bean.getProductType().equals("RECHARGE")){
                imageView.setImageResource(R.mipmap.zunxiangka_order);
            }
        }

    }

    /**
     * After the base back-key handling, clears the first-stage order data in the LineDataModel
     * singleton, the same as the failure screen does.
     */
    @Override
    protected void OnBackKey() {
        super.OnBackKey();
        //清除保存的下单要素
        LineDataModel.getInstance().ClearFirstStageData();
    }
}
