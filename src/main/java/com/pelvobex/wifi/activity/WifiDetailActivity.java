/*
 * Shows the detail screen for one product. onCreate binds views, reads the product id and channel
 * from the intent, and then chains two requests: first the area attribute list, then, on its
 * success, the product detail. setData fills the header, labels and pickup/return addresses, plus
 * the description, booking-notice and refund sections. It records those sections in vTitleList,
 * with matching titles in mTitleString. Two WifiIndicator bars share these titles: vBarLayout2
 * sits inline and vBarLayout becomes visible only once the scroll passes it. Scrolling updates the
 * selected tab, and tapping a tab scrolls to its section. Buttons handle back, share, deposit
 * info, all addresses, messages and buying, and the last two require login.
 */
package com.pelvobex.wifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.keyun.R;
import com.pelvobex.visa.widget.WifiIndicator;
import com.pelvobex.wifi.bean.WifiAreaInfo;
import com.pelvobex.wifi.bean.WifiDetailInfo;
import com.pelvobex.wifi.http.WifiHttp;
import com.pelvobex.wifi.widget.DialogWifiForegift;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsException;
import com.jalredex.chat.widget.ChatScrollView;
import com.jalredex.percent.PercentLinearLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xutils.x;

public class WifiDetailActivity extends Activity implements WifiIndicator.OnItemClick {
    @BindView(R.id.wifi_detail_scroll_view)
    ChatScrollView vScrollView;
    @BindView(R.id.wifi_detail_name)
    TextView vName;
    @BindView(R.id.wifi_detail_image)
    ImageView vImage;
    @BindView(R.id.wifi_detail_price)
    TextView vPrice;
    @BindView(R.id.wifi_detail_price_unit)
    TextView vPriceUnit;
    @BindView(R.id.wifi_detail_price_foregift)
    TextView vPriveForegift;
    @BindView(R.id.wifi_detail_area)
    TextView vArea;
    @BindView(R.id.wifi_detail_provider)
    TextView vProvider;
    @BindView(R.id.wifi_detail_address_seemore)
    TextView vSeeMore;
    @BindView(R.id.wifi_detail_address_layout)
    PercentLinearLayout vAddressLayout;
    @BindView(R.id.wifi_detail_describe_layout)
    View vDescribeLayout;
    @BindView(R.id.wifi_detail_describe)
    WebView vDescribeText;
    @BindView(R.id.wifi_detail_describe_divider)
    View vDescribe;
    @BindView(R.id.wifi_detail_book_notify_layout)
    View vBookNotify;
    @BindView(R.id.wifi_detail_book_notify_text)
    TextView vBookNotifyText;
    @BindView(R.id.wifi_detail_refund_layout)
    View vRefundLayout;
    @BindView(R.id.wifi_detail_refund_text)
    TextView vRefundText;
    @BindView(R.id.wifi_detail_refund__divider)
    View vRefund;
    @BindView(R.id.wifi_detail_bar_layout)
    WifiIndicator vBarLayout;
    @BindView(R.id.wifi_detail_bar_layout_2)
    WifiIndicator vBarLayout2;
    @BindView(R.id.key_txt_bar_address)
    TextView vBarAddress;
    @BindView(R.id.key_txt_bar_describe)
    TextView vBarDescribe;
    @BindView(R.id.key_txt_bar_explain)
    TextView vBarExplain;
    @BindView(R.id.key_txt_bar_refund)
    TextView vBarRefund;
    @BindView(R.id.wifi_detail_label_layout)
    PercentLinearLayout vLabelLayout;
    @BindView(R.id.wifi_detail_label_1)
    TextView vLabel1;
    @BindView(R.id.wifi_detail_label_2)
    TextView vLabel2;
    @BindView(R.id.wifi_detail_label_3)
    TextView vLabel3;
    @BindView(R.id.wifi_detail_label_4)
    TextView vLabel4;
    @BindView(R.id.wifi_detail_pay_explain)
    View vForegiftExplain;
    @BindView(R.id.wifi_detail_price_sign_1)
    View vForegiftSign1;
    @BindView(R.id.wifi_detail_price_sign_2)
    View vForegiftSign2;
    @BindView(R.id.wifi_detail_foregift_unit)
    View vForegiftUnit;
    @BindView(R.id.wifi_detail_address_explain)
    View vExplainLayout;

    /**
     * False right after a tab tap scrolls the view, so the next scroll callback does not overwrite
     * the tapped tab; setBar sets it back to true.
     */
    private boolean isScollViewCanSetBtn;
    private WifiHttp mWifiHttp;
    /**
     * Parallel lists: entry i of vTitleList is the view that tab i scrolls to, and entry i of
     * mTitleString is that tab's title. Both lists are rebuilt in setExplainLayout.
     */
    private ArrayList<View> vTitleList;
    private ArrayList<String> mTitleString;
    private LoadingDialogRios mLoading;
    /**
     * Set by addAddress, so setAddress must run before setExplainLayout reads it.
     */
    private boolean isHasAddress; //是否已添加地址条目
    private WifiDetailInfo mInfo;
    /**
     * Area attributes from the first request; setArea fills in area names only when this is
     * non-null.
     */
    private ArrayList<WifiAreaInfo.AttrValueList> mAttrValueList;
    private int mProductId;//wifi的id
    /**
     * Sent with the detail request; defaults to "PERSONAL" when the intent carries none.
     */
    private String mChannel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_detail_act);
        ButterKnife.bind(this);
        // Order matters: views must be bound before initView uses them, initView creates the
        // mLoading and mWifiHttp that initArea needs, and initIntent must set mProductId before
        // the request chain reaches initList.
        initView();
        initIntent();
        initArea();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing "id" extra gives 0, and initList then sends no detail request.
        mProductId = intent.getIntExtra("id", 0);
        mChannel = intent.getStringExtra("channel");
        if (TextUtils.isEmpty(mChannel)) {
            mChannel = "PERSONAL";
        }
    }

    /**
     * Shows the loading dialog and requests the area list. Only a response with non-null data and
     * attrValueList proceeds to the detail request; any other outcome dismisses the dialog and
     * shows a failure toast.
     */
    private void initArea() {
        mLoading.show();
        mWifiHttp.getWifiArea(this, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getWifiArea:" + json);
                WifiAreaInfo info = GsonUtils.fromJson(json, WifiAreaInfo.class);
                if (info != null && info.data != null && info.data.attrValueList != null) {
                    try {
                        // Stored before initList so that setArea can use it when the detail
                        // response arrives.
                        mAttrValueList = info.data.attrValueList;
                        initList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mLoading.dismiss();
                        Utils.toast(WifiDetailActivity.this, "获取信息失败");
                    }
                } else {
                    mLoading.dismiss();
                    Utils.toast(WifiDetailActivity.this, "获取信息失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
                Utils.toast(WifiDetailActivity.this, "获取信息失败");
            }
        });
    }

    /**
     * Second request in the chain, sent only for a nonzero product id, with the id converted to a
     * string plus the channel. On success the dialog is dismissed after the parse check, whether
     * or not setData ran.
     */
    private void initList() throws JSONException {
        if (mProductId != 0) {
            mWifiHttp.getWifiDetail(this, "" + mProductId, mChannel, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("getWifiDetail:" + json);
                    WifiDetailInfo info = GsonUtils.fromJson(json, WifiDetailInfo.class);
                    if (info == null || info.data == null) {
                        Utils.toast(WifiDetailActivity.this, "获取信息失败");
                    } else {
                        setData(info);
                    }
                    mLoading.dismiss();
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mLoading.dismiss();
                    Utils.toast(WifiDetailActivity.this, "获取信息失败");
                }
            });
        }
    }

    /**
     * Fills the screen from a parsed detail and keeps it in mInfo for share, see-more and buy.
     * setAddress must precede setExplainLayout, which reads the isHasAddress flag that addAddress
     * sets.
     */
    private void setData(WifiDetailInfo info) {
        mInfo = info;
        vName.setText(Utils.setText(info.data.productName));
        vPrice.setText(info.data.price+"");
        vPriveForegift.setText(info.data.deposit+"");
        vLabel1.setVisibility(info.data.isPickup == 1 ? View.VISIBLE : View.GONE);//可自取
        vLabel2.setVisibility(info.data.isPost == 1 ? View.VISIBLE : View.GONE);//可邮寄
        // Example: rentMinDay 5 shows "5日起租", while 0 hides the label entirely.
        if (info.data.rentMinDay == 0) {//起租天数设置
            vLabel3.setVisibility(View.GONE);
        } else {
            vLabel3.setVisibility(View.VISIBLE);
            vLabel3.setText(info.data.rentMinDay + "日起租");
        }
        String s;
        // bookBeforeDay is a nullable Integer, so null is checked before the unboxing comparisons.
        // For example, 3 gives "提前3天预订", and a negative value leaves the label empty.
        if (info.data.bookBeforeDay == null) {//提前预定
            s = "不限预订时间";
        } else if (info.data.bookBeforeDay == 0) {
            s = "可预订今日";
        } else if (info.data.bookBeforeDay == 1) {
            s = "可预订明日";
        } else if (info.data.bookBeforeDay >= 2) {
            s = "提前" + info.data.bookBeforeDay + "天预订";
        }else {
            s = "";
        }
        vLabel4.setText(s);
        vProvider.setText("供应商: "+info.data.createOrgName);
        setArea(info);
        setAddress(info);
        setSeeMoreBtn(info);
        setExplainLayout(info);
        setPriceLayout(info);

        // Only the first image is loaded into vImage, asynchronously through xUtils; with no
        // images the view keeps its layout default.
        if (info.data.imageList != null && info.data.imageList.size() > 0) {
            x.image().bind(vImage, info.data.imageList.get(0).fileUrl);
        }

    }

    /**
     * Acts only for PHONECARD products. The price unit becomes per card, and the deposit views
     * turn INVISIBLE, so they still take up space. The label row is anchored below the first price
     * sign. Other product types keep the layout as inflated.
     */
    private void setPriceLayout(WifiDetailInfo info) {
     if (TextUtils.equals(info.data.productType, "PHONECARD")) {//产品类型为PHONECARD时隐藏押金
                vPriceUnit.setText("/张");
                vPriveForegift.setVisibility(View.INVISIBLE);
                vForegiftExplain.setVisibility(View.INVISIBLE);
                vForegiftSign1.setVisibility(View.INVISIBLE);
                vForegiftSign2.setVisibility(View.INVISIBLE);
                vForegiftUnit.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vLabelLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.wifi_detail_price_sign_1);//使标签位于价格下方
            }
    }

    /**
     * Counts pickup plus return addresses, treating null lists as empty. For example, 2 pickup
     * plus 1 return gives 3, which shows the button; a total of 2 or fewer hides it.
     */
    private void setSeeMoreBtn(WifiDetailInfo info) {
        int addressNum = (info.data.pickupAddressList == null ? 0 : info.data.pickupAddressList.size())
                + (info.data.returnAddressList == null ? 0 : info.data.returnAddressList.size());
        vSeeMore.setVisibility(addressNum <= 2 ? View.GONE : View.VISIBLE);//不超过2个地址时, 查看全部隐藏
    }

    /**
     * Rebuilds both title lists in the order address, description, booking notice, refund, adding
     * a section only when its content exists and hiding it otherwise. Both indicators then get the
     * same titles with the first tab selected. setBar's last-match scan expects this order to run
     * top to bottom on screen.
     */
    private void setExplainLayout(WifiDetailInfo info) {
        //初始化各栏目及标题
        vTitleList = new ArrayList<>();
        mTitleString = new ArrayList<>();
        if (isHasAddress) {//如果没有地址布局就不会添加children所以进行判断
            // The address tab's scroll target is the inline indicator vBarLayout2 itself rather
            // than vAddressLayout.
            vTitleList.add(vBarLayout2);
            mTitleString.add("取/还件地址");
        } else {
            vAddressLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.data.productDesc)) {//商品描述
            // Swaps pre tags for div tags so the WebView does not render the description as
            // preformatted text.
            String replace = info.data.productDesc.replace("<pre", "<div").replace("</pre>", "</div>");
            vDescribeText.loadData(replace, "text/html; charset=UTF-8", null);
            vTitleList.add(vDescribeLayout);
            mTitleString.add("产品描述");
        } else {
            vDescribeText.clearFormData();
            vDescribeLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.data.bookNotice)) {//预订须知
            Spanned html = UtilsException.fromHtml(info.data.bookNotice);
            vBookNotifyText.setText(html);
            vTitleList.add(vExplainLayout);
            mTitleString.add("预订须知");
        } else {
            vBookNotifyText.setText("");
            vExplainLayout.setVisibility(View.GONE);
        }

        // Shown when either refund text is present. The two parts are converted separately and
        // joined with a newline through string concatenation, which keeps only their plain text.
        if (!TextUtils.isEmpty(info.data.refundRuleDesc)||!TextUtils.isEmpty(info.data.refundRuleDetailDesc)) {//退款规则
            Spanned html = UtilsException.fromHtml(info.data.refundRuleDesc);
            Spanned html2 = UtilsException.fromHtml(info.data.refundRuleDetailDesc);
            vRefundText.setText(html+"\n"+html2);
            vTitleList.add(vRefundLayout);
            mTitleString.add("退款规则");
        } else {
            vRefundText.setText("");
            vRefundLayout.setVisibility(View.GONE);
        }
        LogUtils.d("mTitleString:"+ GsonUtils.toJson(mTitleString));
        vBarLayout.setTitle(mTitleString);
        vBarLayout.setPosition(0);
        vBarLayout2.setTitle(mTitleString);
        vBarLayout2.setPosition(0);
    }

    /**
     * Adds at most two entries. The first pickup address gets the title 取件. Next comes the first
     * return address with the title 还件, or, when there are no return addresses, the second pickup
     * address without a title. Clearing isHasAddress first means it ends true only if an entry was
     * added.
     */
    private void setAddress(WifiDetailInfo info) {
        isHasAddress = false;
        if (info.data.pickupAddressList != null && info.data.pickupAddressList.size() > 0) {
            WifiDetailInfo.AddressList vo = info.data.pickupAddressList.get(0);
            addAddress("取件", vo);
        }

        if (info.data.returnAddressList != null && info.data.returnAddressList.size() > 0) {
            WifiDetailInfo.AddressList vo = info.data.returnAddressList.get(0);
            addAddress("还件", vo);
        } else if (info.data.pickupAddressList != null && info.data.pickupAddressList.size() > 1) {//没有还件地址且取件地址多于一个时, 添加第二个取件地址
            WifiDetailInfo.AddressList vo = info.data.pickupAddressList.get(1);
            addAddress(null, vo);
        }
    }

    /**
     * Inflates one address item with no parent, binds its views through ViewHolder, fills them and
     * appends the item to vAddressLayout; a null title hides the title view. The area line joins
     * province, city and county with hyphens. Every field passes through UtilsException.fromHtml.
     */
    private void addAddress(String title, WifiDetailInfo.AddressList vo) {
        isHasAddress = true;
        View inflate = View.inflate(this, R.layout.wifi_detail_itme, null);
        ViewHolder holder = new ViewHolder(inflate);
        if (title == null) {
            holder.vTitle.setVisibility(View.GONE);
        } else {
            holder.vTitle.setText(title);
        }
        holder.vArea.setText(UtilsException.fromHtml(vo.provinceName + "-" + vo.cityName + "-" + vo.countyName));
        holder.vLocation.setText(UtilsException.fromHtml(Utils.setText(vo.address)));
        holder.vPhone.setText("联系电话: " + UtilsException.fromHtml(Utils.setText(vo.linkMobile)));
        holder.vContacts.setText("联系人: " + UtilsException.fromHtml(Utils.setText(vo.linkMan)));
        holder.vTime.setText("服务时间: " + UtilsException.fromHtml(Utils.setText(vo.serverTime)));
        vAddressLayout.addView(inflate);
    }

    /**
     * Appends each area name after two spaces. For example, areas A and B give "适用地区:    A  B".
     * Names are added only when mAttrValueList was loaded; otherwise just the prefix shows.
     */
    private void setArea(WifiDetailInfo info) {
        String ss = "适用地区:  ";
        if (mAttrValueList != null) {
            if (info.data.wifiAreaVoList != null)
                for (int i = 0; i < info.data.wifiAreaVoList.size(); i++) {
                    ss += "  " + info.data.wifiAreaVoList.get(i).areaIdName;
                }
        }
        vArea.setText(ss);
    }

    /**
     * Creates the loading dialog and HTTP helper, routes scroll changes to setBar and makes this
     * activity the tab-click handler for both indicators. vBarLayout starts hidden until setBar
     * shows it.
     */
    private void initView() {
        mLoading = new LoadingDialogRios(this);
        vScrollView.setOnScrollChanged(new ChatScrollView.OnScrollChanged() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                setBar(t);
            }
        });
        mWifiHttp = new WifiHttp();
        vBarLayout.setVisibility(View.GONE);
        vBarLayout.setOnItemClick(this);
        vBarLayout2.setOnItemClick(this);
    }

    /**
     * Called on every scroll with the new top offset t. Unless a tab tap just scrolled, it
     * selects, on both indicators, the last section whose y is at most t. For example, sections at
     * 400, 900 and 1500 with t = 1000 select index 0 and then index 1, ending on 1. getY is
     * relative to each view's parent.
     */
    private void setBar(int t) {
        //点击标签滚动后跳过一次位置同步
        if (isScollViewCanSetBtn) {
            if (vTitleList == null) {
                return;
            }
            for (int i = 0; i < vTitleList.size(); i++) {
                View view = vTitleList.get(i);
                if (t >= view.getY()) {
                    vBarLayout.setPosition(i);
                    vBarLayout2.setPosition(i);
                }
            }
        }
        // Re-armed on every call, so a tab tap suppresses the sync for exactly one scroll
        // callback.
        isScollViewCanSetBtn = true;
        //按钮切换显示
        float y1 = vBarLayout2.getY();
        if (t >= y1) {
            if (vBarLayout.getVisibility() != View.VISIBLE) {
                vBarLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (vBarLayout.getVisibility() != View.GONE) {
                vBarLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single handler for the six bound buttons, dispatched by view id.
     */
    @OnClick({R.id.wifi_detail_back, R.id.wifi_detail_shared,
            R.id.wifi_detail_buy, R.id.wifi_detail_message, R.id.wifi_detail_pay_explain, R.id.wifi_detail_address_seemore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wifi_detail_back:
                finish();
                break;
            case R.id.wifi_detail_shared:
                openShared();
                break;
            case R.id.wifi_detail_pay_explain:
                DialogWifiForegift dialogWifiForegift = new DialogWifiForegift();
                dialogWifiForegift.show(getFragmentManager(), "DialogWifiForegift");
                break;
            // Needs loaded details. Passes the full pickup and return lists as extras under the
            // keys "pickup" and "reture", spelled exactly as written here.
            case R.id.wifi_detail_address_seemore:
                if (mInfo == null || mInfo.data == null) {
                    Utils.toast(this, "获取信息失败");
                } else {
                    Intent intent = new Intent(this, WifiDetailAddress.class);
                    intent.putExtra("pickup", mInfo.data.pickupAddressList);
                    intent.putExtra("reture", mInfo.data.returnAddressList);
                    startActivity(intent);
                }
                break;
            // Messaging and buying both require login: an empty id from Utils.getChatActivityId
            // sends the user to login instead.
            case R.id.wifi_detail_message:
                if (TextUtils.isEmpty(Utils.getChatActivityId(this))) {//未登录
                    gotoLogin();
                } else {
                    AiyouUtils.openWebUrl(this, "https://app-server.example:18811/web_app/webApp/view/myIO/messageConsultation.html?isActivity=true&appFrom=android" );
                }
                break;
            case R.id.wifi_detail_buy:
                if (TextUtils.isEmpty(Utils.getChatActivityId(this))) {//未登录
                    gotoLogin();
                } else {//已登陆
                    buySure();
                }
                break;
        }
    }

    /**
     * Opens login tagged "Wifi", but only when Utils.clickableForTime() returns true.
     */
    private void gotoLogin() {
        if(Utils.clickableForTime()){
            AiyouUtils.openLogin(this,"Wifi");
        }
    }

    /**
     * Requires loaded details. Builds a ShareWH whose links all point to the product's share page,
     * takes the title from the displayed name and phrases the text as a price per day. It falls
     * back to a fixed image when the first product image is missing or its URL is empty. The
     * result is posted as JSON in an EventBusInvert, together with mProductId, on the default
     * EventBus.
     */
    private void openShared() {
        if (mInfo == null || mInfo.data == null) {
            Utils.toast(this, "获取信息失败");
            return;
        }
        String url = "https://app-server.example:18811/web_app/webApp/view/wifi/share.html?wifiID=" + mInfo.data.productId;
        ShareWH shareWH = new ShareWH();
        String name = vName.getText().toString();
        shareWH.title = name;
        shareWH.titleUrl = url;
        shareWH.text = "只要¥" + mInfo.data.price + "/天，您的出境通讯就有保障啦，快来看看吧！";
        shareWH.url = url;
        shareWH.comment = shareWH.text;
        shareWH.site = shareWH.text;
        shareWH.siteUrl = url;
        shareWH.price = mInfo.data.price;
        shareWH.extra = mInfo.data.productType;
        if (mInfo.data.imageList != null && mInfo.data.imageList.size() > 0) {
            shareWH.imageUrl = mInfo.data.imageList.get(0).fileUrl;
        }
        if (TextUtils.isEmpty(shareWH.imageUrl)) {
            shareWH.imageUrl = "https://app-server.example:18811/web_app/webApp/view/assets/appImg/visa_shared.png";
        }
        EventBusInvert eventBusInvert = new EventBusInvert();
        eventBusInvert.wifiId = mProductId;
        eventBusInvert.json = GsonUtils.getGson().toJson(shareWH);
        EventBus.getDefault().post(eventBusInvert);
    }


    /**
     * Starts the order screen with the current detail under the key "bean"; reached only after the
     * login check passes.
     */
    private void buySure() {
        Intent intent = new Intent(this, WifiOrderActivity.class);
        intent.putExtra("bean", mInfo);
        startActivity(intent);
    }

    /**
     * Handles a tab tap from either indicator; parentId is only logged. A valid position scrolls
     * to its section's y and suppresses the next scroll-driven sync, so the tapped tab stays
     * selected. A y of 0 does not scroll, but both indicators still move to the tapped tab.
     * Out-of-range positions do nothing.
     */
    @Override
    public void onIndicatorClick(int position, int parentId) {
        LogUtils.d("parentId:" + parentId + "  vBarLayout:" + vBarLayout.getId() + "  vBarLayout2:" + vBarLayout2.getId());
        if (vTitleList != null && position < vTitleList.size()) {
            View v = vTitleList.get(position);
            int y = (int) v.getY();
            if (y > 0) {//取值如果为0就不移动
                isScollViewCanSetBtn = false;
                vScrollView.scrollTo(0, y);
                LogUtils.d(" v.getY():" + v.getY() + "  position:" + position + "  v:" + v.toString());
            }
            vBarLayout.setPosition(position);
            vBarLayout2.setPosition(position);
        }
    }

    /**
     * Holds one address item's six TextViews; the constructor binds them from the inflated item
     * view passed in.
     */
    static class ViewHolder {
        @BindView(R.id.wifi_detail_address_title)
        TextView vTitle;
        @BindView(R.id.wifi_detail_address_area)
        TextView vArea;
        @BindView(R.id.wifi_detail_address_location)
        TextView vLocation;
        @BindView(R.id.wifi_detail_address_phone)
        TextView vPhone;
        @BindView(R.id.wifi_detail_address_contacts)
        TextView vContacts;
        @BindView(R.id.wifi_detail_address_time)
        TextView vTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
