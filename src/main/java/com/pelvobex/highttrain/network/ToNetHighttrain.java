/*
 * Builds and enqueues HTTP requests for high-speed rail booking and for the user's saved traveller
 * records. Each method creates a token-bearing request through TokenStringRequest, attaches either
 * form parameters or a Gson JSON body, and hands it to the shared CallServer queue with the
 * caller's what code and HttpListener. Responses therefore come back only through the listener
 * passed in. Rail endpoints use fixed absolute URLs, while traveller endpoints join
 * Tags.getUserServerUrl() with the path constants below. Requests with a JSON body, and the
 * English-name lookup, go through addNew; the other form and GET requests go through add.
 */
package com.pelvobex.highttrain.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvobex.highttrain.bean.request.HightOrderRequest;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.zhutiyou.util.Tags;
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

/**
 * 高铁接口
 */

public class ToNetHighttrain {

    public static final String TAG_SUCCESS = "请求结果:";
    public static final String TAG_FAIL = "请求错误:";
    private static final String TAG = "-----------------------";
    private static ToNetHighttrain mInstance;

    /**
     * Relative paths that are appended to the user server base; queryComTraveller gets the record
     * id appended directly after its trailing slash.
     */
    private static final String queryComTravellerList = "/support/rest/traveller/queryTravellerList";
    private static final String queryComTraveller = "/support/rest/traveller/queryComTraveller/";
    private static final String saveOrUpdateComTraveller = "/support/rest/traveller/saveOrUpdateComTraveller/";

    private ToNetHighttrain() {

    }

    /**
     * Double-checked lazy creation: the outer null check skips the lock once the instance exists,
     * and the check inside the lock stops two threads that both saw null from each creating one.
     */
    public static ToNetHighttrain getInstance() {
        if (mInstance == null) {
            synchronized (ToNetHighttrain.class) {
                if (mInstance == null) {
                    mInstance = new ToNetHighttrain();
                }
            }
        }
        return mInstance;
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

        }
    };

    /**
     * 生成订单
     *
     * @param context
     * @param what
     */
    public void saveHighOrder(Context context, int what, HightOrderRequest orderReq, HttpListener<String> httpListener) {
        String url = "https://api.service.example:28893/order/rest/app/engine/saveHighOrder";
        // The order request is serialized with the shared Gson instance and sent as the raw JSON
        // body of a POST rather than as form fields; the body is also written to the debug log.
        Gson gson = GsonUtils.getGson();
        String requestParam = gson.toJson(orderReq);
        LogUtils.d("testlog", requestParam);
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        LogUtils.d("testlog", stringRequest.url());
        stringRequest.setDefineRequestBodyForJson(requestParam);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);

    }

    /***
     *获取首页
     * @param context
     * @param what
     */
    public void getTicketHome(Context context, int what, HttpListener<String> httpListener) {
        String url = "https://api.service.example:28883/single/rest/high/app/highTicketHome";
        // No parameters are set here; the POST carries only what createStringRequest put on it.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);

    }

    /**
     * 获取车站
     *
     * @param context
     * @param what
     * @param asc     车站简码
     */
    public void getStation(Context context, int what, String asc, HttpListener<String> httpListener) {
        String url = "https://api.service.example:28883/single/rest/high/release/queryHighStation";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // The station code is sent as a single form field named asc.
        Map<String, String> map = new HashMap<>();
        map.put("asc", asc);
        stringRequest.set(map);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);

    }

    /**
     * 查询车票
     *
     * @param context
     * @param what
     * @param startStationId 出发站id
     * @param endStationId   到达站id
     * @param ticketType     车票类型
     */
    public void queryTicket(Context context, int what, String startStationId, String endStationId, String ticketType, HttpListener<String> httpListener) {
        String url = "https://api.service.example:28883/single/rest/high/app/queryHighTicket";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // Sent as three form fields, keyed exactly as listed.
        Map<String, String> map = new HashMap<>();
        map.put("startStationId", startStationId);
        map.put("endStationId", endStationId);
        map.put("ticketType", ticketType);
        stringRequest.set(map);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);

    }

    /**
     * 获取车票网络价格
     *
     * @param context
     * @param what
     * @param start
     * @param end
     * @param httpListener
     */
    public void queryHighTicketPrice(Context context, int what, String start, String end, HttpListener<String> httpListener) {
        String url = "https://api.service.example:28883/single/rest/high/app/queryHighTicketPrice";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        // Uses the same station-id field names as queryTicket but has no ticket type; the map is
        // logged before sending.
        map.put("startStationId", start);
        map.put("endStationId", end);
        stringRequest.set(map);
        LogUtils.d("testlog", "queryHighTicketPrice map:" + map.toString());
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 通过用户id查询旅客信息列表
     * @param context
     * @param what
     * @param currentPage  请求页码
     * @param pageSize     每页大小
     * @param calculateAgeDate 计算年龄日期
     * @param productType      产品类型
     * @param httpListener
     */
    public void queryComTravellerList(Context context, int what, int currentPage, int pageSize,
                                      String calculateAgeDate, String productType, HttpListener<String> httpListener) {
        // The base URL is read from Tags on every call rather than cached here.
        String url = Tags.getUserServerUrl() + queryComTravellerList;

        LogUtils.d("testlog", "queryComTravellerList url:" + url);

        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        // Integers are turned into strings by concatenation, so page 1 with size 20 sends "1" and
        // "20".
        map.put("currentPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        // Optional filters are added only when non-empty; TextUtils.isEmpty also treats null as
        // empty, so null or "" leaves the field out entirely.
        if (!TextUtils.isEmpty(calculateAgeDate)) {
            map.put("calculateAgeDate", calculateAgeDate);
        }
        if (!TextUtils.isEmpty(productType)) {
            map.put("productType", productType);
        }
        stringRequest.set(map);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /***
     * 通过记录单号查询旅客信息
     * @param context
     * @param what
     * @param recId        旅客ID
     * @param httpListener
     */
    public void queryComTraveller(Context context, int what, int recId, HttpListener<String> httpListener) {
        // A GET with the record id as the last path segment, so id 42 yields
        // .../queryComTraveller/42; there are no query parameters.
        String url = Tags.getUserServerUrl() + queryComTraveller + recId;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);

    }

    /***
     * 新增或修改旅客信息
     * @param context
     * @param what
     * @param httpListener
     */
    public void saveOrUpdateComTraveller(Context context, int what, VoComTraveller traveller, HttpListener<String> httpListener) {

        String url = Tags.getUserServerUrl() + saveOrUpdateComTraveller;

        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);

        // The same endpoint serves both insert and update; this method only serializes the
        // traveller as the JSON body and does not tell the two apart.
        Gson gson = GsonUtils.getGson();
        String gsonStr = gson.toJson(traveller);
        stringRequest.setDefineRequestBodyForJson(gsonStr);

        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    public void queryEnglishLanguage(Context context, int what, String ChineseSpell, HttpListener<String> httpListener) {
        // The ChineseSpell argument is concatenated directly onto the path of a GET, so the value
        // must already be in a form that is valid inside a URL path.
        String url = "https://api.service.example:28887/support/rest/traveller/queryEnglishLanguage/" + ChineseSpell;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

}
