/*
 * Shows the confirmation screen after a route order is paid. onCreate reads the order and line
 * identifiers from the launching intent, then starts two independent asynchronous requests. One
 * fills in the paid amount and decides whether to show the check-in tip. The other scans the
 * line's destinations and sets the isContainTaiWan flag on the LineDataModel singleton. That flag,
 * read again at click time, decides whether the journey button opens VisaActivity or the itinerary
 * page, and each button that leaves the screen also finishes it.
 */
package com.pelvobex.cn.ui.activity;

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
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.PayResulModel;
import com.pelvobex.cn.model.VoLineBaseRequireModel;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoLineBaseRequire;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.model.entity.order.PayResultProductItemVo;
import com.pelvobex.cn.ui.activity.line.LineOrderDetailWebActivity;
import com.pelvobex.cn.ui.activity.line.TravelFrameworkWebActivity;
import com.pelvobex.visa.activity.VisaActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RoutePaySuccessActivity extends BaseActivity{

    private TextView tvTips, tvPrice;
    private TextView btShowTravel,btShowOrder;
    private ImageButton btBackToHome;
    private IPayBiz payBiz;

    /**
     * When the intent omits them, code defaults to -1 and dayNum and lineId default to 0; lineId
     * is sent both to the destination query and to the itinerary page.
     */
    private int code,dayNum,lineId;
    private String orderId;
    private List<Product> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_pay_success);


        title = (TextView) findViewById(R.id.tv_title);
        title.setText("支付成功");

        payBiz = new PayBizImpl(this);

        // The extras must be read before the two requests below, since those requests use orderId
        // and lineId.
        orderId = getIntent().getStringExtra("orderId");
        code = getIntent().getIntExtra("code",-1);
        dayNum = getIntent().getIntExtra("dayNum",0);
        lineId = getIntent().getIntExtra("lineId",0);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvPrice = (TextView) findViewById(R.id.tv_order_price_pay_success);
        btShowTravel = (TextView) findViewById(R.id.bt_check_journey_pay_success);
        btShowTravel.setOnClickListener(this);
        btShowOrder = (TextView) findViewById(R.id.bt_check_order_info_pay_success);
        btShowOrder.setOnClickListener(this);
        btBackToHome = (ImageButton) findViewById(R.id.ib_home);
        btBackToHome.setOnClickListener(this);

        // The two requests run independently; only the first shows the loading dialog, and only
        // its callbacks dismiss it.
        getPayResultShowInfo();
        queryLineBaseRequire();

        // The flag lives on a singleton and may already be true before the query below answers, so
        // the label is set here at once; the query sets it again if it finds the province later.
        if (LineDataModel.getInstance().isContainTaiWan) {
            btShowTravel.setText("购买入台证");
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch calls finish after starting its target, so the success page is not kept
        // behind it.
        switch (v.getId()) {
            case R.id.ib_home:
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("isShowTouchView",false);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_check_order_info_pay_success:
                Intent orderIntent = new Intent(this,LineOrderDetailWebActivity.class);
                orderIntent.putExtra("orderId",orderId);
                startActivity(orderIntent);
                finish();
                break;
            case R.id.bt_check_journey_pay_success:
                // The flag is read at click time rather than stored at creation, so a destination
                // result that arrives after onCreate still redirects the button.
                if (LineDataModel.getInstance().isContainTaiWan) {
                    startActivity(new Intent(this,VisaActivity.class));

                    finish();
                } else {
                    Intent travelIntent = new Intent(this,TravelFrameworkWebActivity.class);
                    travelIntent.putExtra("lineId",lineId);
                    travelIntent.putExtra("dayNum",dayNum);
                    startActivity(travelIntent);
                    finish();
                }
                break;
        }
    }

    /**
     * Requests the payment summary for orderId; on success it writes the formatted amount and may
     * reveal tvTips, and on either outcome it hides the loading dialog.
     */
    private void getPayResultShowInfo() {
        showLoadingDialog();
        payBiz.getPayResultShowInfo(orderId,new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // Listener results carry the model at index 1; a null model or null data leaves
                // both the price and the tip untouched.
                PayResulModel model = (PayResulModel) obj[1];
                if (model != null && model.getData() != null) {
                    // The pattern keeps two decimals and at least one integer digit, so an amount
                    // of 12.5 shows as ￥12.50 and 0.456 shows as ￥0.46.
                    tvPrice.setText("￥" + new DecimalFormat("#####0.00").format(model.getData().getAmount()));

                    long checkInTime = model.getData().getCheckInTime();
                    String isInstantConfirm = model.getData().getIsInstantConfirm();
                    // The tip is considered only when isInstantConfirm is exactly "0" and
                    // checkInTime is positive.
                    if (!TextUtils.isEmpty(isInstantConfirm)) {
                        if ("0".equals(isInstantConfirm)) {
                            if (checkInTime > 0) {
                                // checkInTime is multiplied by 1000 before being compared with
                                // currentTimeMillis, so it is in seconds. A check-in two days
                                // ahead gives about 172800000 ms, which is below 259200000, so the
                                // tip appears; a check-in already past gives a negative difference
                                // and shows it too.
                                if (checkInTime * 1000 - System.currentTimeMillis() < 259200000) {  //还有三天入住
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
     * Loads the base requirements for lineId; if any destination's province name equals "台湾", it
     * sets the shared flag and relabels the journey button. Failures are ignored, so the button
     * keeps its current label.
     */
    private void queryLineBaseRequire() {
        IVoLineBaseBiz bbiz = new VoLineBaseImpl(this);
        bbiz.queryLineBaseRequire(lineId,new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                VoLineBaseRequireModel model = (VoLineBaseRequireModel) obj[1];
                if (model != null && model.getData() != null) {
                    VoLineBaseRequire vo = model.getData().getVoLineBaseRequire();
                    if (vo != null) {
                        List<VoRequireDestination> destinationList = vo.getDestinationList();
                        // The loop stops at the first match, and null province names are skipped
                        // rather than compared.
                        if (destinationList!= null && destinationList.size()>0) {
                            for (VoRequireDestination vod : destinationList) {
                                if (vod.getProvinceName() != null) {
                                    if (vod.getProvinceName().equals("台湾")) {
                                        LineDataModel.getInstance().isContainTaiWan = true;
                                        btShowTravel.setText("购买入台证");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {

            }
        });
    }

    /**
     * Inflates one row per item showing its name and amount, with an icon chosen by product type;
     * types other than the five listed keep the layout's default image.
     */
    private void addItem(List<PayResultProductItemVo> list){
        for (PayResultProductItemVo item : list) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_product_pay_success,null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image_product_pay_success);
            TextView name = (TextView) view.findViewById(R.id.tv_name_product_pay_success);
            name.setText(item.getProductName());
            TextView price = (TextView) view.findViewById(R.id.tv_price_product_pay_success);
            price.setText("￥" + item.getAmount());
            if (item.getProductType().equals("HOTEL")) {
                imageView.setImageResource(R.mipmap.hotel_order);
            } else if (item.getProductType().equals("AIR")) {
                imageView.setImageResource(R.mipmap.plane_order_mi);
            } else if (item.getProductType().equals("TRANSPORT")) {
                imageView.setImageResource(R.mipmap.car_order);
            } else if (item.getProductType().equals("TICKET")) {
                imageView.setImageResource(R.mipmap.ticket_order);
            } else if (item.getProductType().equals("INSURE")) {
                imageView.setImageResource(R.mipmap.insurance_order);
            }
        }
    }

    @Override
    protected void OnBackKey() {
        super.OnBackKey();
        // The first-stage data held by LineDataModel is cleared after the base class has handled
        // the back key.
        LineDataModel.getInstance().ClearFirstStageData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to the Umeng analytics agent in pairs so it can time the
        // session on this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
