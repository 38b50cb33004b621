/*
 * Order confirmation screen. It shows the use date parsed from the "SearchInfo" JSON extra and
 * requests order details for a non-zero "orderId" extra; the response is only logged. A dialog
 * takes two amounts and writes them into a text view joined with " + ". The pay button opens an
 * activity looked up by class name and forwards the orderId.
 */
package com.pelvobex.keyun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.keyun.R;
import com.pelvobex.keyun.bean.SearchInfo;
import com.pelvobex.keyun.http.ToNetKeYun;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

public class ChooseSureActivity extends Activity implements View.OnClickListener {

    /**
     * Receives the "a + b" text written when the amount dialog is confirmed.
     */
    private TextView mMoneyEdit;
    private TextView mName;
    private TextView mNo;
    private TextView mPrice;
    private TextView mUseMoney;
    private TextView mPayMoney;
    private SearchInfo searchInfo;

    /**
     * Both callbacks only log; no view on this screen is filled from the order-info response.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "getOrderInfo: " + response.get());
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sure);
        initView();
    }



    private void initView() {
        TextView mSurePay = (TextView) findViewById(R.id.choose_sure_pay);
        ImageView mBack = (ImageView) findViewById(R.id.choose_sure_back);
        ImageView mMoneyChange = (ImageView) findViewById(R.id.choose_sure_money);
        mMoneyEdit = (TextView) findViewById(R.id.choose_sure_change_money_edit);
        mName = (TextView) findViewById(R.id.choose_sure_order_name);
        mNo = (TextView) findViewById(R.id.choose_sure_order_no);
        TextView mDate = (TextView) findViewById(R.id.choose_sure_order_date);
        mPrice = (TextView) findViewById(R.id.choose_sure_order_price);
        mUseMoney = (TextView) findViewById(R.id.choose_sure_order_use_money);
        mPayMoney = (TextView) findViewById(R.id.choose_sure_order_pay_money);
        mSurePay.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mMoneyChange.setOnClickListener(this);
        String json = getIntent().getStringExtra("SearchInfo");
        // The date is set only when the extra is present and non-empty; otherwise the view keeps
        // its layout text.
        if (!TextUtils.isEmpty(json)) {
            SearchInfo searchInfo = GsonUtils.fromJson(json, SearchInfo.class);
            mDate.setText(searchInfo.useDate);
        }
        // 0 is the default for a missing extra, so no request is sent in that case.
        int orderId = getIntent().getIntExtra("orderId", 0);
        if (orderId != 0) {
            ToNetKeYun.getInstance().getOrderInfo(ChooseSureActivity.this, 0, orderId, mHttpListener);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.choose_sure_back) {
            finish();
        } else if (vId == R.id.choose_sure_money) {
            createDialog();
        } else if (vId == R.id.dialog_sure_money_cancel) {
            Utils.hideSoftKeyboard(ChooseSureActivity.this, v);
            mAlertDialog.dismiss();
        } else if (vId == R.id.dialog_sure_money_ok) {
            String money1 = mChangeMoney1.getText().toString();
            String money2 = mChangeMoney2.getText().toString();
            // An empty field counts as "0". For example, empty and "50" give "0 + 50". The text is
            // joined, not summed.
            if (TextUtils.isEmpty(money1))
                money1 = "0";
            if (TextUtils.isEmpty(money2))
                money2 = "0";
            mMoneyEdit.setText(money1 + " + " + money2);
            Utils.hideSoftKeyboard(ChooseSureActivity.this, v);
            mAlertDialog.dismiss();
        } else if (vId == R.id.choose_sure_pay) {//跳转主程序的订单详情页
            try {
                // The target is loaded by name. If the class is not found, the stack trace is
                // printed and no screen opens.
                String className = "com.pelvobex.cn.ui.activity.OrderInfoActivity";
                Class demo1Class = Class.forName(className);
                Intent intent = new Intent(ChooseSureActivity.this, demo1Class);
                // A missing extra is 0, as in initView, and is not passed on, so no order is shown.
                int orderId = getIntent().getIntExtra("orderId", 0);
                if (orderId != 0) {
                    intent.putExtra("orderId", orderId);
                }
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaced each time createDialog runs. They point at the fields of the most recently opened
     * dialog.
     */
    private EditText mChangeMoney1;
    private EditText mChangeMoney2;

    private AlertDialog mAlertDialog;

    /**
     * Inflates a fresh view each time, so amounts typed in an earlier dialog are not kept.
     */
    public void createDialog() {
        View outerView = LayoutInflater.from(this).inflate(R.layout.dialog_sure_money, null);
        TextView dialogMoneyCancel = (TextView) outerView.findViewById(R.id.dialog_sure_money_cancel);
        TextView dialogMoneyOK = (TextView) outerView.findViewById(R.id.dialog_sure_money_ok);
        mChangeMoney1 = (EditText) outerView.findViewById(R.id.keyun_sure_money_edit_1);
        mChangeMoney2 = (EditText) outerView.findViewById(R.id.keyun_sure_money_edit_2);
        dialogMoneyCancel.setOnClickListener(this);
        dialogMoneyOK.setOnClickListener(this);
        mAlertDialog = new AlertDialog.Builder(this).setView(outerView).show();
    }
}
