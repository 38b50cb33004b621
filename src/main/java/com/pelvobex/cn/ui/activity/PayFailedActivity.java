/*
 * Shows the result screen for a failed payment. onCreate reads the order id, order type, day count
 * and line id from the intent and binds the views. It then asks PayBizImpl for the pay-result
 * summary and fills in the product name, order number, total and one row per product item. The
 * buttons go home through an EventBus event, return to the previous screen, or open
 * OrderInfoActivity with the same four extras. Leaving with the back key clears the order data
 * that LineDataModel holds.
 */
package com.pelvobex.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.Product;
import com.pelvobex.cn.entity.events.BackToHomeEvent;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.PayResulModel;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.model.entity.order.PayResultProductItemVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayFailedActivity extends BaseActivity {
    private TextView tvName;
    private TextView tvOrderNo;
    private TextView tvPrice;
    private List<Product> products = new ArrayList<>();
    private LinearLayout linearLayoutProduct;
    private ImageButton btBackToHome;
    private Button btShowOrder;
    private Button btShowTravel;
    private String orderId;
    private IPayBiz payBiz;
    /**
     * OrderType, dayNum and lineId are not shown on this screen; they are only passed on to
     * OrderInfoActivity.
     */
    private int OrderType;
    private int code;
    private int dayNum;
    private int lineId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failed);
        // title is a field inherited from BaseActivity and is assigned here before use.
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("支付失败");
        payBiz = new PayBizImpl(this);
        orderId = getIntent().getStringExtra("orderId");
        OrderType = getIntent().getIntExtra("orderType",0);
        dayNum = getIntent().getIntExtra("dayNum" ,0);
        lineId = getIntent().getIntExtra("lineId" ,lineId);

        linearLayoutProduct = (LinearLayout) findViewById(R.id.ll_products);
        tvName = (TextView) findViewById(R.id.tv_journey_name_pay_success);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_id_pay_success);
        tvPrice = (TextView) findViewById(R.id.tv_order_price_pay_success);
        btShowTravel = (Button) findViewById(R.id.bt_check_journey_pay_success);
        btShowTravel.setOnClickListener(this);
        btShowOrder = (Button) findViewById(R.id.bt_check_order_info_pay_success);
        btShowOrder.setOnClickListener(this);
        btBackToHome = (ImageButton) findViewById(R.id.ib_home);
        btBackToHome.setOnClickListener(this);
        // The request is made only after every view is bound, because its callback writes straight
        // into tvName, tvOrderNo, tvPrice and linearLayoutProduct.
        getPayResultShowInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_home:
                // Posts BackToHomeEvent on the default EventBus so its subscribers can react, then
                // closes this screen.
                EventBus.getDefault().post(new BackToHomeEvent());
                finish();
                break;
            case R.id.bt_check_order_info_pay_success:
                // This button only closes this screen and returns to whatever screen is
                // underneath.
                finish();
                break;
            case R.id.bt_check_journey_pay_success:
                // Opens OrderInfoActivity with the same orderId, orderType, dayNum and lineId
                // values this screen received.
                Intent orderIntent = new Intent(this, OrderInfoActivity.class);
                orderIntent.putExtra("orderId", orderId);
                orderIntent.putExtra("orderType",OrderType);
                orderIntent.putExtra("dayNum",dayNum);
                orderIntent.putExtra("lineId" ,lineId);
                startActivity(orderIntent);
                break;
        }
    }

    /**
     * The loading dialog is shown before the request and dismissed in both callbacks, so it closes
     * whether the request succeeds or fails.
     */
    private void getPayResultShowInfo() {
        showLoadingDialog();
        payBiz.getPayResultShowInfo(orderId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // Relies on the biz layer passing the parsed PayResulModel at index 1 of the
                // callback arguments.
                PayResulModel model = (PayResulModel) obj[1];
                // If the model or its data is null, the views keep their layout defaults and only
                // the dialog is dismissed.
                if (model != null) {
                    if (model.getData() != null) {
                        tvName.setText(model.getData().getProductName());
                        tvOrderNo.setText(model.getData().getOrderNo());
                        // The amount is joined after the yuan sign as the model gives it, with no
                        // formatting; 88.5 shows as ¥88.5.
                        tvPrice.setText("¥" + model.getData().getAmount());
                        addItem(model.getData().getProductItemList());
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
     * Inflates one row per item and appends it to linearLayoutProduct, so each call adds rows and
     * never clears earlier ones.
     */
    private void addItem(List<PayResultProductItemVo> list) {
        for (PayResultProductItemVo bean : list) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_product_pay_success, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image_product_pay_success);
            TextView name = (TextView) view.findViewById(R.id.tv_name_product_pay_success);
            name.setText(bean.getProductName());
            TextView price = (TextView) view.findViewById(R.id.tv_price_product_pay_success);
            price.setText("¥" + bean.getAmount());
            // Only HOTEL, AIR and TRANSPORT get an icon; any other type keeps the image set in the
            // item layout.
            if (bean.getProductType().equals("HOTEL")) {
                imageView.setImageResource(R.mipmap.hotel_order);
            } else if (bean.getProductType().equals("AIR")) {
                imageView.setImageResource(R.mipmap.plane_order_mi);
            } else if (bean.getProductType().equals("TRANSPORT")) {
                imageView.setImageResource(R.mipmap.car_order);
            }
            linearLayoutProduct.addView(view);
        }
    }

    /**
     * After the base back-key handling, clears the first-stage order data held by the
     * LineDataModel singleton.
     */
    @Override
    protected void OnBackKey() {
        super.OnBackKey();
        //清除保存的下单要素
        LineDataModel.getInstance().ClearFirstStageData();
    }
}
