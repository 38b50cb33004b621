/*
 * Backs a home panel screen: it fetches user, order, route, weather and recommendation data and
 * pushes each result to the screen through the ViewHandle callbacks. Trip orders and paid routes
 * load as two independent async requests into shared lists held by BaseDataModel, and two flags
 * make handleXcDatas run once both have succeeded. handleXcDatas picks the in-transit and upcoming
 * items from those lists and then requests weather and recommended products for a chosen city.
 * City records come from the local xUtils database by id or by name. Each result arrives in a
 * listener callback, not as a return value.
 */
package com.pelvobex.cn.ui.activity.opanel;

import android.content.Context;
import android.text.TextUtils;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.model.BaseDataModel;
import com.pelvobex.cn.model.LineModel.PaiedRouteModel;
import com.pelvobex.cn.model.OrderModel.HomeOrderModel;
import com.pelvobex.cn.model.SingleModel.WeatherModel;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.BaseBizImpl;
import com.pelvobex.cn.model.biz.implment.SingleListBizImpl;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.SingleService.VoWeather;
import com.pelvobex.cn.model.entity.line.PaiedRoute;
import com.pelvobex.cn.model.entity.order.HomeOrder;
import com.pelvobex.smallo.entity.net.request.AdvanceBean;
import com.pelvobex.smallo.entity.net.response.QueryLoveBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.net.ToNet;
import com.jalredex.chat.bean.User;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Holds no view of its own. Every result goes to mViewHandle, and the order and route data live in
 * the BaseDataModel singleton, so other code reading those lists sees what the last successful
 * load stored.
 */
public class OPanelPresenter {

    private final Context mContext;
    private final ViewHandle mViewHandle;
    /**
     * Opened once from the application's DAO config and used only by getCityByCode and
     * getCityByName.
     */
    private final DbManager dbManager;

    /**
     * The three biz objects are created on first use and then reused by later calls.
     */
    private BaseBizImpl baseBiz;
    private VoLineBaseImpl lineBaseBiz;
    private SingleListBizImpl singleListBiz;

    /**
     * Each flag is set false when its request starts and true when it succeeds. handleXcDatas runs
     * only when the success handler finds the other flag already true.
     */
    private boolean hasLoadTripOrders = false;
    private boolean hasLoadOnwayRoute = false;

    public OPanelPresenter(Context context, ViewHandle viewHandle) {
        mContext = context;
        mViewHandle = viewHandle;
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
    }

    /**
     * 获取"爱发现"的数据
     */
    public void getLoveDatas() {
        // A logged-out user gets bindingLoveDatas(true, 0) without any request. A failed request
        // leaves the view as it was.
        if (isLogin()) {
            ToNet.getInstance().getLoveDatas(mContext, 0, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    if (!TextUtils.isEmpty(response.get())) {
                        handleLoveDatas(response.get());
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        } else {
            mViewHandle.bindingLoveDatas(true, 0);
        }
    }

    private void handleLoveDatas(String response) {
        QueryLoveBean queryLoveBean = GsonUtils.fromJson(response, QueryLoveBean.class);
        // A retcode other than "0", or missing data, gives a failure toast and no binding. Missing
        // like info gives a percent of 0.
        if (queryLoveBean.getRetcode().equals("0") && queryLoveBean.getData() != null) {
            QueryLoveBean.DataBean dataBean = queryLoveBean.getData();

            int loveDatas = 0;
            if (dataBean.getUserLikeInfo() != null) {
                QueryLoveBean.DataBean.UserLikeInfoBean userLikeInfo = dataBean.getUserLikeInfo();
                // Each of the four flags counts 1 when positive, and the sum times 25 gives a
                // percent in steps of 25. For example, three positive flags give 3 * 25 = 75.
                loveDatas = (userLikeInfo.getIsRecInfoIntegral() > 0 ? 1 : 0)
                        + (userLikeInfo.getIsRecProductIntegral() > 0 ? 1 : 0)
                        + (userLikeInfo.getIsRecSocIntegral() > 0 ? 1 : 0)
                        + (userLikeInfo.getIsRecTourWayIntegral() > 0 ? 1 : 0);
                loveDatas *= 25;
            }

            // isLove is false only at 100, when all four flags are set. With 75 the view gets
            // (true, 75).
            mViewHandle.bindingLoveDatas(loveDatas != 100, loveDatas);

        } else {
            Utils.toast(mContext, "获取数据失败，请检查网络!");
        }
    }

    /**
     * 获取用户信息
     */
    public User getUserInfo() {
        return PelvoBexApplication.getUser_2();
    }

    /**
     * 获取Hello信息
     */
    public String getHelloMsg() {
        User user = getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.getNickName())) {
            // A user with a nickname "Tom" gets "HELLO,Tom". A missing user or an empty nickname
            // gives plain "HELLO".
            return "HELLO," + user.getNickName();
        } else {
            return "HELLO";
        }
    }

    /**
     * 获取行程订单
     */
    public void getTripOrders() {
        if (baseBiz == null) {
            baseBiz = new BaseBizImpl(mContext);
        }
        if (isLogin()) {
            // Does nothing when logged out. The route flag is not reset here, so a repeated call
            // on its own can rerun handleXcDatas with the route list from an earlier load.
            hasLoadTripOrders = false;
            baseBiz.queryAppIndexOrder(new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    // The biz listener delivers its model at index 1. A null model leaves the list
                    // and the flag untouched.
                    HomeOrderModel response = (HomeOrderModel) obj[1];
                    if (response != null) {
                        // The shared list is always replaced. It stays empty when the response
                        // holds no order.
                        BaseDataModel.getInstance().getOrderList().clear();
                        if (response.getData() != null && response.getData().getOrderList() != null && !response.getData().getOrderList().isEmpty()) {
                            BaseDataModel.getInstance().getOrderList().addAll(response.getData().getOrderList());
                            // The two extra entries have an order type outside the four that
                            // handleXcDatas filters on, so they never change its counts or
                            // choices.
                            HomeOrder last = new HomeOrder();
                            last.setOrderType("ee");
                            HomeOrder last2 = new HomeOrder();
                            last2.setOrderType("ee");

                            BaseDataModel.getInstance().getOrderList().add(last);
                            BaseDataModel.getInstance().getOrderList().add(last2);
                        }

                        hasLoadTripOrders = true;

                        // Whichever of the two requests succeeds second runs handleXcDatas, so it
                        // sees both lists. An empty or missing order list still counts as loaded.
                        if (hasLoadOnwayRoute) {
                            handleXcDatas();
                        }
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    // A failure leaves hasLoadTripOrders false, so a later route success will not
                    // run handleXcDatas.
                    Utils.toast(mContext, message);
                }
            });
        }
    }

    /**
     * 获取路线列表
     */
    public void getOnwayRoute() {
        // Requires a user with a userId but not a token, unlike isLogin. Otherwise no request is
        // made.
        if (PelvoBexApplication.getUser_2() != null && PelvoBexApplication.getUser_2().getUserId() != null) {
            if (lineBaseBiz == null) {
                lineBaseBiz = new VoLineBaseImpl(mContext);
            }
            hasLoadOnwayRoute = false;
            lineBaseBiz.queryRouteByUserId(PelvoBexApplication.getUser_2().getUserId(), new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    PaiedRouteModel response = (PaiedRouteModel) obj[1];
                    // The list is replaced and the flag set only when the response holds a list.
                    // An empty list still counts as loaded, while a null list leaves the flag
                    // false.
                    if (response != null && response.getData() != null && response.getData().getList() != null) {
                        BaseDataModel.getInstance().getPaiedRouteList().clear();
                        BaseDataModel.getInstance().getPaiedRouteList().addAll(response.getData().getList());

                        hasLoadOnwayRoute = true;

                        if (hasLoadTripOrders) {
                            handleXcDatas();
                        }
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    Utils.toast(mContext, message);
                }
            });
        }
    }

    /**
     * 获取在途的路线/订单
     */
    public void handleXcDatas() {
        List<PaiedRoute> list = BaseDataModel.getInstance().getPaiedRouteList();
        // The count starts with every paid route. The order loop below adds only orders of the
        // four known types.
        int totalNum = list.size();
        PaiedRoute inRoute = null;
        PaiedRoute notStartRoute = null;
        // 取开始时间最早的路线
        for (PaiedRoute r : list) {
            long sDate = Utils.getSimpleDateToLong2(r.getStartDate());
            // currentTime is scaled by 1000 before it is compared with the parsed start date. A
            // route that has started counts as in transit, and any other route counts as upcoming.
            if (r.currentTime * 1000L >= sDate) {
                if (inRoute == null
                        || (inRoute != null && sDate < Utils.getSimpleDateToLong2(inRoute.getStartDate()))) {
                    inRoute = r;
                }
            } else {
                if (notStartRoute == null
                        || (notStartRoute != null && sDate < Utils.getSimpleDateToLong2(notStartRoute.getStartDate()))) {
                    notStartRoute = r;
                }
            }
        }
        HomeOrder inOrder = null;
        HomeOrder notStartOrder = null;
        List<HomeOrder> list2 = BaseDataModel.getInstance().getOrderList();
        // 取开始时间最早的订单
        for (HomeOrder r : list2) {
            // Orders of any other type are skipped entirely: they are not counted and never
            // chosen.
            if ("AIR".equals(r.getOrderType()) || "HOTEL".equals(r.getOrderType()) || "TRANSPORT".equals(r.getOrderType()) || "TICKET".equals(r.getOrderType())) {
                totalNum += 1;
                // Order times are compared unscaled here, unlike routes. The same earliest-wins
                // rule with a strict < picks inOrder and notStartOrder.
                if (r.currentTime >= r.startTime) {
                    if (inOrder == null
                            || (inOrder != null && r.startTime < inOrder.startTime)) {
                        inOrder = r;
                    }
                } else {
                    if (notStartOrder == null
                            || (notStartOrder != null && r.startTime < notStartOrder.startTime)) {
                        notStartOrder = r;
                    }
                }
            }
        }
        // In-transit branch. Weather goes to a fixed city (canSelect false), and recommendations
        // follow the next upcoming trip.
        if (inRoute != null || inOrder != null) {// 有在途
            String weatherCityName = null;
            if (PelvoBexApplication.location != null) {
                weatherCityName = PelvoBexApplication.location.getCity();
            }
            // The device location city wins. When there is an in-transit route, only its
            // destination name is tried, even if that is empty, and the order fallbacks run only
            // when no route is in transit.
            if (inRoute != null && TextUtils.isEmpty(weatherCityName)) {
                weatherCityName = inRoute.destinationCityName;
            } else if (inOrder != null && TextUtils.isEmpty(weatherCityName)) {
                String orderType = inOrder.getOrderType();
                if ("AIR".equals(orderType) && inOrder.getAirView() != null
                        && !TextUtils.isEmpty(inOrder.getAirView().getArriveCity())) {
                    weatherCityName = inOrder.getAirView().getArriveCity();
                } else if ("HOTEL".equals(orderType) && inOrder.getHotelView() != null) {
                    HLCity hLCity = getCityByCode(inOrder.getHotelView().getCityCode());
                    if (hLCity != null) {
                        weatherCityName = hLCity.getCityName();
                    }
                }
                // TRANSPORT and TICKET fall back through a code lookup only while the name is
                // still empty. An AIR order without an arrive city, or a HOTEL code with no row,
                // leaves it empty.
                if (TextUtils.isEmpty(weatherCityName) && "TRANSPORT".equals(orderType) && inOrder.getTransportView() != null) {
                    HLCity hLCity = getCityByCode(inOrder.getTransportView().startCityCode);
                    if (hLCity != null) {
                        weatherCityName = hLCity.getCityName();
                    }
                }
                if (TextUtils.isEmpty(weatherCityName) && "TICKET".equals(orderType) && inOrder.getTicketView() != null) {
                    HLCity hLCity = getCityByCode(inOrder.getTicketView().getCityid());
                    if (hLCity != null) {
                        weatherCityName = hLCity.getCityName();
                    }
                }
            }
            // With no city name the view gets weather null at once. Otherwise the weather is bound
            // later by queryWeather's callback.
            if (TextUtils.isEmpty(weatherCityName)) {
                mViewHandle.bindingWeather(false, null);
            } else {
                queryWeather(false, weatherCityName);
            }
            HLCity current = null;
            // When both an upcoming route and order exist, the order wins only if its start,
            // scaled by 1000, is strictly earlier than the route's parsed start. On a tie the
            // route's destination is used.
            if (notStartRoute != null && notStartOrder != null) {// 路线和订单都有开始时间
                long rStartT = Utils.getSimpleDateToLong2(notStartRoute.getStartDate());
                // For an order the city comes from the field its type carries: end city for AIR,
                // city code for HOTEL, start city for TRANSPORT, city id for TICKET. A failed
                // lookup leaves current null.
                if (notStartOrder.startTime * 1000L < rStartT) {
                    String orderType = notStartOrder.getOrderType();
                    if ("AIR".equals(orderType) && notStartOrder.getAirView() != null) {
                        current = getCityByCode(notStartOrder.getAirView().getEndCityCode());
                    }
                    if (current == null && "HOTEL".equals(orderType) && notStartOrder.getHotelView() != null) {
                        current = getCityByCode(notStartOrder.getHotelView().getCityCode());
                    }
                    if (current == null && "TRANSPORT".equals(orderType) && notStartOrder.getTransportView() != null) {
                        current = getCityByCode(notStartOrder.getTransportView().startCityCode);
                    }
                    if (current == null && "TICKET".equals(orderType) && notStartOrder.getTicketView() != null) {
                        current = getCityByCode(notStartOrder.getTicketView().getCityid());
                    }
                } else {
                    if (!TextUtils.isEmpty(notStartRoute.destinationCityName)) {
                        current = getCityByName(notStartRoute.destinationCityName);
                    }
                }
            } else if (notStartRoute != null && !TextUtils.isEmpty(notStartRoute.destinationCityName)) {
                current = getCityByName(notStartRoute.destinationCityName);
            } else if (notStartOrder != null) {
                String orderType = notStartOrder.getOrderType();
                if ("AIR".equals(orderType) && notStartOrder.getAirView() != null) {
                    current = getCityByCode(notStartOrder.getAirView().getEndCityCode());
                }
                if (current == null && "HOTEL".equals(orderType) && notStartOrder.getHotelView() != null) {
                    current = getCityByCode(notStartOrder.getHotelView().getCityCode());
                }
                if (current == null && "TRANSPORT".equals(orderType) && notStartOrder.getTransportView() != null) {
                    current = getCityByCode(notStartOrder.getTransportView().startCityCode);
                }
                if (current == null && "TICKET".equals(orderType) && notStartOrder.getTicketView() != null) {
                    current = getCityByCode(notStartOrder.getTicketView().getCityid());
                }
            }
            // A found city supplies its id and name. Otherwise the device location's city code is
            // used, and with neither the view gets empty products.
            if (current != null) {
                getProducts("" + current.getCityId(), current.getCityName(), false);
            } else if (PelvoBexApplication.location != null && !TextUtils.isEmpty(PelvoBexApplication.location.getCityCode())) {
                getProducts(PelvoBexApplication.location.getCityCode(), PelvoBexApplication.location.getCity(), false);
            } else {
                mViewHandle.bindingProducts("", "", null);
            }
            // Both the in-transit route and the in-transit order are passed, and either may be
            // null. The return keeps the empty-state bindings below from running.
            mViewHandle.bindingXcDatas(true, inRoute, inOrder, totalNum);
            return;
        } else if (notStartRoute != null || notStartOrder != null) {// 无在途,但有待出行
            HLCity current = null;
            // isRoute records whether the route won the start-time comparison. The order is passed
            // to the view either way, while the route is passed only when isRoute is true.
            boolean isRoute = false;
            if (notStartRoute != null && notStartOrder != null) {
                long rStartT = Utils.getSimpleDateToLong2(notStartRoute.getStartDate());
                if (notStartOrder.startTime * 1000L < rStartT) {
                    String orderType = notStartOrder.getOrderType();
                    if ("AIR".equals(orderType) && notStartOrder.getAirView() != null) {
                        current = getCityByCode(notStartOrder.getAirView().getEndCityCode());
                    }
                    if (current == null && "HOTEL".equals(orderType) && notStartOrder.getHotelView() != null) {
                        current = getCityByCode(notStartOrder.getHotelView().getCityCode());
                    }
                    if (current == null && "TRANSPORT".equals(orderType) && notStartOrder.getTransportView() != null) {
                        current = getCityByCode(notStartOrder.getTransportView().startCityCode);
                    }
                    if (current == null && "TICKET".equals(orderType) && notStartOrder.getTicketView() != null) {
                        current = getCityByCode(notStartOrder.getTicketView().getCityid());
                    }
                } else {
                    isRoute = true;
                    if (!TextUtils.isEmpty(notStartRoute.destinationCityName)) {
                        current = getCityByName(notStartRoute.destinationCityName);
                    }
                }
            } else if (notStartRoute != null) {
                isRoute = true;
                if (!TextUtils.isEmpty(notStartRoute.destinationCityName)) {
                    current = getCityByName(notStartRoute.destinationCityName);
                }
            } else if (notStartOrder != null) {
                String orderType = notStartOrder.getOrderType();
                if ("AIR".equals(orderType) && notStartOrder.getAirView() != null) {
                    current = getCityByCode(notStartOrder.getAirView().getEndCityCode());
                }
                if (current == null && "HOTEL".equals(orderType) && notStartOrder.getHotelView() != null) {
                    current = getCityByCode(notStartOrder.getHotelView().getCityCode());
                }
                if (current == null && "TRANSPORT".equals(orderType) && notStartOrder.getTransportView() != null) {
                    current = getCityByCode(notStartOrder.getTransportView().startCityCode);
                }
                if (current == null && "TICKET".equals(orderType) && notStartOrder.getTicketView() != null) {
                    current = getCityByCode(notStartOrder.getTicketView().getCityid());
                }
            }
            // Without a resolved city, weather and products each fall back to the device location
            // separately. A location with a code but no city name still requests products with
            // that empty name.
            if (current != null) {// 天气
                queryWeather(true, current.getCityName());
                getProducts("" + current.getCityId(), current.getCityName(), false);
            } else if (PelvoBexApplication.location != null) {
                String cityName = PelvoBexApplication.location.getCity();
                if (!TextUtils.isEmpty(cityName)) {
                    queryWeather(true, cityName);
                } else {
                    mViewHandle.bindingWeather(true, null);
                }
                if (!TextUtils.isEmpty(PelvoBexApplication.location.getCityCode())) {
                    getProducts(PelvoBexApplication.location.getCityCode(), cityName, false);
                } else {
                    mViewHandle.bindingProducts("", "", null);
                }
            } else {
                mViewHandle.bindingWeather(true, null);
                mViewHandle.bindingProducts("", "", null);
            }
            // For example, with both items upcoming and the order starting first, the view gets
            // (false, null, order, totalNum).
            mViewHandle.bindingXcDatas(false, isRoute ? notStartRoute : null, notStartOrder, totalNum);
            return;
        }

        // 走到这里说明什么都没有
        mViewHandle.bindingXcDatas(false, null, null, totalNum);
        // Nothing in either list: totalNum holds the route count plus typed orders, which here can
        // only be 0, and weather and products are cleared.
        mViewHandle.bindingWeather(true, null);
        mViewHandle.bindingProducts("", "", null);
    }

    /**
     * 获取天气
     *
     * @param canSelect 是否可选城市
     * @param cityName  城市名称
     */
    public void queryWeather(final boolean canSelect, final String cityName) {
        // Each call sends one request and binds only from the callback, so two quick calls bind in
        // whatever order their responses arrive.
        if (singleListBiz == null) {
            singleListBiz = new SingleListBizImpl(mContext);
        }
        singleListBiz.queryWeather(cityName, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The loading dialog is dismissed on success and on failure alike.
                mViewHandle.dismissLoadingDialog();

                WeatherModel response = (WeatherModel) obj[1];
                // A null model or null data gives a toast and no binding, so the view keeps
                // whatever weather it showed before.
                if (response != null && response.getData() != null) {
                    mViewHandle.bindingWeather(canSelect, response.getData());
                } else {
                    Utils.toast(mContext, "该城市无近期天气预报");
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                mViewHandle.dismissLoadingDialog();
                Utils.toast(mContext, message);
            }
        });
    }

    /**
     * The id is matched as a string in the cityId column. No row, or a DbException, returns null,
     * and every caller checks for that.
     */
    public HLCity getCityByCode(int cityCode) {
        HLCity c = null;
        try {
            c = dbManager.selector(HLCity.class).where("cityId", "=", cityCode + "").findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return c;
    }

    public HLCity getCityByName(String cityName) {
        HLCity c = null;
        try {
            // A substring LIKE match returns the first matching row, so a short or partial name
            // can match a different city than intended. Callers only pass non-empty names.
            c = dbManager.selector(HLCity.class).where("cityName", "LIKE", "%" + cityName + "%").findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * 推荐
     */
    public void getProducts(final String cityId, final String cityName, final boolean isChage) {
        // Asks for all product kinds with a page size of 4, matching the four cards the result
        // must fill.
        AdvanceBean param = new AdvanceBean();
        param.cityId = cityId;
        param.queryType = "all";
        param.pageSize = "4";
        ToNet.getInstance().getAdvanceExraInfo(mContext, 0, param, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                mViewHandle.dismissLoadingDialog();

                if (!TextUtils.isEmpty(response.get())) {
                    SmallOResponse model = GsonUtils.fromJson(response.get(), SmallOResponse.class);
                    ArrayList<OPanelActivity.RecommendData> data = new ArrayList<>();
                    if (model != null && model.getData() != null) {
                        SmallOResponse.Data modelData = model.getData();
                        // max is the length of the longest of the four lists. Each list may be
                        // null, and a null list counts as empty.
                        int max = 0;
                        if (modelData.superMemberList != null) {
                            max = modelData.superMemberList.size();
                        }
                        if (modelData.supersList != null && modelData.supersList.size() > max) {
                            max = modelData.supersList.size();
                        }
                        if (modelData.products != null && modelData.products.hotelList != null && modelData.products.hotelList.size() > max) {
                            max = modelData.products.hotelList.size();
                        }
                        if (modelData.products != null && modelData.products.ticketList != null && modelData.products.ticketList.size() > max) {
                            max = modelData.products.ticketList.size();
                        }
                        // Takes items round-robin in the order super member, supers, hotel,
                        // ticket, one per list per index. For example, with lists of sizes 1, 0, 3
                        // and 2, index 0 adds sm0, h0 and t0, then index 1 adds h1 and stops at 4.
                        for (int i = 0; i < max; i++) {
                            if (data.size() < 4 && modelData.superMemberList != null && modelData.superMemberList.size() > i) {
                                OPanelActivity.RecommendData rd = new OPanelActivity.RecommendData();
                                rd.SuperMemberListBean = modelData.superMemberList.get(i);
                                data.add(rd);
                            }
                            if (data.size() < 4 && modelData.supersList != null && modelData.supersList.size() > i) {
                                OPanelActivity.RecommendData rd = new OPanelActivity.RecommendData();
                                rd.SupersListBean = modelData.supersList.get(i);
                                data.add(rd);
                            }
                            if (data.size() < 4 && modelData.products != null && modelData.products.hotelList != null && modelData.products.hotelList.size() > i) {
                                OPanelActivity.RecommendData rd = new OPanelActivity.RecommendData();
                                rd.HotelListBean = modelData.products.hotelList.get(i);
                                data.add(rd);
                            }
                            if (data.size() < 4 && modelData.products != null && modelData.products.ticketList != null && modelData.products.ticketList.size() > i) {
                                OPanelActivity.RecommendData rd = new OPanelActivity.RecommendData();
                                rd.TicketListBean = modelData.products.ticketList.get(i);
                                data.add(rd);
                            }
                            // Stops as soon as four items are collected. The size checks above
                            // also keep any single index from going past four.
                            if (data.size() == 4) {
                                break;
                            }
                        }
                    }
                    // Only a full set of exactly four items is bound. Fewer, including none or a
                    // blank body, are handled by the isChage branches below.
                    if (data.size() == 4) {// 推荐你的有4个，不够4个不要了
                        mViewHandle.bindingProducts(cityId, cityName, data);
                    } else {
                        // isChage true means the caller already shows a set, so it gets only a
                        // toast and keeps that set. Otherwise the products are cleared.
                        if (isChage) {
                            Utils.toast(mContext, "无相关推荐数据了");
                        } else {
                            mViewHandle.bindingProducts("", "", null);
                        }
                    }
                } else {
                    if (isChage) {
                        Utils.toast(mContext, "无相关推荐数据了");
                    } else {
                        mViewHandle.bindingProducts("", "", null);
                    }
                }
            }

            // A failed request always toasts. It clears the products only when isChage is false,
            // so a shown set survives a failed change.
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mViewHandle.dismissLoadingDialog();

                Utils.toast(mContext, "数据异常");
                if (!isChage) {
                    mViewHandle.bindingProducts("", "", null);
                }
            }
        });
    }

    /**
     * Needs both a stored user and a non-empty token. getUserInfo is read twice, so both reads
     * must see the same user.
     */
    public boolean isLogin() {
        return getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getToken());
    }

    /**
     * Implemented by the screen. Every method is called from network or biz callbacks, and some
     * are called several times during one handleXcDatas run.
     */
    public interface ViewHandle {
        /**
         * isOnWay is true when a trip is in transit; route and order are then the in-transit ones,
         * otherwise the upcoming ones. totalNum counts routes plus orders of the four types.
         */
        void bindingXcDatas(boolean isOnWay, PaiedRoute route, HomeOrder order, int totalNum);

        /**
         * canSelect is false for the in-transit weather and true otherwise. A null weatherData
         * means no city could be resolved.
         */
        void bindingWeather(boolean canSelect, VoWeather weatherData);

        /**
         * Empty id and name with null data mean there are no recommendations to show. Otherwise
         * data holds exactly four items.
         */
        void bindingProducts(String cityId, String cityName, List<OPanelActivity.RecommendData> data);

        void showLoadingDialog();

        void dismissLoadingDialog();

        /**
         * percent is 0, 25, 50, 75 or 100. isLove is false only at 100.
         */
        void bindingLoveDatas(boolean isLove, int percent);
    }
}
