/*
 * Builds HTTP requests for the app's backend services through the NoHttp library and queues each
 * one on the shared CallServer queue. Almost every request method follows the same path:
 * TokenStringRequest.createStringRequest makes a String request for a fixed endpoint with GET or
 * POST; parameters are attached as path segments, as a form map, as a JSON body built from a
 * JSONObject, a Gson-serialised map or a value object, or as a file; then
 * CallServer.getRequestInstance().addNew queues it with a request code and the caller's
 * HttpListener. Responses come back only through that listener. Some methods also return the
 * Request so callers keep a handle to it. The class's only state is its lazily created singleton,
 * and several methods are static and need no instance.
 */
package com.pelvobex.traveler2.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelvobex.traveler2.bean.req.EthnicListReqVo;
import com.pelvobex.traveler2.bean.req.RecommendSightVo;
import com.pelvobex.traveler2.bean.req.SaveCommentReqVo;
import com.pelvobex.traveler2.bean.req.TravelerPublishVo;
import com.pelvobex.traveler2.bean.req.TravelerPublishVoCopy;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NOhttp请求辅助类,在这里统一写一些请求
 *
 */
public class ToNetTraveler2 {
    public static final String TAG_SUCCESS = "请求结果:";
    public static final String TAG_FAIL = "请求错误:";
    /**
     * The one shared instance, set on the first getInstance call. No request state is stored here,
     * so every call builds a new Request.
     */
    private static ToNetTraveler2 mInstance;

    /**
     * The private constructor means instances come only from getInstance. The static request
     * methods below can be called without one.
     */
    private ToNetTraveler2() {
    }

    public static ToNetTraveler2 getInstance() {
        // The first null check skips the lock once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (ToNetTraveler2.class) {
                if (mInstance == null) {
                    mInstance = new ToNetTraveler2();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取上传阿里云token
     *
     * @param context
     * @param requestCode
     * @param listener
     */
    public void getUploadSTStoken(Context context, int requestCode, HttpListener<String> listener) {
        // A GET with no parameters. requestCode is only passed on to addNew, so it plays no part
        // in the URL.
        String URL = "https://api.travel.example:28891/base/rest/aliyun/video/getUploadSTStoken";
        Request<String> request = TokenStringRequest.createStringRequest(context,URL, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }
    /**
     * 获取地区列表
     * @param context
     * @param requestCode
     * @param listener
     */
    public void getHotCity(Context context, int requestCode, HttpListener<String> listener) {
        // requestCode has two roles: it is the code given to addNew and it is the last path
        // segment. For example, requestCode 5 ends the path in queryHotCity/5.
        String URL = "https://api.travel.example:28999/supers/rest/superApp1.4/queryHotCity/"+requestCode;
        Request<String> request = TokenStringRequest.createStringRequest(context, URL, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    /**
     * 新版feed流首页人气目的地
     * @param context
     * @param requestCode
     * @param listener
     */
    public void getHomeHotDestination(Context context, int requestCode, HttpListener<String> listener) {
        // A plain GET with no parameters and no path variables. requestCode only goes to addNew.
        String URL = "https://api.travel.example:28999/supers/rest/superApp1.4/queryHotDestination";
        Request<String> request = TokenStringRequest.createStringRequest(context, URL, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }


    /**
     * 点赞
     *
     * @param context
     * @param requestCode
     * @param listener
     */
    public void praiseSave(Context context, int requestCode, HttpListener<String> listener) {
        // requestCode is the id of the item being praised. It sits between savePraiseDetail and
        // the fixed SuperVote segment, so 42 gives savePraiseDetail/42/SuperVote. The same int is
        // also the code given to addNew.
        String URL = "https://api.travel.example:28999/source/rest/praiseApp/savePraiseDetail/" + requestCode + "/SuperVote";
        Request<String> request = TokenStringRequest.createStringRequest(context, URL, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }
    /**
     * 评论点赞
     *
     * @param context
     * @param requestCode
     * @param listener
     */
    public void praiseCommentSave(Context context, int requestCode, HttpListener<String> listener) {
        // Same endpoint as praiseSave, but the fixed last segment is SuperLeaveDetail, not
        // SuperVote. The id in requestCode therefore targets a comment rather than the main item.
        String URL = "https://api.travel.example:28999/source/rest/praiseApp/savePraiseDetail/" + requestCode + "/SuperLeaveDetail";
        Request<String> request = TokenStringRequest.createStringRequest(context, URL, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    /**
     * 点赞刷新列表
     *
     * @param context
     * @param requestCode
     * @param listener
     */
    public Request<String> praiseQuery(Context context, int requestCode, HttpListener<String> listener) {
        // Uses the queryePraiseDetail lookup with the same id-then-SuperVote path shape as
        // praiseSave. The request is returned after being queued, so the caller keeps a handle to
        // it.
        String URL = "https://api.travel.example:28999/source/rest/praiseApp/queryePraiseDetail/" + requestCode + "/SuperVote";
        Request<String> request = TokenStringRequest.createStringRequest(context, URL, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
        return request;
    }

    /**
     * 获取视频播放token
     *
     * @param context
     * @param listener
     */
    public void getVideoToken(Context context,  HttpListener<String> listener) {
        // This method takes no requestCode, so 0 is passed to addNew. Callers that share one
        // listener cannot tell this response apart by code.
        String URL = "https://api.travel.example:28891/base/rest/aliyun/video/getPlaySTStoken";
        Request<String> request = TokenStringRequest.createStringRequest(context,URL, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
    }

    /**
     * 找搭子 列表 未登陆前
     *
     * @param context
     * @param requestCode
     * @param listener
     */

    public static Request<String> getHelpNoLogin(Activity context,
                                          int requestCode,
                                          int requestPage,
                                          int requestPagesize,
                                          int mutualType,
                                          String serviceCity,
                                          HttpListener<String> listener) {
        // A static method that takes an Activity, not a plain Context. Unlike the JSON methods,
        // its parameters go out as a form map.
        String URL = "https://api.travel.example:28896/pelvobex-mutual/rest/mutual/queryAllMutualNotLogin";
        Request<String> request = TokenStringRequest.createStringRequest(context,URL, RequestMethod.POST);
        HashMap<String, String> map = new HashMap<>();

        // The title is sent empty and the coordinates are fixed at "0", with isNonDistance "true".
        // Only city, page, page size and mutualType come from the caller.
        map.put("mutualTitle", "");
        map.put("serviceCity", serviceCity);
        map.put("destLng", "0");
        map.put("destLat", "0");
        // Ints become strings by concatenation, so requestPage 2 and requestPagesize 10 become "2"
        // and "10".
        map.put("currentPage", "" + requestPage);
        map.put("pagesize", "" + requestPagesize);
        map.put("isNonDistance", "true");
        map.put("mutualType", "" + mutualType);
        // request.set installs the map as parameters, and the form-urlencoded content type makes
        // them go out as a form body. Both must happen before addNew queues the request.
        request.set(map);
        request.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
        // The log line runs after queueing. It shows the map as JSON, not the form-encoded body
        // that is actually sent.
        LogUtils.d("getHelpNoLogin:" + GsonUtils.toJson(map));
       return request;
    }

    /**
     * 找旅伴 --获取专题数据
     *
     */
    public Request<String> getThemeList(Context context, final int currentPage, final int pageSize, final int destinationCode, final String destinationLevel, final String themeCode, HttpListener<String> listener) {
        // Starts as null so the catch block can return null. On a JSONException addNew is never
        // reached, so callers must check the returned value for null.
        Request<String> request = null;
        try {
            String URL = "https://api.travel.example:28999/supers/rest/superApp1.4/queryThemeSupersList";
            request =  TokenStringRequest.createStringRequest(context, URL, RequestMethod.POST);
            final JSONObject jsonObject = new JSONObject();
                // Numbers go into the JSON as numbers. destinationLevel is a String here, so it is
                // sent quoted ("2"), while the other list methods send it unquoted (2).
                jsonObject.put("currentPage", currentPage);
                jsonObject.put("pageSize", pageSize);
                jsonObject.put("destinationCode", destinationCode);
                jsonObject.put("destinationLevel", destinationLevel);
                jsonObject.put("themeCode", themeCode);
                LogUtils.d("getThemeList:" + jsonObject.toString());
                // The body is the JSON text at this moment. Any put after this line would not
                // reach the server.
                request.setDefineRequestBodyForJson(jsonObject.toString());
                // This method and the other JSON list methods pass request code 0. The listener
                // instance, not the code, tells their responses apart.
                CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * 找旅伴 --获取季节数据
     */
    public Request<String> getSeasonList(Context context, final int currentPage, final int pageSize, final int destinationCode,
                                         final int destinationLevel, final String season, HttpListener<String> listener) {
        // Same shape as getThemeList, but destinationLevel is an int here and a season string
        // replaces themeCode.
        Request<String> request = null;
        try {
            String URL = "https://api.travel.example:28999/supers/rest/superApp1.4/querySeasonSupers";
            request = TokenStringRequest.createStringRequest(context, URL, RequestMethod.POST);
            final JSONObject jsonObject = new JSONObject();
                jsonObject.put("currentPage", currentPage);
                jsonObject.put("pageSize", pageSize);
                jsonObject.put("destinationCode", destinationCode);
                jsonObject.put("destinationLevel", destinationLevel);
                // The season string goes in as given. Null is not filtered out here, unlike
                // keyword in getRecommendSuper.
                jsonObject.put("season", season);
                LogUtils.d("getSeasonList:" + jsonObject.toString());
                request.setDefineRequestBodyForJson(jsonObject.toString());
                CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * 找旅伴 --获取编辑选择的数据
     */
    public Request<String> getChoiceList(Context context, final int currentPage, final int pageSize, final int destinationCode, final int destinationLevel, HttpListener<String> listener) {
        Request<String> request = null;
        try {
            // The body carries paging and destination only, with no filter string.
            String URL = "https://api.travel.example:28999/supers/rest/superApp1.4/queryEverydaySelected";
            request = TokenStringRequest.createStringRequest(context, URL, RequestMethod.POST);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("destinationCode", destinationCode);
            jsonObject.put("destinationLevel", destinationLevel);
            LogUtils.d("getChoiceList:" + jsonObject.toString());
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * 找旅伴 --获取推荐的数据
     */
    public Request<String> getRecommendSuper(Context context, final int currentPage, final int pageSize, final int destinationCode, final int destinationLevel, final String keyword, HttpListener<String> listener) {
        Request<String> request = null;
        try {
            String URL = "https://api.travel.example:28999/supers/rest/superApp1.4/queryHotRecommendSupers";
            request = TokenStringRequest.createStringRequest(context, URL, RequestMethod.POST);
            final JSONObject jsonObject = new JSONObject();
            // keyword is added only when it is not null, so an empty string is still sent as a
            // key. All other fields are always present.
            if (keyword != null) {
                jsonObject.put("keyword",keyword);
            }
                jsonObject.put("currentPage", currentPage);
                jsonObject.put("pageSize", pageSize);
                jsonObject.put("destinationCode", destinationCode);
                jsonObject.put("destinationLevel", destinationLevel);
                LogUtils.d("getRecommendSuper:" + jsonObject.toString());
                request.setDefineRequestBodyForJson(jsonObject.toString());
                CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * 找旅伴 --获取最新发布的数据
     */
    public Request<String> getNewPublish(Context context, final int currentPage, final int pageSize, final int destinationCode, final int destinationLevel, HttpListener<String> listener) {
        Request<String> request = null;
        try {
            // Same body as getChoiceList (paging plus destination code and level), sent to the
            // latest-publications query.
            String URL = "https://api.travel.example:28999/supers/rest/superApp1.4/queryLatest";
            request = TokenStringRequest.createStringRequest(context, URL, RequestMethod.POST);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("currentPage", currentPage);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("destinationCode", destinationCode);
            jsonObject.put("destinationLevel", destinationLevel);
            LogUtils.d("getNewPublish:" + jsonObject.toString());
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * 找旅伴 --打赏
     */
    public Request<String> RewardEgg(Context context, final String businessId, final String businessTitle, final String businessType, final String message, final int payNumber, final int toUserId, HttpListener<String> listener) {
        Request<String> request = null;
        try {
            // Posts a reward record. The business fields are strings, while payNumber and toUserId
            // go into the JSON as numbers.
            String URL = "https://api.travel.example:28999/source/rest/rewardApp/saveRewardInfo";
            request = TokenStringRequest.createStringRequest(context, URL, RequestMethod.POST);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("businessId", businessId);
            jsonObject.put("businessTitle", businessTitle);
            jsonObject.put("businessType", businessType);
            jsonObject.put("message", message);
            jsonObject.put("payNumber", payNumber);
            jsonObject.put("toUserId", toUserId);
            // Logged before the body is set. If put throws, this line is skipped and null is
            // returned.
            LogUtils.d("RewardEgg:" + jsonObject.toString());
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    /**
     * 找旅伴 --获取我的数据
     */
    public void getMyList(Context context, final int currentPage, final int pageSize, final int userId, HttpListener<String> listener) {
        // Returns nothing, so a JSON failure only prints a stack trace and the listener is never
        // called.
        try {
            String URL = "https://api.travel.example:28999/supers/rest/superApp1.4/queryMySuperDetail";
            Request<String> request = TokenStringRequest.createStringRequest(context, URL, RequestMethod.POST);
            final JSONObject jsonObject = new JSONObject();
                jsonObject.put("currentPage", currentPage);
                jsonObject.put("pageSize", pageSize);
                // Compares the id from Utils.getChatActivityId with userId as text. If they match,
                // the body holds only paging. Otherwise status "publish" is added, and userId too
                // when above 0. So with id "17": userId 17 sends only paging; 23 adds status and
                // userId 23; 0 adds only status.
                if(!TextUtils.equals(Utils.getChatActivityId(context), "" + userId)){//不是本人
                    jsonObject.put("status", "publish");
                    if(userId>0){
                        jsonObject.put("userId", userId);
                    }
                }
                LogUtils.d("getMyList:" + jsonObject.toString());
                request.setDefineRequestBodyForJson(jsonObject.toString());
                CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分类
     * @param context
     * @param listener
     */
    public void getClassSearch(Context context,String json, HttpListener<String> listener) {
        // The caller supplies the whole JSON body. It is sent as given, without parsing or
        // logging.
        String URL =  "https://api.travel.example:28999/supers/rest/superApp1.4/queryClassifys";
        Request<String> request = TokenStringRequest.createStringRequest(context,URL, RequestMethod.POST);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
    }

    /**
     * 搜索关键字
     * @param context
     * @param listener
     */
    public void getHomeSearch(Context context, String keyWord, HttpListener<String> listener) {
        String URL =  "https://api.travel.example:28999/supers/rest/superApp1.4/queryKeywordSupers";
        Request<String> request = TokenStringRequest.createStringRequest(context,URL, RequestMethod.POST);
        // The request is created before the try block, so on a JSONException it exists but is
        // never queued. Because the method returns void, the caller cannot see this.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("keyword", keyWord);
            LogUtils.d("getHomeSearch:" + jsonObject.toString());
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询 我是否有组局
     * @param context
     * @param listener
     */
    public void queryUserIsCreateSuper(Context context, HttpListener<String> listener) {
        String URL =  "https://api.travel.example:28999/supers/rest/superApp1.4/queryUserIsCreateSuper";
        Request<String> request = TokenStringRequest.createStringRequest(context,URL, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
    }


    /**
     * 发布搭子 获取记录
     */
    public Request<String> getHelpRecord(Context context, HttpListener<String> listener) {
        // The paging and module are fixed: first page, 6 rows, moduleId "mutual". Unlike the
        // methods that return null on failure, the request is returned even if building the JSON
        // failed and it was never queued. queryAccessLogs posts to the same endpoint with
        // caller-chosen values.
        String URL = "https://api.travel.example:28999/supers/rest/superApp1.4/queryAccessLogs";
        Request<String> request = TokenStringRequest.createStringRequest(context,URL, RequestMethod.POST);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentPage", 1);
            jsonObject.put("pageSize", 6);
            jsonObject.put("moduleId", "mutual");
            LogUtils.d("getHelpRecord:" + jsonObject.toString());
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }


    /**
     * 未登录 获取组局发布记录 --搜索某个组局的人
     */
    public static Request<String>  getTogetherListNoLogin(Context context, String seekName, HttpListener<String> listener) {
        // Both static getTogetherListNoLogin overloads post to one endpoint. This one searches by
        // seekName with seekType fixed at 1 and loads the first 6 rows.
        String URL = "https://api.travel.example:28999/together/rest/togetherDetailApp/seekTogetherDetailList";
        Request<String> request = TokenStringRequest.createStringRequest(context,URL, RequestMethod.POST);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentPage", 1);
            jsonObject.put("pageSize", 6);
            jsonObject.put("seekName", seekName);
            jsonObject.put("seekType", 1);
            LogUtils.d("getTogetherListNoLogin:" + jsonObject.toString());
            // Sets the body with an explicit application/json content type through
            // setDefineRequestBody, not the setDefineRequestBodyForJson helper used elsewhere.
            request.setDefineRequestBody(jsonObject.toString(),"application/json");
            CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 未登录 获取组局发布记录
     */
    public static Request<String>  getTogetherListNoLogin(Context context, String cityId, int pageNo, int pageSize, HttpListener<String> listener) {
        // This overload is picked by its parameter list (String, int, int). It sends cityId with
        // caller paging and no seek fields.
        String URL = "https://api.travel.example:28999/together/rest/togetherDetailApp/seekTogetherDetailList";
        Request<String> request = TokenStringRequest.createStringRequest(context,URL, RequestMethod.POST);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("currentPage", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("cityId", cityId);
            LogUtils.d("getTogetherListNoLogin:" + jsonObject.toString());
            request.setDefineRequestBody(jsonObject.toString(),"application/json");
            CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 二级目的地获取叠加数据数据
     *
     */
    public Request<String> getSumSuper(Context context, final String destinationCode, final int destinationLevel, HttpListener<String> listener) {
        // destinationCode is a String here but an int in the list methods, so it goes into the
        // JSON quoted.
        Request<String> request = null;
        try {
            String URL = "https://api.travel.example:28999/supers/rest/superApp1.4/queryDestinationSumSupers";
            request = TokenStringRequest.createStringRequest(context, URL, RequestMethod.POST);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("destinationCode", destinationCode);
            jsonObject.put("destinationLevel", destinationLevel);
            LogUtils.d("getSumSuper:" + jsonObject.toString());
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    //======================================网络请求方法分割线======================================//

    /**
     * 查询目的地
     */
    public void queryDestination(Context context, int requestCode, int level, String destination,  HttpListener<String> listener) {
        // A negative level leaves destinationLevel out, so level -1 sends only destinationName.
        // Level 0 is still sent as "0".
        String url =  "https://api.travel.example:28892/sight/rest/sight/queryDestination";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        if(level >= 0){
            map.put("destinationLevel", String.valueOf(level));
        }
        map.put("destinationName", destination);
        request.set(map);
        request.setContentType("application/x-www-form-urlencoded");
        // The log line shows the map before queueing. It uses the "testlog" tag, as the later
        // methods do.
        LogUtils.d("testlog", "queryDestination:map:" + map.toString());
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);

    }
    /**
     * This overload is chosen when level is a String. A null or empty level is left out, while any
     * other text, such as "abc", goes in unchanged.
     */
    public void queryDestination(Context context, int requestCode, String level, String name,  HttpListener<String> listener) {
        String url =  "https://api.travel.example:28892/sight/rest/sight/queryDestination";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(level)){
            map.put("destinationLevel", level);
        }
        map.put("destinationName", name);
        request.set(map);
        request.setContentType("application/x-www-form-urlencoded");
        LogUtils.d("testlog", "queryDestination:map:" + map.toString());
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);

    }

    /**
     * 我的行程列表
     */
    public void queryDesignRoute(Context context, int requestCode, String userId, HttpListener<String> listener) {
        // userId is placed in the path, followed by the fixed segments 1 and 9999, so the caller
        // cannot change those two values.
        String url = "https://api.travel.example:28888/services/route/queryDesignRoute/" + userId + "/1/9999";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    /**
     * 我的行程列表
     */
    public void queryRouteByUserId(Context context, int requestCode, String userId, HttpListener<String> listener) {
        // userId is followed by the fixed status segment Paied. There is no body.
        String url = "https://api.travel.example:28888/services/onway/queryRouteByUserId/" + userId + "/Paied";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    /**
     * Same endpoint as getMyList, but built from a map and serialised with Gson. Every value is a
     * string, so page 1 goes out as "1", not 1. An empty or null status or userId is left out.
     */
    public void queryMySuperDetail(Context context, int requestCode, int page, int pagesize, String status, String userId, HttpListener<String> listener) {
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/queryMySuperDetail";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pagesize));
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        String json = GsonUtils.toJson(map);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "queryMySuperDetail:json:" + json);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    /**
     * Boxed Integer parameters let callers leave any field out by passing null. For example, page
     * null, pagesize 10 and level 2 send only pageSize "10" and destinationLevel "2", plus code
     * and type if they are non-empty.
     */
    public void queryRandomSupers(Context context, int requestCode, Integer page, Integer pagesize, String code, Integer level, String type, HttpListener<String> listener) {
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/queryRandomSupers";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        if (page != null) {
            map.put("currentPage", String.valueOf(page));
        }
        if (pagesize != null) {
            map.put("pageSize", String.valueOf(pagesize));
        }
        if (!TextUtils.isEmpty(code)) {
            map.put("destinationCode", code);
        }
        if (level != null) {
            map.put("destinationLevel", String.valueOf(level));
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        String json = GsonUtils.toJson(map);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "queryRandomSupers:json:" + json);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    /**
     * Paging is always sent, and keyword only when non-empty. An empty key therefore asks for the
     * page with no keyword filter.
     */
    public void queryUserOrSupersKey(Context context, int requestCode, int page, int pagesize, String key, HttpListener<String> listener) {
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/queryUserOrSupersKey";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pagesize));
        if (!TextUtils.isEmpty(key)) {
            map.put("keyword", key);
        }
        String json = GsonUtils.toJson(map);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "queryUserOrSupersKey:json:" + json);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);

    }

    /**
     * 上传文件
     */
    public void uploadFile(Context context, int requestCode, String filePath, HttpListener<String> listener) {
        String url = "https://api.travel.example:28919/pelvobex-file/rest/file/uploadForApp";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);

        // The path is wrapped as a File and attached as a FileBinary under the field name "file".
        // No other form fields are sent.
        File file = new File(filePath);
        FileBinary fileBinary = new FileBinary(file);
        request.add("file", fileBinary);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }


    public void saveSuperDetail(Context context, int requestCode, TravelerPublishVo vo, HttpListener<String> listener) {
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/saveSuperDetail";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // The value object is serialised as a whole, so the JSON field names come from its class.
        // Changing those fields changes what the server receives.
        String json = GsonUtils.toJson(vo);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "saveSuperDetail:json:" + json);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    public void addSuperDetailProduct(Context context, int requestCode, TravelerPublishVoCopy vo, HttpListener<String> listener) {
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/addSuperDetailProduct";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // Same flow as saveSuperDetail, but with the TravelerPublishVoCopy type posted to a
        // different endpoint.
        String json = GsonUtils.toJson(vo);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "addSuperDetailProduct:json:" + json);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    public void querySuperDetailByKeyId(Context context, int requestCode, int id,  HttpListener<String> listener) {
        // The id is appended directly to the path, so 7 ends the path in
        // querySuperDetailByKeyId/7.
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/querySuperDetailByKeyId/" +id;
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    public void querySuperArchivingByKeyId(Context context, int requestCode, int id,  HttpListener<String> listener) {
        // Same id-in-path form as querySuperDetailByKeyId, for the archiving lookup.
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/querySuperArchivingByKeyId/" +id;
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    public void queryTags(Context context, int requestCode,  HttpListener<String> listener) {
        // A GET with no parameters. The caller's requestCode goes to addNew.
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/queryTags";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    public void queryDestinationCountTop(Context context, int requestCode,  HttpListener<String> listener) {
        // A parameterless GET like queryTags.
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/queryDestinationCountTop";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    public void queryRelevantRecommend(Context context, int requestCode, int id,  HttpListener<String> listener) {
        // The id is the last path segment, and there is no body.
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/queryRelevantRecommend/" + id;
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    public void queryRewardDetail(Context context, int requestCode, String bizId, String type, int page, int pagesize, HttpListener<String> listener) {
        String url = "https://api.travel.example:28999/source/rest/rewardApp/queryRewardDetailTwo";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        // bizId and type are renamed to articleId and articleType in the body, and each is sent
        // only when non-empty. Paging is always included, as strings.
        if (!TextUtils.isEmpty(bizId)) {
            map.put("articleId", bizId);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("articleType", type);
        }
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pagesize));
        String json = GsonUtils.toJson(map);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "queryRewardDetail:json:" + json);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }


    /**
     * 查询评论列表接口
     * @param context
     * @param requestCode
     * @param bizId
     * @param bizType
     * @param listener
     */
    public void queryCommentPageList(Context context, int requestCode, String bizId, String bizType, int page, int pagesize, HttpListener<String> listener) {
        String url = "https://api.travel.example:28891/base/rest/comment/queryCommentPageList";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // Sent as form fields with the form-urlencoded content type, unlike the JSON bodies used
        // for the supers endpoints. bizId and bizType are put without an empty check.
        Map<String, String> map = new HashMap<>();
        map.put("bizId", bizId);
        map.put("bizType", bizType);
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pagesize));
        request.set(map);
        request.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    /**
     * 保存评论地址接口
     * @param context
     * @param requestCode
     * @param commentReqVo
     * @param listener
     */
    public void saveComment(Context context, int requestCode, SaveCommentReqVo commentReqVo, HttpListener<String> listener) {
        String url = "https://api.travel.example:28891/base/rest/comment/saveComment";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // The comment value object is serialised with Gson, so its class decides the JSON keys.
        String json = GsonUtils.toJson(commentReqVo);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "saveComment json:" + json);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }


    /**
     * 无需登录查询行程 跳转游记
     * @param context
     * @param requestCode
     * @param page
     * @param pagesize
     * @param status
     * @param userId
     * @param listener
     */
    public void queryMySuperDetailNoToken(Context context, int requestCode, int page, int pagesize, String status, String userId, HttpListener<String> listener) {
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/queryMySuperDetailNoToken";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // The body is built like queryMySuperDetail, but sent to the NoToken variant of the
        // endpoint. The log label is the same.
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pagesize));
        if (!TextUtils.isEmpty(status)) {
            map.put("status", status);
        }
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        String json = GsonUtils.toJson(map);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "queryMySuperDetail:json:" + json);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    /*
    * 搜索民族大篷车列表
    * */
    public void selectEthnicGroupList(Context context, int userId,int sortType, int page, int pageSize, HttpListener<String> listener) {
        String url = "https://api.travel.example:28901/sns/rest/ethnic/selectEthnicGroupList";
        // Constructor arguments are positional: an empty string, the fixed 5, page, pageSize,
        // sortType and userId converted to text. The final empty string is fixed in this call.
        EthnicListReqVo reqVo=new EthnicListReqVo("",5,page,pageSize,sortType,""+userId);
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // Serialises through GsonUtils.getGson() directly rather than GsonUtils.toJson. The call
        // passes request code 0.
        String json = GsonUtils.getGson().toJson(reqVo);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "selectEthnicGroupList json:" + json);
        CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
    }

    /*
    * 查询群组信息列表
    * */
    public void getGroupInfo2(Context context,String userId,String roles,int groupType, HttpListener<String> listener) {
        String url = "https://api.travel.example:28901/sns/rest/group/rest/searchGroupInfoList";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // These values go out as request parameters. No content type is set here, unlike the
        // form-posting methods above, so the request keeps its default. groupType is turned into
        // text by concatenation.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("roles", roles);
        map.put("groupType", groupType+"");
        // The map object is passed to the logger as a second argument, not concatenated into the
        // message.
        LogUtils.d("getGroupInfo2:map:",map);
        request.set(map);
        CallServer.getRequestInstance().addNew(context, 0, request, listener, true, true);
    }


    /**
     * 保存目的地推荐接口
     * @param context
     * @param requestCode
     * @param recommendSightVo
     * @param listener
     */
    public void saveRecommendSight(Context context, int requestCode, RecommendSightVo recommendSightVo, HttpListener<String> listener) {
        String url = "https://api.travel.example:28892/sight/rest/recommendSight/saveRecommendSight";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // The recommendation value object becomes the whole JSON body.
        String json = GsonUtils.toJson(recommendSightVo);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "saveRecommendSight:json:" + json);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    public void queryAccessLogs(Context context, int requestCode, int page, int pagesize, String moduleId, HttpListener<String> listener) {
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/queryAccessLogs";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // Same endpoint as getHelpRecord, but paging and moduleId come from the caller and are
        // sent as strings. For example, page 1 is sent as "1".
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pagesize));
        map.put("moduleId", moduleId);
        String json = GsonUtils.toJson(map);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "queryAccessLogs:json:" + json);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }

    public void addAccessLogs(Context context, int requestCode, String moduleId, String userId, HttpListener<String> listener) {
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/addAccessLogs";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // Both values are put even when null or empty. The map is serialised as given.
        Map<String, String> map = new HashMap<>();
        map.put("moduleId", moduleId);
        map.put("userId", userId);
        String json = GsonUtils.toJson(map);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "addAccessLogs:json:" + json);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }


    /**
     * 逻辑删除平凡数据
     */
    public void updateSuperDelete(Context context, int requestCode, String description,int id,  HttpListener<String> listener) {
        String url = "https://api.travel.example:28999/supers/rest/superApp1.4/updateSuperDelete";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        // status is fixed to "delete", and the caller's description and id go in as msg and
        // superId. For example, id 12 is sent as "12".
        map.put("msg", description);
        map.put("status", "delete");
        map.put("superId", String.valueOf(id));
        String json = GsonUtils.toJson(map);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "updateSuperDelete:json:" + json);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);

    }


    /**
     * 获取视频详情
     */
    public void getVideoInfo(Context context, int requestCode, String videoId, HttpListener<String> listener) {
        // videoId is the last path segment of a GET with no body.
        String url = "https://api.travel.example:28891/base/rest/aliyun/video/getVideoInfo/" + videoId;
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);

    }

    /**
     * 积分规则
     */
    public Request<String>  getPointInfo(Context context, int requestCode, String scoreRuleType, HttpListener<String> listener) {
        // scoreRuleType selects the rule set through the path. The queued request is also
        // returned.
        String url = "https://api.travel.example:28901/sns/rest/group/rest/getScoreRules/" + scoreRuleType;
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
        return  request;
    }
    /**
     * 排行榜
     */
    public Request<String>  getRankInfo(Context context, int requestCode, HttpListener<String> listener) {
        // This overload takes no group and fetches the overall ranking list.
        String url = "https://api.travel.example:28901/sns/rest/group/rest/getGroupRankingList";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
        return  request;
    }
    /**
     * 排行榜
     */
    public Request<String>  getRankInfo(Context context, int requestCode, int groupId, HttpListener<String> listener) {
        // This overload differs by its int groupId, which goes into the path of a separate group
        // ranking endpoint.
        String url = "https://api.travel.example:28901/sns/rest/group/rest/selectGroupRankingVos/" + groupId;
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
        return  request;
    }
    /**
     * 搜索组局
     */
    public void searchGroup(Context context, int requestCode, String pageNo, String pageSize, String text, HttpListener<String> listener) {
        String url = "https://api.travel.example:28901/sns/rest/group/rest/searchGroupInfoByName";
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        // Paging arrives as strings and is used without conversion. Like getGroupInfo2, no content
        // type is set.
        map.put("currentPage", pageNo);
        map.put("pageSize", pageSize);
        map.put("nameOrLeaderName", text);
        request.set(map);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }


    /**
     * 我的组局
     */
    public void getMyGroupInfo(Context context, int requestCode, HttpListener<String> listener) {
        String url = "https://api.travel.example:28901/sns/rest/group/rest/myGroupScoreInfo";
        // A parameterless GET. Only requestCode and listener come from the caller.
        Request<String> request = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, requestCode, request, listener, true, true);
    }
}
