/*
 * Runs the order-confirmation screen for a customised travel line, using the shared LineDataModel
 * singleton as the store that every step reads and writes. On start it queries the confirm model,
 * stores it in the singleton and renders it: category percentages, the line name, the total, and
 * two swipe lists of kept and dropped products. Swiping a row cancels or re-adds that product on
 * the server, and the returned model replaces the stored one before the screen re-renders. The
 * Next button can rename the line first, then saves the product selection, checks that the server
 * returned at least one product, and submits a payment order built from the stored contact and
 * travellers. If the result code is 1 the order page opens; otherwise products whose price changed
 * are flagged on both adapters, the remaining failed checks are listed, the order token is kept
 * and the model is queried again.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.ConfirmOrderProductModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.OrderConfirmModel;
import com.pelvobex.cn.model.PayOrderIdModel;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoOrderItem;
import com.pelvobex.cn.model.entity.line.VoRouteCustomer;
import com.pelvobex.cn.model.entity.order.OpCheckResult;
import com.pelvobex.cn.model.entity.order.OpCustomer;
import com.pelvobex.cn.model.entity.order.OpIntell;
import com.pelvobex.cn.model.entity.order.OpLinkman2;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.activity.OrderWebDetail2Activity;
import com.pelvobex.cn.ui.adapter.ProductSelectListAdapter;
import com.pelvobex.cn.ui.adapter.ProductUnSelectListAdapter;
import com.pelvobex.cn.ui.adapter.FailedProductListAdapter;
import com.pelvobex.cn.ui.widget.CircleProgressBar;
import com.pelvobex.cn.ui.widget.SwipeMenuListView.SwipeMenu;
import com.pelvobex.cn.ui.widget.SwipeMenuListView.SwipeMenuCreator;
import com.pelvobex.cn.ui.widget.SwipeMenuListView.SwipeMenuItem;
import com.pelvobex.cn.ui.widget.SwipeMenuListView.SwipeMenuListView;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnEditorActionListener so the IME Done action on the name field reaches
 * onEditorAction; button clicks go to onClick. The title, next and back fields assigned in
 * onCreate are not declared here, so they come from BaseActivity.
 */
public class ConfirmOrder2Activity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * 删除的产品
     */
    private SwipeMenuListView productDelete;
    /**
     * 新增的产品
     */
    private SwipeMenuListView productAdd;
    /**
     * 交通产品的比例
     */
    private CircleProgressBar traffic;
    /**
     * 酒店产品的比例
     */
    private CircleProgressBar hotel;
    /**
     * 单项产品的比例
     */
    private CircleProgressBar single;
    /**
     * 订单的名称
     */
    private TextView orderName;
    /**
     * 总的费用
     */
    private TextView totalPrice;
    /**
     * 已经选择的提示文字
     */
    private TextView alreadySelectText;
    /**
     * Used for every line-level call: query, add or cancel a product, rename, and save the product
     * list.
     */
    private IVoLineBaseBiz lineBaseBiz;
    /**
     * Used only by saveIntellOrder to submit the payment order.
     */
    private IPayBiz payBiz;
    /**
     * 新增产品的Adapter
     */
    private ProductUnSelectListAdapter addAdapter;
    /**
     * 删除产品的Adapter
     */
    private ProductSelectListAdapter deleteAdapter;
    /**
     * 是否编辑订单的名字
     */
    private boolean isEditingName;
    /**
     * 订单是否有变化，有变化时在onResume中重新查询
     */
    public static boolean isOrderChange = false;
    /**
     * Edit mode swaps visibility: the button and orderName are hidden and etOrderName is shown.
     * The rename callbacks and an empty Done reverse this.
     */
    private ImageButton ibEditOrderName;
    private EditText etOrderName;
    /**
     * Shown together with ShouXing only when the failed-product list built from the pay result has
     * entries.
     */
    private LinearLayout llXiaDanShiBaiTiShi;

    /**
     * Payment order request. onCreate starts it empty, initViewByModel and a failed save write the
     * latest order token into it, and saveIntellOrder replaces it with a fresh object that keeps
     * only that token.
     */
    private OpIntell opIntell;
    /**
     * Rebuilt from a new list on every render instead of being updated in place.
     */
    private FailedProductListAdapter xiaDanShiBaiAdapter;
    private ListView lvShiBaiChanPing;
    private TextView ShouXing;

    /**
     * Created in onCreate and used only by the share button.
     */
    private  ShareSDKUtils shareSDKUtils;

    private ImageButton ibShare;

    private ImageButton ibHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("确认订单");
        //初始化控件
        lineBaseBiz = new VoLineBaseImpl(this);
        payBiz = new PayBizImpl(this);
        productDelete = (SwipeMenuListView) findViewById(R.id.lv_select_confirm_order_activity);
        // The creator gives each row of the kept list one swipe button. Tapping it calls
        // cancelOrderProduct.
        productDelete.setMenuCreator(deleteCreator);
        //滑动点击的事件
        productDelete.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe position indexes straight into the stored model's selected list, so
                // the adapter's row order must match that list. The item's type is sent as the
                // product id.
                cancelOrderProduct(LineDataModel.getInstance().getOrderConfirmModel().getData().getSelectedList().get(position).getType());
            }
        });
        //列表点击的事件
        productDelete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the product detail page with the row's type and the line id. isCancel is 0
                // for the kept list and 1 for the dropped list below.
                Intent intent = new Intent(ConfirmOrder2Activity.this, OrderWebDetail2Activity.class);
                intent.putExtra("type", deleteAdapter.getItem(position).getType());
                intent.putExtra("lineId", LineDataModel.getInstance().getLineId());
                intent.putExtra("isCancel",0);
                startActivity(intent);
            }
        });
        productAdd = (SwipeMenuListView) findViewById(R.id.lv_un_select_confirm_order_activity);
        productAdd.setMenuCreator(addCreator);
        //滑动点击的事件
        productAdd.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Same indexing rule as the kept list, applied to the stored unselected list. The
                // type sent here moves the product back into the order.
                addOrderProduct(LineDataModel.getInstance().getOrderConfirmModel().getData().getUnselectList().get(position).getType());
            }
        });
        //列表点击的事件
        productAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ConfirmOrder2Activity.this, OrderWebDetail2Activity.class);
                intent.putExtra("type", addAdapter.getItem(position).getType());
                intent.putExtra("lineId", LineDataModel.getInstance().getLineId());
                intent.putExtra("isCancel",1);
                startActivity(intent);
            }
        });
        shareSDKUtils = new ShareSDKUtils(this);
        traffic = (CircleProgressBar) findViewById(R.id.cpb_traffic_confirm_order);
        hotel = (CircleProgressBar) findViewById(R.id.cpb_hotel_confirm_order);
        single = (CircleProgressBar) findViewById(R.id.cpb_single_confirm_order);
        orderName = (TextView) findViewById(R.id.tv_order_name);
        totalPrice = (TextView) findViewById(R.id.tv_total_money_confirm_order);
        alreadySelectText = (TextView) findViewById(R.id.tv_already_select);
        // The label of this button changes to the pay prompt after a save that did not get result
        // code 1.
        next = (Button) findViewById(R.id.bt_next_confirm_order);
        next.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);

        ibEditOrderName = (ImageButton) findViewById(R.id.ib_edit_order_name);
        ibEditOrderName.setOnClickListener(this);
        etOrderName = (EditText) findViewById(R.id.et_order_name);
        etOrderName.setOnClickListener(this);
        etOrderName.setOnEditorActionListener(this);

        llXiaDanShiBaiTiShi = (LinearLayout) findViewById(R.id.ll_xia_dan_shi_bai_ti_shi);

        // Starts as an empty request so initViewByModel has an object to write the token into
        // before any save has run.
        opIntell = new OpIntell();

        lvShiBaiChanPing = (ListView) findViewById(R.id.lv_shi_bai_chan_ping);

        ibHome = (ImageButton) findViewById(R.id.ib_home);
        ibHome.setOnClickListener(this);

        ShouXing = (TextView) findViewById(R.id.tv_shouxing_select);

        deleteAdapter = new ProductSelectListAdapter(this);
        productDelete.setAdapter(deleteAdapter);
        addAdapter = new ProductUnSelectListAdapter(this);
        productAdd.setAdapter(addAdapter);
        ibShare = (ImageButton) findViewById(R.id.ib_share);
        ibShare.setOnClickListener(this);

        // First load. Later reloads happen in onResume when isOrderChange is set, and after a save
        // that did not get result code 1.
        queryOrderConfirm();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ib_back:
                // Back does not just pop the stack. It opens the traveller-information screen
                // again and finishes this one.
                startActivity(new Intent(this,WriteTouristInformationActivity.class));
                finish();
                break;
            case R.id.ib_share:
                // The share call passes the title, a share-page URL built from the server base,
                // line id, day count and an ack flag, a description, the same URL again, labels,
                // the same URL a third time, an icon URL, a type tag and the line id as a string.
                shareSDKUtils.share(LineDataModel.getInstance().getLineName(),Tags.getWebServerUrl() +   "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId="+LineDataModel.getInstance().getLineId()+"&totalDays="+LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()+"&isAck=1","点击查看智能定制线路详情",Tags.getWebServerUrl() +   "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId="+LineDataModel.getInstance().getLineId()+"&totalDays="+LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()+"&isAck=1","智能定制线路","IO定制游",Tags.getWebServerUrl() +   "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId="+LineDataModel.getInstance().getLineId()+"&totalDays="+LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()+"&isAck=1",Tags.getWebServerUrl() +   "/pelvobex_web_app/webApp/view/assets/appImg/share-icon.jpg","DZ",LineDataModel.getInstance().getLineId()+"");
                break;
            case R.id.ib_home:
                // Home only finishes this activity and starts nothing new.
                finish();
                break;
            case R.id.ib_edit_order_name:
                // Enters edit mode. The name is saved only through the Done key or the Next
                // button.
                ibEditOrderName.setVisibility(View.GONE);
                etOrderName.setVisibility(View.VISIBLE);
                orderName.setVisibility(View.GONE);
                isEditingName=true;
                break;
            case R.id.bt_next_confirm_order:
                // In edit mode, Next with an empty name shows a toast and does nothing else. With
                // text, the rename must succeed before the product list is saved. Outside edit
                // mode it saves directly.
                if(isEditingName){
                    if(TextUtils.isEmpty(etOrderName.getText())){
                        showToast("请输入线路名称");
                    }else{
                        //完成输入后需要先调用更改的结果，然后调用保存
                        updateRouteNameAndSaveOrder(etOrderName.getText().toString());
                    }
                }else{
                    saveProductList();
                }
                break;
        }
    }
    /**
     * 保存订单的产品
     */
    private void saveProductList(){
        // Collects the product types of both stored lists and sends them as comma-separated
        // strings. For example, [3, 5] becomes "[3, 5]" through toString, and removing the
        // brackets and spaces gives "3,5". An empty list gives an empty string.
        List<Integer> selectedList = new ArrayList<>();
        for(VoOrderItem voOrderItem:LineDataModel.getInstance().getOrderConfirmModel().getData().getSelectedList()){
            selectedList.add(voOrderItem.getType());
        }
        List<Integer> unselectList = new ArrayList<>();
        for(VoOrderItem voOrderItem:LineDataModel.getInstance().getOrderConfirmModel().getData().getUnselectList()){
            unselectList.add(voOrderItem.getType());
        }
        // On the success path the loading dialog is not dismissed here. It stays open into
        // saveIntellOrder, whose callback dismisses it.
        showLoadingDialog();
        lineBaseBiz.saveProductList(LineDataModel.getInstance().getLineId(), selectedList.toString().replace("[","").replaceAll(" ", "").replace("]", ""),unselectList.toString().replace("[", "").replace("]", "").replaceAll(" ", ""), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The callback delivers its model in obj[1]. obj[0] is not read.
                ConfirmOrderProductModel confirmOrderProductModel=(ConfirmOrderProductModel)obj[1];
                PelvoBexLog.d(confirmOrderProductModel.toString());
                // Adds up the entries of the four returned lists, counting a null list as 0. For
                // example, transport 1, traffic null, insure 2 and hotel 0 give 3.
                int numberOfProduce = 0;
                if(confirmOrderProductModel.getData().getTransportList()==null){
                    numberOfProduce = 0;
                }else {
                    numberOfProduce = confirmOrderProductModel.getData().getTransportList().size();
                }
                if(confirmOrderProductModel.getData().getTrafficList()==null){
                    numberOfProduce += 0;
                }else {
                    numberOfProduce += confirmOrderProductModel.getData().getTrafficList().size();
                }
                if(confirmOrderProductModel.getData().getInsureList()==null){
                    numberOfProduce += 0;
                }else {
                    numberOfProduce += confirmOrderProductModel.getData().getInsureList().size();
                }
                if(confirmOrderProductModel.getData().getHotelList()==null){
                    numberOfProduce += 0;
                }else {
                    numberOfProduce += confirmOrderProductModel.getData().getHotelList().size();
                }
                // With no products there is nothing to pay for, so the flow ends here with a toast
                // and no payment order is built.
                if(numberOfProduce==0){
                    PelvoBexApplication.ShowToast("没有选购任何产品，无需支付！");
                    dismissLoadingDialog();
                }else {
                    // The loading dialog opened above is still showing at this point.
                    ConfirmOrder2Activity.this.saveIntellOrder(confirmOrderProductModel);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 查询定制详情
     */
    private void queryOrderConfirm(){
        // Success replaces the stored confirm model and re-renders. isOrderChange is reset only on
        // success, so after a failed query it stays set and the next onResume tries again.
        showLoadingDialog();
        lineBaseBiz.queryOrderConfirm(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                LineDataModel.getInstance().setOrderConfirmModel((OrderConfirmModel) obj[1]);
                initViewByModel(LineDataModel.getInstance().getOrderConfirmModel());
                dismissLoadingDialog();
                //请求成功 把订单变化重置
                isOrderChange=false;
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 取消订单的子产品
     * @param productId   选择的产品类型
     */
    private void cancelOrderProduct(int productId){
        // productId is the row's type value. The server answers with a full updated confirm model,
        // which replaces the stored one and drives a full re-render.
        showLoadingDialog();
        lineBaseBiz.cancelOrderProduct(LineDataModel.getInstance().getLineId(), productId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                LineDataModel.getInstance().setOrderConfirmModel((OrderConfirmModel) obj[1]);
                initViewByModel(LineDataModel.getInstance().getOrderConfirmModel());
                dismissLoadingDialog();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 添加订单的子产品
     * @param productId  选择的产品类型
     */
    private void addOrderProduct(int productId){
        showLoadingDialog();
        // Mirrors cancelOrderProduct: the returned model replaces the stored one and the screen
        // re-renders.
        lineBaseBiz.addOrderProduct(LineDataModel.getInstance().getLineId(), productId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                LineDataModel.getInstance().setOrderConfirmModel((OrderConfirmModel) obj[1]);
                initViewByModel(LineDataModel.getInstance().getOrderConfirmModel());
                dismissLoadingDialog();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 根据model初始化view
     * @param model 详情的model
     */
    private void initViewByModel(OrderConfirmModel model){
        // Each percentage is a fraction multiplied by 100 and truncated, with negative results
        // clamped to 0. For example, 0.256 becomes 25 and -0.1 becomes 0. There is no upper clamp.
        traffic.setProgress((int) (model.getData().getTrafficPercent() * 100) > 0 ? (int) (model.getData().getTrafficPercent() * 100) : 0);
        hotel.setProgress((int) (model.getData().getHotelPercent() * 100) > 0 ? (int) (model.getData().getHotelPercent() * 100) : 0);
        single.setProgress((int) (model.getData().getSinglePercent() * 100) > 0?(int)(model.getData().getSinglePercent() * 100):0);
        orderName.setText(model.getData().getLineName());
        totalPrice.setText("¥"+model.getData().getTotalAmount());
        // The adapters are only notified and not given data in this code, so they must read from
        // the stored model that was just replaced.
        deleteAdapter.notifyDataSetChanged();
        addAdapter.notifyDataSetChanged();
        ShowText();
        List<OpCheckResult> list = new ArrayList<>();
        // Reads the pay-order model stored in the singleton, so its data must be non-null even
        // before any save on this screen. Only its list may be null, in which case the failed list
        // stays empty.
        if (LineDataModel.getInstance().getPayOrderIdModel().getData().getList()==null){
        }else {
            for (OpCheckResult item : LineDataModel.getInstance().getPayOrderIdModel().getData().getList()) {
                // For TRANSPORT, HOTEL and AIR results, an item whose price did not change goes
                // into the failed list. A changed price instead sets that category's flag on both
                // adapters. Other product types are ignored, and flags are only ever set to true
                // here.
                if (item.getProductType().equals("TRANSPORT")) {
                    if (!item.isChangePrice()) {
                        list.add(item);
                    } else {
                        deleteAdapter.carChange = true;
                        addAdapter.carChange = true;
                    }
                } else if (item.getProductType().equals("HOTEL")) {
                    if (!item.isChangePrice()) {
                        list.add(item);
                    } else {
                        addAdapter.hotelChange = true;
                        deleteAdapter.hotelChange = true;
                    }
                } else if (item.getProductType().equals("AIR")) {
                    if (!item.isChangePrice()) {
                        list.add(item);
                    } else {
                        deleteAdapter.planeChange = true;
                        addAdapter.planeChange = true;
                    }
                }
            }
        }
        addAdapter.notifyDataSetChanged();
        deleteAdapter.notifyDataSetChanged();
        // Shows the panel and ShouXing only when at least one failed check was collected.
        xiaDanShiBaiAdapter=new FailedProductListAdapter(this,list);
        if (list.size() > 0) {
            llXiaDanShiBaiTiShi.setVisibility(View.VISIBLE);
            ShouXing.setVisibility(View.VISIBLE);
        } else {
            ShouXing.setVisibility(View.GONE);
            llXiaDanShiBaiTiShi.setVisibility(View.GONE);
        }
        lvShiBaiChanPing.setAdapter(xiaDanShiBaiAdapter);
        // Copies the current token so the next saveIntellOrder reuses it.
        opIntell.setOrderToken(LineDataModel.getInstance().getPayOrderIdModel().getData().getOrderToken());
    }

    /**
     * 保存定制的支付订单
     * @param  products 定制的产品
     */
    private void saveIntellOrder(ConfirmOrderProductModel products){
        // Every save builds a new request. The order token stored from the last pay result is
        // carried over, the other fields are copied below.
        String orderToken = opIntell.getOrderToken();
        // A fresh request each time prevents linkmen or customers from an earlier attempt from
        // being sent again.
        opIntell=new OpIntell();
        opIntell.setOrderToken(orderToken);
        opIntell.setLineId(LineDataModel.getInstance().getLineId());
        // The source is fixed for this client.
        opIntell.setOrderSource("APP_ANDROID");
        // The contact comes from the stored linkman. The display name is family name plus given
        // name with no separator.
        OpLinkman2 opLinkman2=new OpLinkman2();
        opLinkman2.setFamilyName(LineDataModel.getInstance().getVoRouteLinkman().getFamilyName());
        opLinkman2.setGevenName(LineDataModel.getInstance().getVoRouteLinkman().getGevenName());
        opLinkman2.setMobile(LineDataModel.getInstance().getVoRouteLinkman().getMobile());
        opLinkman2.setEmail(LineDataModel.getInstance().getVoRouteLinkman().getEmail());
        opLinkman2.setGlobalCode(LineDataModel.getInstance().getVoRouteLinkman().getAreaCode());
        opLinkman2.setName(opLinkman2.getFamilyName()+opLinkman2.getGevenName());
        // Relies on a new OpIntell already holding a list for linkmen, because it is appended to
        // directly.
        opIntell.getLinkManList().add(opLinkman2);
        List<OpCustomer> customerList = new ArrayList<>();
        // Each stored traveller becomes one customer. The full name is firstName plus lastName,
        // given name is lastName and family name is firstName.
        for(VoRouteCustomer customer:LineDataModel.getInstance().getVoRouteCustomerList()){
            OpCustomer opCustomer = new OpCustomer();
            opCustomer.setCustomerName(customer.getFirstName()+customer.getLastName());
            opCustomer.setGevenName(customer.getLastName());
            opCustomer.setFamilyName(customer.getFirstName());
            opCustomer.setMobile(customer.getMobile());
            opCustomer.setCertNo(customer.getIndentifyCode());
            opCustomer.setGlobalCode(customer.getAreaCode());
            opCustomer.setCertIssuePlace(customer.getIdentifyPlaceCode());
            String time = customer.getIdentifyEffectiveDate();
            // A 10-character expiry value has " 23:59:59" appended. Empty values and values of any
            // other length are passed on unchanged.
            if(!TextUtils.isEmpty(time)&&time.length()==10){
                time +=" 23:59:59";
            }
            opCustomer.setCertExpireTime(time);
            opCustomer.setCertType(customer.getIndentifyType());
            // Only 1 counts as adult or male. Any other value maps to CHILD or FEMALE.
            if(customer.getIsAdult()==1){
                opCustomer.setCustomerType("ADULT");
            }else{
                opCustomer.setCustomerType("CHILD");
            }
            if(customer.getIsMale()==1){
                opCustomer.setSex("MALE");
            }else{
                opCustomer.setSex("FEMALE");
            }
            customerList.add(opCustomer);
        }
        opIntell.setCustomerList(customerList);
        payBiz.saveIntellOrder(opIntell, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                LineDataModel.getInstance().setPayOrderIdModel((PayOrderIdModel) (obj[1]));
                PelvoBexLog.d(LineDataModel.getInstance().getPayOrderIdModel().toString());
                dismissLoadingDialog();
                // Result code 1 opens the order page with the order id, order type 1, the line id
                // and the day count, then finishes this screen.
                if (LineDataModel.getInstance().getPayOrderIdModel().getData().getResultCode() == 1) {
                    Intent intent = new Intent(ConfirmOrder2Activity.this, OrderInfoActivity.class);
                    intent.putExtra("orderId",LineDataModel.getInstance().getPayOrderIdModel().getData().getOrderId());
                    intent.putExtra("orderType", 1);
                    intent.putExtra("lineId", LineDataModel.getInstance().getLineId());
                    intent.putExtra("dayNum",LineDataModel.getInstance().getVoLineBaseRequire().getDateCount());
                    startActivity(intent);
                    finish();
                } else {
                    // Any other result code repeats the failed-product classification from
                    // initViewByModel against the pay result that was just stored.
                    List<OpCheckResult> list = new ArrayList<>();
                    if (LineDataModel.getInstance().getPayOrderIdModel().getData().getList()==null){
                    }else {
                        for (OpCheckResult item : LineDataModel.getInstance().getPayOrderIdModel().getData().getList()) {
                            if (item.getProductType().equals("TRANSPORT")) {
                                if (!item.isChangePrice()) {
                                    list.add(item);
                                } else {
                                    deleteAdapter.carChange = true;
                                    addAdapter.carChange = true;
                                }
                            } else if (item.getProductType().equals("HOTEL")) {
                                if (!item.isChangePrice()) {
                                    list.add(item);
                                } else {
                                    addAdapter.hotelChange = true;
                                    deleteAdapter.hotelChange = true;
                                }
                            } else if (item.getProductType().equals("AIR")) {
                                if (!item.isChangePrice()) {
                                    list.add(item);
                                } else {
                                    deleteAdapter.planeChange = true;
                                    addAdapter.planeChange = true;
                                }
                            }
                        }
                    }
                    addAdapter.notifyDataSetChanged();
                    deleteAdapter.notifyDataSetChanged();
                    xiaDanShiBaiAdapter=new FailedProductListAdapter(ConfirmOrder2Activity.this,list);
                    if (list.size() > 0) {
                        llXiaDanShiBaiTiShi.setVisibility(View.VISIBLE);
                        ShouXing.setVisibility(View.VISIBLE);
                    } else {
                        ShouXing.setVisibility(View.GONE);
                        llXiaDanShiBaiTiShi.setVisibility(View.GONE);
                    }
                    lvShiBaiChanPing.setAdapter(xiaDanShiBaiAdapter);
                    // Keeps the new token for the next attempt. queryOrderConfirm then reloads and
                    // renders again, reopening the loading dialog that was just dismissed.
                    opIntell.setOrderToken(LineDataModel.getInstance().getPayOrderIdModel().getData().getOrderToken());
                    queryOrderConfirm();
                    // The label now prompts to pay, so the next press of the button resubmits the
                    // order.
                    next.setText("确认，去支付");
                    PelvoBexLog.d(opIntell.toString());
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                BaseUtils.showToast(ConfirmOrder2Activity.this, message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 有未选产品时显示已选提示文字
     */


    private void ShowText() {
        // The hint is hidden when the stored unselected list is empty and shown otherwise. The
        // list itself must be non-null.
        if(LineDataModel.getInstance().getOrderConfirmModel().getData().getUnselectList().size()==0){
            alreadySelectText.setVisibility(View.GONE);
        }else {
            alreadySelectText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives each row of the kept list one red button, 90 by 60 dp, with title size 18. Its tap is
     * handled by the listener set in onCreate.
     */
    private SwipeMenuCreator deleteCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
            // set item width
            deleteItem.setWidth(dp2px(90));

            //set item height
            deleteItem.setHeight(dp2px(60));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Same size and text layout as deleteCreator, but green and labelled for re-adding the
     * product.
     */
    private SwipeMenuCreator addCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "re-add" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0x23, 186,
                    0x91)));
            // set item width
            deleteItem.setWidth(dp2px(90));
            //set item height
            deleteItem.setHeight(dp2px(60));
            deleteItem.setTitle("重新加入");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, so the result rounds. For
     * example, 90 dp at density 2.75 gives 247.5 + 0.5, which is 248.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Truncates without rounding. For example, 90 dp at density 2.75 gives 247.5, which becomes
     * 247. The swipe menus use this version.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch(actionId){
            case EditorInfo.IME_ACTION_DONE:
                String name = v.getText().toString();
                if(TextUtils.isEmpty(name)){
                    orderName.setVisibility(View.VISIBLE);
                    ibEditOrderName.setVisibility(View.VISIBLE);
                    etOrderName.setVisibility(View.GONE);
                }else{
                    updateRouteName(name);
                }
                ;break;
        }
        return false;
    }

    /**
     * 更改名称
     * @param name    更改的名称
     */
    private void updateRouteName(final String name){
        // On success, besides restoring the view it also writes the new name into the stored
        // confirm model, so later renders keep it.
        showLoadingDialog();
        lineBaseBiz.updateRouteName(LineDataModel.getInstance().getLineId(), name, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                isEditingName = false;
                orderName.setText(name);
                orderName.setVisibility(View.VISIBLE);
                ibEditOrderName.setVisibility(View.VISIBLE);
                etOrderName.setVisibility(View.GONE);
                LineDataModel.getInstance().getOrderConfirmModel().getData().setLineName(name);
                dismissLoadingDialog();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 修改订单名称之后保存订单信息
     * @param name    更改的名称
     */
    private void updateRouteNameAndSaveOrder(final String name){
        // Chains the save after the rename succeeds. The dialog is dismissed and then reopened by
        // saveProductList. Unlike updateRouteName, it does not write the name into the stored
        // model. If the rename fails, nothing is saved and edit mode stays on.
        showLoadingDialog();
        lineBaseBiz.updateRouteName(LineDataModel.getInstance().getLineId(), name, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                isEditingName = false;
                orderName.setText(name);
                orderName.setVisibility(View.VISIBLE);
                ibEditOrderName.setVisibility(View.VISIBLE);
                etOrderName.setVisibility(View.GONE);
                dismissLoadingDialog();
                saveProductList();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void OnBackKey() {
        // Adds only a log line to the base class's back-key handling.
        super.OnBackKey();
        PelvoBexLog.d("OnBackKey");
    }

    @Override
    protected void onResume() {
        // Reports the resume to the analytics agent. isOrderChange is public and static, so other
        // screens can set it to force a reload when this one returns.
        super.onResume();
        MobclickAgent.onResume(this);
        if(isOrderChange){
            queryOrderConfirm();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 is handled, and it finishes this screen. Other codes
        // and results are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch(requestCode){
                case 1:finish();break;
            }
        }
    }
}
