/*
 * Sends the app's HTTP requests through three client libraries (Volley, NoHttp and xUtils) and
 * turns the string replies into listener callbacks. Most request methods follow one path:
 * optionally add the logged-in user's token to the URL, add serviceVersion, log the URL with the
 * token masked, send, then parse the body as NetWorkResult and branch on its retcode. Retcode 0
 * parses the body again into each caller-supplied type, 202 also starts the re-login flow, and any
 * other code is passed on as a failure. The Hotal, Hot and Line variants instead expect a bare
 * JSON array and return a typed list. Request methods on one instance share the responseTypes and
 * reObjects fields, and every instance shares the static context and Gson fields.
 */
package com.pelvobex.cn.network.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.aliyun.vod.common.utils.StringUtils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.BaseModel.HotRecommend;
import com.pelvobex.cn.model.BaseModel.HotalRecommend;
import com.pelvobex.cn.model.BaseModel.LineRecommend;
import com.pelvobex.cn.model.biz.OnHotListener;
import com.pelvobex.cn.model.biz.OnHotalListener;
import com.pelvobex.cn.model.biz.OnLineListener;
import com.pelvobex.cn.model.entity.NetWorkResult;
import com.pelvobex.cn.network.http.volley.IVolleyJsonObject;
import com.pelvobex.cn.network.http.volley.IVolleyString;
import com.pelvobex.cn.network.http.volley.VolleyReuest;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.UrlUserConstants;
import com.jalredex.chat.bean.EventBusLoginOut;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.StringHeaderRequest;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.BitmapOptUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求管理类
 */
public class HttpManager implements IHttpManager {
    /**
     * Replaced by every getInstance call, so it holds only the most recently built manager.
     */
    private static HttpManager instance;
    /**
     * Static, so the context from the latest getInstance call is the one every instance uses for
     * Volley, HTTPS setup, temp files and the login redirect. gotoLogin checks it for null.
     */
    private static Context mCtx;
    /**
     * Recreated at the start of most request methods and read later by their callbacks and by the
     * static parseJsonArrayWithGson. The two uploadFile methods do not assign it and use whatever
     * an earlier call stored.
     */
    private static Gson gson;
    /**
     * Holds the cs array of the last request started on this instance. Only the class of each
     * element matters: callbacks call getClass() on it and parse the whole body into that class,
     * so callers pass sample instances such as an empty model object.
     */
    private Object[] responseTypes;//相应包字段
    /**
     * Result array handed to onSuccess, sized cs.length + 1. Slot 0 holds the envelope (the parsed
     * NetWorkResult or the raw body string, depending on the method) and slot i + 1 holds the body
     * parsed as the class of cs[i]. For example, two entries in cs give a three-slot array.
     * Callbacks read this field when the reply arrives, so it reflects the latest call on this
     * instance.
     */
    private Object[] reObjects;//相应包类

    /**
     * Stores the context in the static field before init runs, so init already sees it.
     */
    private HttpManager(Context mCtx) {
        HttpManager.mCtx = mCtx;
        init();
    }

    /**
     * Builds a new manager on every call instead of reusing instance, replacing both the stored
     * instance and the static context.
     */
    public static HttpManager getInstance(Context context) {
        instance = new HttpManager(context);
        return instance;
    }

    /**
     * Empty; the constructor calls it once.
     */
    @Override
    public void init() {

    }

    /**
     * Chooses '?' when the URL has no query yet and '&' otherwise. For example, "/user/info"
     * becomes "/user/info?serviceVersion=1.7", while "/user/info?token=abc" becomes
     * "/user/info?token=abc&serviceVersion=1.7". String concatenation turns the double 1.7 into
     * the text "1.7". A null URL is returned as null.
     */
    private String appendVersion(String url) {
        if (url != null) {
            if (!url.contains("?"))
                url = url + "?serviceVersion=" + 1.7;
            else
                url = url + "&serviceVersion=" + 1.7;
        }
        return url;
    }

    /**
     * Uses the same '?' or '&' rule. When there is no user object or the URL is null, the URL
     * comes back unchanged. Callers run this before appendVersion, so the token gets the '?' and
     * the version the '&'. The token text is inserted as it is, without URL encoding.
     */
    private String appendToken(String url) {
        if (PelvoBexApplication.getUser_2() != null) {
            if (url != null) {
                if (!url.contains("?"))
                    url = url + "?token=" + PelvoBexApplication.getUser_2().getToken();
                else
                    url = url + "&token=" + PelvoBexApplication.getUser_2().getToken();
            }
        }
        return url;
    }

    // 日志中隐去token值
    private static String maskToken(String url) {
        // Null stays null, so logging a null URL does not throw.
        if (url == null) {
            return null;
        }
        // The regex replaces everything from "token=" up to the next '&' or the end. For example,
        // "/a?token=abc&serviceVersion=1.7" becomes "/a?token=***&serviceVersion=1.7". It matches
        // anywhere in the text, so a parameter whose name merely ends in token, such as
        // accesstoken=, is masked too.
        return url.replaceAll("token=[^&]*", "token=***");
    }

    /**
     * Post方式提交字符串，并获取json解析实体类
     * @param needToken 是否需要拼接Token
     * @param data  数据类
     * @param listener  回调
     * @param cs  相应包的字段
     */
    public void getEntityByStringPost(final boolean needToken, final String url, final String tag, final Map data, final OnGetDataListener listener, final Object... cs) {
        // Resets the shared responseTypes and reObjects before sending; the success callback below
        // writes into the reObjects field as it stands when the reply arrives.
        gson = new Gson();
        responseTypes = cs;
        reObjects = new Object[responseTypes.length + 1];
        // urlString is the address actually sent; url keeps the caller's original form.
        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));
        // data.toString() requires data to be non-null; a Map prints as {key=value, ...}.
        PelvoBexLog.d("请求数据：" + data.toString());
        // Volley reports back through IVolleyString's onSuccess or onError. tag is passed on to
        // VolleyReuest and also decides below whether a 202 opens the login screen.
        VolleyReuest.getInstance(mCtx).StringPost(urlString, tag, data, new IVolleyString() {
            @Override
            public void onSuccess(String myResult) {
                PelvoBexLog.d("请求结果：示例科技--:" + myResult);
                NetWorkResult netWorkResult = new NetWorkResult();
                try {
                    // Malformed JSON lands in the catch and ends the callback with DATA_ERROR. A
                    // blank body makes Gson return null instead, which the null check below
                    // handles.
                    netWorkResult = gson.fromJson(myResult, NetWorkResult.class);
                } catch (Exception e){
                    listener.onFail(NetReCode.DATA_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    return;
                }

                if (netWorkResult == null) {
                    PelvoBexLog.d("Onfail");
                    listener.onFail(NetReCode.DATA_ERROR, "Request Faile...");
                } else {
                    // Here slot 0 is the parsed NetWorkResult object, unlike the NoHttp string
                    // methods, which store the raw body.
                    reObjects[0] = netWorkResult;
                    if (netWorkResult.getRetcode() == 0) {
                        // Loops over the captured cs rather than the responseTypes field, so this
                        // reply is parsed into exactly the types given to this call. A failed
                        // parse is only logged and leaves its slot null.
                        for (int i = 0; i < cs.length; i++) {
                            try {
                                reObjects[i + 1] = gson.fromJson(myResult, cs[i].getClass());
                            } catch (Exception e) {
                                PelvoBexLog.e(e.getMessage());
                            }
                        }
                        // With retcode 0, onSuccess is called even if some typed slots failed to
                        // parse, so listeners should check the slots for null.
                        listener.onSuccess(reObjects);//将解析的实体类回调
                    } else if (netWorkResult.getRetcode() == 202) {
                        // Retcode 202 triggers the login redirect for every tag except "isLogin",
                        // so a request made with that tag reports the failure without opening the
                        // login flow. The listener gets the server's code and message either way,
                        // after gotoLogin when it runs.
                        if (!"isLogin".equals(tag)) {
                            //token失效，启动登陆界面
                            gotoLogin();
                        }
                        listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                    } else {
                        PelvoBexLog.d("onFail -----> " + netWorkResult.getRetmsg());
                        listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                PelvoBexLog.d("请求错误：" + error.getMessage());
                // error.getMessage() can be null, in which case the text ends in "null".
                listener.onFail(NetReCode.NORMAL_ERROR, "请求错误：" + error.getMessage());
            }
        });
    }

    /**
     * Posts an EventBusLoginOut on the default EventBus first and then calls Utils.reLogin with
     * the static context. With no context neither step happens, while the callers still report the
     * failure to their listener.
     */
    private void gotoLogin() {
        if (mCtx != null) {
            EventBus.getDefault().post(new EventBusLoginOut());

            Utils.reLogin(mCtx, "超时");
        }
    }

    /**
     * Get方式提交字符串，并获取json解析实体类
     * @param needToken 是否需要拼接Token
     * @param listener  回调
     * @param cs  相应包的字段
     */
    public void getEntityByStringGET(final boolean needToken, final String url, String tag, final OnGetDataListener listener, final Object... cs) {
        // Same envelope handling as getEntityByStringPost, sent with Volley GET and no body. Here
        // tag goes only to Volley and never suppresses the redirect, so every 202 calls gotoLogin.
        gson = new Gson();
        responseTypes = cs;
        reObjects = new Object[responseTypes.length + 1];

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));

        // Query parameters must already be part of url; only the token and version are added here.
        VolleyReuest.getInstance(mCtx).StringGet(urlString, tag, new IVolleyString() {
            @Override
            public void onSuccess(String myResult) {
                PelvoBexLog.d("请求结果：" + myResult);
                NetWorkResult netWorkResult = new NetWorkResult();

                try {
                    netWorkResult = gson.fromJson(myResult, NetWorkResult.class);
                } catch (Exception e) {
                    listener.onFail(NetReCode.DATA_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    return;
                }

                // Gson yields null for an empty body; that case reports the same message as a
                // parse failure.
                if (netWorkResult == null) {
                    PelvoBexLog.d("Onfail");
                    listener.onFail(NetReCode.DATA_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else {
                    reObjects[0] = netWorkResult;
                    if (netWorkResult.getRetcode() == 0) {
                        // Unlike the POST variant, this loop reads the responseTypes field, so it
                        // uses whatever the latest call on this instance stored there.
                        for (int i = 0; i < responseTypes.length; i++) {
                            try {
                                reObjects[i + 1] = gson.fromJson(myResult, responseTypes[i].getClass());
                            } catch (Exception e) {
                                PelvoBexLog.e(e.getMessage());
                            }
                        }
                        listener.onSuccess(reObjects);//将解析的实体类回调
                    } else if (netWorkResult.getRetcode() == 202) {
                        //token失效，启动登陆界面
                        gotoLogin();

                        // Reported after gotoLogin, with the server's own retmsg.
                        listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                    } else {
                        PelvoBexLog.d("onFail -----> " + netWorkResult.getRetmsg());
                        listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                PelvoBexLog.d("请求错误：" + error.getMessage());
                listener.onFail(NetReCode.NORMAL_ERROR, "请求错误：" + error.getMessage());
            }
        });
    }

    /**
     * Post方式提交JsonObject，并获取json解析实体类
     * @param needToken 是否需要拼接Token
     * @param paramObj  参数
     * @param listener  回调
     * @param cs  相应包的字段
     */
    public void getEntityByJsonPost(final boolean needToken, final String url, String tag, Object paramObj, final OnGetDataListener listener, final Object... cs) {
        // Posts a JSON body built from paramObj through Volley. paramObj must be non-null
        // because it is logged with toString first.
        gson = new Gson();
        responseTypes = cs;
        reObjects = new Object[responseTypes.length + 1];

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));
        PelvoBexLog.d("请求数据：" + paramObj.toString());

        // Stays null if the conversion below fails.
        JSONObject jsonBody = null;

        try {
            // The object is serialised with Gson and then re-read as a JSONObject. If the Gson
            // output is not a JSON object, such as a list or a plain string, the JSONException is
            // only printed and jsonBody stays null. That null is then handed to JsonObjectPost.
            jsonBody = new JSONObject(gson.toJson(paramObj));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley returns the reply already parsed as a JSONObject; the callback turns it back into
        // text before Gson reads it.
        VolleyReuest.getInstance(mCtx).JsonObjectPost(urlString, tag, jsonBody, new IVolleyJsonObject() {
            @Override
            public void onSuccess(JSONObject myResult) {
                PelvoBexLog.d("请求结果：" + myResult);
                NetWorkResult netWorkResult = new NetWorkResult();
                try {
                    // If myResult were null, toString would throw inside this try and be reported
                    // as DATA_ERROR, like a malformed body.
                    netWorkResult = gson.fromJson(myResult.toString(), NetWorkResult.class);
                } catch (Exception e){
                    listener.onFail(NetReCode.DATA_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    return;
                }

                if (netWorkResult == null) {
                    PelvoBexLog.d("Onfail");
                    listener.onFail(NetReCode.DATA_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else {
                    // Slot 0 is the parsed NetWorkResult, as in the other Volley methods.
                    reObjects[0] = netWorkResult;
                    if (netWorkResult.getRetcode() == 0) {
                        for (int i = 0; i < responseTypes.length; i++) {
                            try {
                                reObjects[i + 1] = gson.fromJson(myResult.toString(), responseTypes[i].getClass());
                            } catch (Exception e) {
                                PelvoBexLog.e(e.getMessage());
                            }
                        }
                        listener.onSuccess(reObjects);//将解析的实体类回调
                    } else if (netWorkResult.getRetcode() == 202) {
                        //token失效，启动登陆界面
                        gotoLogin();

                        listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                    } else {
                        PelvoBexLog.d("onFail -----> " + netWorkResult.getRetmsg());
                        listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                PelvoBexLog.d("请求错误：" + error.getMessage());
                listener.onFail(NetReCode.NORMAL_ERROR, "请求错误：" + error.getMessage());
            }
        });
    }

    /**
     * 提交表单数据
     * @param needToken 是否需要拼接Token
     * @param data  提交参数
     * @param listener  回调
     * @param cs  相应包的字段
     */
    public void NoHttpStringPost(boolean needToken, final String url, Map<String, String> data,final OnGetDataListener listener, final Object... cs){
        // Posts data as URL-encoded form fields through the shared NoHttp queue; slot 0 of the
        // result is the raw body string rather than a NetWorkResult.
        gson = new Gson();
        responseTypes = cs;
        reObjects = new Object[responseTypes.length + 1];

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));
        // toJson here serves only the log line; the form body comes from request.set(data) below.
        PelvoBexLog.d("请求数据：示例科技--:" + gson.toJson(data));

        StringRequest request = new StringRequest(urlString, RequestMethod.POST);
        // Values are in milliseconds: 30000 is 30 seconds to connect and 120000 is two minutes to
        // read. setRetryCount(3) below lets NoHttp retry the request.
        request.setConnectTimeout(30000);//连接超时
        request.setReadTimeout(120000);//读写超时
        request.set(data);//设置数据
        request.setRetryCount(3);
        // Matches the form fields set above, so the server reads them as key=value pairs.
        request.setContentType("application/x-www-form-urlencoded;charset=utf-8");
        TokenStringRequest.setHttps(mCtx, request);
        // urlString is reassigned above, so it is not effectively final and the anonymous listener
        // cannot capture it. path is an unchanging copy, used only to log the full URL (masked)
        // next to the reply.
        String path = urlString;

        // The first argument is the request's what value. It is 0 here and in every NoHttp call in
        // this class, and the callbacks ignore it.
        MyNoHttpRequestQueue.getQueue().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                PelvoBexLog.d("请求结果：示例科技--:" + maskToken(path) + "  " + response.get());
                NetWorkResult netWorkResult = new NetWorkResult();
                try {
                    // Parse failures and a null result report code 0 here, where the other methods
                    // use NetReCode.DATA_ERROR.
                    netWorkResult = gson.fromJson(response.get(), NetWorkResult.class);//将相应内容转换为获取retCode
                }catch (Exception e){
                    listener.onFail(0, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    return;
                }

                if (netWorkResult == null) {
                    PelvoBexLog.d("Onfail");
                    listener.onFail(0, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else {
                    // Raw body string, so listeners of this method read slot 0 as a String, not as
                    // a NetWorkResult.
                    reObjects[0] = response.get();//通过retCode回调所有内容
                    if (netWorkResult.getRetcode() == 0) {
                        for (int i = 0; i < responseTypes.length; i++) {
                            // A failed parse is only logged and leaves that slot null.
                            try {
                                reObjects[i + 1] = gson.fromJson(response.get(),responseTypes[i].getClass());//将相应内转换为自定义类
                            } catch (Exception e) {
                                PelvoBexLog.e(e.getMessage());
                            }
                        }
                        listener.onSuccess(reObjects);
                    } else if (netWorkResult.getRetcode() == 202) {
                        // The listener hears about the 202 before the redirect runs, the reverse
                        // of the other methods, and gets a fixed message instead of the server's
                        // retmsg.
                        listener.onFail(netWorkResult.getRetcode(),"请重新登录!");
                        // url is the address before token and version are appended, so the login
                        // check itself (UrlUserConstants.getIsLogin()) never opens the login flow;
                        // any other request does when a context is present.
                        if(!url.equals(UrlUserConstants.getIsLogin())&&mCtx!=null) {
                            //token失效，启动登陆界面
                            gotoLogin();
                        }
                    } else {
                        PelvoBexLog.d("onFail -----> " + netWorkResult.getRetmsg());
                        listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (exception instanceof NetworkError) {// 网络不好
                    PelvoBexLog.d("网络异常,请检查网络。 ");
                    listener.onFail(NetReCode.NO_NET_ERROR, "网络异常,请检查网络。");
                } else if (exception instanceof TimeoutError) {// 请求超时
                    PelvoBexLog.d("请求超时，网络不好或者服务器不稳定。。 ");
                    listener.onFail(NetReCode.TIME_OUT_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                    PelvoBexLog.d("未发现指定服务器。 ");
                    listener.onFail(NetReCode.NO_SERVER_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof URLError) {// URL是错的
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof NotFoundCacheError) {
                    // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在或者缓存已经过期失效。
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof ProtocolException) {
                    PelvoBexLog.d("系统不支持的请求方式。 ");
                } else {
                    PelvoBexLog.sout("请求错误：" + exception.getMessage());
                    listener.onFail(NetReCode.NORMAL_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Posts form fields like NoHttpStringPost but expects the body to be a bare JSON array, parsed
     * into HotalRecommend objects. There is no retcode envelope and no 202 handling, and
     * responseTypes and reObjects are not touched.
     */
    public void NoHttpStringPostHotal(boolean needToken, final String url, Map<String, String> data, final OnHotalListener listener) {
        gson = new Gson();

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));
        PelvoBexLog.d("请求数据：示例科技--:" + gson.toJson(data));

        StringRequest request = new StringRequest(urlString, RequestMethod.POST);
        request.setConnectTimeout(30000);//连接超时
        request.setReadTimeout(120000);//读写超时
        request.set(data);//设置数据
        request.setRetryCount(3);
        request.setContentType("application/x-www-form-urlencoded;charset=utf-8");
        TokenStringRequest.setHttps(mCtx, request);
        String path = urlString;

        MyNoHttpRequestQueue.getQueue().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {}

            @Override
            public void onSucceed(int what, Response<String> response) {
                PelvoBexLog.d("请求结果：示例科技--:" + maskToken(path) + "  " + response.get());
                // isJsonArray must pass before parsing, because getAsJsonArray throws on anything
                // else. An object, blank or null body goes to onFailed with code 201. An empty
                // array "[]" passes and yields an empty list.
                if (response.get() != null && isJsonArray(response.get())) {
                    // 数据解析成对象集合
                    List<HotalRecommend> array = parseJsonArrayWithGson(response.get(), HotalRecommend.class);
                    listener.onSuccess(array);

                } else {
                    PelvoBexLog.d("onFail -----> ");
                    listener.onFailed(201, "数据解析失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (exception instanceof NetworkError) {// 网络不好
                    PelvoBexLog.d("网络异常,请检查网络。 ");
                    listener.onFailed(NetReCode.NO_NET_ERROR, "网络异常,请检查网络。");
                } else if (exception instanceof TimeoutError) {// 请求超时
                    PelvoBexLog.d("请求超时，网络不好或者服务器不稳定。。 ");
                    listener.onFailed(NetReCode.TIME_OUT_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                    PelvoBexLog.d("未发现指定服务器。 ");
                    listener.onFailed(NetReCode.NO_SERVER_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof URLError) {// URL是错的
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof NotFoundCacheError) {
                    // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在或者缓存已经过期失效。
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof ProtocolException) {
                    PelvoBexLog.d("系统不支持的请求方式。 ");
                } else {
                    PelvoBexLog.sout("请求错误：" + exception.getMessage());
                    listener.onFailed(NetReCode.NORMAL_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                }
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Same flow as NoHttpStringPostHotal, with array elements parsed into HotRecommend and
     * reported to OnHotListener.
     */
    public void NoHttpStringPostHot(boolean needToken, final String url, Map<String, String> data, final OnHotListener listener) {
        gson = new Gson();

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));
        PelvoBexLog.d("请求数据：示例科技--:" + gson.toJson(data));

        StringRequest request = new StringRequest(urlString, RequestMethod.POST);
        request.setConnectTimeout(30000);//连接超时
        request.setReadTimeout(120000);//读写超时
        request.set(data);//设置数据
        request.setRetryCount(3);
        request.setContentType("application/x-www-form-urlencoded;charset=utf-8");
        TokenStringRequest.setHttps(mCtx, request);
        String path = urlString;

        MyNoHttpRequestQueue.getQueue().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {}

            @Override
            public void onSucceed(int what, Response<String> response) {
                PelvoBexLog.d("请求结果：示例科技--:" + maskToken(path) + "  " + response.get());
                // A body that is a JSON object, such as a server error envelope, is not an array,
                // so it is reported as 201 without the server's message.
                if (response.get() != null && isJsonArray(response.get())) {
                    // 数据解析成对象集合
                    List<HotRecommend> array = parseJsonArrayWithGson(response.get(), HotRecommend.class);
                    listener.onSuccess(array);

                } else {
                    PelvoBexLog.d("onFail -----> ");
                    listener.onFailed(201, "数据解析失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (exception instanceof NetworkError) {// 网络不好
                    PelvoBexLog.d("网络异常,请检查网络。 ");
                    listener.onFailed(NetReCode.NO_NET_ERROR, "网络异常,请检查网络。");
                } else if (exception instanceof TimeoutError) {// 请求超时
                    PelvoBexLog.d("请求超时，网络不好或者服务器不稳定。。 ");
                    listener.onFailed(NetReCode.TIME_OUT_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                    PelvoBexLog.d("未发现指定服务器。 ");
                    listener.onFailed(NetReCode.NO_SERVER_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof URLError) {// URL是错的
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof NotFoundCacheError) {
                    // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在或者缓存已经过期失效。
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof ProtocolException) {
                    PelvoBexLog.d("系统不支持的请求方式。 ");
                } else {
                    PelvoBexLog.sout("请求错误：" + exception.getMessage());
                    listener.onFailed(NetReCode.NORMAL_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                }
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Same flow as NoHttpStringPostHotal, with array elements parsed into LineRecommend and
     * reported to OnLineListener.
     */
    public void NoHttpStringPostLine(boolean needToken, final String url, Map<String, String> data, final OnLineListener listener) {
        gson = new Gson();

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));
        PelvoBexLog.d("请求数据：示例科技--:" + gson.toJson(data));

        StringRequest request = new StringRequest(urlString, RequestMethod.POST);
        request.setConnectTimeout(30000);//连接超时
        request.setReadTimeout(120000);//读写超时
        request.set(data);//设置数据
        request.setRetryCount(3);
        request.setContentType("application/x-www-form-urlencoded;charset=utf-8");
        TokenStringRequest.setHttps(mCtx, request);
        String path = urlString;

        MyNoHttpRequestQueue.getQueue().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {}

            @Override
            public void onSucceed(int what, Response<String> response) {
                PelvoBexLog.d("请求结果：示例科技--:" + maskToken(path) + "  " + response.get());
                // Element parse errors inside parseJsonArrayWithGson are not caught here, so only
                // the array check guards this call.
                if (response.get() != null && isJsonArray(response.get())) {
                    // 数据解析成对象集合
                    List<LineRecommend> array = parseJsonArrayWithGson(response.get(), LineRecommend.class);
                    listener.onSuccess(array);

                } else {
                    PelvoBexLog.d("onFail -----> ");
                    listener.onFailed(201, "数据解析失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (exception instanceof NetworkError) {// 网络不好
                    PelvoBexLog.d("网络异常,请检查网络。 ");
                    listener.onFailed(NetReCode.NO_NET_ERROR, "网络异常,请检查网络。");
                } else if (exception instanceof TimeoutError) {// 请求超时
                    PelvoBexLog.d("请求超时，网络不好或者服务器不稳定。。 ");
                    listener.onFailed(NetReCode.TIME_OUT_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                    PelvoBexLog.d("未发现指定服务器。 ");
                    listener.onFailed(NetReCode.NO_SERVER_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof URLError) {// URL是错的
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof NotFoundCacheError) {
                    // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在或者缓存已经过期失效。
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof ProtocolException) {
                    PelvoBexLog.d("系统不支持的请求方式。 ");
                } else {
                    PelvoBexLog.sout("请求错误：" + exception.getMessage());
                    listener.onFailed(NetReCode.NORMAL_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                }
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Reads message as a JsonArray and converts each element with the static gson, keeping array
     * order; "[{...},{...}]" gives a two-element list. It needs gson already set (each
     * NoHttpStringPost* method assigns it first) and message to be an array, since getAsJsonArray
     * throws IllegalStateException otherwise. Gson errors for elements that do not fit cls are not
     * caught here.
     */
    public static <T> List<T> parseJsonArrayWithGson(String message, Class<T> cls) {
        JsonArray jsonArray = new JsonParser().parse(message).getAsJsonArray();
        List<T> mTypeList = new ArrayList<T>();
        for (JsonElement bean : jsonArray) {
            mTypeList.add(gson.fromJson(bean, cls));
        }
        return mTypeList;
    }

    /**
     * Returns true when org.json can read the text as an array: "[1,2]" gives true, while
     * "{\"a\":1}" and "" give false. Building the JSONArray is the test itself; the object is
     * discarded.
     */
    public boolean isJsonArray(String content) {

        // Blank or empty text returns false without attempting a parse.
        if (StringUtils.isBlank(content) || StringUtils.isEmpty(content)) {
            return false;
        }
        try {
            JSONArray jsonArray = new JSONArray(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * get方式提交字符串，并获取json解析实体类
     * @param needToken 是否需要拼接Token
     * @param listener  回调
     * @param cs  相应包的字段
     */
    public void NoHttpStringGet(boolean needToken, final String url, final OnGetDataListener listener, Object... cs){
        // GET through StringHeaderRequest with the envelope rules of NoHttpStringPost: slot 0 is
        // the raw body, and parse failures use DATA_ERROR. A 202 calls gotoLogin for every URL and
        // then reports a fixed message.
        gson = new Gson();
        responseTypes = cs;
        reObjects = new Object[responseTypes.length + 1];

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));

        // No body or content type is set, so any parameters must already be in url.
        StringHeaderRequest request = new StringHeaderRequest(urlString, RequestMethod.GET);
        request.setConnectTimeout(30000);//连接超时
        request.setReadTimeout(120000);//读写超时
        request.setRetryCount(3);

        TokenStringRequest.setHttps(mCtx, request);
        String path = urlString;
        MyNoHttpRequestQueue.getQueue().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                PelvoBexLog.d("请求结果：示例科技--:" + maskToken(path) + "  " + response.get());
                NetWorkResult netWorkResult = new NetWorkResult();
                try {
                    netWorkResult = gson.fromJson(response.get(), NetWorkResult.class);//将相应内容转换为获取retCode
                }catch (Exception e){
                    listener.onFail(NetReCode.DATA_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    return;
                }
                // An empty reply makes Gson return null and ends here with DATA_ERROR.
                if (netWorkResult == null) {
                    PelvoBexLog.d("Onfail");
                    listener.onFail(NetReCode.DATA_ERROR, "Request Faile...");
                } else {
                    reObjects[0] = response.get();//通过retCode回调所有内容
                    if (netWorkResult.getRetcode() == 0) {
                        for (int i = 0; i < responseTypes.length; i++) {
                            try {
                                reObjects[i + 1] = gson.fromJson(response.get(), responseTypes[i].getClass());//将相应内转换为自定义类
                            } catch (Exception e) {
                                PelvoBexLog.e(e.getMessage());
                            }
                        }
                        // Called with the whole array once every type has been tried, even if some
                        // slots stayed null after a logged parse error.
                        listener.onSuccess(reObjects);
                    } else if (netWorkResult.getRetcode() == 202) {
                        //token失效，启动登陆界面
                        gotoLogin();

                        listener.onFail(netWorkResult.getRetcode(),"请重新登录!");
                    } else {
                        PelvoBexLog.d("onFail -----> " + netWorkResult.getRetmsg());
                        listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (exception instanceof NetworkError) {// 网络不好
                    PelvoBexLog.d("网络异常,请检查网络。 ");
                    listener.onFail(NetReCode.NO_NET_ERROR, "网络异常,请检查网络。");
                } else if (exception instanceof TimeoutError) {// 请求超时
                    PelvoBexLog.d("请求超时，网络不好或者服务器不稳定。。 ");
                    listener.onFail(NetReCode.TIME_OUT_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                    PelvoBexLog.d("未发现指定服务器。 ");
                    listener.onFail(NetReCode.NO_SERVER_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof URLError) {// URL是错的
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof NotFoundCacheError) {
                    // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在或者缓存已经过期失效。
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof ProtocolException) {
                    PelvoBexLog.d("系统不支持的请求方式。 ");
                } else {
                    PelvoBexLog.sout("请求错误：" + exception.getMessage());
                    listener.onFail(NetReCode.NORMAL_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * get方式提交字符串，不校验Token
     * @param needToken 是否需要拼接Token
     * @param listener  回调
     * @param cs  相应包的字段
     */
    public void NoHttpStringGetNoValidate(boolean needToken, final String url, final OnGetDataListener listener, Object... cs){
        // The success path skips NetWorkResult entirely: there is no retcode check and no 202
        // redirect, and the raw body goes straight to onSuccess. responseTypes and reObjects are
        // still reset, but the callback never reads them. needToken still controls whether the
        // token is added to the URL.
        gson = new Gson();
        responseTypes = cs;
        reObjects = new Object[responseTypes.length + 1];

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));

        StringHeaderRequest request = new StringHeaderRequest(urlString, RequestMethod.GET);
        request.setConnectTimeout(30000);//连接超时
        request.setReadTimeout(120000);//读写超时
        request.setRetryCount(3);

        TokenStringRequest.setHttps(mCtx, request);
        String path = urlString;

        MyNoHttpRequestQueue.getQueue().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                PelvoBexLog.d("请求结果：示例科技--:" + maskToken(path) + "  " + response.get());
                // Any reply that arrives, including an error envelope or empty text, counts as
                // success here.
                listener.onSuccess(response.get());
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Transport failures follow the same mapping as NoHttpStringGet.
                if (exception instanceof NetworkError) {// 网络不好
                    PelvoBexLog.d("网络异常,请检查网络。 ");
                    listener.onFail(NetReCode.NO_NET_ERROR, "网络异常,请检查网络。");
                } else if (exception instanceof TimeoutError) {// 请求超时
                    PelvoBexLog.d("请求超时，网络不好或者服务器不稳定。。 ");
                    listener.onFail(NetReCode.TIME_OUT_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                    PelvoBexLog.d("未发现指定服务器。 ");
                    listener.onFail(NetReCode.NO_SERVER_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof URLError) {// URL是错的
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof NotFoundCacheError) {
                    // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在或者缓存已经过期失效。
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof ProtocolException) {
                    PelvoBexLog.d("系统不支持的请求方式。 ");
                } else {
                    PelvoBexLog.sout("请求错误：" + exception.getMessage());
                    listener.onFail(NetReCode.NORMAL_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Json数据提交,校验Token
     * @param needToken 是否需要拼接Token
     * @param paramObj  参数
     * @param listener  回调
     * @param cs  相应包的字段
     */
    public void NoHttpJsonPost(final boolean needToken, final String url, Object paramObj, final OnGetDataListener listener, final Object... cs){
        // Posts paramObj as a JSON body built with Gson. Slot 0 holds the raw string, and a
        // failed typed parse is only logged and leaves that slot null.
        gson = new Gson();
        responseTypes = cs;
        reObjects = new Object[responseTypes.length + 1];

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));

        // The same toJson text is built again below for the body; a null paramObj gives the text
        // "null" in both places.
        PelvoBexLog.d("请求对象:" + gson.toJson(paramObj));

        StringHeaderRequest request = new StringHeaderRequest(urlString, RequestMethod.POST);

        request.setConnectTimeout(30000);//连接超时
        request.setReadTimeout(120000);//读写超时
        request.setRetryCount(3);
        TokenStringRequest.setHttps(mCtx, request);
        // The JSON text becomes the request body; unlike NoHttpStringPost, no form content type is
        // set here.
        request.setDefineRequestBodyForJson(gson.toJson(paramObj));

        MyNoHttpRequestQueue.getQueue().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // onStart and onFinish log here, bracketing each request in the log, unlike the
                // other NoHttp methods.
                PelvoBexLog.d("http start");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                PelvoBexLog.d("请求结果：" + response.get());
                NetWorkResult netWorkResult;
                try {
                    netWorkResult = gson.fromJson(response.get(), NetWorkResult.class);
                } catch (Exception e){
                    listener.onFail(NetReCode.DATA_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    return;
                }

                if (netWorkResult == null) {
                    PelvoBexLog.d("Onfail");
                    listener.onFail(NetReCode.DATA_ERROR, "Request Faile...");
                } else {
                    // Raw body string in slot 0, as in NoHttpStringPost.
                    reObjects[0] = response.get();
                    if (netWorkResult.getRetcode() == 0) {
                        for (int i = 0; i < responseTypes.length; i++) {
                            try {
                                reObjects[i + 1] = gson.fromJson(response.get(),responseTypes[i].getClass());
                            } catch (Exception e) {
                                PelvoBexLog.e(e.getMessage());
                            }
                        }
                        listener.onSuccess(reObjects);

                    } else if (netWorkResult.getRetcode() == 202) {
                        //token失效，启动登陆界面
                        gotoLogin();

                        // Reported after gotoLogin with a fixed text rather than the server's
                        // retmsg.
                        listener.onFail(netWorkResult.getRetcode(),"请重新登录!");
                    } else {
                        PelvoBexLog.d("onFail -----> " + netWorkResult.getRetmsg());
                        listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (exception instanceof NetworkError) {// 网络不好
                    PelvoBexLog.d("网络异常,请检查网络。 ");
                    listener.onFail(NetReCode.NO_NET_ERROR, "网络异常,请检查网络。");
                } else if (exception instanceof TimeoutError) {// 请求超时
                    PelvoBexLog.d("请求超时，网络不好或者服务器不稳定。。 ");
                    listener.onFail(NetReCode.TIME_OUT_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                    PelvoBexLog.d("未发现指定服务器。 ");
                    listener.onFail(NetReCode.NO_SERVER_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof URLError) {// URL是错的
                    // Logs "URL是错的" but, like the cache and protocol cases, does not call the
                    // listener.
                    PelvoBexLog.d("URL是错的");
                } else if (exception instanceof NotFoundCacheError) {
                    // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在或者缓存已经过期失效。
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof ProtocolException) {
                    PelvoBexLog.d("系统不支持的请求方式。 ");
                } else {
                    PelvoBexLog.sout("请求错误：" + exception.getMessage());
                    listener.onFail(NetReCode.NORMAL_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                }
            }

            @Override
            public void onFinish(int what) {
                PelvoBexLog.d("http onfinish");
            }
        });
    }

    /**
     * 图片上传，校检Token
     * @param needToken 是否需要拼接Token
     * @param filePath  路径
     * @param data  上传的参数
     * @param listener  回调
     * @param cs  相应包的字段
     */
    public void UpLoadFile(boolean needToken, String url, String filePath, Map<String, String> data, final OnGetDataListener listener, final Object... cs){
        // Sends one file, plus optional text fields, as a NoHttp POST. A missing file is reported
        // at once with NORMAL_ERROR, and no request is queued.
        gson = new Gson();
        responseTypes = cs;
        reObjects = new Object[responseTypes.length + 1];

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));
        PelvoBexLog.d(filePath);

        StringHeaderRequest request = new StringHeaderRequest(urlString, RequestMethod.POST);
        FileBinary fileBinary;
        File file = new File(filePath);

        // Checked before any request work, so the listener may be called before this method
        // returns.
        if(!file.exists()) {
            listener.onFail(NetReCode.NORMAL_ERROR, "图片不存在");
        }else {
            fileBinary = new FileBinary(file);
            // data is optional; null just means no extra fields.
            if(data!=null)
                request.set(data);
            // The file is sent under the part name "file".
            request.add("file", fileBinary);
            request.setContentType("application/json;charset=utf-8");
            TokenStringRequest.setHttpsNoCer(mCtx, request);

            MyNoHttpRequestQueue.getQueue().add(0, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    PelvoBexLog.d("请求结果：" + response.get());
                    NetWorkResult netWorkResult = new NetWorkResult();
                    try {
                        netWorkResult = gson.fromJson(response.get(), NetWorkResult.class);
                    } catch (Exception e){
                        listener.onFail(NetReCode.DATA_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                        return;
                    }

                    if (netWorkResult == null) {
                        PelvoBexLog.d("Onfail");
                        listener.onFail(NetReCode.DATA_ERROR, "Request Faile...");
                    } else {
                        // Slot 0 is the parsed NetWorkResult here, not the raw body.
                        reObjects[0] = netWorkResult;
                        if (netWorkResult.getRetcode() == 0) {
                            // This loop has no try, so a Gson exception escapes the callback
                            // instead of being logged, unlike the string and JSON request methods.
                            for (int i = 0; i < responseTypes.length; i++) {
                                reObjects[i + 1] = gson.fromJson(response.get(),responseTypes[i].getClass());
                            }
                            listener.onSuccess(reObjects);

                        } else if (netWorkResult.getRetcode() == 202) {
                            //token失效，启动登陆界面
                            gotoLogin();

                            listener.onFail(netWorkResult.getRetcode(),"请重新登录!");
                        } else {
                            PelvoBexLog.d("onFail -----> " + netWorkResult.getRetmsg());
                            listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // Cache-lookup failures are only logged; every other failure reaches the
                    // listener.
                    if (exception instanceof NetworkError) {// 网络不好
                        PelvoBexLog.d("网络异常,请检查网络。 ");
                        listener.onFail(NetReCode.NO_NET_ERROR, "网络异常,请检查网络。");
                    } else if (exception instanceof TimeoutError) {// 请求超时
                        PelvoBexLog.d("请求超时，网络不好或者服务器不稳定。。 ");
                        listener.onFail(NetReCode.TIME_OUT_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                        PelvoBexLog.d("未发现指定服务器。 ");
                        listener.onFail(NetReCode.NO_SERVER_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    } else if (exception instanceof URLError) {// URL是错的
                        PelvoBexLog.d("没有发现缓存。 ");
                        listener.onFail(NetReCode.NORMAL_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    } else if (exception instanceof NotFoundCacheError) {
                        // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在或者缓存已经过期失效。
                        PelvoBexLog.d("没有发现缓存。 ");
                    } else if (exception instanceof ProtocolException) {
                        PelvoBexLog.d("系统不支持的请求方式。 ");
                        listener.onFail(NetReCode.NORMAL_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    } else {
                        PelvoBexLog.sout("请求错误：" + exception.getMessage());
                        listener.onFail(NetReCode.NORMAL_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    }
                }

                @Override
                public void onFinish(int what) {

                }
            });
        }
    }

    /**
     * 多张图片上传，校检Token
     * @param needToken 是否需要拼接Token
     * @param filePaths  路径
     * @param listener  回调
     * @param cs  相应包的字段
     */
    public void UpLoadFiles(final boolean needToken, String url, List<String> filePaths, final OnGetDataListener listener, final Object... cs){
        // Uploads several images in one multipart POST, all under the part name "upload". Each
        // file over 460800 bytes is first re-encoded into a smaller JPEG in the cache directory.
        gson = new Gson();
        responseTypes = cs;
        reObjects = new Object[responseTypes.length + 1];

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));
        // filePaths must not be null; a List prints as [a, b].
        PelvoBexLog.d(filePaths.toString());
        StringHeaderRequest request = new StringHeaderRequest(urlString, RequestMethod.POST);
        FileBinary fileBinary;
        List<Binary> fileBinarys = new ArrayList<Binary>();
        // Files are added in list order, and index i becomes both the temp-file prefix and the
        // what value of that file's upload listener.
        for (int i = 0; i < filePaths.size(); i++) {
            String path = filePaths.get(i);
            File file = new File(path);

            // File.length() returns 0 for a missing path, so a missing file skips compression and
            // is still added to the request.
            PelvoBexLog.d("图片上传，上传前大小：" + file.length());
            // 460800 bytes is 450 × 1024, so a 500 KB photo is compressed while a 400 KB one is
            // sent as it is.
            if (file.length() > 460800) {
                try {
                    // Each upload gets its own cache files, named from the index, for example
                    // "0temp123.jpg". If the output file cannot be opened, the original file is
                    // sent unchanged.
                    File file1 = File.createTempFile(i + "temp", ".jpg", mCtx.getCacheDir());
                    // Quality 100 is the highest JPEG setting, so any size drop comes from the
                    // reduced bitmap BitmapOptUtils returns, not from the JPEG quality.
                    Bitmap bitmap = BitmapOptUtils.getMinBitmap(file.getAbsolutePath(), BitmapOptUtils.getSimpleSize(file.getAbsolutePath(), 400));
                    FileOutputStream out = new FileOutputStream(file1);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        // Closing in finally releases the stream even when compress throws.
                        out.close();
                    }
                    // Only reached when writing succeeded, so after an IOException file still
                    // points at the original.
                    file = file1;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                PelvoBexLog.d("图片上传，压缩后大小：" + file.length());
            }

            fileBinary = new FileBinary(file);
            // Each file gets its own listener that only writes log lines; progress is the
            // percentage sent for that one file.
            fileBinary.setUploadListener(i, new OnUploadListener() {
                @Override
                public void onStart(int what) {
                    PelvoBexLog.d("文件开始上传");
                }

                @Override
                public void onCancel(int what) {
                    PelvoBexLog.d("onCancel");
                }

                @Override
                public void onProgress(int what, int progress) {
                    PelvoBexLog.d("文件已上传" + progress + "%");
                }

                @Override
                public void onFinish(int what) {
                    PelvoBexLog.d("文件上传完成");
                }

                @Override
                public void onError(int what, Exception exception) {
                    PelvoBexLog.d("文件上传发生异常");
                }
            });
            fileBinarys.add(fileBinary);
        }
        // All binaries go in as one list under one part name, so the server receives several parts
        // named "upload".
        request.add("upload", fileBinarys);

        request.setConnectTimeout(30000);//连接超时,毫秒为单位
        request.setReadTimeout(120000);//读写超时,毫秒为单位
        // Set to 0, unlike the 3 retries of the plain string requests, so a failed multi-file
        // upload is not resent by NoHttp.
        request.setRetryCount(0);
        request.setContentType("multipart/form-data;charset=utf-8");

        MyNoHttpRequestQueue.getQueue().add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                PelvoBexLog.d("请求结果：" + response.get());
                NetWorkResult netWorkResult = new NetWorkResult();
                try {
                    netWorkResult = gson.fromJson(response.get(), NetWorkResult.class);
                } catch (Exception e){
                    listener.onFail(NetReCode.DATA_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    return;
                }

                if (netWorkResult == null) {
                    PelvoBexLog.d("Onfail");
                    listener.onFail(NetReCode.DATA_ERROR, "Request Faile...");
                } else {
                    // Slot 0 is the parsed NetWorkResult, as in UpLoadFile.
                    reObjects[0] = netWorkResult;
                    if (netWorkResult.getRetcode() == 0) {
                        for (int i = 0; i < responseTypes.length; i++) {
                            // No try around this parse, so a Gson exception here is not logged
                            // through PelvoBexLog.
                            reObjects[i + 1] = gson.fromJson(response.get(),responseTypes[i].getClass());
                        }
                        listener.onSuccess(reObjects);
                    } else if (netWorkResult.getRetcode() == 202) {
                        //token失效，启动登陆界面
                        gotoLogin();

                        listener.onFail(netWorkResult.getRetcode(),"请重新登录!");
                    } else {
                        PelvoBexLog.d("onFail -----> " + netWorkResult.getRetmsg());
                        listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // URL, cache and protocol failures are only logged. All other failures reach
                // the listener.
                if (exception instanceof NetworkError) {// 网络不好
                    PelvoBexLog.d("网络异常,请检查网络。 ");
                    listener.onFail(NetReCode.NO_NET_ERROR, "网络异常,请检查网络。");
                } else if (exception instanceof TimeoutError) {// 请求超时
                    PelvoBexLog.d("请求超时，网络不好或者服务器不稳定。。 ");
                    listener.onFail(NetReCode.TIME_OUT_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                    PelvoBexLog.d("未发现指定服务器。 ");
                    listener.onFail(NetReCode.NO_SERVER_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof URLError) {// URL是错的
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof NotFoundCacheError) {
                    // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在或者缓存已经过期失效。
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof ProtocolException) {
                    PelvoBexLog.d("系统不支持的请求方式。 ");
                } else {
                    PelvoBexLog.sout("请求错误：" + exception.getMessage());
                    listener.onFail(NetReCode.NORMAL_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * XUtils图片上传
     * @param needToken 是否需要拼接Token
     * @param filePath  路径
     * @param data  上传的参数
     * @param listener  回调
     * @param cs  相应包的字段
     */
    public void xUitlsUpLoad(boolean needToken, String url, String filePath, Map<String, String> data, final OnGetDataListener listener, final Object... cs){
        // Same single-file upload as UpLoadFile, sent through xUtils: a multipart RequestParams
        // carries each entry of data as a parameter and the file under "file", and x.http().post
        // delivers the callbacks. A missing file is reported at once.
        gson = new Gson();
        responseTypes = cs;
        reObjects = new Object[responseTypes.length + 1];

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));
        PelvoBexLog.d(filePath);

        File file = new File(filePath);

        if (!file.exists()) {
            listener.onFail(NetReCode.NORMAL_ERROR, "图片不存在");
        } else {
            RequestParams params = new RequestParams(urlString);
            params.setMultipart(true);
            if (data != null) {
                // Entries are copied one at a time in the map's own iteration order.
                Set<String> set = data.keySet();

                Iterator<String> iter = set.iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = data.get(key);

                    params.addParameter(key, value);
                }
            }
            // A new File is built from filePath again; passing null as the content type leaves
            // that choice to xUtils.
            params.addBodyParameter("file", new File(filePath) ,null);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    PelvoBexLog.d("请求结果：" + result);
                    NetWorkResult netWorkResult = new NetWorkResult();
                    try {
                        netWorkResult = gson.fromJson(result, NetWorkResult.class);
                    } catch (Exception e) {
                        listener.onFail(NetReCode.DATA_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                        return;
                    }

                    if (netWorkResult == null) {
                        PelvoBexLog.d("Onfail");
                        listener.onFail(NetReCode.DATA_ERROR, "Request Faile...");
                    } else {
                        // Slot 0 is the parsed NetWorkResult, as in the NoHttp upload methods.
                        reObjects[0] = netWorkResult;
                        if (netWorkResult.getRetcode() == 0) {
                            for (int i = 0; i < responseTypes.length; i++) {
                                // No try here either, so a Gson exception from one type leaves the
                                // callback before onSuccess.
                                reObjects[i + 1] = gson.fromJson(result,responseTypes[i].getClass());
                            }
                            listener.onSuccess(reObjects);
                        } else if (netWorkResult.getRetcode() == 202) {
                            //token失效，启动登陆界面
                            gotoLogin();

                            listener.onFail(netWorkResult.getRetcode(),"请重新登录!");
                        } else {
                            PelvoBexLog.d("onFail -----> " + netWorkResult.getRetmsg());
                            listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    PelvoBexLog.sout("请求错误：" + ex.getMessage());
                    // ex.getMessage() can be null, in which case the text ends in "null".
                    listener.onFail(NetReCode.NORMAL_ERROR, "请求错误：" + ex.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // Cancelling is reported through onFail with NORMAL_ERROR, the same code that
                    // onError uses.
                    PelvoBexLog.sout("请求错误：" + cex.getMessage());
                    listener.onFail(NetReCode.NORMAL_ERROR, "请求错误：" + cex.getMessage());
                }

                @Override
                public void onFinished() {
                    // Only logs; the listener has already been called from onSuccess, onError or
                    // onCancelled.
                    PelvoBexLog.sout("请求完成：");
                }
            });
        }
    }

    /**
     * 将一个对象转成HashMap,属性须有get方法
     */
    public static Map<String, Object> toMap(Object javaBean) {

        Map<String, Object> result = new HashMap<String, Object>();
        // Only methods declared on the bean's own class are scanned, so getters inherited from a
        // superclass are left out, and the order of the resulting HashMap is not defined.
        Method[] methods = javaBean.getClass().getDeclaredMethods();

        for (Method method : methods) {
            try {
                // Any method whose name starts with "get" counts, including private ones and ones
                // with parameters; invoking those with no arguments throws, and the catch below
                // skips them.
                if (method.getName().startsWith("get")) {
                    String field = method.getName();
                    // indexOf("get") is 0 here, so this drops the first three letters; the next
                    // line lowercases only the first remaining letter. For example, "getUserName"
                    // gives "userName" and "getURL" gives "uRL". A method named just "get" leaves
                    // an empty string, so charAt(0) throws and that method is skipped.
                    field = field.substring(field.indexOf("get") + 3);
                    field = field.toLowerCase().charAt(0) + field.substring(1);
                    Object value = method.invoke(javaBean, (Object[]) null);
                    // Null values are stored as "" and every other value as its toString text, so
                    // the map holds only strings despite its Object value type.
                    result.put(field, null == value ? "" : value.toString());
                }
            } catch (Exception e) {
                // One failing getter is printed and skipped; the rest of the methods are still
                // read.
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 将一个json对象转成HashMap
     */
    public static Map<String, Object> toMap(String jsonString) throws JSONException {

        // Throws JSONException when jsonString is not a JSON object. Only top-level keys are
        // copied.
        JSONObject jsonObject = new JSONObject(jsonString);

        Map<String, Object> result = new HashMap<String, Object>();
        Iterator<String> iterator = jsonObject.keys();
        String key = null;
        String value = null;

        while (iterator.hasNext()) {

            key = iterator.next();
            // Android's getString turns non-string values into text, so 12 becomes "12", true
            // becomes "true" and a nested object becomes its JSON text.
            value = jsonObject.getString(key);
            result.put(key, value);

        }
        return result;

    }

    /**
     * 文件下载
     * @param needToken 是否需要拼接Token
     * @param url  下载地址
     * @param filePath  存储路径
     * @param fileName  存储文件名称
     * @param downloadListener  回调
     */
    public void downLoadFile(final boolean needToken, final String url, String filePath, String fileName, DownloadListener downloadListener) {
        // Builds the URL with the same token and version rules and queues a NoHttp download into
        // filePath and fileName on CallServer's download queue with what 0. Progress and
        // completion go only to the caller's DownloadListener; there is no envelope parsing.
        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        PelvoBexLog.d(maskToken(urlString));

        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(urlString, filePath, fileName, true, false);
        // 使用队列来添加请求
        CallServer.getDownloadInstance().add(0, downloadRequest, downloadListener);
    }

    /**
     * Shared by both uploadFile methods for every file they send. It only logs, and onProgress is
     * empty, so those methods write no per-file progress lines.
     */
    private OnUploadListener mOnUploadListener = new OnUploadListener() {

        @Override
        public void onStart(int what) {
            PelvoBexLog.d("文件开始上传");
        }

        @Override
        public void onCancel(int what) {
            PelvoBexLog.d("onCancel");
        }

        @Override
        public void onProgress(int what, int progress) {
        }

        @Override
        public void onFinish(int what) {
            PelvoBexLog.d("文件上传完成");
        }

        @Override
        public void onError(int what, Exception exception) {
            PelvoBexLog.d("-----------------------文件上传发生异常");
        }
    };

    /**
     * 多文件上传
     * @param needToken 是否需要拼接Token
     * @param url 上传接口地址
     * @param filePaths 上传文件
     * @param listener  回调
     * @param cs  相应包的字段
     */
    @Deprecated
    public void uploadFile(boolean needToken, final String url, List<String> filePaths, final OnGetDataListener listener, final Object... cs) {
        // Multi-file upload like UpLoadFiles, with setHttps, the shared upload listener and the
        // raw body in slot 0. This method does not assign gson: its callback uses whatever Gson an
        // earlier call stored, and if none has run yet, the parse inside the try throws and is
        // reported as DATA_ERROR.
        responseTypes = cs;
        reObjects = new Object[responseTypes.length + 1];

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        Request<String> stringRequest = NoHttp.createStringRequest(urlString, RequestMethod.POST);

        // 600000 ms is ten minutes for both connecting and reading; the same values are set again
        // after the files are added.
        stringRequest.setConnectTimeout(600000);//连接超时
        stringRequest.setReadTimeout(600000);//读写超时

        TokenStringRequest.setHttps(mCtx, stringRequest);

        List<Binary> fileBinarys = new ArrayList<Binary>();
        FileBinary fileBinary;

        for (int i = 0; i < filePaths.size(); i++) {
            String path = filePaths.get(i);
            File file = new File(path);

            // A missing file reports length 0 here and is sent without compression.
            PelvoBexLog.d("FileBinary:file.length():" + file.length());

            // Same 450 KiB threshold and temp files as UpLoadFiles.
            if (file.length() > 460800) {
                try {
                    File file1 = File.createTempFile(i + "temp", ".jpg", mCtx.getCacheDir());
                    Bitmap bitmap = BitmapOptUtils.getMinBitmap(file.getAbsolutePath(), BitmapOptUtils.getSimpleSize(file.getAbsolutePath(), 400));
                    FileOutputStream out = new FileOutputStream(file1);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                    file = file1;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            PelvoBexLog.d("FileBinary:file1.length():" + file.length());

            fileBinary = new FileBinary(file);
            // The shared listener receives index i as its what value.
            fileBinary.setUploadListener(i, mOnUploadListener);
            fileBinarys.add(fileBinary);
        }

        // All files share the part name "upload", as in UpLoadFiles.
        stringRequest.add("upload", fileBinarys);
        stringRequest.setConnectTimeout(600000);//连接超时
        stringRequest.setReadTimeout(600000);//读写超时

        MyNoHttpRequestQueue.getQueue().add(0, stringRequest, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                PelvoBexLog.d("请求结果：" + response.get());
                NetWorkResult netWorkResult = new NetWorkResult();
                try {
                    netWorkResult = gson.fromJson(response.get(), NetWorkResult.class);
                } catch (Exception e){
                    PelvoBexLog.d(e.toString());
                    listener.onFail(NetReCode.DATA_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    return;
                }

                if (netWorkResult == null) {
                    PelvoBexLog.d("Onfail");
                    listener.onFail(NetReCode.DATA_ERROR, "Request Faile...");
                } else {
                    // Raw body string in slot 0, unlike UpLoadFiles, which stores the parsed
                    // NetWorkResult.
                    reObjects[0] = response.get();
                    if (netWorkResult.getRetcode() == 0) {
                        for (int i = 0; i < responseTypes.length; i++) {
                            // No try around this parse, so one failing type stops the loop before
                            // onSuccess.
                            reObjects[i + 1] = gson.fromJson(response.get(),responseTypes[i].getClass());
                        }
                        listener.onSuccess(reObjects);

                    } else if (netWorkResult.getRetcode() == 202) {
                        //token失效，启动登陆界面
                        gotoLogin();

                        listener.onFail(netWorkResult.getRetcode(),"请重新登录!");
                    } else {
                        PelvoBexLog.d("onFail -----> " + netWorkResult.getRetmsg());
                        listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (exception instanceof NetworkError) {// 网络不好
                    PelvoBexLog.d("网络异常,请检查网络。 ");
                    listener.onFail(NetReCode.NO_NET_ERROR, "网络异常,请检查网络。");
                } else if (exception instanceof TimeoutError) {// 请求超时
                    PelvoBexLog.d("请求超时，网络不好或者服务器不稳定。。 ");
                    listener.onFail(NetReCode.TIME_OUT_ERROR, "亲!服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                    PelvoBexLog.d("未发现指定服务器。 ");
                    listener.onFail(NetReCode.NO_SERVER_ERROR, "亲,服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof URLError) {// URL是错的
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof NotFoundCacheError) {
                    // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在或者缓存已经过期失效。
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof ProtocolException) {
                    PelvoBexLog.d("系统不支持的请求方式。 ");
                } else {
                    PelvoBexLog.sout("请求错误：" + exception.getMessage());
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 文件上传
     * @param needToken 是否需要拼接Token
     * @param url 上传接口地址
     * @param headerName 自定义文件标识
     * @param filePaths 上传文件
     * @param listener 回调
     * @param cs 相应包的字段
     */
    public void uploadFile(boolean needToken, final String url, final String headerName, List<String> filePaths, final OnGetDataListener listener, final Object... cs) {
        // Same as the deprecated overload, except that the file list goes under the part name
        // given by headerName. It also relies on a gson value set by an earlier call.
        responseTypes = cs;
        reObjects = new Object[responseTypes.length + 1];

        String urlString = url;

        //拼接Token
        if (needToken)
            urlString = appendToken(urlString);

        //拼接版本号
        urlString = appendVersion(urlString);

        com.yolanda.nohttp.rest.Request<String> stringRequest = NoHttp.createStringRequest(urlString, RequestMethod.POST);

        stringRequest.setConnectTimeout(600000);//连接超时
        stringRequest.setReadTimeout(600000);//读写超时

        TokenStringRequest.setHttps(mCtx, stringRequest);

        List<Binary> fileBinarys = new ArrayList<Binary>();
        FileBinary fileBinary;

        for (int i = 0; i < filePaths.size(); i++) {
            String path = filePaths.get(i);
            File file = new File(path);

            PelvoBexLog.d("FileBinary:file.length():" + file.length());

            // Same 460800-byte threshold and cache temp files as the other multi-file uploads.
            if (file.length() > 460800) {
                try {
                    File file1 = File.createTempFile(i + "temp", ".jpg", mCtx.getCacheDir());
                    Bitmap bitmap = BitmapOptUtils.getMinBitmap(file.getAbsolutePath(), BitmapOptUtils.getSimpleSize(file.getAbsolutePath(), 400));
                    FileOutputStream out = new FileOutputStream(file1);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                    file = file1;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            PelvoBexLog.d("FileBinary:file1.length():" + file.length());

            fileBinary = new FileBinary(file);

            fileBinary.setUploadListener(i, mOnUploadListener);
            fileBinarys.add(fileBinary);
        }

        // headerName is the multipart field name all files share, so it must match the name the
        // server reads.
        stringRequest.add(headerName, fileBinarys);
        stringRequest.setConnectTimeout(600000);//连接超时
        stringRequest.setReadTimeout(600000);//读写超时

        MyNoHttpRequestQueue.getQueue().add(0, stringRequest, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                PelvoBexLog.d("请求结果：" + response.get());
                NetWorkResult netWorkResult = new NetWorkResult();
                try {
                    netWorkResult = gson.fromJson(response.get(), NetWorkResult.class);
                } catch (Exception e){
                    PelvoBexLog.d(e.toString());
                    listener.onFail(NetReCode.DATA_ERROR, "亲，服务器刚刚忙晕了，请再尝试一次！");
                    return;
                }

                if (netWorkResult == null) {
                    PelvoBexLog.d("Onfail");
                    listener.onFail(NetReCode.DATA_ERROR, "Request Faile...");
                } else {
                    // Raw body string in slot 0, as in the deprecated overload.
                    reObjects[0] = response.get();
                    if (netWorkResult.getRetcode() == 0) {
                        for (int i = 0; i < responseTypes.length; i++) {
                            reObjects[i + 1] = gson.fromJson(response.get(),responseTypes[i].getClass());
                        }
                        listener.onSuccess(reObjects);

                    } else if (netWorkResult.getRetcode() == 202) {
                        //token失效，启动登陆界面
                        gotoLogin();

                        listener.onFail(netWorkResult.getRetcode(),"请重新登录!");
                    } else {
                        PelvoBexLog.d("onFail -----> " + netWorkResult.getRetmsg());
                        listener.onFail(netWorkResult.getRetcode(), netWorkResult.getRetmsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (exception instanceof NetworkError) {// 网络不好
                    PelvoBexLog.d("网络异常,请检查网络。 ");
                    listener.onFail(NetReCode.NO_NET_ERROR, "网络异常,请检查网络。");
                } else if (exception instanceof TimeoutError) {// 请求超时
                    PelvoBexLog.d("请求超时，网络不好或者服务器不稳定。。 ");
                    listener.onFail(NetReCode.TIME_OUT_ERROR, "亲!服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                    PelvoBexLog.d("未发现指定服务器。 ");
                    listener.onFail(NetReCode.NO_SERVER_ERROR, "亲,服务器刚刚忙晕了，请再尝试一次！");
                } else if (exception instanceof URLError) {// URL是错的
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof NotFoundCacheError) {
                    // 这个异常只会在仅仅查找缓存时候出现，即缓存不存在或者缓存已经过期失效。
                    PelvoBexLog.d("没有发现缓存。 ");
                } else if (exception instanceof ProtocolException) {
                    PelvoBexLog.d("系统不支持的请求方式。 ");
                } else {
                    PelvoBexLog.sout("请求错误：" + exception.getMessage());
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}
