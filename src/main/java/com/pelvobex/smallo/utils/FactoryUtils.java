/*
 * Translates between a tab number, the Chinese product-category labels, the query strings sent to
 * the server and the matching product views. getQueryType turns a tab into a query string. For
 * tabs 1 and 2 it reads the current category from SmallOTravelerUIUtils or SmallOProductsUIUtils
 * and stores the matching RequestCode in the public static mType. getProductsList picks one
 * category list out of response data by its place in productSeq and records that category's label
 * in productsType, which getProductsType returns and getProductsView turns into a ShopView.
 * getIndex wraps a position around a list size, and getProductsNetList and getChinaProductsType
 * convert labels to query strings and back.
 */
package com.pelvobex.smallo.utils;

import android.content.Context;

import com.pelvobex.smallo.entity.ShopBean;
import com.pelvobex.smallo.entity.net.response.ProductsBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.net.url.RequestCode;
import com.pelvobex.smallo.ui.customview.AirTicketView;
import com.pelvobex.smallo.ui.customview.HighSpeedRailView;
import com.pelvobex.smallo.ui.customview.HotelView;
import com.pelvobex.smallo.ui.customview.ShopView;
import com.pelvobex.smallo.ui.customview.ThemeTravelerView;
import com.pelvobex.smallo.ui.customview.TicketView;
import com.pelvobex.smallo.ui.customview.VisaView;
import com.pelvobex.smallo.ui.customview.WIFICarView;
import com.pelvobex.smallo.ui.customview.WeekendView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 工厂类------用来获取query
 * <p>
 * query:
 * mType :101  最新旅友篇  ----  query=together
 * mType :102  旅友的招呼  ----  query=help
 * mType :103  活动召集令  ----  query=forhelp
 * mType :201 格调周末   ----  query=week
 */
public class FactoryUtils {
    /**
     * Chinese label of the category picked by the last getProductsList call. It stays empty until
     * a call matches a category name.
     */
    private static String productsType = "";

    // 要请求的type
    public static int mType = 0;

    /**
     * 获取query
     *
     * @param type 请求类型
     * @return
     */
    public static String getQueryType(int type) {
        // mType first takes the raw tab number. The traveler and product helpers overwrite it only
        // when they recognise the current category. getQueryType(3) leaves mType at 3 and returns
        // "vblog".
        mType = type;
        // Any tab outside 0 to 5 matches no case and yields this empty string.
        String queryType = "";
        switch (type) {
            case 0:
                // 首页--all--默认请求方式
                queryType = "all";
                break;
            case 1:
                // 旅行者
                queryType = getTravelerCurrentType();
                break;
            case 2:
                // 小旅行
                queryType = getProductsCurrentType();
                break;
            case 3:
                // vblog
                queryType = "vblog";
                break;
            case 4:
                // vuser
                queryType = "vuser";
                break;
            case 5:
                // 旅游群
                queryType = "group";
                break;
        }
        return queryType;
    }

    /**
     * 获取当前类型
     *
     * @return
     */
    private static String getTravelerCurrentType() {
        String queryType = "all";
        // A switch on a String throws NullPointerException when the value is null, so this lookup
        // must return a string.
        String travelerType = SmallOTravelerUIUtils.getInstance().getTravelerType(-1);
        int currentTravelerType = -1;
        // First step turns the traveler string into an index. Any other string keeps -1, so the
        // method returns "all" and mType stays at 1, the value getQueryType set.
        switch (travelerType) {
            case "together":
                currentTravelerType = 0;
                break;
            case "forhelp":
                currentTravelerType = 2;
                break;
            case "help":
                currentTravelerType = 1;
                break;
        }
        // Second step maps the index to a RequestCode and query. Index 2 ("forhelp") maps to
        // RequestCode.REQUEST.
        switch (currentTravelerType) {
            case 0:
                // 最新旅友篇
                mType = RequestCode.TOGETHER;
                queryType = "together";
                break;
            case 1:
                // 旅友的招呼
                mType = RequestCode.HELP;
                queryType = "help";
                break;
            case 2:
                // 活动召集令
                mType = RequestCode.REQUEST;
                queryType = "forhelp";
                break;
        }
        return queryType;
    }

    /**
     * 获取当前类型
     *
     * @return
     */
    private static String getProductsCurrentType() {
        String queryType = "all";
        // This local variable hides the static productsType field, so the field is neither read
        // nor changed here. An unmatched label returns "all" and leaves mType at 2.
        String productsType = SmallOProductsUIUtils.getInstance().getProductsType();
        switch (productsType) {
            case "格调周末":
                // 格调周末
                mType = RequestCode.WEEKEND;
                queryType = "week";
                break;
            case "门票":
                // 门票
                mType = RequestCode.TICKET;
                queryType = "ticket";
                break;
            case "主题游":
                // 主题游
                mType = RequestCode.THEME;
                queryType = "theme";
                break;
            case "酒店":
                // 酒店
                mType = RequestCode.HOTEL;
                queryType = "hotel";
                break;
            case "WIFI/电话卡":
                // 电话
                mType = RequestCode.WIFI;
                queryType = "wifi";
                break;
            case "高铁":
                // 高铁
                mType = RequestCode.HIGH;
                queryType = "high";
                break;
            case "签证":
                // 签证
                mType = RequestCode.VISA;
                queryType = "visa";
                break;
            case "机票":
                // 机票
                mType = RequestCode.AIR_TICKET;
                queryType = "flight";
                break;
        }
        return queryType;
    }

    /**
     * 获取产品列表
     *
     * @param index
     */
    public static LinkedHashSet<ShopBean> getProductsList(int index, SmallOResponse.Data.ProductsBean productsBean) {
        LinkedHashSet<ShopBean> list = new LinkedHashSet<>();
        // A null response or an empty or null productSeq gives an empty set. Otherwise index must
        // lie within productSeq.
        if (productsBean != null && productsBean.getProductSeq() != null && productsBean.getProductSeq().size() > 0) {
            String typeName = productsBean.getProductSeq().get(index);
            // The name at that position in productSeq decides which list is copied and which label
            // is recorded. An unknown name leaves the set empty and the label unchanged.
            // LinkedHashSet keeps the response order and keeps only one of any items that are
            // equal.
            switch (typeName) {
                case "weekList":
                    productsType = "格调周末";
                    list.addAll(productsBean.getWeekList());
                    break;
                case "ticketList":
                    productsType = "门票";
                    list.addAll(productsBean.getTicketList());
                    break;
                case "themeList":
                    productsType = "主题游";
                    list.addAll(productsBean.getThemeList());
                    break;
                case "hotelList":
                    productsType = "酒店";
                    list.addAll(productsBean.getHotelList());
                    break;
                case "wifiList":
                    productsType = "WIFI/电话卡";
                    list.addAll(productsBean.getWifiList());
                    break;
                case "highList":
                    productsType = "高铁";
                    list.addAll(productsBean.getHighList());
                    break;
                case "visaList":
                    productsType = "签证";
                    list.addAll(productsBean.getVisaList());
                    break;
                case "airList":
                    productsType = "机票";
                    list.addAll(productsBean.getAirList());
                    break;
            }
        }
        return list;
    }

    /**
     * 获取产品列表
     *
     * @param index
     */
    public static LinkedHashSet<ShopBean> getProductsList(int index, ProductsBean.Data productsBean) {
        // Same selection as the overload above, for the product data of the other response type.
        LinkedHashSet<ShopBean> list = new LinkedHashSet<>();
        if (productsBean != null && productsBean.getProductSeq() != null && productsBean.getProductSeq().size() > 0) {
            String typeName = productsBean.getProductSeq().get(index);
            switch (typeName) {
                case "weekList":
                    productsType = "格调周末";
                    list.addAll(productsBean.getWeekList());
                    break;
                case "ticketList":
                    productsType = "门票";
                    list.addAll(productsBean.getTicketList());
                    break;
                case "themeList":
                    productsType = "主题游";
                    list.addAll(productsBean.getThemeList());
                    break;
                case "hotelList":
                    productsType = "酒店";
                    list.addAll(productsBean.getHotelList());
                    break;
                case "wifiList":
                    productsType = "WIFI/电话卡";
                    list.addAll(productsBean.getWifiList());
                    break;
                case "highList":
                    productsType = "高铁";
                    list.addAll(productsBean.getHighList());
                    break;
                case "visaList":
                    productsType = "签证";
                    list.addAll(productsBean.getVisaList());
                    break;
                case "airList":
                    productsType = "机票";
                    list.addAll(productsBean.getAirList());
                    break;
            }
        }
        return list;
    }

    /**
     * 获取当前的类型
     *
     * @return productsType
     */
    static String getProductsType() {
        // Package-private. It returns the label from the last matching getProductsList call, or ""
        // before any.
        return productsType;
    }

    /**
     * 获取ShopView
     *
     * @return shopView
     */
    public static ShopView getProductsView(String productsType, Context context) {
        // Any label outside the eight known categories returns null, so callers get no view for
        // it.
        ShopView shopView = null;
        switch (productsType) {
            case "格调周末":
                shopView = new WeekendView(context);
                break;
            case "门票":
                shopView = new TicketView(context);
                break;
            case "主题游":
                shopView = new ThemeTravelerView(context);
                break;
            case "酒店":
                shopView = new HotelView(context);
                break;
            case "WIFI/电话卡":
                shopView = new WIFICarView(context);
                break;
            case "高铁":
                shopView = new HighSpeedRailView(context);
                break;
            case "签证":
                shopView = new VisaView(context);
                break;
            case "机票":
                shopView = new AirTicketView(context);
                break;
        }
        return shopView;
    }

    /**
     * 用来获取当前的index
     */
    public static int getIndex(int index, int temp, int size) {
        // For non-negative inputs and a positive size, the result equals (temp + index) mod size.
        // getIndex(2, 3, 4) gives 5 and then 1. getIndex(5, 4, 4) gives 9, and since 9 - 4 = 5 is
        // still at least 4 it recurses with getIndex(5, 0, 4), which returns 1. size must be
        // positive.
        int localIndex = temp + index;
        if (localIndex >= size) {
            // One subtraction is enough when the sum is below twice the size. Larger sums recurse,
            // taking off one size per level.
            if (localIndex - size >= size) {
                localIndex = getIndex(localIndex - size, 0, size);
            } else {
                localIndex = localIndex - size;
            }
        }
        return localIndex;
    }

    /**
     * 转换网络请求类型
     *
     * @param productsType 产品类型
     * @return
     */
    public static List<String> getProductsNetList(LinkedHashSet<String> productsType) {
        // A null or empty set gives an empty list. Otherwise the list has one query string per
        // label, in the set's iteration order.
        List<String> productsList = new ArrayList<>();
        if (productsType != null && productsType.size() > 0) {
            for (String type : productsType) {
                String netType = getNetProductsType(type);
                productsList.add(netType);
            }
        }
        return productsList;
    }

    /**
     * 获取产品网络类型
     *
     * @param productsType 产品类型
     * @return
     */
    private static String getNetProductsType(String productsType) {
        // Unknown labels fall back to "week", so they request weekend products.
        String type = "week";
        switch (productsType) {
            case "格调周末":
                type = "week";
                break;
            case "门票":
                type = "ticket";
                break;
            case "主题游":
                type = "theme";
                break;
            case "酒店":
                type = "hotel";
                break;
            case "WIFI/电话卡":
                type = "wifi";
                break;
            case "高铁":
                type = "high";
                break;
            case "签证":
                type = "visa";
                break;
            case "机票":
                type = "flight";
                break;
        }
        return type;
    }

    /**
     * 获取中文类型
     *
     * @param productsType 产品类型
     * @return
     */
    public static String getChinaProductsType(String productsType) {
        // Reverse of getNetProductsType, with unknown strings falling back to the weekend label.
        // Both "air" and "flight" map to the air-ticket label, so the "flight" produced above
        // converts back.
        String type = "格调周末";
        switch (productsType) {
            case "week":
                type = "格调周末";
                break;
            case "ticket":
                type = "门票";
                break;
            case "theme":
                type = "主题游";
                break;
            case "hotel":
                type = "酒店";
                break;
            case "wifi":
                type = "WIFI/电话卡";
                break;
            case "high":
                type = "高铁";
                break;
            case "visa":
                type = "签证";
                break;
            case "air":
            case "flight":
                type = "机票";
                break;
        }
        return type;
    }
}
