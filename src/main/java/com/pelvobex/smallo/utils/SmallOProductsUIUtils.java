/*
 * Runs the shopping section of the SmallOAdvanceActivity screen. It merges product responses into
 * one ordered set of ShopBean per product type, feeds them to a ViewPager through
 * SmallOShoppingAdapter, builds the tab row above the pager, and opens a detail screen when a
 * product view is tapped. init must run before getInstance returns an instance, and setRoot must
 * run before controlData, refreshView or pagerChange, because those use the tab and pager views it
 * looks up. Data changes are posted as a what=2 message whose obj says whether the tab row must be
 * rebuilt; refreshView(isSet) rebuilds the tabs and pushes shopDatas and productsTypes into the
 * adapter.
 */
package com.pelvobex.smallo.utils;

import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.pelvobex.airticket.activity.TesseraDetailActivity;
import com.pelvobex.airticket.activity.TicketSingleAirActivity;
import com.pelvobex.airticket.bean.AirTicketLineIds;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VolineHotelImpl;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelVo;
import com.pelvobex.cn.model.hotelModel.SingleHotelDetailModel;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.hotel.SingleHotelDetailActivity;
import com.pelvobex.highttrain.ui.activity.TrainActivity;
import com.pelvobex.smallo.adapter.SmallOShoppingAdapter;
import com.pelvobex.smallo.entity.ShopBean;
import com.pelvobex.smallo.entity.SmallOlayoutBean;
import com.pelvobex.smallo.entity.net.response.ProductsBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.implement.OnItemClickLikeListListener;
import com.pelvobex.smallo.implement.PagerChangerListener;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;
import com.pelvobex.smallo.ui.customview.AirTicketView;
import com.pelvobex.smallo.ui.customview.HighSpeedRailView;
import com.pelvobex.smallo.ui.customview.HotelView;
import com.pelvobex.smallo.ui.customview.LinearLayoutLikeListView;
import com.pelvobex.smallo.ui.customview.ShopView;
import com.pelvobex.smallo.ui.customview.ThemeTravelerView;
import com.pelvobex.smallo.ui.customview.TicketView;
import com.pelvobex.smallo.ui.customview.ViewPagerTabItemRelativeLayout;
import com.pelvobex.smallo.ui.customview.VisaView;
import com.pelvobex.smallo.ui.customview.WIFICarView;
import com.pelvobex.smallo.ui.customview.WeekendView;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;
import com.pelvobex.visa.activity.VisaDetailActivity;
import com.pelvobex.wifi.activity.WifiDetailActivity;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * 处理商品的各种事件出发的工具类
 */

public class SmallOProductsUIUtils implements PagerChangerListener, OnItemClickLikeListListener {

    /**
     * Single shared instance: init creates it, and onDestroy clears it.
     */
    private static SmallOProductsUIUtils smallOProductsUIUtils;
    private LinearLayoutLikeListView shopTab;
    private ViewPager shopViewPager;
    /**
     * Product type names in insertion order; a type's position here is both its tab index and its
     * pager page index, and getTypes is indexed by the pager's current item.
     */
    private LinkedHashSet<String> productsTypes = new LinkedHashSet<>();
    /**
     * Product type name mapped to its products; LinkedHashSet keeps display order and drops
     * entries that ShopBean equality treats as duplicates.
     */
    private HashMap<String, LinkedHashSet<ShopBean>> shopDatas = new HashMap<>();
    private SmallOAdvanceActivity smallOAdvanceActivity;
    private SmallOShoppingAdapter smallOShoppingAdapter;
    private SmallOlayoutBean root;
    /**
     * Bitmask with one bit per product type, set by setNeedRefresh; the start value 255 has all
     * eight bits set, and onDestroy leaves it untouched.
     */
    public static int needRefresh = 255;

    private SmallOProductsUIUtils(SmallOAdvanceActivity smallOAdvanceActivity) {
        this.smallOAdvanceActivity = smallOAdvanceActivity;
    }

    /**
     * Only the first call creates the instance, so its activity is the one kept; later calls with
     * another activity have no effect until onDestroy clears the instance.
     */
    public static void init(SmallOAdvanceActivity smallOAdvanceActivity) {
        if (smallOProductsUIUtils == null) {
            synchronized (SmallOProductsUIUtils.class) {
                if (smallOProductsUIUtils == null) {
                    smallOProductsUIUtils = new SmallOProductsUIUtils(smallOAdvanceActivity);
                }
            }
        }
    }

    public static SmallOProductsUIUtils getInstance() {
        return smallOProductsUIUtils;
    }

    /**
     * result 0 loads the first set of data from smallOResponse; any other result parses json as
     * more products for the current page. Returns whether data was present or, if not, whether the
     * cached data in shopDatas is still enough to show.
     */
    public boolean controlData(int result, SmallOResponse smallOResponse, String json) {
        boolean isData = true;
        if (smallOResponse == null || smallOResponse.getData() == null) {
            // With no parsed response, data counts as present only if the raw json is non-empty;
            // when result is 0 this passes a null response to setHappyShoppingDatas, which then
            // does nothing and still returns true.
            isData = !TextUtils.isEmpty(json);
        }
        if (isData) {
            if (result == 0) {
                setHappyShoppingDatas(smallOResponse);
            } else {
                String[] types = getTypes();
                // The current page index picks the type, so productsTypes must already be filled
                // and the pager index must be in range.
                String productType = types[shopViewPager.getCurrentItem()];
                ProductsBean.Data productsBean = GsonUtils.fromJson(json, ProductsBean.class).getData();
                LinkedHashSet<ShopBean> result1 = new LinkedHashSet<>();
                // The product sequence is replaced with one built from the locally known types, so
                // that index i in FactoryUtils.getProductsList lines up with pager page i.
                productsBean.setProductSeq(FactoryUtils.getProductsNetList(productsTypes));
                result1.addAll(FactoryUtils.getProductsList(shopViewPager.getCurrentItem(), productsBean));
                LinkedHashSet<ShopBean> shopBeen = shopDatas.get(productType);
                if (shopBeen != null) {
                    // Comparing sizes shows whether the merge added anything: 6 cached items plus
                    // 4 new ones, 2 of them duplicates, gives 8 and sets the type's bit; if all 4
                    // are duplicates the size stays 6 and the bit is cleared.
                    int size = shopBeen.size();
                    shopBeen.addAll(result1);
                    setNeedRefresh(productType
                            , !(size == shopBeen.size()));
                    shopDatas.put(productType, shopBeen);
                } else {
                    shopDatas.put(productType, result1);
                }
                // Afterwards every known type is merged again from the parsed data, and an update
                // without a tab rebuild is posted.
                refreshShoppingView(productsBean, productsTypes.size());
            }
        } else {
            isData = refreshShopDatas();
        }
        return isData;
    }

    /**
     * Each known type name sets (isNeed) or clears one bit; for example clearing the bit 8 type
     * turns 255 into 255 & ~8 = 247. Names not listed leave the mask unchanged.
     */
    private void setNeedRefresh(String productType, boolean isNeed) {
        switch (productType) {
            case "格调周末":
                needRefresh = isNeed ? needRefresh | 16 : needRefresh & ~16;
                break;
            case "机票":
                needRefresh = isNeed ? needRefresh | 8 : needRefresh & ~8;
                break;
            case "高铁":
                needRefresh = isNeed ? needRefresh | 4 : needRefresh & ~4;
                break;
            case "WIFI/电话卡":
                needRefresh = isNeed ? needRefresh | 2 : needRefresh & ~2;
                break;
            case "签证":
                needRefresh = isNeed ? needRefresh | 1 : needRefresh & ~1;
                break;
            case "门票":
                needRefresh = isNeed ? needRefresh | 64 : needRefresh & ~64;
                break;
            case "酒店":
                needRefresh = isNeed ? needRefresh | 32 : needRefresh & ~32;
                break;
            case "主题游":
                needRefresh = isNeed ? needRefresh | 128 : needRefresh & ~128;
                break;
        }
    }

    /**
     * Must run before controlData, because setHappyShoppingDatas does nothing while root is null.
     */
    public void setRoot(SmallOlayoutBean root) {
        this.root = root;
        setShoppingView(root.root);
    }

    private void setShoppingView(PercentRelativeLayout root) {
        shopTab = (LinearLayoutLikeListView) root.findViewById(R.id.llllv_viewpager_tab);
        shopTab.setOnItemClickLikeListListener(this);
        shopViewPager = (ViewPager) root.findViewById(R.id.vp_small_o_content);
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby types does not rebuild their pages.
        shopViewPager.setOffscreenPageLimit(4);
        // The 2 given here matches the type value that pagerChange acts on.
        shopViewPager.addOnPageChangeListener(new PageChangeUtils(
                2, this));
        // The adapter starts with no data or types; refreshView supplies them later.
        smallOShoppingAdapter = new SmallOShoppingAdapter(smallOAdvanceActivity, null, null);
        smallOShoppingAdapter.setOnItemClickLikeListListener(this);
        shopViewPager.setAdapter(smallOShoppingAdapter);
    }

    /**
     * Returns an empty string before any type is known, instead of indexing an empty array.
     */
    public String getProductsType() {
        String[] types = getTypes();
        String type = "";
        if (types.length > 0) {
            type = types[shopViewPager.getCurrentItem()];
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    private void refreshShoppingView(ProductsBean.Data data, int typeCount) {
        if (data != null) {
            // Starts from the adapter's map when it has one, otherwise from a new map.
            shopDatas = smallOShoppingAdapter.getDatas() == null ? new HashMap<String, LinkedHashSet<ShopBean>>() :
                    smallOShoppingAdapter.getDatas();
            // Stops at the first index whose type name is empty. The name is read right after
            // getProductsList for the same index, so these two calls must stay in this order.
            for (int i = 0; i < typeCount; i++) {
                LinkedHashSet<ShopBean> productsOfType = FactoryUtils.getProductsList(i, data);
                String productsType = FactoryUtils.getProductsType();
                if (TextUtils.isEmpty(productsType)) {
                    break;
                }
                productsTypes.add(productsType);
                LinkedHashSet<ShopBean> shopBeen = shopDatas.get(productsType);
                if (shopBeen != null && shopBeen.size() > 0) {
                    shopBeen.addAll(productsOfType);
                    shopDatas.put(productsType, shopBeen);
                } else {
                    shopDatas.put(productsType, productsOfType);
                }
            }
        }
        // Posts an update even when data is null; refreshShopDatas uses this to redisplay the
        // cached data.
        sendMsg(false);
    }

    /**
     * With isSet, the tab row is rebuilt with at most four tabs: 6 types give 4 tabs, 2 types give
     * 2. Each tab is tagged with its index, the first is marked chosen, and the pager jumps to
     * page 0 without animation. In both cases the adapter then gets the current data and types.
     */
    public void refreshView(boolean isSet) {
        int size = 4;
        if (isSet) {
            shopTab.removeAllViews();
            size = productsTypes.size() <= 4 ? productsTypes.size() : 4;
            for (int i = 0; i < size; i++) {
                ViewPagerTabItemRelativeLayout root = new ViewPagerTabItemRelativeLayout(smallOAdvanceActivity);
                root.setTag((Integer) i);
                root.setContent(getTypes()[i]);
                root.isChooseWithInvalidate(i == 0 ? true : false);
                shopTab.bindViewWithDividerHorizontal(root, R.color.transparent, DisplayUtils.dpToPx(3f, smallOAdvanceActivity.getResources()));
            }
            shopViewPager.setCurrentItem(0, false);
        }
        smallOShoppingAdapter.setDatas(shopDatas);
        smallOShoppingAdapter.setTypes(productsTypes);
        smallOShoppingAdapter.notifyDataSetChanged();
    }

    /**
     * what=2 identifies the shopping update, and obj carries isSet as a boxed Boolean telling the
     * receiver whether to rebuild the tabs.
     */
    private void sendMsg(boolean isSet) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = isSet;
        SmallOAdvanceActivityUIUtils.getInstance().handler.sendMessage(message);
    }

    /**
     * Acts only when root, the response chain and a non-empty product sequence exist and the first
     * type has products; otherwise it hides the section. Type order is rebuilt from the response,
     * while the existing per-type sets are kept and merged into.
     */
    private void setHappyShoppingDatas(SmallOResponse result) {
        if (root != null && result != null && result.getData() != null && result.getData().getProducts() != null) {
            SmallOResponse.Data.ProductsBean productsBean = result.getData().getProducts();
            if (productsBean.getProductSeq() != null && productsBean.getProductSeq().size() != 0 && !isNull(productsBean)) {
                if (root.getVisibility() == View.GONE) {
                    root.setVisibility(View.VISIBLE);
                }
                productsTypes.clear();
                int size = productsBean.getProductSeq().size();
                shopDatas = smallOShoppingAdapter.getDatas() == null ? new HashMap<String, LinkedHashSet<ShopBean>>()
                        : smallOShoppingAdapter.getDatas();
                for (int i = 0; i < size; i++) {
                    LinkedHashSet<ShopBean> productsOfType = FactoryUtils.getProductsList(i, productsBean);
                    String productsType = FactoryUtils.getProductsType();
                    if (TextUtils.isEmpty(productsType)) {
                        break;
                    }
                    productsTypes.add(productsType);
                    LinkedHashSet<ShopBean> shopBeen = shopDatas.get(productsType);
                    if (shopBeen != null && shopBeen.size() > 0) {
                        shopBeen.addAll(productsOfType);
                        shopDatas.put(productsType, shopBeen);
                    } else {
                        shopDatas.put(productsType, productsOfType);
                    }
                }
                sendMsg(true);
            } else {
                if (root.getVisibility() == View.VISIBLE) {
                    root.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Looks only at index 0, so the response counts as empty whenever the first type has no
     * products, even if later types do.
     */
    private boolean isNull(SmallOResponse.Data.ProductsBean productsBean) {
        LinkedHashSet<ShopBean> ticket = FactoryUtils.getProductsList(0, productsBean);
        return ticket == null || ticket.size() == 0;
    }

    @NonNull
    private String[] getTypes() {
        return productsTypes.toArray(new String[productsTypes.size()]);
    }

    /**
     * The cache is usable only when more than four types are stored and the current page's type
     * holds at least four products; for example 5 types with 4 items on the current page qualifies
     * and triggers a redraw of the cached data.
     */
    private boolean refreshShopDatas() {
        boolean canUse = (shopDatas != null && shopDatas.size() > 4 && productsTypes != null
                && productsTypes.size() > 0);
        if (canUse) {
            LinkedHashSet<ShopBean> shopBeen = shopDatas.get(getTypes()[shopViewPager.getCurrentItem()]);
            canUse = shopBeen != null && shopBeen.size() >= 4;
            if (canUse) {
                refreshShoppingView(null, productsTypes.size());
            }
        }
        return canUse;
    }

    @Override
    public void pagerChange(int position, int type) {
        // Marks as chosen the tab whose Integer tag equals the current page; children without a
        // tag are skipped.
        if (type == 2) {
            int childCount = shopTab.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = shopTab.getChildAt(i);
                Object tag = childAt.getTag();
                if (tag != null) {
                    ViewPagerTabItemRelativeLayout viewPagerTabItemRelativeLayout = (ViewPagerTabItemRelativeLayout) childAt;
                    viewPagerTabItemRelativeLayout.isChooseWithInvalidate(shopViewPager.getCurrentItem() == (Integer) tag ? true : false);
                }
            }
        }
    }

    @Override
    public void pagerScroll(int state, int type) {

    }


    /**
     * Picks the detail screen from the class of the tapped view and passes that view's ids as
     * extras; a tapped tab just switches the pager page.
     */
    @Override
    public void onItemClickListener(int position, View childView) {
        if (childView instanceof ThemeTravelerView) {
            Intent themeIntent = new Intent(smallOAdvanceActivity, ThemeInfoActivity.class);
            ThemeTravelerView themeTravelerView = (ThemeTravelerView) childView;
            themeIntent.putExtra("themeId", "" + themeTravelerView.getDatas().getThemeId());
            smallOAdvanceActivity.startActivity(themeIntent);
        } else if (childView instanceof HotelView) {
            // The hotel screen opens only after the room list for today and tomorrow has loaded;
            // onSuccess expects a SingleHotelDetailModel in obj[1].
            final LineAppResultHotelVo singleHotelAdapterModel = new LineAppResultHotelVo();
            String hotelId = "" + (((HotelView) childView).getDatas().getHotelId());
            singleHotelAdapterModel.setHotelId(hotelId);

            IVoLineHotelBiz hotelBiz = new VolineHotelImpl(smallOAdvanceActivity);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String toDay = simpleDateFormat.format(new Date());
            // Tomorrow is taken as now plus 24 * 60 * 60 * 1000 = 86,400,000 ms.
            String tom = simpleDateFormat.format(new Date(new Date().getTime() + 24 * 60 * 60 * 1000));
            hotelBiz.getHotelRoomList(hotelId, toDay, tom, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    SingleHotelModel.getInstance().setDetailModel((SingleHotelDetailModel) obj[1]);
                    if (SingleHotelModel.getInstance().getDetailModel() == null) {
                        smallOAdvanceActivity.dismissLoading();
                        Utils.toast(smallOAdvanceActivity, "亲，该酒店不见啦");
                    } else {
                        Intent intent = new Intent(smallOAdvanceActivity, SingleHotelDetailActivity.class);
                        intent.putExtra("fromWebView", true);
                        intent.putExtra("startDate", "");
                        intent.putExtra("leaveDate", "");
                        SingleHotelModel.getInstance().setLineAppResultHotelVo(singleHotelAdapterModel);
                        smallOAdvanceActivity.dismissLoading();
                        smallOAdvanceActivity.startActivity(intent);
                    }
                }

                @Override
                public void onFailed(int resultCode, String errorMessage) {
                    smallOAdvanceActivity.dismissLoading();
                    Utils.toast(smallOAdvanceActivity, "服务器忙晕啦，请稍后再试");
                }
            });
            // The loading indicator stays up while the request is pending; each callback dismisses
            // it.
            smallOAdvanceActivity.showLoading();
        } else if (childView instanceof WeekendView) {
            Intent intent = new Intent(smallOAdvanceActivity, WeekendDetailActivity.class);
            WeekendView view = (WeekendView) childView;
            intent.putExtra("activityId", view.getDatas().getActivityId());
            smallOAdvanceActivity.startActivity(intent);
        } else if (childView instanceof TicketView) {
            Intent intent = new Intent(smallOAdvanceActivity, TesseraDetailActivity.class);
            intent.putExtra("id", ((TicketView) childView).getDatas().getRecId());
            smallOAdvanceActivity.startActivity(intent);
        } else if (childView instanceof HighSpeedRailView) {
            Intent intent = new Intent(smallOAdvanceActivity, TrainActivity.class);
            smallOAdvanceActivity.startActivity(intent);
        } else if (childView instanceof WIFICarView) {
            Intent intent = new Intent(smallOAdvanceActivity, WifiDetailActivity.class);
            intent.putExtra("id", ((WIFICarView) childView).getDatas().getProductId());
            smallOAdvanceActivity.startActivity(intent);
        } else if (childView instanceof VisaView) {
            Intent intent = new Intent(smallOAdvanceActivity, VisaDetailActivity.class);
            VisaView visaView = (VisaView) childView;
            intent.putExtra("visaId", visaView.getDatas().getVisaId());
            smallOAdvanceActivity.startActivity(intent);
        } else if (childView instanceof AirTicketView) {
            AirTicketView airTicketView = (AirTicketView) childView;
            SmallOResponse.Data.ProductsBean.AirListBean airListBean = airTicketView.getDatas();
            AirTicketLineIds airTicketLineIds = new AirTicketLineIds();
            airTicketLineIds.arrFlightLineApiId = "" + airListBean.getArrFlightLineApiId();
            airTicketLineIds.dptFlightLineApiId = "" + airListBean.getDptFlightLineApiId();
            Intent intentToDetail = new Intent(smallOAdvanceActivity, TicketSingleAirActivity.class);
            // Both flight line ids travel to the detail screen as a single JSON string under
            // "goJson".
            intentToDetail.putExtra("goJson", GsonUtils.toJson(airTicketLineIds));
            smallOAdvanceActivity.startActivity(intentToDetail);
        } else if (childView instanceof ViewPagerTabItemRelativeLayout) {
            shopViewPager.setCurrentItem(position, false);
        }
    }

    /**
     * After this, init must run again before getInstance returns an instance.
     */
    public void onDestroy() {
        productsTypes = null;
        shopDatas = null;
        smallOProductsUIUtils = null;
    }

    /**
     * Removes a product only when index parses to a positive integer (Integer.valueOf throws on
     * text that is not numeric). If the type becomes empty it is dropped and the tabs are rebuilt;
     * if 1 to 3 products remain, an update is posted without rebuilding the tabs; if more remain,
     * the parent ShopView is refilled directly.
     */
    public void removeDatas(View view, String type, String index, Object object) {
        if (object instanceof ShopBean && Integer.valueOf(index) > 0) {
            LinkedHashSet<ShopBean> shopBeen = shopDatas.get(type);
            if (shopBeen != null && shopBeen.size() > 0) {
                shopBeen.remove(object);
                shopDatas.put(type, shopBeen);
                if (shopBeen.size() == 0) {
                    productsTypes.remove(type);
                    sendMsg(true);
                } else if (shopBeen.size() <= 3) {
                    sendMsg(false);
                } else {
                    ViewParent parent = view.getParent();
                    if (parent instanceof ShopView) {
                        ShopBean[] shopBeens = shopBeen.toArray(new ShopBean[shopBeen.size()]);
                        ShopView<ShopBean> shopView = (ShopView<ShopBean>) parent;
                        // The ShopView's tag must be an Integer; FactoryUtils.getIndex turns it,
                        // the step 1 and the set size into the array slot to show.
                        shopView.setDatas(shopBeens[FactoryUtils
                                .getIndex((Integer) shopView.getTag(),
                                        1, shopBeens.length)]);
                    }
                }
            }
        }
    }
}
