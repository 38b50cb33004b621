/*
 * Coordinates the Group, Vuser, Super, Products and Traveler sections of SmallOAdvanceActivity,
 * each run by its own singleton helper. init creates this singleton and the five helpers together.
 * setRoots then gives each helper its layout root, and controlData routes a response (or null) by
 * refresh type to the matching helpers, showing a network-error toast when they return false.
 * Helpers post refresh messages to the main-thread handler here, which calls back into them.
 * removeDatas drops a dismissed item from both today's cached response file and its section, and
 * onDestroy tears down every helper before clearing this singleton.
 */
package com.pelvobex.smallo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.pelvobex.smallo.entity.SmallOlayoutBean;
import com.pelvobex.smallo.entity.net.request.NoInterestNetBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.entity.net.response.TogetherListBean;
import com.pelvobex.smallo.net.url.RequestCode;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SmallOAdvanceActivityUIUtils {
    /**
     * Shared instance that the section helpers use to reach handler; null until init and again
     * after onDestroy. It is volatile to support the double-checked locking in init.
     */
    private static volatile SmallOAdvanceActivityUIUtils smallOAdvanceActivityUIUtils;

    /**
     * Context for toasts and for the cache file; it is the activity passed to the init call that
     * created this instance.
     */
    private SmallOAdvanceActivity mSmallOAdvanceActivity;

    private SmallOAdvanceActivityUIUtils(SmallOAdvanceActivity smallOAdvanceActivity) {
        mSmallOAdvanceActivity = smallOAdvanceActivity;
    }

    /**
     * Creates this singleton and the five helpers once; while an instance exists, later calls do
     * nothing and their argument is ignored. Must run before getInstance, setRoots or controlData
     * are used, since they rely on the instances made here.
     */
    public static void init(SmallOAdvanceActivity smallOAdvanceActivity) {
        if (smallOAdvanceActivityUIUtils == null) {
            synchronized (SmallOAdvanceActivityUIUtils.class) {
                if (smallOAdvanceActivityUIUtils == null) {
                    smallOAdvanceActivityUIUtils = new SmallOAdvanceActivityUIUtils(smallOAdvanceActivity);

                    // The helpers are initialised only inside the creation branch, so they receive
                    // the same activity as this instance.
                    SmallOGroupUIUtils.init(smallOAdvanceActivity);
                    SmallOVuserUIUtils.init(smallOAdvanceActivity);
                    SmallOSuperUIUtils.init(smallOAdvanceActivity);
                    SmallOProductsUIUtils.init(smallOAdvanceActivity);
                    SmallOTravelerUIUtils.init(smallOAdvanceActivity);
                }
            }
        }
    }

    /**
     * Returns null before init and after onDestroy; the group helper dereferences the result
     * directly to reach handler.
     */
    public static SmallOAdvanceActivityUIUtils getInstance() {
        return smallOAdvanceActivityUIUtils;
    }

    /**
     * refreshType chooses which sections consume smallOResponse, and helpListType is forwarded
     * only to the products and traveler helpers. A null response is passed on as is; the group
     * helper then falls back to groups it already holds. Unlisted types have no effect. The
     * RequestCode constants must differ from 0, 3, 4 and 5, because Java rejects duplicate case
     * labels.
     */
    public void controlData(int refreshType, SmallOResponse smallOResponse, String helpListType) {
        switch (refreshType) {
            // Type 0 feeds the same response to all five sections. The toast appears only if the
            // group, products, traveler and super helpers all return false, so one section with
            // content suppresses it. For example, group false and products true means no toast.
            case 0:
                SmallOVuserUIUtils.getInstance().controlData(refreshType, smallOResponse);//控制会员的数据展示逻辑
                boolean isRefresh = SmallOGroupUIUtils.getInstance().controlData(smallOResponse);
                boolean happyShoppingDatas = SmallOProductsUIUtils.getInstance().controlData(refreshType, smallOResponse, helpListType);
                boolean isTravelerDatas = SmallOTravelerUIUtils.getInstance().controlData(refreshType, smallOResponse, helpListType);
                boolean readMeDatas = SmallOSuperUIUtils.getInstance().controlData(smallOResponse);
                if (!isRefresh && !readMeDatas && !happyShoppingDatas && !isTravelerDatas) {
                    Utils.toast(mSmallOAdvanceActivity, "网络异常，请检查网络后重新尝试！");
                }
                break;
            case 5:
                isRefresh = SmallOGroupUIUtils.getInstance().controlData(smallOResponse);
                if (!isRefresh) {
                    Utils.toast(mSmallOAdvanceActivity, "网络异常，请检查网络后重新尝试！");
                }
                break;
            // Type 4 updates only the Vuser section and never shows the toast.
            case 4:
                SmallOVuserUIUtils.getInstance().controlData(refreshType, smallOResponse);//控制会员的数据展示逻辑
                break;
            case 3:
                boolean isRefreshSuper = SmallOSuperUIUtils.getInstance().controlData(smallOResponse);
                if (!isRefreshSuper) {
                    Utils.toast(mSmallOAdvanceActivity, "网络异常，请检查网络后重新尝试！");
                }
                break;
            case RequestCode.TOGETHER:
            case RequestCode.HELP:
            case RequestCode.REQUEST:
                boolean isRefreshTraveler = SmallOTravelerUIUtils.getInstance().controlData(refreshType, smallOResponse, helpListType);
                if (!isRefreshTraveler) {
                    Utils.toast(mSmallOAdvanceActivity, "网络异常，请检查网络后重新尝试！");
                }
                break;
            case RequestCode.WEEKEND:
            case RequestCode.TICKET:
            case RequestCode.THEME:
            case RequestCode.HOTEL:
            case RequestCode.WIFI:
            case RequestCode.HIGH:
            case RequestCode.VISA:
            case RequestCode.AIR_TICKET:
                boolean isRefreshProducts = SmallOProductsUIUtils.getInstance().controlData(refreshType, smallOResponse, helpListType);
                if (!isRefreshProducts) {
                    Utils.toast(mSmallOAdvanceActivity, "网络异常，请检查网络后重新尝试！");
                }
                break;
        }
    }

    /**
     * Needs at least five roots in this fixed order: 0 Traveler, 1 Products, 2 Super, 3 Vuser, 4
     * Group. A shorter array throws ArrayIndexOutOfBoundsException. It must follow init so that
     * every getInstance call is non-null.
     */
    public void setRoots(SmallOlayoutBean[] roots) {
        SmallOTravelerUIUtils.getInstance().setRoot(roots[0]);
        SmallOProductsUIUtils.getInstance().setRoot(roots[1]);
        SmallOSuperUIUtils.getInstance().setRoot(roots[2]);
        SmallOVuserUIUtils.getInstance().setRoot(roots[3]);
        SmallOGroupUIUtils.getInstance().setRoot(roots[4]);
    }

    /**
     * noInterestNetBean.productType picks both the cached list to edit and the helper to notify.
     * List.remove(Object) matches by equals and drops only the first match, so if objectBean
     * equals no cached element, the cache keeps it.
     */
    public void removeDatas(View view, NoInterestNetBean noInterestNetBean, Object objectBean) {
        // The file name is "smallOAdvance" plus the current date in yyyy-MM-dd form, so each day
        // reads and writes its own cache file.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String fileName = "smallOAdvance" + date;
        SmallOResponse smallOResponse = Utils.readObject(mSmallOAdvanceActivity, fileName, SmallOResponse.class);
        // Without a cached response or its data, no list is edited and no helper is called, so the
        // item also stays on screen.
        if (smallOResponse != null && smallOResponse.getData() != null) {
            // A product type that matches no case changes nothing, but the response is still saved
            // below.
            switch (noInterestNetBean.productType) {
                case "VUSER":

                    // For VUSER, GROUP and VBLOG the section is updated before the cache. The
                    // traveler and product types below do the reverse.
                    SmallOVuserUIUtils.getInstance().removeDatas(noInterestNetBean.productId, objectBean);

                    List<SmallOResponse.Data.SuperMemberListBean> superMemberList = smallOResponse.getData().getSuperMemberList();
                    superMemberList.remove(objectBean);
                    smallOResponse.getData().setSuperMemberList(superMemberList);

                    break;
                case "GROUP":

                    SmallOGroupUIUtils.getInstance().removeDatas(view, noInterestNetBean.productId, objectBean);

                    List<SmallOResponse.Data.GroupListBean> groupList = smallOResponse.getData().getGroupList();
                    groupList.remove(objectBean);
                    smallOResponse.getData().setGroupList(groupList);

                    break;
                case "VBLOG":

                    SmallOSuperUIUtils.getInstance().removeDatas(view, noInterestNetBean.productId, objectBean);

                    List<SmallOResponse.Data.SupersListBean> supersList = smallOResponse.getData().getSupersList();
                    supersList.remove(objectBean);
                    smallOResponse.getData().setSupersList(supersList);

                    break;
                // together, help and forhelp each edit a different list inside the shared
                // TogethersBean. If that bean is null the cache is left alone, but the traveler
                // helper still removes the item, receiving the raw productType.
                case "together":

                    SmallOResponse.Data.TogethersBean togethers = smallOResponse.getData().getTogethers();

                    if (togethers != null) {
                        List<TogetherListBean> togetherListLs = togethers.getTogetherList();
                        togetherListLs.remove(objectBean);
                        togethers.setTogetherList(togetherListLs);
                        smallOResponse.getData().setTogethers(togethers);
                    }

                    SmallOTravelerUIUtils.getInstance().removeDatas(view, noInterestNetBean.productType, noInterestNetBean.productId, objectBean);
                    break;
                case "help":

                    SmallOResponse.Data.TogethersBean togethers2 = smallOResponse.getData().getTogethers();
                    if (togethers2 != null) {
                        List<TogetherListBean> togetherListLs = togethers2.getHelpList();
                        togetherListLs.remove(objectBean);
                        togethers2.setHelpList(togetherListLs);
                        smallOResponse.getData().setTogethers(togethers2);
                    }

                    SmallOTravelerUIUtils.getInstance().removeDatas(view, noInterestNetBean.productType, noInterestNetBean.productId, objectBean);
                    break;
                case "forhelp":

                    SmallOResponse.Data.TogethersBean togethers3 = smallOResponse.getData().getTogethers();
                    if (togethers3 != null) {
                        List<TogetherListBean> togetherListLs = togethers3.getForhelpList();
                        togetherListLs.remove(objectBean);
                        togethers3.setForhelpList(togetherListLs);
                        smallOResponse.getData().setTogethers(togethers3);
                    }

                    SmallOTravelerUIUtils.getInstance().removeDatas(view, noInterestNetBean.productType, noInterestNetBean.productId, objectBean);
                    break;
                case "week":

                    // Each product type edits its own list under ProductsBean. The products helper
                    // then gets productType mapped through FactoryUtils.getChinaProductsType.
                    SmallOResponse.Data.ProductsBean products3 = smallOResponse.getData().getProducts();
                    if (products3 != null) {
                        List<SmallOResponse.Data.ProductsBean.WeekListBean> weekList = products3.getWeekList();
                        weekList.remove(objectBean);
                        products3.setWeekList(weekList);
                    }
                    smallOResponse.getData().setProducts(products3);

                    SmallOProductsUIUtils.getInstance().removeDatas(view, FactoryUtils.getChinaProductsType(noInterestNetBean.productType), noInterestNetBean.productId, objectBean);

                    break;
                case "ticket":

                    SmallOResponse.Data.ProductsBean products4 = smallOResponse.getData().getProducts();
                    if (products4 != null) {
                        List<SmallOResponse.Data.ProductsBean.TicketListBean> ticketList = products4.getTicketList();
                        ticketList.remove(objectBean);
                        products4.setTicketList(ticketList);
                    }
                    smallOResponse.getData().setProducts(products4);

                    SmallOProductsUIUtils.getInstance().removeDatas(view, FactoryUtils.getChinaProductsType(noInterestNetBean.productType), noInterestNetBean.productId, objectBean);

                    break;
                case "theme":

                    SmallOResponse.Data.ProductsBean products5 = smallOResponse.getData().getProducts();
                    if (products5 != null) {
                        List<SmallOResponse.Data.ProductsBean.ThemeListBean> themeList = products5.getThemeList();
                        themeList.remove(objectBean);
                        products5.setThemeList(themeList);
                    }
                    smallOResponse.getData().setProducts(products5);

                    SmallOProductsUIUtils.getInstance().removeDatas(view, FactoryUtils.getChinaProductsType(noInterestNetBean.productType), noInterestNetBean.productId, objectBean);
                    break;
                case "hotel":
                    SmallOResponse.Data.ProductsBean products6 = smallOResponse.getData().getProducts();
                    if (products6 != null) {
                        List<SmallOResponse.Data.ProductsBean.HotelListBean> hotelList = products6.getHotelList();
                        hotelList.remove(objectBean);
                        products6.setHotelList(hotelList);
                    }
                    smallOResponse.getData().setProducts(products6);
                    SmallOProductsUIUtils.getInstance().removeDatas(view, FactoryUtils.getChinaProductsType(noInterestNetBean.productType), noInterestNetBean.productId, objectBean);
                    break;
                case "wifi":

                    SmallOResponse.Data.ProductsBean products7 = smallOResponse.getData().getProducts();
                    if (products7 != null) {
                        List<SmallOResponse.Data.ProductsBean.WifiListBean> wifiList = products7.getWifiList();
                        wifiList.remove(objectBean);
                        products7.setWifiList(wifiList);
                    }
                    smallOResponse.getData().setProducts(products7);

                    SmallOProductsUIUtils.getInstance().removeDatas(view, FactoryUtils.getChinaProductsType(noInterestNetBean.productType), noInterestNetBean.productId, objectBean);

                    break;
                case "high":

                    SmallOResponse.Data.ProductsBean products8 = smallOResponse.getData().getProducts();
                    if (products8 != null) {
                        List<SmallOResponse.Data.ProductsBean.HighListBean> highList = products8.getHighList();
                        highList.remove(objectBean);
                        products8.setHighList(highList);
                    }
                    smallOResponse.getData().setProducts(products8);

                    SmallOProductsUIUtils.getInstance().removeDatas(view, FactoryUtils.getChinaProductsType(noInterestNetBean.productType), noInterestNetBean.productId, objectBean);

                    break;
                case "visa":

                    SmallOResponse.Data.ProductsBean products9 = smallOResponse.getData().getProducts();
                    if (products9 != null) {
                        List<SmallOResponse.Data.ProductsBean.VisaListBean> visaList = products9.getVisaList();
                        visaList.remove(objectBean);
                        products9.setVisaList(visaList);
                    }
                    smallOResponse.getData().setProducts(products9);

                    SmallOProductsUIUtils.getInstance().removeDatas(view, FactoryUtils.getChinaProductsType(noInterestNetBean.productType), noInterestNetBean.productId, objectBean);

                    break;
                case "air":

                    SmallOResponse.Data.ProductsBean products10 = smallOResponse.getData().getProducts();
                    if (products10 != null) {
                        List<SmallOResponse.Data.ProductsBean.AirListBean> airList = products10.getAirList();
                        airList.remove(objectBean);
                        products10.setAirList(airList);
                    }
                    smallOResponse.getData().setProducts(products10);

                    SmallOProductsUIUtils.getInstance().removeDatas(view, FactoryUtils.getChinaProductsType(noInterestNetBean.productType), noInterestNetBean.productId, objectBean);
                    break;
            }
        }
        // Writes back whenever a cached response was read, even if its data was null or no case
        // matched, overwriting today's file.
        if (smallOResponse != null) {
            Utils.saveObject(mSmallOAdvanceActivity, smallOResponse, fileName);
        }
    }

    /**
     * Bound to the main looper, so refreshes posted from any thread run on the UI thread. msg.what
     * selects the section: 1 Traveler, 2 Products, 3 Super, 4 Vuser, 5 Group.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each helper is fetched afresh and null-checked because onDestroy clears the
                    // helpers while messages may still be queued.
                    SmallOTravelerUIUtils smallOTravelerUIUtils = SmallOTravelerUIUtils.getInstance();
                    if (smallOTravelerUIUtils != null) {
                        // For types 1, 2 and 4, msg.obj must be a Boolean: null fails on unboxing,
                        // and any other type fails the cast.
                        smallOTravelerUIUtils.refreshView((Boolean) msg.obj);
                    }
                    break;
                case 2:
                    SmallOProductsUIUtils smallOProductsUIUtils = SmallOProductsUIUtils.getInstance();
                    if (smallOProductsUIUtils != null) {
                        smallOProductsUIUtils.refreshView((Boolean) msg.obj);
                    }
                    break;
                case 3:
                    SmallOSuperUIUtils smallOSuperUIUtils = SmallOSuperUIUtils.getInstance();
                    if (smallOSuperUIUtils != null) {
                        // Types 3 and 5 ignore msg.obj; the group helper sends type 5 without one.
                        smallOSuperUIUtils.refreshView();
                    }
                    break;
                case 4:
                    SmallOVuserUIUtils smallOVuserUIUtils = SmallOVuserUIUtils.getInstance();
                    if (smallOVuserUIUtils != null) {
                        smallOVuserUIUtils.refreshView((Boolean) msg.obj);
                    }
                    break;
                case 5:
                    SmallOGroupUIUtils smallOGroupUIUtils = SmallOGroupUIUtils.getInstance();
                    if (smallOGroupUIUtils != null) {
                        smallOGroupUIUtils.refreshView();
                    }
                    break;
            }
        }
    };
    /**
     * Calls each helper's onDestroy through getInstance with no null check, so this must run at
     * most once after each init.
     */
    public void onDestroy() {

        LogUtils.d("销毁了 UTILS");

        SmallOTravelerUIUtils.getInstance().onDestroy();


        SmallOProductsUIUtils.getInstance().onDestroy();


        SmallOSuperUIUtils.getInstance().onDestroy();


        SmallOVuserUIUtils.getInstance().onDestroy();


        SmallOGroupUIUtils.getInstance().onDestroy();


        // Cleared last, so the next init builds a new instance and calls init on every helper
        // again.
        smallOAdvanceActivityUIUtils = null;

    }
}
