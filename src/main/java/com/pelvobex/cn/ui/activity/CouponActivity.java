/*
 * Screen for choosing one voucher for an order. It reads the current choice from the shared
 * LineDataModel and loads the usable vouchers for the "orderId" intent extra. A pending selection
 * is tracked in voucher, the chosen list entry, and item, the CouponItem with its computed
 * deduction. Only the confirm button writes that pending selection back to LineDataModel and
 * records whether it changed.
 */
package com.pelvobex.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.OrderModel.UsableVoucherListModel;
import com.pelvobex.cn.model.PayableInfoModel;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.model.entity.order.CouponItem;
import com.pelvobex.cn.model.entity.order.UsableVoucher;
import com.pelvobex.cn.ui.adapter.CouponListAdapter;
import com.pelvobex.cn.utils.CommonUtil;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.Tags;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券页面
 */
public class CouponActivity extends BaseActivity {
	private ListView lv;// 优惠券列表
	private CouponListAdapter adapter;// 优惠券列表适配器
	/**
	 * Replaced as a whole by the server's list in FindVouchers.
	 */
	private List<UsableVoucher> voucherList = new ArrayList<UsableVoucher>();// 优惠券列表
	private UsableVoucher voucher = null;// 优惠券
	private CouponItem item = null;// 优惠券
	private IPayBiz payBiz;// 支付接口
	private String orderId;// 订单id
	private TextView tishi;
	private TextView tvRule;// 优惠券说明
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);

        orderId = getIntent().getStringExtra("orderId");

		lv = (ListView) findViewById(R.id.lv_coupon);
		tishi=(TextView) this.findViewById(R.id.tv_tishi);
		title  = (TextView) findViewById(R.id.tv_title);
		title.setText("使用优惠券");
		
		payBiz = new PayBizImpl(this);
		
		// Seeds the pending selection from the earlier choice: the first CouponItem in the payable
		// info and the stored UsableVoucher. This assumes getPayableInfoModel() and getData() are
		// non-null, unlike the click handler, which checks them.
		if(!LineDataModel.getInstance().getPayableInfoModel().getData().getVoucherList().isEmpty()){
		    item = LineDataModel.getInstance().getPayableInfoModel().getData().getVoucherList().get(0);
            voucher = LineDataModel.getInstance().getUsableVoucher();
		}
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The result of setSelete decides the branch. When it returns true, the tapped
                // voucher becomes the pending choice and its deduction is computed; otherwise both
                // pending fields are cleared.
                if(adapter.setSelete(((UsableVoucher) adapter.getItem(position))
                        .getVoucherId())){
                	// 选定优惠
                	if(LineDataModel.getInstance().getPayableInfoModel() != null 
                			&& LineDataModel.getInstance().getPayableInfoModel().getData() != null){
						PayableInfoModel.PayableInfoData payableInfo = LineDataModel.getInstance().getPayableInfoModel().getData();
						voucher = (UsableVoucher) adapter.getItem(position);// 优惠券
						// The deduction base is the payable amount minus the deposit; for example,
						// 500 − 100 = 400.
						item = new CouponItem();
						// 优惠券抵用的金额=检测需要支付的金额（减去定金）；
						double dikouPrice = CommonUtil.sub(payableInfo.getAmount(), payableInfo.getDepositAmount());;
						// An AMOUNT voucher deducts its value, capped at the base: a value of 50
						// deducts 50, and a value of 600 deducts 400. Any other type deducts base
						// × (1 − voucherVal), so with a value of 0.8 the deduction is 400 × 0.2 =
						// 80.
						if(voucher.getVoucherType().equals("AMOUNT")){
							// 抵用金额不超过需要支付的金额
							item.setDeductAmount(voucher.getVoucherVal()>dikouPrice?dikouPrice:voucher.getVoucherVal());
						}else{
							item.setDeductAmount(CommonUtil.mul(dikouPrice, CommonUtil.sub(1, voucher.getVoucherVal())));
						}
						item.setVoucherId(voucher.getVoucherId());
						item.setVoucherTitle(voucher.getVoucherTitle());
                	}
                }else{

                    voucher = null;
                    item = null;
                }
            }
        });

        // 查找可用优惠列表
        FindVouchers();

        /** 返回键 */
        back = (ImageButton) findViewById(R.id.ib_back);// 返回键
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未点击完成优惠券信息不变
                finish();
            }
        });//end 返回键

        /**
         * 完成按钮
         */
        next = (Button) findViewById(R.id.bt_confirm_coupon);//完成按钮
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a pending selection, the change flag is set when no voucher was stored
                // before or when its id differs. The payable voucher list is then replaced by the
                // single new CouponItem.
                if(voucher != null && item !=  null){
                	// 检测是否修改优惠券
                    if(LineDataModel.getInstance().getUsableVoucher() != null){
                        if(voucher.getVoucherId() != LineDataModel.getInstance().getUsableVoucher().getVoucherId()){
                            LineDataModel.getInstance().setVoucherChange(true);
                        }else{
                            LineDataModel.getInstance().setVoucherChange(false);
                        }
                    }else{
                        LineDataModel.getInstance().setVoucherChange(true);
                    }

                    // 更改优惠
                    LineDataModel.getInstance().getPayableInfoModel().getData().getVoucherList().clear();
                    LineDataModel.getInstance().getPayableInfoModel().getData().getVoucherList().add(item);
                    LineDataModel.getInstance().setUsableVoucher(voucher);
                }else{// 没有可用优惠券或者都没选择
                	// 优惠券情况有改变
                    if(LineDataModel.getInstance().getUsableVoucher() != null){
                        // Without a selection, the flag is set only if a voucher had been stored;
                        // otherwise it keeps its previous value.
                        LineDataModel.getInstance().setVoucherChange(true);
                    }
                    // Clearing both the payable voucher list and the stored voucher removes any
                    // earlier choice.
                    LineDataModel.getInstance().getPayableInfoModel().getData().getVoucherList().clear();
                    LineDataModel.getInstance().setUsableVoucher(null);
                }
                finish();
            }
        });//end 完成按钮

        tvRule = (TextView) findViewById(R.id.tv_rule);
        tvRule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the voucher rules page in WebViewActivity, passing the web server base URL
				// plus a fixed path as the "url" extra.
				startActivity(new Intent(CouponActivity.this,WebViewActivity.class)
				.putExtra("url",Tags.getWebServerUrl()+"/pelvobex_web_app/webApp/view/myIO/myRule.html"));
			}
		});
		
	}
	
	// 查找可用优惠列表
	private void FindVouchers(){
		// The loading dialog opened here is closed in both callbacks.
		showLoadingDialog();
        // 获取可用优惠列表
        payBiz.findUsableVoucherList(orderId, new OnBizListener() {
			@Override
			public void onSuccess(Object... obj) {
				dismissLoadingDialog();

                // The list model comes from obj[1]. A new adapter is built on each success, and
                // the item-click handler uses it, so rows can be tapped only after this runs.
                UsableVoucherListModel usableVoucherListModel = (UsableVoucherListModel) obj[1];
                voucherList = usableVoucherListModel.getData().getVoucherList();
				PelvoBexLog.d(voucherList.toString());

				adapter = new CouponListAdapter(CouponActivity.this,
						R.layout.item_coupon,
						voucherList, 30);
				lv.setAdapter(adapter);
				
				//判断没有优惠券是，显示无优惠券提示
				if(voucherList.isEmpty()){
					// An empty list hides the ListView and shows the hint text instead.
					lv.setVisibility(View.GONE);
					tishi.setVisibility(View.VISIBLE);
				}else{
					lv.setVisibility(View.VISIBLE);
					tishi.setVisibility(View.GONE);
				}
				
				// 已选定优惠
				if(LineDataModel.getInstance().getUsableVoucher()!=null){
					// Marks the earlier choice in the new list so it appears selected when the
					// screen opens.
					adapter.setSelete(LineDataModel.getInstance().getUsableVoucher().getVoucherId());
				}
			}
			@Override
			public void onFailed(int resultCode, String message) {
				// On failure no adapter is set, so the list shows nothing; the error message is shown.
				dismissLoadingDialog();
				Toast.makeText(CouponActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
}
