/*
 * Forwards NoHttp responses to an HttpListener without inspecting the body. It also provides the
 * static recordTime and output helpers that HttpResponseListener and HttpResponseListenerNew call.
 * recordTime reads timing and URL entries from a StringRequest's valueMap, logs the elapsed time
 * and, once a context is set, reports it to Umeng analytics. That context is a static field
 * written by each constructor, so the helpers send analytics only after some instance of this
 * class has been built with a non-null context.
 */
package com.jalredex.chat.nohttp;

import android.content.Context;

import com.pelvobex.cn.utils.LocalLog;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;

import java.net.ProtocolException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class HttpResponseListenerOriginal<T> implements OnResponseListener<T> {

    /**
     * Request.
     */
    private Request<?> mRequest;
    /**
     * Context.
     */
    private static Context context;
    /**
     * Callback.
     */
    private HttpListener<T> callback;
    /**
     * 是否显示dialog.
     */
    private boolean isLoading;

    /**
     * Initialization.
     *
     * @param context      context.
     * @param request      请求实例
     * @param httpCallback 成功回调对象
     * @param canCancel    对话框是否可以取消
     * @param isLoading    是否显示dialog
     */
    public HttpResponseListenerOriginal(Context context, Request<?> request, HttpListener<T> httpCallback,
                                        boolean canCancel, boolean isLoading) {
        // Storing the application context keeps an Activity out of the static field; each new
        // instance overwrites the value seen by all instances and helpers, even with null.
        HttpResponseListenerOriginal.context = context == null ? null : context.getApplicationContext();
        this.mRequest = request;
        this.callback = httpCallback;
        this.isLoading = isLoading;
    }

    /**
     * 开始请求.
     */
    @Override
    public void onStart(int what) {

    }

    /**
     * 结束请求.
     */
    @Override
    public void onFinish(int what) {

    }

    /**
     * Passes the request's "url" valueMap entry to LocalLog.output under the given name; does
     * nothing for requests that are not StringRequests or have no valueMap.
     */
    public static void output(Request<?> request, String name) {
        if (request instanceof StringRequest) {
            StringRequest sr = (StringRequest) request;
            if (sr.valueMap != null) {

                String url = sr.valueMap.get("url");
                LocalLog.output(name, "valueMap:url:" + url);
            }
        }
    }

    /**
     * b marks success or failure. Elapsed time is now minus the "beginTimeMills" entry: begun at
     * 1000 and finished at 1250 gives 250, recorded as time "250ms" and url_ms "<url>  250ms".
     */
    public static void recordTime(Request<?> request, boolean b) {
        if (request instanceof StringRequest) {
            StringRequest sr = (StringRequest) request;
            if (sr.valueMap != null) {
                // The long difference is cast to int, which is also the numeric value passed to
                // analytics.
                int duration = (int) (System.currentTimeMillis() - Utils.parseLong(sr.valueMap.get("beginTimeMills")));
                String url = sr.valueMap.get("url");
                String method = sr.valueMap.get("method");
                Map<String, String> map_value = new HashMap<String, String>();
                map_value.put("result", b ? "Succeed" : "Failed");
                map_value.put("time", duration + "ms");
                map_value.put("method", method);
                map_value.put("url", url);
                map_value.put("url_ms", url + "  " + duration + "ms");

                // Reported as event "interface" with the map as attributes and the duration as the
                // value; skipped while no context has been set.
                if (context != null) {  //统计接口耗时
                    MobclickAgent.onEventValue(context, "interface", map_value, duration);
                }
                LogUtils.d("valueMap:url:" + url + "    " + duration + "毫秒" + "  method:" + method + "   请求:" + map_value.get("result"));
            }
        }
    }

    /**
     * 成功回调.<p>
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        // Unlike the other two listeners, this delivers the raw response whatever the body or
        // retcode.
        recordTime(mRequest, true);

        int responseCode = response.getHeaders().getResponseCode();
        LogUtils.d("--onSucceed:::" + responseCode);
        if (responseCode > 400) {
            if (context != null) {
                if (responseCode == 405) { // The specified HTTP method is not allowed for the requested resource
                    LogUtils.d("-----------------", "405表示服务器不支持这种请求方法，比如GET、POST、TRACE中的TRACE就很少有服务器支持。 ");
                } else {
                    LogUtils.d("-----------------", "但是其它400+的响应码服务器一般会有流输出。 ");
                }
            }
        }

        if (callback != null) {
            try {
                // A JSONException thrown by the callback is only printed, so it never reaches
                // NoHttp or onFailed.
                callback.onSucceed(what, response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                         long networkMillis) {
        // Failure timing is recorded before the log and the callback.
        recordTime(mRequest, false);

        if (exception instanceof NetworkError) {  // 网络不好
            LogUtils.d("-----------------", "NoHttp-请检查网络。 ");
        } else if (exception instanceof TimeoutError) { // 请求超时
            LogUtils.d("-----------------", "NoHttp-请求超时，网络不好或者服务器不稳定。。 ");
        } else if (exception instanceof UnKnownHostError) { // 找不到服务器
            LogUtils.d("-----------------", "NoHttp-未发现指定服务器。 ");
        } else if (exception instanceof URLError) { // URL是错的
            LogUtils.d("-----------------", "NoHttp-没有发现缓存。 ");
        } else if (exception instanceof NotFoundCacheError) { // 没有缓存
            LogUtils.d("-----------------", "NoHttp-没有发现缓存。 ");
        } else if (exception instanceof ProtocolException) { // （请求方法发生异常）系统不支持的请求方法
            LogUtils.d("-----------------", "NoHttp-系统不支持的请求方式。 ");
        } else {
            LogUtils.d("-----------------", "NoHttp-未知错误。 ");
        }

        // The exception is forwarded unchanged; the type chain above only picks the log text.
        if (callback != null) {
            callback.onFailed(what, url, tag, exception, responseCode, networkMillis);
        } else {
            LogUtils.d("-----------------", "callback == null ");
        }
    }
}
