/*
 * Shows the user's account balances as deduction options and records them as deduction items.
 * onCreate reads the order context from the launching intent, binds the list to an adapter over
 * the deductions field, and loads the accounts through the pay business layer straight away. The
 * loaded model is stored in the LineDataModel singleton before its list is copied into the
 * adapter's data. Pressing confirm rebuilds the singleton's payable-info deduction list from that
 * stored account model and closes the screen, so the data moves between screens through the
 * singleton rather than through an intent result.
 */
package com.pelvobex.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.DeductBackModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.PayUserAccountModel;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.model.entity.line.UserAccount;
import com.pelvobex.cn.model.entity.order.DeductItem;
import com.pelvobex.cn.model.entity.order.OrderDeduct;
import com.pelvobex.cn.ui.adapter.DeductionListAdapter;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;

import java.util.ArrayList;
import java.util.List;

public class DeductionActivity extends BaseActivity {

    private ListView deductionListView;
    /**
     * Backing list held by the adapter. It is filled in place and then the adapter is notified, so
     * it must not be swapped for a new list object.
     */
    private List<UserAccount> deductions = new ArrayList<>();
    private DeductionListAdapter adapter;

    private IPayBiz payBiz;
    private String orderId;
    private OrderDeduct orderDeduct;
    private Button btCancel;
    /**
     * These three extras default to 0 when the launching intent omits them.
     */
    private int OrderType;
    private int dayNum;
    private int lineId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deduction);

        deductionListView = (ListView) findViewById(R.id.lv_deduction);
        adapter = new DeductionListAdapter(deductions, this);
        deductionListView.setAdapter(adapter);
        payBiz = new PayBizImpl(this);
        orderId = getIntent().getStringExtra("orderId");
        OrderType = getIntent().getIntExtra("orderType", 0);
        dayNum = getIntent().getIntExtra("dayNum", 0);
        lineId = getIntent().getIntExtra("lineId", 0);

        PelvoBexLog.d("orderType ---->" + OrderType);

        btCancel = (Button) findViewById(R.id.bt_cancel_deduction);
        btCancel.setOnClickListener(this);

        // back, next and title are inherited from BaseActivity. Clicks on back and next go to
        // onClick, the same as the cancel button.
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);

        next = (Button) findViewById(R.id.bt_confirm_deduction);
        next.setOnClickListener(this);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText("抵扣");

        // Loading starts on every onCreate, so a recreated activity fetches the accounts again.
        getUserAccount();

    }


    private void getUserAccount() {
        showLoadingDialog();
        // The listener's obj[1] carries the response model, and the cast expects the pay layer to
        // put a PayUserAccountModel there.
        payBiz.getUserAccount(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The model goes into the singleton first because the confirm handler later reads
                // the account list from there, not from the adapter's copy.
                LineDataModel.getInstance().setPayUserAccountModel((PayUserAccountModel) obj[1]);
                // Appends without clearing. Since this runs once per onCreate, the list gets no
                // duplicate entries.
                deductions.addAll(LineDataModel.getInstance().getPayUserAccountModel().getData().getUserAccountList());
                adapter.notifyDataSetChanged();
                dismissLoadingDialog();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // On failure the list stays empty, and the dialog is still dismissed so the screen
                // stays usable.
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    private void saveOrderDeduct() {
        showLoadingDialog();

        orderDeduct.getDeductItemList().clear();
        orderDeduct.getDeductItemList().addAll(LineDataModel.getInstance().getPayableInfoModel().getData().getDeductItemList());
        payBiz.saveOrderDeduct(orderDeduct, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                DeductBackModel model = (DeductBackModel) obj[1];
                dismissLoadingDialog();
                if (model != null) {


                    if (model.getData().isDeductAll()) {
                        if (OrderType == 1) {
                            startActivity(new Intent(DeductionActivity.this, RoutePaySuccessActivity.class)
                                    .putExtra("orderId", orderId)
                                    .putExtra("dayNum", dayNum)
                                    .putExtra("lineId", lineId));
                            finish();
                        } else if (OrderType == 4) {
                            finish();
                        } else {
                            startActivity(new Intent(DeductionActivity.this, PaySuccessActivity.class)
                                    .putExtra("orderId", orderId));
                            finish();
                        }

                    } else {
                        startActivity(new Intent(DeductionActivity.this, OrderInfoActivity.class)
                                .putExtra("orderId", orderId)
                                .putExtra("orderType", OrderType)
                                .putExtra("dayNum", dayNum)
                                .putExtra("lineId", lineId));
                        finish();
                    }

                } else {
                    showToast("数据返回异常");
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                BaseUtils.showToast(DeductionActivity.this, message);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_confirm_deduction:
                // Clearing first makes the deduction list match exactly the current accounts.
                // Without it, repeated confirms would keep adding duplicate items.
                LineDataModel.getInstance().getPayableInfoModel().getData().getDeductItemList().clear();
                // Each account becomes one DeductItem that copies its value, money type and name.
                // With no accounts, the list ends up empty.
                for (UserAccount account : LineDataModel.getInstance().getPayUserAccountModel().getData().getUserAccountList()) {
                    DeductItem item = new DeductItem();
                    item.setMoneyValue(account.getValue());
                    item.setMoneyType(account.getMoneyType());
                    item.setMoneyName(account.getMoneyName());
                    LineDataModel.getInstance().getPayableInfoModel().getData().getDeductItemList().add(item);
                }
                // Nothing is returned through setResult; the outcome lives only in the
                // LineDataModel singleton.
                finish();
                break;
            case R.id.bt_cancel_deduction:
                // Cancel leaves the singleton's deduction list as it was.
                finish();
                break;
        }
    }
}
