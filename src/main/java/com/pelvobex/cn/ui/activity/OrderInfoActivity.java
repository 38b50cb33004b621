/*
 * onCreate reads the extras into fields, fills the screen from them, registers for WeChat results
 * and then calls getPayableInfo; the server's answer replaces the name, number and price. Pay
 * calls gotoPay with the checked method. For Alipay, the JSON "data" string goes to PayTask on a
 * worker thread. For WeChat, the Payment fields become a PayReq. Both paths end in onPayResult,
 * which passes the order fields on and closes this screen only after success.
 */
package com.pelvobex.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.PayableInfoModel;
import com.pelvobex.cn.model.PaymentModel;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.model.entity.order.Payment;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.text.DecimalFormat;

/**
 * 订单支付: where every order lands once it is created (also opened through the action
 * open.orderinfo.action). Shows what is owed (O getPayableInfo/{orderId}) and pays it with Alipay
 * or WeChat: O gotopay gives the payment parameters, which go to the payment SDK. A paid order
 * goes on to PaySuccessActivity, a payment that does not complete to PayFailedActivity; the
 * order itself stays unpaid until then. Extras: orderId (text or number), orderType, orderName,
 * totalPrice, dayNum, lineId, and isNeedDiKou / isNeedCoupon to offer points and coupons.
 */
public class OrderInfoActivity extends BaseActivity {

    public static final String ACTION = "open.orderinfo.action";
    /**
     * Method codes sent to gotopay; gotoPay uses PAY_ALI when the Alipay button is checked and
     * PAY_WX otherwise.
     */
    private static final String PAY_ALI = "ALIPAY";
    private static final String PAY_WX = "WXPAY";

    private String orderId;
    private int orderType;
    private int dayNum;
    private int lineId;
    private PayBizImpl payBiz;
    private IWXAPI api;
    private WXPayResultReceiver receiver;
    private TextView tvName;
    private TextView tvOrderNo;
    private TextView tvPrice;
    private TextView tvStatus;
    private RadioButton rbAli;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        // The extra is read untyped and turned into text, so a String or a number both work; for
        // example, the int 1024 becomes "1024". A missing extra gives "", and getPayableInfo then
        // shows a toast and sends no request.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("orderId");
        orderId = id == null ? "" : String.valueOf(id);
        // These three are only passed on to the result and deduction screens; each is 0 when
        // absent.
        orderType = getIntent().getIntExtra("orderType", 0);
        dayNum = getIntent().getIntExtra("dayNum", 0);
        lineId = getIntent().getIntExtra("lineId", 0);
        payBiz = new PayBizImpl(this);

        tvName = (TextView) findViewById(R.id.order_info_name);
        tvOrderNo = (TextView) findViewById(R.id.order_info_no);
        tvPrice = (TextView) findViewById(R.id.order_info_price);
        tvStatus = (TextView) findViewById(R.id.order_info_status);
        rbAli = (RadioButton) findViewById(R.id.order_info_pay_ali);
        findViewById(R.id.order_info_back).setOnClickListener(this);
        findViewById(R.id.order_info_pay).setOnClickListener(this);
        View dikou = findViewById(R.id.order_info_dikou);
        dikou.setVisibility(getIntent().getBooleanExtra("isNeedDiKou", false) ? View.VISIBLE : View.GONE);
        dikou.setOnClickListener(this);
        View coupon = findViewById(R.id.order_info_coupon);
        coupon.setVisibility(getIntent().getBooleanExtra("isNeedCoupon", false) ? View.VISIBLE : View.GONE);
        coupon.setOnClickListener(this);

        String name = getIntent().getStringExtra("orderName");
        tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        // Shown as given until the server answers; for example, 88.5 shows here as "¥88.5" and as
        // "¥88.50" after the formatting in getPayableInfo.
        if (getIntent().hasExtra("totalPrice")) {
            Object price = getIntent().getExtras().get("totalPrice");
            tvPrice.setText("¥" + price);
        }
        tvStatus.setText("待支付");

        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        receiver = new WXPayResultReceiver();
        // WeChat's result arrives as this broadcast rather than as a callback to this screen; the
        // receiver is unregistered in onDestroy.
        registerReceiver(receiver, new IntentFilter("com.pelvobex.cn.WXPayResult"));

        getPayableInfo();
    }

    private void getPayableInfo() {
        if (TextUtils.isEmpty(orderId)) {
            showToast("订单不存在");
            return;
        }
        showLoadingDialog();
        payBiz.getPayableInfo(orderId, new OnBizListener() {
            @Override
            public void onSuccess(Object... data) {
                dismissLoadingDialog();
                // The parsed model is the second value passed in; a null model or null data leaves
                // the screen as filled from the extras.
                PayableInfoModel model = (PayableInfoModel) data[1];
                if (model == null || model.getData() == null) return;
                LineDataModel.getInstance().setPayableInfoModel(model);
                PayableInfoModel.PayableInfoData info = model.getData();
                if (!TextUtils.isEmpty(info.getProductName())) {
                    tvName.setText(info.getProductName());
                }
                tvOrderNo.setText("订单编号：" + (info.getOrderNo() == null ? "" : info.getOrderNo()));
                // Uses payableAmount when it is above zero and amount otherwise; for example,
                // payable 0 and amount 120 shows "¥120.00".
                tvPrice.setText("¥" + new DecimalFormat("0.00").format(info.getPayableAmount() > 0 ? info.getPayableAmount() : info.getAmount()));
            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                dismissLoadingDialog();
                showToast(errorMsg);
            }
        });
    }

    private void gotoPay() {
        // Read once here, so the callback acts on the method that was actually requested even if
        // the radio button changes in the meantime.
        final String payment = rbAli.isChecked() ? PAY_ALI : PAY_WX;
        showLoadingDialog();
        payBiz.gotopay(orderId, payment, new OnBizListener() {
            @Override
            public void onSuccess(Object... data) {
                dismissLoadingDialog();
                if (PAY_ALI.equals(payment)) {
                    String payInfo = "";
                    try {
                        // For Alipay, the raw response (the first value) is parsed and its "data"
                        // field is the order string; a parse error leaves it empty, and payAli is
                        // still called.
                        payInfo = new JSONObject((String) data[0]).optString("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    payAli(payInfo);
                } else {
                    PaymentModel model = (PaymentModel) data[1];
                    if (model == null || model.getData() == null) {
                        showToast("获取支付信息失败");
                        return;
                    }
                    payWx(model.getData());
                }
            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                dismissLoadingDialog();
                showToast(errorMsg);
            }
        });
    }

    private void payAli(final String payInfo) {
        // PayTask.pay blocks until the user leaves the Alipay screen, so it runs on a new thread
        // and its result is posted back to the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(OrderInfoActivity.this).pay(payInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status "9000" counts as paid; any other status, or none, opens the
                        // failed screen.
                        onPayResult(TextUtils.equals(getResultStatus(result), "9000"));
                    }
                });
            }
        }).start();
    }

    /**
     * The resultStatus of an Alipay answer such as "resultStatus={9000};memo={};result={…}".
     */
    static String getResultStatus(String result) {
        // Splits on ';' and strips the braces from the resultStatus part; for example,
        // "resultStatus={9000};memo={}" gives "9000". A null input, or no such part, gives "".
        if (result == null) return "";
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                String value = part.substring("resultStatus=".length());
                return value.replace("{", "").replace("}", "");
            }
        }
        return "";
    }

    private void payWx(Payment payment) {
        PayReq request = new PayReq();
        request.appId = payment.getAppid();
        request.partnerId = payment.getPartnerid();
        request.prepayId = payment.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = payment.getNoncestr();
        request.timeStamp = payment.getTimestamp();
        request.sign = payment.getSign();
        // If sendReq returns false, the failed screen opens at once; otherwise the answer arrives
        // later through WXPayResultReceiver.
        if (!api.sendReq(request)) {
            onPayResult(false);
        }
    }

    private void onPayResult(boolean paid) {
        Intent intent = new Intent(this, paid ? PaySuccessActivity.class : PayFailedActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        intent.putExtra("dayNum", dayNum);
        intent.putExtra("lineId", lineId);
        // code 0 for paid and -1 otherwise, the same codes WXPayResultReceiver reads.
        intent.putExtra("code", paid ? 0 : -1);
        startActivity(intent);
        // A failure leaves this screen under PayFailedActivity, so the user can return and pay
        // again.
        if (paid) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.order_info_back) {
            finish();
        } else if (id == R.id.order_info_pay) {
            gotoPay();
        } else if (id == R.id.order_info_dikou) {
            // The deduction screen gets the same order fields as the result screens; the coupon
            // screen gets only the order id.
            startActivity(new Intent(this, DeductionActivity.class).putExtra("orderId", orderId)
                    .putExtra("orderType", orderType).putExtra("dayNum", dayNum).putExtra("lineId", lineId));
        } else if (id == R.id.order_info_coupon) {
            startActivity(new Intent(this, CouponActivity.class).putExtra("orderId", orderId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * WeChat's answer, passed on by the WeChat pay callback screen: code 0 is paid.
     */
    private class WXPayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code counts as -1 and opens the failed screen.
            onPayResult(intent.getIntExtra("code", -1) == 0);
        }
    }
}
