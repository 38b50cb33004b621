/*
 * Lets the user review and adjust the products of a customised travel line before ordering, then
 * routes them to payment, traveller entry or a bargain flow. onCreate wires two swipe lists and
 * the header buttons, then queryOrderConfirm loads the order model into the LineDataModel
 * singleton, which initViewByModel and the list callbacks read from. The delete and re-add swipe
 * actions, as well as cancelOrderProduct and addOrderProduct, replace that cached model with the
 * server's reply and redraw. The next button either renames the line first or goes straight to
 * saveOrder, which picks a branch from the bargain flags. saveProductList and saveIntellOrder
 * chain into an order submission that either opens order details or shows failed products.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.DialogInterface;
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
import com.pelvobex.cn.model.UserModel.SaveBargainModel;
import com.pelvobex.cn.model.biz.IPayBiz;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.PayBizImpl;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoOrderItem;
import com.pelvobex.cn.model.entity.line.VoRouteCustomer;
import com.pelvobex.cn.model.entity.order.OpCheckResult;
import com.pelvobex.cn.model.entity.order.OpCustomer;
import com.pelvobex.cn.model.entity.order.OpIntell;
import com.pelvobex.cn.model.entity.order.OpLinkman2;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.OrderInfoActivity;
import com.pelvobex.cn.ui.activity.OrderWebDetailActivity;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.ui.adapter.ProductSelectListAdapter;
import com.pelvobex.cn.ui.adapter.ProductUnSelectListAdapter;
import com.pelvobex.cn.ui.adapter.FailedProductListAdapter;
import com.pelvobex.cn.ui.widget.CircleProgressBar;
import com.pelvobex.cn.ui.widget.SwipeMenuListView.SwipeMenu;
import com.pelvobex.cn.ui.widget.SwipeMenuListView.SwipeMenuCreator;
import com.pelvobex.cn.ui.widget.SwipeMenuListView.SwipeMenuItem;
import com.pelvobex.cn.ui.widget.SwipeMenuListView.SwipeMenuListView;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.DataUtil;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private CircleProgressBar traffic;
    private CircleProgressBar hotel;
    private CircleProgressBar single;
    private TextView orderName;
    private TextView totalPrice;
    private TextView alreadySelectText;
    private EditText etOrderName;
    private IVoLineBaseBiz lineBaseBiz;
    private SwipeMenuListView productDelete, productAdd;
    private ProductSelectListAdapter deleteAdapter;
    private ProductUnSelectListAdapter addAdapter;
    /**
     * Public and static so other screens can mark the order as stale; onResume reloads when it is
     * true, and queryOrderConfirm clears it after a successful reload.
     */
    public static boolean isOrderChange = false;
    private ImageButton ibEditOrderName, ibHome, ibShare;
    /**
     * True while the name EditText is shown in place of the label; the next button then saves the
     * typed name before saving the order.
     */
    private boolean isEditingName;
    private ShareSDKUtils shareSDKUtils;
    private IUserBiz userBiz;
    private LinearLayout llXiaDanShiBaiTiShi;
    /**
     * Rebuilt by saveIntellOrder on every submission; after a failed submission it also keeps the
     * order token returned by the server.
     */
    private OpIntell opIntell;
    private IPayBiz payBiz;
    private ListView lvShiBaiChanPing;
    /**
     * Recreated on each failed submission from the filtered failure list, then bound to
     * lvShiBaiChanPing.
     */
    private FailedProductListAdapter xiaDanShiBaiAdapter;
    private TextView ShouXing;

    /**
     * Builds the two product lists, binds buttons to this activity's onClick, and calls
     * queryOrderConfirm last, so every view and adapter that initViewByModel touches already
     * exists when the reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("确认订单");
        lineBaseBiz = new VoLineBaseImpl(ConfirmOrderActivity.this);
        userBiz = new UserBizImpl(ConfirmOrderActivity.this);
        payBiz = new PayBizImpl(ConfirmOrderActivity.this);
        productDelete = (SwipeMenuListView) findViewById(R.id.lv_select_confirm_order_activity);
        // Selected products get a single red delete item, so the clicked menu index is ignored
        // below.
        productDelete.setMenuCreator(deleteCreator);
        productDelete.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The position indexes the cached selected list directly, which assumes the
                // adapter shows that list in the same order; the item's type is the key the server
                // uses to cancel it.
                cancelOrderProduct(LineDataModel.getInstance().getOrderConfirmModel().getData().getSelectedList().get(position).getType());
            }
        });

        productDelete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a product's detail passes isCancel 0 for a selected product and 1 for an
                // unselected one, along with its type and the line id.
                Intent intent = new Intent(ConfirmOrderActivity.this, OrderWebDetailActivity.class);
                intent.putExtra("type", deleteAdapter.getItem(position).getType());
                intent.putExtra("lineId", LineDataModel.getInstance().getLineId());
                intent.putExtra("isCancel", 0);
                startActivity(intent);
            }
        });
        productAdd = (SwipeMenuListView) findViewById(R.id.lv_un_select_confirm_order_activity);
        // Unselected products get a single green re-add item; its click re-adds the product by the
        // type at that position in the cached unselect list.
        productAdd.setMenuCreator(addCreator);
        productAdd.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                addOrderProduct(LineDataModel.getInstance().getOrderConfirmModel().getData().getUnselectList().get(position).getType());
            }
        });
        productAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ConfirmOrderActivity.this, OrderWebDetailActivity.class);
                intent.putExtra("type", addAdapter.getItem(position).getType());
                intent.putExtra("lineId", LineDataModel.getInstance().getLineId());
                intent.putExtra("isCancel", 1);
                startActivity(intent);
            }
        });
        shareSDKUtils = new ShareSDKUtils(ConfirmOrderActivity.this);
        traffic = (CircleProgressBar) findViewById(R.id.cpb_traffic_confirm_order);
        hotel = (CircleProgressBar) findViewById(R.id.cpb_hotel_confirm_order);
        single = (CircleProgressBar) findViewById(R.id.cpb_single_confirm_order);
        orderName = (TextView) findViewById(R.id.tv_order_name);
        totalPrice = (TextView) findViewById(R.id.tv_total_money_confirm_order);
        alreadySelectText = (TextView) findViewById(R.id.tv_already_select);

        next = (Button) findViewById(R.id.bt_next_confirm_order);
        // The next button and the other header buttons share this activity as their click listener
        // and are told apart by view id in onClick.
        next.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        ibEditOrderName = (ImageButton) findViewById(R.id.ib_edit_order_name);
        ibEditOrderName.setOnClickListener(this);
        etOrderName = (EditText) findViewById(R.id.et_order_name);
        etOrderName.setOnClickListener(this);
        // Lets the keyboard's Done action commit or cancel a rename through onEditorAction.
        etOrderName.setOnEditorActionListener(this);
        llXiaDanShiBaiTiShi = (LinearLayout) findViewById(R.id.ll_xia_dan_shi_bai_ti_shi);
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
        // Loads the order once on creation; later reloads come from onResume when isOrderChange is
        // set, or from submission failures.
        queryOrderConfirm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Back returns explicitly to ConfirmJourneyActivity instead of relying on the back
                // stack, then closes this screen.
                startActivity(new Intent(ConfirmOrderActivity.this, ConfirmJourneyActivity.class));
                finish();
                break;
            case R.id.ib_share:
                // With no logged-in user the share is aborted and the relogin prompt is shown.
                if (PelvoBexApplication.getUser_2() == null) {
                    Utils.reLogin(this, "你的账号已在其他设备登录");
                    return;
                }

                if (!TextUtils.isEmpty(PelvoBexApplication.getUser_2().getUserName())) {
                    PelvoBexApplication.getUser_2().getUserName();
                }
                // The same trip-share URL, built from the line id, the requirement's day count as
                // totalDays and isAck=1, is passed as the share link, the page URL and the site
                // URL; the icon is a fixed image on the web server.
                shareSDKUtils.share(LineDataModel.getInstance().getLineName(), Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" + LineDataModel.getInstance().getLineId() + "&totalDays=" + LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() + "&isAck=1", "点击查看智能定制线路详情",
                        Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" + LineDataModel.getInstance().getLineId() + "&totalDays=" + LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() + "&isAck=1", "智能定制线路", "IO定制游", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/tripShare.html?lineId=" + LineDataModel.getInstance().getLineId() + "&totalDays=" + LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() + "&isAck=1", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/assets/appImg/share-icon.jpg", "DZ",
                        LineDataModel.getInstance().getLineId() + "");
                break;
            case R.id.ib_home:
                finish();
                break;
            case R.id.ib_edit_order_name:
                // Swaps the name label and edit button for the EditText; only onEditorAction,
                // updateRouteName or updateRouteNameAndSaveOrder swap them back.
                ibEditOrderName.setVisibility(View.GONE);
                etOrderName.setVisibility(View.VISIBLE);
                orderName.setVisibility(View.GONE);
                isEditingName = true;
                break;
            case R.id.bt_next_confirm_order:
                // While renaming, an empty name blocks the save with a toast; a non-empty one is
                // saved on the server first, and saveOrder runs only after that succeeds.
                if (isEditingName) {
                    if (TextUtils.isEmpty(etOrderName.getText())) {
                        showToast("请输入线路名称");
                    } else {
                        updateRouteNameAndSaveOrder(etOrderName.getText().toString());
                    }
                } else {
                    saveOrder();
                }
                break;
        }
    }


    /**
     * Builds the swipe menu for selected products: one item, 90dp by 60dp, converted with dp2px.
     */
    private SwipeMenuCreator deleteCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
            deleteItem.setWidth(dp2px(90));
            deleteItem.setHeight(dp2px(60));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };
    /**
     * 用来控制 SwipeMenu(item的内部滑动菜单)的创建，以及 需要展现的界面
     */
    private SwipeMenuCreator addCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // 实例化按钮设置布局
            SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
            // 按钮部分设置背景
            deleteItem.setBackground(new ColorDrawable(Color.rgb(35, 186, 145)));
            // 设置按钮的宽度
            deleteItem.setWidth(dp2px(90));
            // 设置高度
            deleteItem.setHeight(dp2px(60));
            // 在按钮内部设置标题
            deleteItem.setTitle("重新加入");
            // Set 标题 字体大小
            deleteItem.setTitleSize(18);
            // 设置按钮里字的颜色
            deleteItem.setTitleColor(Color.WHITE);
            // 为内部items 添加按钮
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Sends the selected and unselected product types as comma-separated strings, then submits the
     * order only when the server's product lists are non-empty.
     */
    private void saveProductList() {//用户保存产品列表
        List<Integer> selectedList = new ArrayList<Integer>();
        for (VoOrderItem selected : LineDataModel.getInstance().getOrderConfirmModel().getData().getSelectedList()) {
            selectedList.add(selected.getType());
        }
        List<Integer> unselectList = new ArrayList<Integer>();
        for (VoOrderItem unSelected : LineDataModel.getInstance().getOrderConfirmModel().getData().getUnselectList()) {
            unselectList.add(unSelected.getType());
        }
        showLoadingDialog();
        // List.toString gives text such as "[1, 3]"; stripping the brackets and spaces yields
        // "1,3", and an empty list yields an empty string.
        lineBaseBiz.saveProductList(LineDataModel.getInstance().getLineId(), selectedList.toString().replace("[", "").replaceAll(" ", "").replace("]", ""), unselectList.toString().replace("[", "").replace("]", "").replaceAll(" ", ""), new OnBizListener() {
            @Override
            public void onSuccess(Object... results) {
                // Index 1 of the results carries the parsed model, as in every other callback
                // here.
                ConfirmOrderProductModel mData = (ConfirmOrderProductModel) results[1];
                PelvoBexLog.d(mData.toString());
                // Each product list may be null and then counts as zero; transport and traffic
                // together form the traffic count.
                int transportSize = mData.getData().getTransportList() == null ? 0 : mData.getData().getTransportList().size();
                int trafficSize = mData.getData().getTrafficList() == null ? 0 : mData.getData().getTrafficList().size();
                int trafficTotalSize = transportSize + trafficSize;
                int insureSize = mData.getData().getInsureList() == null ? 0 : mData.getData().getInsureList().size();
                int hotelSize = mData.getData().getHotelList() == null ? 0 : mData.getData().getHotelList().size();
                int totalSize = trafficTotalSize + insureSize + hotelSize;
                // With nothing bought, the dialog is closed here; otherwise it stays open and
                // saveIntellOrder's callbacks close it.
                if (totalSize == 0) {
                    PelvoBexApplication.ShowToast("没有选购任何产品，无需支付！");
                    dismissLoadingDialog();
                } else {
                    saveIntellOrder(mData);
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
     * Fetches the order model for the current line, caches it in LineDataModel and redraws the
     * screen from it.
     */
    private void queryOrderConfirm() {
        showLoadingDialog();
        lineBaseBiz.queryOrderConfirm(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... results) {
                LineDataModel.getInstance().setOrderConfirmModel((OrderConfirmModel) results[1]);
                initViewByModel(LineDataModel.getInstance().getOrderConfirmModel());
                dismissLoadingDialog();
                // Cleared only on success, so a failed reload will be retried on the next
                // onResume.
                isOrderChange = false;
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Removes one product type from the order on the server; the reply is the whole updated model,
     * which replaces the cached one before redrawing.
     */
    private void cancelOrderProduct(int type) {
        showLoadingDialog();
        lineBaseBiz.cancelOrderProduct(LineDataModel.getInstance().getLineId(), type, new OnBizListener() {
            @Override
            public void onSuccess(Object... results) {
                LineDataModel.getInstance().setOrderConfirmModel((OrderConfirmModel) results[1]);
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
     * Adds a previously removed product type back, caching and redrawing the returned model the
     * same way as cancelOrderProduct.
     */
    private void addOrderProduct(int type) {
        showLoadingDialog();
        lineBaseBiz.addOrderProduct(LineDataModel.getInstance().getLineId(), type, new OnBizListener() {
            @Override
            public void onSuccess(Object... results) {
                LineDataModel.getInstance().setOrderConfirmModel((OrderConfirmModel) results[1]);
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
     * Redraws the progress rings, name, total and lists from the given model; the adapters are
     * only notified, so they must read the cached model rather than hold copies of it.
     */
    private void initViewByModel(OrderConfirmModel model) {
        // Fractions become whole percentages by truncation and anything not above zero is shown as
        // 0; for example 0.456 gives 45, and -0.2 gives -20, which is clamped to 0.
        traffic.setProgress((int) (model.getData().getTrafficPercent() * 100) > 0 ? (int) (model.getData().getTrafficPercent() * 100) : 0);
        hotel.setProgress((int) (model.getData().getHotelPercent() * 100) > 0 ? (int) (model.getData().getHotelPercent() * 100) : 0);
        single.setProgress((int) (model.getData().getSinglePercent() * 100) > 0 ? (int) (model.getData().getSinglePercent() * 100) : 0);
        orderName.setText(model.getData().getLineName());
        totalPrice.setText("¥" + model.getData().getTotalAmount());
        // In bargain mode the next button gets the bargain label; nothing here resets it, so the
        // label stays until saveIntellOrder changes it after a failed submission.
        if (LineDataModel.getInstance().isBargain()) {
            next.setText("开启免单旅程");
        }
        // Both lists are refreshed and then ShowText hides or shows the heading according to the
        // unselect list.
        deleteAdapter.notifyDataSetChanged();
        addAdapter.notifyDataSetChanged();
        ShowText();
    }

    /**
     * Builds an order request from the cached linkman and travellers, submits it, and either opens
     * the order page or shows which products failed.
     */
    private void saveIntellOrder(final ConfirmOrderProductModel mData) {//用于保存智能线路订单
        opIntell = new OpIntell();
        opIntell.setLineId(LineDataModel.getInstance().getLineId());
        opIntell.setOrderSource("APP_ANDROID");
        OpLinkman2 linkMan2 = new OpLinkman2();
        linkMan2.setFamilyName(LineDataModel.getInstance().getVoRouteLinkman().getFamilyName());
        linkMan2.setGevenName(LineDataModel.getInstance().getVoRouteLinkman().getGevenName());
        linkMan2.setMobile(LineDataModel.getInstance().getVoRouteLinkman().getMobile());
        linkMan2.setEmail(LineDataModel.getInstance().getVoRouteLinkman().getEmail());
        linkMan2.setGlobalCode(LineDataModel.getInstance().getVoRouteLinkman().getAreaCode());
        // The linkman's full name is the family name followed by the given name with no separator.
        linkMan2.setName(linkMan2.getFamilyName() + linkMan2.getGevenName());
        // Exactly one linkman, the buyer, is added to the request's list.
        opIntell.getLinkManList().add(linkMan2);//Buyer linkman information
        //Set up traveler information
        List<OpCustomer> travelerList = new ArrayList<OpCustomer>();
        for (VoRouteCustomer routeCustomer : LineDataModel.getInstance().getVoRouteCustomerList()) {
            OpCustomer opCustomer = new OpCustomer();
            // firstName is treated as the family name and lastName as the given name, so the full
            // name is the two joined in that order.
            opCustomer.setCustomerName(routeCustomer.getFirstName() + routeCustomer.getLastName());
            opCustomer.setGevenName(routeCustomer.getLastName());
            opCustomer.setFamilyName(routeCustomer.getFirstName());
            opCustomer.setMobile(routeCustomer.getMobile());
            opCustomer.setCertNo(routeCustomer.getIndentifyCode());
            opCustomer.setGlobalCode(routeCustomer.getAreaCode()); //国家区号。例如：86、87 (String)
            opCustomer.setCertIssuePlace(routeCustomer.getIdentifyPlaceCode());
            String timeStr = routeCustomer.getIdentifyEffectiveDate();
            // A bare date of ten characters, such as yyyy-MM-dd, gets an end-of-day time appended
            // so the certificate counts as valid through that day; any other length is passed
            // through unchanged, and so is an empty value.
            if (!TextUtils.isEmpty(timeStr) && timeStr.length() == 10) {
                timeStr += " 23:59:59";
            }
            opCustomer.setCertExpireTime(timeStr);
//            1身份证 2护照 3军官证 4台湾通行证 5通行证
            switch (DataUtil.identifyStrToInt(routeCustomer.getIndentifyType())) {
                case 1:
                    opCustomer.setCertType("ID_CARD");
                    break;
                case 2:
                    opCustomer.setCertType("PASSPORT");
                    break;
                case 3:
                    opCustomer.setCertType("OFFICER");
                    break;
                case 4:
                    opCustomer.setCertType("TAIWAN");
                    break;
                case 5:
                    opCustomer.setCertType("PERMIT");
                    break;
                default:
                    break;
            }
            // Only the value 1 means adult or male; any other value becomes CHILD or FEMALE.
            if (routeCustomer.getIsAdult() == 1) {
                opCustomer.setCustomerType("ADULT");
            } else {
                opCustomer.setCustomerType("CHILD");
            }
            if (routeCustomer.getIsMale() == 1) {
                opCustomer.setSex("MALE");
            } else {
                opCustomer.setSex("FEMALE");
            }
            travelerList.add(opCustomer);
        }
        opIntell.setCustomerList(travelerList);
        LogUtils.d("saveIntellOrder:", opIntell);
        payBiz.saveIntellOrder(opIntell, new OnBizListener() {
            @Override
            public void onSuccess(Object... results) {
                PayOrderIdModel payOrderId = (PayOrderIdModel) results[1];
                PelvoBexLog.d(payOrderId.toString());
                dismissLoadingDialog();
                // A result code of 1 means the order was placed: order details open with order
                // type 1, the line id and the day count, and this screen closes.
                if (payOrderId.getData().getResultCode() == 1) {
                    Intent i = new Intent(ConfirmOrderActivity.this, OrderInfoActivity.class);
                    i.putExtra("orderId", payOrderId.getData().getOrderId());
                    i.putExtra("orderType", 1);
                    i.putExtra("lineId", LineDataModel.getInstance().getLineId());
                    i.putExtra("dayNum", LineDataModel.getInstance().getVoLineBaseRequire().getDateCount());
                    startActivity(i);
                    finish();
                } else {
                    // On any other result the order model is reloaded, and each failed product is
                    // sorted by its type.
                    queryOrderConfirm();
                    List<OpCheckResult> xiaDanShiBaiChanPing = new ArrayList<OpCheckResult>();
                    for (OpCheckResult xiaDanShiBaiChanPingItem : payOrderId.getData().getList()) {
                        // For TRANSPORT, HOTEL and AIR, a product whose failure is not a price
                        // change is listed as failed; a price change instead sets the matching
                        // flag on both adapters so the lists can mark it. Items of any other type
                        // are skipped.
                        if (xiaDanShiBaiChanPingItem.getProductType().equals("TRANSPORT")) {
                            if (!xiaDanShiBaiChanPingItem.isChangePrice()) {
                                xiaDanShiBaiChanPing.add(xiaDanShiBaiChanPingItem);
                            } else {
                                deleteAdapter.carChange = true;
                                addAdapter.carChange = true;
                                continue;
                            }
                        } else if (xiaDanShiBaiChanPingItem.getProductType().equals("HOTEL")) {
                            if (!xiaDanShiBaiChanPingItem.isChangePrice()) {
                                xiaDanShiBaiChanPing.add(xiaDanShiBaiChanPingItem);
                            } else {
                                addAdapter.hotelChange = true;
                                deleteAdapter.hotelChange = true;
                                continue;
                            }
                        } else if (xiaDanShiBaiChanPingItem.getProductType().equals("AIR")) {//机票
                            if (!xiaDanShiBaiChanPingItem.isChangePrice()) {
                                xiaDanShiBaiChanPing.add(xiaDanShiBaiChanPingItem);
                            } else {
                                deleteAdapter.planeChange = true;
                                addAdapter.planeChange = true;
                            }
                        }
                    }
                    // Both adapters are notified so the price-change flags just set show up at
                    // once.
                    addAdapter.notifyDataSetChanged();
                    deleteAdapter.notifyDataSetChanged();
                    xiaDanShiBaiAdapter = new FailedProductListAdapter(ConfirmOrderActivity.this, xiaDanShiBaiChanPing);
                    // The failure panel and its extra label are shown only when at least one
                    // product failed without a price change.
                    if (xiaDanShiBaiChanPing.size() > 0) {
                        llXiaDanShiBaiTiShi.setVisibility(View.VISIBLE);
                        ShouXing.setVisibility(View.VISIBLE);
                    } else {
                        ShouXing.setVisibility(View.GONE);
                        llXiaDanShiBaiTiShi.setVisibility(View.GONE);
                    }
                    lvShiBaiChanPing.setAdapter(xiaDanShiBaiAdapter);
                    // The order token from the failed attempt is stored on opIntell, and the next
                    // button is relabelled for the payment step.
                    opIntell.setOrderToken(payOrderId.getData().getOrderToken());
                    queryOrderConfirm();
                    next.setText("确认，去支付");
                    PelvoBexLog.d(opIntell.toString());
                }
            }

            // A transport failure only shows the message; the screen state is left as it was.
            @Override
            public void onFailed(int resultCode, String message) {
                BaseUtils.showToast(ConfirmOrderActivity.this, message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Shows the heading above the lists only while the unselect list has entries; it reads the
     * cached model, so that model must be loaded first.
     */
    private void ShowText() {
        if (LineDataModel.getInstance().getOrderConfirmModel().getData().getUnselectList().size() == 0) {
            alreadySelectText.setVisibility(View.GONE);
        } else {
            alreadySelectText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts dp to pixels with rounding to nearest, e.g. 10dp at density 2.75 gives 27.5 + 0.5 =
     * 28.
     */
    public int dip2px(float dpValue) {
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Converts dp to pixels through applyDimension with truncation, e.g. 90dp at density 2.75
     * gives 247.5, stored as 247.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On Done an empty name just leaves edit mode and restores the old label; a non-empty name
        // is sent to the server.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String string = v.getText().toString();
            if (TextUtils.isEmpty(string)) {
                isEditingName = false;
                orderName.setVisibility(View.VISIBLE);
                ibEditOrderName.setVisibility(View.VISIBLE);
                etOrderName.setVisibility(View.GONE);
            } else {
                updateRouteName(string);
            }
        }
        // Returning false leaves the action unconsumed, so the IME's default handling still runs.
        return false;
    }

    /**
     * 线路修改名称
     **/
    private void updateRouteName(final String name) {
        // On success the new name leaves edit mode and updates both the label and the cached
        // model; on failure edit mode stays, so the user can retry.
        showLoadingDialog();
        lineBaseBiz.updateRouteName(LineDataModel.getInstance().getLineId(), name, new OnBizListener() {
            @Override
            public void onSuccess(Object... results) {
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
     * 线路修改名称并保存订单
     **/
    private void updateRouteNameAndSaveOrder(final String name) {
        showLoadingDialog();
        // Same rename as updateRouteName, but saveOrder is chained after success, and only then.
        lineBaseBiz.updateRouteName(LineDataModel.getInstance().getLineId(), name, new OnBizListener() {
            @Override
            public void onSuccess(Object... results) {
                isEditingName = false;
                orderName.setText(name);
                orderName.setVisibility(View.VISIBLE);
                ibEditOrderName.setVisibility(View.VISIBLE);
                etOrderName.setVisibility(View.GONE);
                dismissLoadingDialog();
                // The cached name must be updated before saveOrder, because the bargain branch
                // sends the line name read from the cached model.
                LineDataModel.getInstance().getOrderConfirmModel().getData().setLineName(name);
                saveOrder();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                showToast(message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Chooses the next step from the cached model: the first check is for an empty selection, then
     * the bargain flag combined with the model's isBargain value, and lastly the normal flow to
     * traveller entry.
     */
    private void saveOrder() {
        if (LineDataModel.getInstance().getOrderConfirmModel().getData().getSelectedList().size() == 0) {
            showToast("没有选购任何产品，无需支付！");
        } else if (LineDataModel.getInstance().isBargain() && LineDataModel.getInstance().getOrderConfirmModel().getData().getIsBargain() == 1) {
            // 免单行程
            showLoadingDialog();
            // A qualifying bargain line is saved on the server; only a non-empty bargain id opens
            // the bargain detail page and closes this screen, otherwise the screen stays with no
            // message.
            userBiz.saveBargain(LineDataModel.getInstance().getLineId(), LineDataModel.getInstance().getOrderConfirmModel().getData().getLineName(), new OnBizListener() {
                @Override
                public void onSuccess(Object... results) {
                    dismissLoadingDialog();
                    SaveBargainModel mData = (SaveBargainModel) results[1];
                    if (!TextUtils.isEmpty(mData.getData().getBargainId())) {
                        startActivity(new Intent(ConfirmOrderActivity.this, WebViewActivity.class)
                                .putExtra("url", (Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/bargain/bargainDetail.html?bargainId=" + mData.getData().getBargainId())));
                        finish();
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    dismissLoadingDialog();
                    showToast(message);
                }
            });
        } else if (LineDataModel.getInstance().isBargain() && LineDataModel.getInstance().getOrderConfirmModel().getData().getIsBargain() == 0) {
            // isBargain values 0 and -2 both show the server's bargain explanation in a one-button
            // dialog.
            ShowOneButtonNormalDialog("提示", LineDataModel.getInstance().getOrderConfirmModel().getData().getBargainExplain(), "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (LineDataModel.getInstance().isBargain() && LineDataModel.getInstance().getOrderConfirmModel().getData().getIsBargain() == -2) {
            ShowOneButtonNormalDialog("提示", LineDataModel.getInstance().getOrderConfirmModel().getData().getBargainExplain(), "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (LineDataModel.getInstance().isBargain() && LineDataModel.getInstance().getOrderConfirmModel().getData().getIsBargain() == -1) {
            // isBargain -1 offers to change the travel time: this screen closes and the basic
            // requirement screen opens; cancelling just closes the dialog.
            ShowNormalDialog2("提示", LineDataModel.getInstance().getOrderConfirmModel().getData().getBargainExplain(), "修改时间", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ConfirmOrderActivity.this.finish();
                    startActivity(new Intent(ConfirmOrderActivity.this, BasicRequirementActivity.class));
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (!LineDataModel.getInstance().isBargain()) {
            // Without bargain mode, the next step is traveller entry and this screen closes.
            startActivity(new Intent(ConfirmOrderActivity.this, WriteTouristInformationActivity.class));
            finish();
        }
    }

    @Override
    protected void OnBackKey() {
        // Keeps the base back-key handling and only adds a log line.
        super.OnBackKey();
        PelvoBexLog.d("OnBackKey");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen may have changed the order, so the model is fetched again to avoid
        // showing stale totals.
        if (isOrderChange) {
            queryOrderConfirm();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 closes this screen; other results are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
