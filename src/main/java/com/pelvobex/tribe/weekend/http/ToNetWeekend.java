/*
 * Builds and queues the HTTP calls behind the weekend activity feature: city and category lists,
 * paged activity search, activity detail, stock and status, group creation and lookup, travellers,
 * orders, favourites and expert lists. Each request method creates a request through
 * TokenStringRequest, attaches path segments, form parameters or a JSON body, and hands it to
 * CallServer with the caller's what code and listener. Results therefore arrive through
 * HttpListener, not as return values. Most targets are fixed hosts, while the traveller calls
 * prefix a base URL found by reflection; one shared instance comes from getInstance.
 */
package com.pelvobex.tribe.weekend.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.tribe.weekend.bean.req.WeekendOrderReqVo;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToNetWeekend {
    public static final String TAG_FAIL = "请求错误:";
    public static final String TAG_SUCCESS = "请求结果:";

    private static ToNetWeekend mInstance;

    /**
     * Lazily creates the single instance; the lock is taken only while none exists, and the second
     * null check inside it stops two threads that both saw null from building two objects.
     */
    public static ToNetWeekend getInstance() {
        if (mInstance == null) {
            synchronized (ToNetWeekend.class) {
                if (mInstance == null) {
                    mInstance = new ToNetWeekend();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private ToNetWeekend() {
    }

    // 周末玩乐城市列表
    public void queryCityList(Context context, int what, HttpListener<String> listener) {
        String url = "https://api.holiday-service.example:28897/week/rest/activity/queryCityList";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        // The what code and listener are handed back with the reply, letting one listener tell
        // several calls apart; every add or addNew call in this class passes the same two true
        // flags.
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * 获取周末活动
     *
     * @param currentPage 开始页
     * @param pageSize    数据量
     */
    public void queryWeekListByPage(Context context, int cityId, String keyword, int what, int currentPage, int pageSize, HttpListener<String> listener) throws JSONException {
        // Delegates with isAround false, an empty coordinate and userId 0, so none of those three
        // keys reaches the body.
        queryWeekListByPage(context, cityId, keyword, false, "", 0, what, currentPage, pageSize, listener);
    }

    /**
     * 获取周末活动
     *
     * @param currentPage 开始页
     * @param pageSize    数据量
     */
    public void queryWeekListByPage(Context context, int cityId, String keyword,
                                    boolean isAround, String userCoordinate, int userId, int what, int currentPage, int pageSize, HttpListener<String> listener) throws JSONException {
        String url = "https://api.holiday-service.example:28897/week/rest/activity/queryWeekListByPage";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        JSONObject json = new JSONObject();

        // Optional filters are added only when set: cityId and userId must be positive, the text
        // fields non-empty, and isAround true, in which case it is sent as 1. Example: cityId 5,
        // keyword null, page 1 and size 10 give a body holding only cityId, currentPage and
        // pageSize.
        if (cityId > 0) {
            json.put("cityId", cityId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            json.put("keyword", keyword);
        }
        if (isAround) {
            json.put("isAround", 1);
        }
        if (!TextUtils.isEmpty(userCoordinate)) {
            json.put("userCoordinate", userCoordinate);
        }
        if (userId > 0) {
            json.put("userId", userId);
        }

        // Paging keys are always sent, even when they are zero or negative.
        json.put("currentPage", currentPage);
        json.put("pageSize", pageSize);
        // The JSON text goes as the raw request body, not as form fields.
        request.setDefineRequestBodyForJson(json.toString());
        LogUtils.d("testlog", "queryWeekListByPage json:" + json.toString());
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    // 周末玩乐列表查询分类列表
    public void queryAttrValueList(Context context, int what, HttpListener<String> listener) {
        // The activity-type category is fixed in the path, so this GET takes no parameters.
        String url = "https://api.holiday-service.example:28891/base/rest/attrvalue/queryAttrValueList/WEEK_ACTIVITY_TYPE";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * 根据id获取周末活动
     *
     * @param activityId 活动id
     */
    public void getActivityDetail(Context context, int activityId, String userCoordinate, int what, HttpListener<String> listener) {
        String url = "https://api.holiday-service.example:28897/week/rest/activity/getActivityDetail/";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);

        // The body is built by hand: activityId is written as a bare number, and a non-empty
        // coordinate goes through JSONObject.quote, which adds the surrounding quotes and escapes
        // quotes and backslashes. Example: id 7 with no coordinate gives {"activityId":7}.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"activityId\":" + activityId);
        if (!TextUtils.isEmpty(userCoordinate)) {
            sb.append(", \"userCoordinate\":" + JSONObject.quote(userCoordinate));
        }
        sb.append("}");
        request.setDefineRequestBodyForJson(sb.toString());
        LogUtils.d("testlog", "getActivityDetail json:" + sb.toString());
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * 根据id获取周末活动
     *
     * @param activityId 活动id
     */
    public void getActivityDetail2(Context context, int activityId, String userCoordinate, int what, HttpListener<String> listener) {
        String url = "https://api.holiday-service.example:28897/week/rest/activity/getActivityDetail/";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);

        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"activityId\":" + activityId);
        if (!TextUtils.isEmpty(userCoordinate)) {
            sb.append(", \"userCoordinate\":" + JSONObject.quote(userCoordinate));
        }
        sb.append("}");
        request.setDefineRequestBodyForJson(sb.toString());
        LogUtils.d("testlog", "getActivityDetail json:" + sb.toString());
        // Same URL and body as getActivityDetail; the only difference is that this request is
        // queued with addNew instead of add.
        CallServer.getRequestInstance().addNew(context, what, request, listener, true, true);
    }


    /**
     * 周末玩乐创建群组
     */
    public void createGroup(Context context, int relaActivityId, String groupName, String userId, int what, HttpListener<String> listener) {
        String url = "https://api.holiday-service.example:28901/sns/rest/group/create";
        // The group image is whatever is stored under the key ico in shared preferences, and it is
        // sent as read.
        String ico = SharedPFUtils.getInstance(context).read("ico");
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // Every value goes in as a string, including the fixed type "0" and the activity id, which
        // concatenation turns into text; GsonUtils then serialises the map into the JSON body.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("image", ico);
        map.put("groupName", groupName);
        map.put("type", "0");
        map.put("relaActivityId", relaActivityId + "");

        String json = GsonUtils.toJson(map);
        LogUtils.d("testlog", "createGroup json:" + json);
        request.setDefineRequestBodyForJson(json);

        CallServer.getRequestInstance().addNew(context, what, request, listener, true, true);
    }

    /**
     * 根据活动id获取库存信息
     */
    public void getStockOrderByDate(Context context, int activityId, int what, HttpListener<String> listener) {
        // The activity id is the last path segment, so this GET carries no body.
        String url = "https://api.holiday-service.example:28897/week/rest/activity/getStockOrderByDate/" + activityId;
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    // 通过反射读取主工程中配置的用户服务地址，失败时返回 null
    private String getUserServerUrl() {
        // Starts as null, so any failure in the lookup below makes the method return null.
        String result = null;
        try {
            // Tags is looked up by name at run time, so this module needs no compile-time link to
            // it. A missing class or getUserServerUrl method, or a failed no-argument
            // instantiation, is printed and swallowed. The method is invoked on a fresh instance
            // and its result is cast to String.
            Class clazz = Class.forName("com.pelvobex.cn.utils.Tags");
            Method method = clazz.getMethod("getUserServerUrl");
            result = (String) method.invoke(clazz.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Path appended to the base URL from getUserServerUrl; the base supplies the host.
     */
    private static final String queryComTravellerList = "/support/rest/traveller/queryTravellerList";

    /**
     * 获取旅客列表
     */
    public void queryComTravellerList(Context context, int what, int currentPage, int pageSize, String calculateAgeDate, String productType, HttpListener<String> listener) {
        // If getUserServerUrl returned null, string concatenation yields a URL that begins with
        // the text null, and the request is still queued.
        String url = getUserServerUrl() + queryComTravellerList;
        LogUtils.d("testlog", "queryComTravellerList url:" + url);
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // Sent as form parameters through request.set rather than as a JSON body. Numbers become
        // strings, and an empty calculateAgeDate or productType is left out. Example: page 2, size
        // 20 and both filters null send only currentPage=2 and pageSize=20.
        HashMap<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        if (!TextUtils.isEmpty(calculateAgeDate)) {
            map.put("calculateAgeDate", calculateAgeDate);
        }

        if (!TextUtils.isEmpty(productType)) {
            map.put("productType", productType);
        }

        request.set(map);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * Ends with a slash so that recId is appended directly as the last path segment; recId 12
     * gives a path ending in queryComTraveller/12.
     */
    private static final String queryComTraveller = "/support/rest/traveller/queryComTraveller/";

    // 普通旅客查询
    public void queryComTraveller(Context context, int what, int recId, HttpListener<String> listener) {
        String url = getUserServerUrl() + queryComTraveller + recId;
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    private static final String saveOrUpdateComTraveller = "/support/rest/traveller/saveOrUpdateComTraveller/";

    // 普通旅客添加修改
    public void saveOrUpdateComTraveller(Context context, int what, VoComTraveller traveller, HttpListener<String> listener) {
        String url = getUserServerUrl() + saveOrUpdateComTraveller;
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // The whole traveller object is serialised by the shared Gson instance and sent as the
        // JSON body; the URL keeps its trailing slash because nothing is appended to it.
        String json = GsonUtils.getGson().toJson(traveller);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "saveOrUpdateComTraveller json:" + json);
        CallServer.getRequestInstance().addNew(context, what, request, listener, true, true);
    }


    /**
     * 查询用户是否已为该活动创建群组
     */
    public void isCreateGroupforRelaActivityId(Context context, int what, String userId, String relaActivityId, HttpListener<String> listener) {
        // The path holds the activity id first and the user id second, the reverse of the
        // parameter order.
        String url = "https://api.holiday-service.example:28901/sns/rest/group/isCreateGroupforRelaActivityId/" + relaActivityId + "/" + userId;
        LogUtils.d("testlog", "isCreateGroupforRelaActivityId url:" + url);
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        // The content type is set to JSON even though this GET carries no body.
        request.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * 获取活动状态
     */
    public void getStatus(Context context, int what, String activityId, HttpListener<String> listener) {
        // The activity id arrives as a String and is appended to the path unchanged.
        String url = "https://api.holiday-service.example:28897/week/rest/activity/getStatus/" + activityId;
        LogUtils.d("testlog", "isCreateGroupforRelaActivityId url:" + url);
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        request.setContentType("application/json;charset=UTF-8");

        CallServer.getRequestInstance().addNew(context, what, request, listener, true, true);
    }



    /**
     * 获取群组列表
     */
    public void selectGroupListByRelaActivityId(Context context, int relaActivityId, int page, int size, int what, HttpListener<String> listener) {
        String url = "https://api.holiday-service.example:28901/sns/rest/group/selectGroupListByRelaActivityId/";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // Hand-built JSON in which all three numbers are quoted strings. Example: id 3, page 1 and
        // size 10 give { "relaActivityId":"3", "page":"1", "size":"10" }.
        String json = "{ \"relaActivityId\":\"" + relaActivityId + "\", \"page\":\"" + page + "\", \"size\":\"" + size + "\" }";

        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "selectGroupListByRelaActivityId json:" + json);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * tempToken is appended to the order URL only while useTempToken is true; because that flag is
     * static and initialised false, the URL normally carries no token query.
     */
    private String tempToken = "YOUR_TEMP_TOKEN";
    private static boolean useTempToken = false;
    /**
     * 预订周末
     */
    public void saveWeekOrder(Context context, int what, WeekendOrderReqVo reqVo, HttpListener<String> listener) {
        String url = "https://api.holiday-service.example:28893/order/rest/app/engine/saveWeekOrder";
        if (useTempToken) {
            url += "?token="+tempToken;
        }
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // The whole order request object is serialised by the shared Gson instance and sent as the
        // JSON body.
        String json = GsonUtils.getGson().toJson(reqVo);

        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "saveWeekOrder json:" + json);
        CallServer.getRequestInstance().addNew(context, what, request, listener, true, true);
    }

    /**
     * 添加收藏，周末 type 传2
     */
    public void saveOrUpdateCollection(Context context, int what, String userId, String weekendId, HttpListener<String> listener) {
        String url = "https://api.holiday-service.example:28896/pelvobex-mutual/rest/mutual/saveOrUpdateCollection";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // Sent as form parameters, not JSON: userId and weekendId as given, plus the fixed type.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("weekendId", weekendId);
        map.put("type", "2");
        request.set(map);
        LogUtils.d("testlog", "saveOrUpdateCollection map:" + map.toString());
        CallServer.getRequestInstance().addNew(context, what, request, listener, true, true);
    }

    /**
     * 添加收藏  未登录
     */
    public void saveOrUpdateCommonCollection(Context context, int what, String weekendId, HttpListener<String> listener) {
        String url = "https://api.holiday-service.example:28896/pelvobex-mutual/rest/mutual/saveOrUpdateCommonCollection";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // Same call shape as saveOrUpdateCollection, but it targets the common-collection endpoint
        // and sends no userId.
        Map<String, String> map = new HashMap<String, String>();
        map.put("weekendId", weekendId);
        map.put("type", "2");
        request.set(map);
        LogUtils.d("testlog", "saveOrUpdateCollection map:" + map.toString());
        CallServer.getRequestInstance().addNew(context, what, request, listener, true, true);
    }


    /**
     * 判断是否收藏
     */
    public Request<String> getFavorite(Activity activity, int what, String weekendId, HttpListener<String> listener) {
        String url = "https://api.holiday-service.example:28896/pelvobex-mutual/rest/mutual/getIsCollectionById";
        Request<String> request = TokenStringRequest.createStringRequest(activity, url, RequestMethod.POST);
        // userId is taken from Utils.getChatActivityId rather than passed in, and the form content
        // type is set explicitly after the parameters.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "2");
        map.put("userId", Utils.getChatActivityId(activity));
        map.put("weekendId", weekendId);
        request.set(map);
        request.setContentType("application/x-www-form-urlencoded");
        // The request is queued before the log line and then returned, so the caller holds the
        // same Request object that was queued.
        CallServer.getRequestInstance().addNew(activity, what, request, listener, true, true);
        LogUtils.d("getFavorite:" + GsonUtils.toJson(map));

        return request;
    }


    /**
     * 周末获取达人接口
     */
    public void queryWeekSupers(Context context, int what, int weekId, int page, int size, HttpListener<String> listener) {
        String url = "https://api.holiday-service.example:28999/supers/rest/superApp1.4/queryWeekSupers";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // Unlike selectGroupListByRelaActivityId, the numbers here are bare JSON numbers. Example:
        // weekId 4, page 1 and size 10 give { "weekId":4, "currentPage":1, "pageSize":10}.
        String json = "{ \"weekId\":" + weekId + ", \"currentPage\":" + page + ", \"pageSize\":" + size + "}";

        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "selectGroupListByRelaActivityId json:" + json);
        CallServer.getRequestInstance().addNew(context, what, request, listener, true, true);
    }
}
