/*
 * Builds and enqueues the HTTP requests for the theme travel screens: destination and city
 * lookups, theme search and detail, praise actions, small quote consultations and theme orders.
 * Each request method follows the same path. It forms a URL from a fixed string, an address with
 * path segments appended, or a BaseURL constant. It then creates a String request through
 * TokenStringRequest as GET or POST, attaches form parameters or a JSON body, and hands it to the
 * shared CallServer queue with the caller's what code and listener. No request method returns
 * data; results arrive through the HttpListener, and the what value lets one listener tell
 * responses apart. The static useTempToken flag decides, for some endpoints, whether tempToken is
 * appended as a token query parameter.
 */
package com.pelvobex.zhutiyou.http;

import android.content.Context;
import android.text.TextUtils;

import com.pelvobex.zhutiyou.base.BaseURL;
import com.pelvobex.zhutiyou.entity.ThemeOrderReqVo;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-request state; the only instance field is tempToken, so every caller shares the
 * same token value through the single instance.
 */
public class ToNetZhuTi {
    private static final String TAG = "-----------------------";
    public static final String TAG_SUCCESS = "请求结果:";
    public static final String TAG_FAIL = "请求错误:";

    /**
     * Private so that instances come only from getInstance.
     */
    private ToNetZhuTi() {
    }

    private static ToNetZhuTi mInstance;

    /**
     * Lazily creates the single instance on first use. The outer null check skips the lock once
     * the instance exists, and the second check inside the class lock stops two threads that both
     * saw null from each building an instance.
     */
    public static ToNetZhuTi getInstance() {
        if (mInstance == null) {
            synchronized (ToNetZhuTi.class) {
                if (mInstance == null) {
                    mInstance = new ToNetZhuTi();
                }
            }
        }
        return mInstance;
    }

    // When enabled, tempToken is appended to some request URLs as a query parameter
    private static boolean useTempToken = false;
    /**
     * Read only by the token branches while useTempToken is set. It is concatenated into URLs as
     * is, with no URL encoding, so it has to be a valid query value already.
     */
    private String tempToken = "TEMP_TOKEN_PLACEHOLDER";


    /**
     * Plain GET with no parameters; the response body reaches listener under the given what code.
     */
    public void getHotDestination(Context context, int what, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/queryDestination";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * Both values are put without any emptiness check, and size goes out as decimal text; for
     * example, place X with size 8 gives the form map {place=X, size=8}.
     */
    public void getCitys(Context context, int what, String place, int size, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/getCitys";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("place", place);
        paramsmap.put("size", String.valueOf(size));
        request.set(paramsmap);
        LogUtils.d("testlog", "getCitys map:" + paramsmap.toString());
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * Parameterless GET, the same shape as getHotDestination.
     */
    public void getThemeType(Context context, int what, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/queryThemeType";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * Each filter string is sent only when non-empty, so an omitted filter is absent from the form
     * rather than sent blank; the paging values are always sent. For example, bigRegion R with
     * every other filter null or empty, currentPage 1 and pageSize 20 gives {bigRegion=R,
     * currentPage=1, pageSize=20}.
     */
    public void getZhuTiList(Context context, int what, String bigRegion, String startAddress, String destinationName, String searchContent,
                             String lineTypeId, String tourWay, int currentPage, int pageSize, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/searchTheme";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> paramsmap = new HashMap<String, String>();

        if (!TextUtils.isEmpty(bigRegion)) {
            paramsmap.put("bigRegion", bigRegion);
        }
        if (!TextUtils.isEmpty(startAddress)) {
            paramsmap.put("startAddress", startAddress);
        }
        // The argument is destinationName, but the form key the server receives is destination.
        if (!TextUtils.isEmpty(destinationName)) {
            paramsmap.put("destination", destinationName);
        }
        if (!TextUtils.isEmpty(searchContent)) {
            paramsmap.put("searchContent", searchContent);
        }
        if (!TextUtils.isEmpty(lineTypeId)) {
            paramsmap.put("lineTypeId", lineTypeId);
        }
        if (!TextUtils.isEmpty(tourWay)) {
            paramsmap.put("tourWay", tourWay);
        }
        // Concatenating with an empty string turns the ints into decimal text, the same result
        // that String.valueOf gives elsewhere in this class.
        paramsmap.put("currentPage", "" + currentPage);
        paramsmap.put("pageSize", "" + pageSize);
        request.set(paramsmap);
        LogUtils.d("testlog", "getZhuTiList:map:" + paramsmap.toString());
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * A null or empty cityName is replaced with the literal all before sending, so the request
     * always carries a cityName parameter; any other value is sent unchanged.
     */
    public void queryTypeModule(Context context, int what, String cityName, HttpListener<String> listener) {
        if (TextUtils.isEmpty(cityName)) {
            cityName = "all";
        }
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/queryTypeModule";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        Map<String, String> paramsmap = new HashMap<>();
        paramsmap.put("cityName", cityName);
        request.set(paramsmap);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    public void queryPVersionById(Context context, int what, String themeId, HttpListener<String> listener) {
        // themeId becomes a path segment without encoding; by Java string concatenation, a null
        // themeId turns into the text null in the URL.
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/queryPVersionById/" + themeId;
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * Sends themeId as a urlencoded form field. With useTempToken set, the URL becomes the
     * endpoint ending in a slash followed by ?token= and tempToken, so the query string sits after
     * the trailing slash.
     */
    public void queryThemeById(Context context, int what, String themeId, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/queryThemeById/";
        if (useTempToken) {
            url = url + "?token=" + tempToken;
        }
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> params = new HashMap<String, String>();
        params.put("themeId", themeId);
        request.set(params);
        request.setContentType("application/x-www-form-urlencoded");
        LogUtils.d("testlog", "queryThemeById:map:" + params.toString());
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * Uses the same URL, token rule, form body and log label as queryThemeById. It differs only in
     * enqueueing through addNew instead of add, so a caller chooses between the two by which
     * CallServer entry point it wants to handle the response.
     */
    public void queryThemeByIdWithRet(Context context, int what, String themeId, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/queryThemeById/";
        if (useTempToken) {
            url = url + "?token=" + tempToken;
        }
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> params = new HashMap<String, String>();
        params.put("themeId", themeId);
        request.set(params);
        request.setContentType("application/x-www-form-urlencoded");
        LogUtils.d("testlog", "queryThemeById:map:" + params.toString());
        CallServer.getRequestInstance().addNew(context, what, request, listener, true, true);
    }

    /**
     * Unlike the filters in getZhuTiList, addressType is put with no emptiness check, so a null or
     * empty value is still handed to the request.
     */
    public void queryAllCity(Context context, int what, String addressType, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/queryAllCity/";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        Map<String, String> params = new HashMap<String, String>();
        params.put("addressType", addressType);
        request.set(params);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * Despite the method name, the only parameter sent is bigRegion; no tour way value is built or
     * sent here.
     */
    public void queryThemeByTourway(Context context, int what, String bigRegion, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/queryThemeByTourway/";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        Map<String, String> params = new HashMap<String, String>();
        params.put("bigRegion", bigRegion);
        request.set(params);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * pagenum and pagesize go out under currentPage and pageSize, the same paging keys that
     * getZhuTiList uses; for example, 2 and 10 give {currentPage=2, pageSize=10}.
     */
    public void searchHotTheme(Context context, int what, int pagenum, int pagesize, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/searchHotTheme";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", String.valueOf(pagenum));
        params.put("pageSize", String.valueOf(pagesize));
        request.set(params);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * Handles its parameters exactly like searchHotTheme; only the endpoint differs.
     */
    public void recommendThemes(Context context, int what, int pagenum, int pagesize, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/recommendThemes";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", String.valueOf(pagenum));
        params.put("pageSize", String.valueOf(pagesize));
        request.set(params);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * typeId is sent as a typeId parameter, not as a path segment, even though the URL ends in a
     * slash.
     */
    public void queryThemeByTypeId(Context context, int what, String typeId, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/queryThemeByTypeId/";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        Map<String, String> params = new HashMap<String, String>();
        params.put("typeId", typeId);
        request.set(params);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * Parameterless GET for the index theme list.
     */
    public void indexThemes(Context context, int what, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/indexThemes";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * Calls the release endpoint rather than app/purchase. themeType is wrapped in square brackets
     * exactly once, so CODE becomes enumCode=[CODE], an already bracketed value ends up with
     * doubled brackets, and a null themeType becomes [null].
     */
    public void queryThemeEnum(Context context, int what, String themeType, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/release/queryThemeEnum";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> params = new HashMap<String, String>();
        params.put("enumCode", "[" + themeType + "]");
        request.set(params);
        LogUtils.d("testlog", "queryThemeEnum:map:" + params.toString());
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    //点赞
    public void savePraiseDetail(Context context, int what, String demandId, String praiseType, HttpListener<String> listener) {
        // Both identifiers go into the path, not the body: demandId 42 and praiseType 1 give a URL
        // ending in savePraiseDetail/42/1, followed by ?token= and tempToken when useTempToken is
        // set. Although it records a praise, the request is a GET with no body.
        String url;
        if (useTempToken) {
            url = "https://admin.service.example:28999/source/rest/praiseApp/savePraiseDetail/" + demandId + "/" + praiseType + "?token=" + tempToken;
        } else {
            url = "https://admin.service.example:28999/source/rest/praiseApp/savePraiseDetail/" + demandId + "/" + praiseType;
        }
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    //点赞查询
    public void queryePraiseDetail(Context context, int what, String demandId, String praiseType, HttpListener<String> listener) {
        // Builds the same demandId/praiseType path shape and token rule as savePraiseDetail, on
        // the queryePraiseDetail endpoint and on the same port, so the two methods take matching
        // arguments.
        String url;
        if (useTempToken) {
            url = "https://admin.service.example:28999/source/rest/praiseApp/queryePraiseDetail/" + demandId + "/" + praiseType + "?token=" + tempToken;
        } else {
            url = "https://admin.service.example:28999/source/rest/praiseApp/queryePraiseDetail/" + demandId + "/" + praiseType;
        }
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    public void getSmallDetail(Context context, int what, String smallQuoteId, HttpListener<String> listener) {
        // smallQuoteId is the last path segment, with no encoding; when the token is enabled, it
        // follows that segment as a query string.
        String url;
        if (useTempToken) {
            url = "https://admin.service.example:28791/theme/rest/release/getSmallDetail/" + smallQuoteId + "?token=" + tempToken;
        } else {
            url = "https://admin.service.example:28791/theme/rest/release/getSmallDetail/" + smallQuoteId;
        }

        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    /**
     * Every text field is put whether null or not, and the two head counts go out as decimal text,
     * so 2 adults and 0 children give planAdultNum=2 and planChildNum=0. planGoDate is passed
     * through in whatever format the caller supplies.
     */
    public void saveSmallQuote(Context context, int what, String globalCode, String linkMan, String linkMobile
            , int planAdultNum, int planChildNum, String planGoDate, String smallRequire, String themeId, HttpListener<String> listener) {
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/saveSmallQuote";
        if (useTempToken) {
            url = url + "?token=" + tempToken;
        }
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("globalCode", globalCode);
        paramsmap.put("linkMan", linkMan);
        paramsmap.put("linkMobile", linkMobile);
        paramsmap.put("planGoDate", planGoDate);
        paramsmap.put("smallRequire", smallRequire);
        paramsmap.put("themeId", themeId);
        paramsmap.put("planAdultNum", String.valueOf(planAdultNum));
        paramsmap.put("planChildNum", String.valueOf(planChildNum));
        request.set(paramsmap);
        request.setContentType("application/x-www-form-urlencoded");
        LogUtils.d("testlog", "saveSmallQuote map:" + paramsmap.toString());
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    public void getSmallRefundRule(Context context, int what, String themeId, HttpListener<String> listener) {
        // Like queryPVersionById, themeId is appended as a raw path segment, and the request
        // carries no parameters.
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/getSmallRefundRule/" + themeId;
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }

    //取消咨询
    public void cancelConsult(Context context, int what, String smallQuoteId, HttpListener<String> listener) {
        // The argument named smallQuoteId is sent under the key smallConsultId. Because the URL
        // ends in a slash, enabling the token gives cancelConsult/?token= followed by tempToken.
        String url = "https://admin.service.example:28791/theme/rest/app/purchase/cancelConsult/";
        if (useTempToken) {
            url = url + "?token=" + tempToken;
        }
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("smallConsultId", smallQuoteId);
        request.set(paramsmap);
        request.setContentType("application/x-www-form-urlencoded");
        // The only method in this class that enqueues through addOriginal rather than add or
        // addNew.
        CallServer.getRequestInstance().addOriginal(context, what, request, listener, true, true);
    }

    //主题下单
    public void saveThemeOrder(Context context, int what, ThemeOrderReqVo orderReq, HttpListener<String> listener) {
        // Posts to its own order service port rather than the theme endpoints, and uses the same
        // token rule as the other token-aware methods.
        String url;
        if (useTempToken) {
            url = "https://admin.service.example:28893/order/rest/app/theme/saveThemeOrder" + "?token=" + tempToken;
        } else {
            url = "https://admin.service.example:28893/order/rest/app/theme/saveThemeOrder";
        }
        // The whole ThemeOrderReqVo is serialized with the shared Gson instance and sent as the
        // raw JSON body instead of form fields, so field names in the JSON follow that class's
        // field names.
        String orderJson = GsonUtils.getGson().toJson(orderReq);
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // The request is created before this log line, so request.url() shows the final address,
        // including the token when it is appended.
        LogUtils.d("testlog", "url:" + request.url() + "\nreq json:" + orderJson);
        request.setDefineRequestBodyForJson(orderJson);
        // Enqueued through addNew, the same entry point as queryThemeByIdWithRet.
        CallServer.getRequestInstance().addNew(context, what, request, listener, true, true);
    }

    //主题广告列表
    public void findSysAdvertList(Context context, int what, HttpListener<String> listener) {
        // The only method whose address comes from BaseURL instead of a literal. adType is fixed
        // to THEME, so callers cannot ask for other advert types through this method.
        String url = BaseURL.Zhuti_findSysAdvertList;
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("adType", "THEME");
        request.set(paramsmap);
        CallServer.getRequestInstance().add(context, what, request, listener, true, true);
    }
}
