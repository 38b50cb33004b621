/*
 * Builds and queues the app's HTTP calls for quoting and booking transfers, looking up addresses
 * and airports, submitting and reading orders, and listing a user's trips. Each public method
 * creates a POST or GET string request through TokenStringRequest. It fills the request either
 * with form fields from a map or with a JSON body serialized by Gson, logs what it sends, and
 * hands it to the shared CallServer queue with the caller's what code and HttpListener. Nothing is
 * returned, so results reach the caller only through that listener, whose callbacks carry the what
 * code. Callers reach the class through its lazily created single instance.
 */
package com.pelvobex.keyun.http;

import android.content.Context;

import com.pelvobex.cn.entitys.BusLineRequireVo;
import com.pelvobex.keyun.bean.CarInfo;
import com.pelvobex.keyun.bean.CommitOrder;
import com.pelvobex.keyun.bean.RequestCarInfo;
import com.pelvobex.keyun.bean.SearchInfo;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToNetKeYun {

    private final static String TAG = "-----------------------";

    private Context mContext;

    private static ToNetKeYun mInstance;

    private ToNetKeYun() {
    }

    /**
     * Returns the one shared instance and creates it on first use. The outer null check skips the
     * lock once the instance exists. The inner check, made under the class lock, stops two threads
     * that both saw null from each creating an instance.
     */
    public static ToNetKeYun getInstance() {
        if (null == mInstance) {
            synchronized (ToNetKeYun.class) {
                if (null == mInstance) {
                    mInstance = new ToNetKeYun();
                }
            }
        }
        return mInstance;
    }

    /**
     * 询价联动
     *
     * @param context
     * @param cityId
     * @param address
     * @param httpListener
     */
    public void getAddressList(Context context, int what, int cityId, String address, HttpListener<String> httpListener) {
        // Sends form fields rather than JSON. The int city id is turned into text and sent under
        // the cityName key, next to the address text.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28903/pelvobex-bus/rest/busApp/queryAddressList", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("cityName", "" + cityId);
        map.put("address", address);
        stringRequest.set(map);
        LogUtils.d("getAddressList:map:" + map.toString());
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 询价(机场)
     *
     * @param context
     * @param what
     * @param cityId
     * @param name
     * @param currentPage
     * @param pageSize
     * @param httpListener
     */
    public void getAirList(Context context, int what, int cityId, String name, int currentPage, int pageSize, HttpListener<String> httpListener) {
        // Queries airports by city id and name, one page at a time. Paging goes as text form
        // fields, so page 1 with size 20 puts currentPage=1 and pageSize=20 in the form.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28903/pelvobex-bus/rest/busApp/queryAirPortList", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("cityId", "" + cityId);
        map.put("name", name);
        map.put("currentPage", "" + currentPage);
        map.put("pageSize", "" + pageSize);
        stringRequest.set(map);
        LogUtils.d("getAirList:map:" + map.toString());
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    public void getAirListAll(Context context, int what, int cityId, String name, int currentPage, int pageSize, HttpListener<String> httpListener) {
        // Uses the same endpoint as getAirList, but only the two paging fields are put in the
        // form. The cityId and name arguments are accepted yet never reach the server.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28903/pelvobex-bus/rest/busApp/queryAirPortList", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", "" + currentPage);
        map.put("pageSize", "" + pageSize);
        LogUtils.d("getAirListAll:表单:" + map.toString());
        stringRequest.set(map);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 询价(搜索)
     *
     * @param context
     * @param searchInfo
     * @param httpListener
     */
    public void getSearchInfo(Context context, int what, SearchInfo searchInfo, HttpListener<String> httpListener) {
        // The whole SearchInfo object is serialized by Gson and sent as the JSON body, so its
        // field names become the JSON keys and renaming a field changes the request.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28903/pelvobex-bus/rest/busRest/getTransferInfo", RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(searchInfo);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("getSearchInfo::" + json);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 询价(搜索)部分查询
     *
     * @param context
     * @param busLineRequireVo
     * @param httpListener
     */
    public void getSearchInfoPart(Context context, int what, BusLineRequireVo busLineRequireVo, HttpListener<String> httpListener) {
        // Uses the same endpoint as getSearchInfo, but with a BusLineRequireVo body, and queues
        // through CallServer.addNew instead of add.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28903/pelvobex-bus/rest/busRest/getTransferInfo", RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(busLineRequireVo);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("getSearchInfoPart::" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 询价(车型列表)
     *
     * @param context
     * @param requestCarInfo
     * @param httpListener
     */
    public void getCarPriceList(Context context, int what, RequestCarInfo requestCarInfo, HttpListener<String> httpListener) {
        // The RequestCarInfo object is sent whole as the JSON body of the price-list request.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28903/pelvobex-bus/rest/busRest/listTransferPrice", RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(requestCarInfo);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("getCarPriceList::" + json);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 询价(车型列表)部分查询
     *
     * @param context
     * @param requestCarInfo
     * @param httpListener
     */
    public void getCarPriceListPart(Context context, int what, RequestCarInfo requestCarInfo, HttpListener<String> httpListener) {
        // Builds the same request as getCarPriceList, with the same endpoint, body and queueing
        // call; only the log label differs.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28903/pelvobex-bus/rest/busRest/listTransferPrice", RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(requestCarInfo);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("getCarPriceListPart::" + json);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 提交预约车辆申请
     *
     * @param context
     * @param bookInfo
     * @param httpListener
     */
    public void getCommitCarInfo(Context context, int what, CarInfo.DataList bookInfo, HttpListener<String> httpListener) {
        // The selected CarInfo.DataList entry itself is serialized as the JSON body of the booking
        // request.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28903/pelvobex-bus/rest/busRest/bookTransfer", RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(bookInfo);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("KEYUN_getCommitCarInfo::" + json);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 提交订单
     *
     * @param context
     * @param commitOrder
     * @param httpListener
     */
    public void getCommitKeyunOrder(Context context, int what, CommitOrder commitOrder, HttpListener<String> httpListener) {
        try {
            // The Gson output is parsed back into a JSONObject so that a single key can be removed
            // before sending.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28893/order/rest/app/engine/saveTranOrder", RequestMethod.POST);
            String json = GsonUtils.getGson().toJson(commitOrder);
            JSONObject jsonObject = new JSONObject(json);
            // the price is not sent with the order
            jsonObject.remove("price");
            // The edited JSONObject, not the original Gson string, becomes the body; sending json
            // here would put the removed key back.
            stringRequest.setDefineRequestBodyForJson(jsonObject.toString());
            LogUtils.d("getCommitKeyunOrder::" + jsonObject.toString());
            CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getOrderInfo(Context context, int what, int orderId, HttpListener<String> httpListener) {
        // Makes a GET with no form or body; the order id is appended as the last path segment, so
        // order 42 ends the path with /getPayResultShowInfo/42.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28893/order/rest/app/engine/getPayResultShowInfo/" + orderId, RequestMethod.GET);
        LogUtils.d("getOrderInfo::" + orderId);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 查询行程列表的出发、抵达时间、航班号、用户信息
     *
     * @param context
     * @param lineId
     * @param httpListener
     */
    public void getUserInfoForLine(Context context, int what, int lineId, HttpListener<String> httpListener) {
        // As in getOrderInfo, the id travels only in the path of a GET, but this call targets the
        // services/order path rather than the order engine.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28888/services/order/queryCustomerInfo/" + lineId, RequestMethod.GET);
        LogUtils.d("getUserInfoForLine::" + lineId);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 获取用户行程列表
     *
     * @param context
     * @param what
     * @param userId
     * @param currentPage
     * @param pageSize
     * @param httpListener
     */
    public void getScheduleList(Context context, int what, String userId, int currentPage, int pageSize, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28893/order/rest/app/engine/getJourneyPage", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        // userId is already a String, so the empty-string prefix only changes a null id into the
        // text "null". Paging follows as form fields, and the request is queued with addNew.
        map.put("userId", "" + userId);
        map.put("currentPage", "" + currentPage);
        map.put("pageSize", "" + pageSize);
        stringRequest.set(map);
        LogUtils.d("getScheduleList:map:" + map.toString());
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 联动到位
     *
     * @param context
     * @param what
     * @param productType
     * @param targetId
     * @param httpListener
     */
    public void getLocation(Context context, int what, String productType, int targetId, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.bus-travel.example:28893/order/rest/app/engine/getLocation", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("targetId", "" + targetId);
        // String concatenation sends a null productType as the text "null"; targetId is sent as
        // its decimal text.
        map.put("productType", "" + productType);
        stringRequest.set(map);
        LogUtils.d("getLocation:map:" + map.toString());
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /******************** listener ******************************/

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // response.get() returns the reply body as a String, which is written to the debug log
            // under a dashed tag.
            LogUtils.d("-----------------", "ToNet: " + response.get());
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
        }
    };
}
