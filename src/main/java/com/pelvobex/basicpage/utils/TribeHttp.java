/*
 * Builds and queues the tribe page's network requests: two together-list queries, two mutual-help
 * queries, an advert list and a weekend activity page. Each method creates a string request, fills
 * in a fixed body, hands it to the shared CallServer queue with the caller's what code and
 * listener unchanged, and returns that same request object. The together-list methods send a JSON
 * body, the help and advert methods send form fields, and getWeekend sends a bare GET with no
 * body.
 */
package com.pelvobex.basicpage.utils;

import android.app.Activity;
import android.content.Context;

import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TribeHttp {

    /**
     * Asks for the together details with a JSON body of {"pageSize":2}. If building the JSON
     * throws, the stack trace is printed and the request is returned without a body and without
     * being queued, since both steps sit after put inside the try.
     */
    public static Request<String> getTogetherList(Context context, int what, HttpListener<String> httpListener) {
        String url = "https://backend.example:28999/together/rest/togetherDetailApp/seekTogetherDetailListUser";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        try {
            JSONObject params = new JSONObject();
            params.put("pageSize", 2);
            LogUtils.d("getTogetherList:" + params.toString());
            request.setDefineRequestBody(params.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, what, request, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Same body and flow as getTogetherList, aimed at the list path without the User suffix; it is
     * still built through TokenStringRequest.
     */
    public static Request<String> getTogetherListNoLogin(Context context, int what, HttpListener<String> httpListener) {
        String url = "https://backend.example:28999/together/rest/togetherDetailApp/seekTogetherDetailList";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        try {
            JSONObject params = new JSONObject();
            params.put("pageSize", 2);
            LogUtils.d("getTogetherListNoLogin:" + params.toString());
            request.setDefineRequestBody(params.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, what, request, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Posts the mutual-help query as form fields: no title or city filter, coordinates 0,0 with
     * isNonDistance true, page 1 and two items. mutualType is turned into text, so 3 is sent as
     * "3".
     */
    public static Request<String> getHelpNoLogin(Activity activity, int what, int mutualType, HttpListener<String> httpListener) {
        String url = "https://backend.example:28896/pelvobex-mutual/rest/mutual/queryAllMutualNotLogin";
        Request<String> request = TokenStringRequest.createStringRequest(activity, url, RequestMethod.POST);
        HashMap<String, String> params = new HashMap<>();
        params.put("mutualTitle", "");
        params.put("serviceCity", "");
        params.put("destLng", "0");
        params.put("destLat", "0");
        params.put("currentPage", "1");
        params.put("pagesize", "2");
        params.put("isNonDistance", "true");
        params.put("mutualType", "" + mutualType);
        request.set(params);
        request.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(activity, what, request, httpListener, true, true);
        // Logging runs after queuing and prints the form map as JSON, so getAdList logs
        // {"adType":"tribe"}.
        LogUtils.d("getHelpNoLogin:" + GsonUtils.toJson(params));
        return request;
    }

    /**
     * Same form fields and flow as getHelpNoLogin, posted to the quryAllMutual path instead.
     */
    public static Request<String> getHelpNeedLogin(Activity activity, int what, int mutualType, HttpListener<String> httpListener) {
        String url = "https://backend.example:28896/pelvobex-mutual/rest/mutual/quryAllMutual";
        Request<String> request = TokenStringRequest.createStringRequest(activity, url, RequestMethod.POST);
        HashMap<String, String> params = new HashMap<>();
        params.put("mutualTitle", "");
        params.put("serviceCity", "");
        params.put("destLng", "0");
        params.put("destLat", "0");
        params.put("currentPage", "1");
        params.put("pagesize", "2");
        params.put("isNonDistance", "true");
        params.put("mutualType", "" + mutualType);
        request.set(params);
        request.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(activity, what, request, httpListener, true, true);
        LogUtils.d("getHelpNeedLogin:" + GsonUtils.toJson(params));
        return request;
    }

    /**
     * 获取广告列表
     * <p>
     * adType=tribe
     *
     * @param activity
     * @param what
     * @param httpListener
     * @return
     */
    public static Request<String> getAdList(Activity activity, int what, HttpListener<String> httpListener) {
        String url = "https://backend.example:28891/base/rest/sysAdvert/findSysAdvertList";
        Request<String> request = TokenStringRequest.createStringRequest(activity, url, RequestMethod.POST);
        HashMap<String, String> params = new HashMap<>();
        params.put("adType", "tribe");
        request.set(params);
        request.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(activity, what, request, httpListener, true, true);
        LogUtils.d("getAdList:" + GsonUtils.toJson(params));
        return request;
    }

    /**
     * Fetches page 1 of the activity index as a plain GET built by NoHttp directly rather than by
     * TokenStringRequest, and queues it with addOriginal instead of addNew.
     */
    public static Request<String> getWeekend(Activity activity, int what, HttpListener<String> httpListener) {
        String url = "http://activities.example:8121/Activity/index.html?p=1&isAjax=1";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // 10 * 60 * 1000 ms is 600000 ms, so the connect and the read may each wait up to ten
        // minutes.
        request.setConnectTimeout(10 * 60 * 1000);
        request.setReadTimeout(10 * 60 * 1000);
        CallServer.getRequestInstance().addOriginal(activity, what, request, httpListener, true, true);
        return request;
    }
}
