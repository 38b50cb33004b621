/*
 * Adapts NoHttp response events for requests whose body is a JSON envelope with retcode, retmsg
 * and data fields. onSucceed records timing through HttpResponseListenerOriginal.recordTime,
 * parses the string body and, on success, replaces the response result with just the data object
 * before handing it to the HttpListener. Code 202 also triggers a logout event and re-login.
 * Non-JSON bodies become an onFailed call, and transport failures are logged by exception type and
 * forwarded unchanged.
 */
package com.jalredex.chat.nohttp;

import android.content.Context;

import com.jalredex.chat.bean.EventBusLoginOut;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.net.ProtocolException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponseListener<T> implements OnResponseListener<T> {

    /** Request. */
    private Request<?> mRequest;
    /** Context. */
    private Context context;
    /** Callback. */
    private HttpListener<T> callback;
    /**
     * 是否显示dialog.
     */
    private boolean isLoading;

    /**
     * Initialization.
     *
     * @param context  context.
     * @param request  请求实例
     * @param httpCallback  成功回调对象
     * @param canCancel  对话框是否可以取消
     * @param isLoading  是否显示dialog
     */
    public HttpResponseListener(Context context, Request<?> request, HttpListener<T> httpCallback,
                                boolean canCancel, boolean isLoading) {
        // The context is kept as given, not as the application context, and may be null; null
        // skips the 4xx logging and the re-login steps.
        this.context = context;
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
     * 成功回调.<p>
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        HttpResponseListenerOriginal.recordTime(mRequest, true);

        int responseCode = response.getHeaders().getResponseCode();
        LogUtils.d( "--onSucceed:::" + responseCode);
        // Only logs: a code above 400 still goes on to be parsed, since the server may send a body
        // with it.
        if (responseCode > 400) {
            if (context != null) {
                if (responseCode == 405) {
                    LogUtils.d( "虫洞网络--:", "405表示服务器不支持这种请求方法，比如GET、POST、TRACE中的TRACE就很少有服务器支持。 ");
                } else {
                    LogUtils.d( "虫洞网络--:", "但是其它400+的响应码服务器一般会有流输出。 ");
                }
            }
        }

        if (callback != null) {
            // Set once the envelope has been parsed and checked, so a JSONException thrown by the
            // callback itself is not turned into a second, failed delivery.
            boolean delivered = false;
            try {
                // Assumes the request produces a String result; the body is read back as text
                // before the envelope is parsed.
                String json1 = (String) response.get();
                LogUtils.d( "--onSucceed:json1:虫洞网络--:" + json1);

                JSONObject jsonObject1 = new JSONObject(json1);
                String retcode = jsonObject1.optString("retcode");
                String retmsg = jsonObject1.optString("retmsg");
                // A JSON null value comes back from optString as the text "null", which is why
                // that string is tested; such an envelope only shows a toast and reaches neither
                // callback method.
                if (retmsg == null || retcode == null || retcode.equals("null")||retmsg.equals("null")) {
                    Utils.toast(context, "服务器数据错误 retmsg == null||retcode == null,  retmsg:"+retmsg);
                    return;
                }
                delivered = true;

                // Either test suffices, so {"retcode":"5","retmsg":"success"} also counts as
                // success. For {"retcode":"0","data":{"id":5}} the result becomes the string
                // {"id":5}; with no data object it becomes an empty string.
                if (retcode.equals("0") || retmsg.equals("success")) {  //【0 成功】，只把data部分交给回调
                    String json = "";
                    JSONObject jsonObject = jsonObject1.optJSONObject("data");
                    if (jsonObject != null) {
                        json = jsonObject.toString();
                    }
                    LogUtils.d( "--onSucceed:replace:" + json);
                    // Unchecked cast: the caller receives the data JSON text as T, so T is
                    // expected to be String.
                    response.setResult((T) json);
                    callback.onSucceed(what, response);

                } else {   //【!0】
                    // Only codes 202, 1 and 403 are forwarded here, with the full envelope as the
                    // result; any other non-success code gives no callback at all.
                    if (retcode.equals("202")) {//【202 用户未登录】
                        callback.onSucceed(what, response);

                        // The callback runs first; the logout event and re-login need a context
                        // and are skipped when it is null.
                        if (context != null) {  //用户未登录后再弹出对话框进行登录
                            EventBus.getDefault().post(new EventBusLoginOut());

                            Utils.reLogin(context, "超时");
                            HttpResponseListenerOriginal.output(mRequest, "token无效");
                        }

                    } else if (retcode.equals("1")) {  //【1  正常】
                        callback.onSucceed(what, response);

                    } else if (retcode.equals("403")) {
                        callback.onSucceed(what, response);

                    }

                }

            } catch (JSONException e) {  //不是JSON数据
                // A JSONException after delivery comes from the callback, so it is only logged.
                if (delivered) {
                    LogUtils.d( "--onSucceed:callback error:" + e);
                    return;
                }
                // The body is read again because the earlier value is out of scope; its raw text
                // is wrapped in the Exception passed to onFailed.
                String json1 = (String) response.get();
                boolean is = json1.startsWith("{");
                boolean is2 = json1.startsWith("[");

                LogUtils.d( "服务器数据连接失败!\n" + json1);
                Exception exception = new Exception("服务器数据连接失败!\n" + json1);
                callback.onFailed(what, "", "", exception, responseCode, 0);
            }
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                         long networkMillis) {
        HttpResponseListenerOriginal.recordTime(mRequest, false);

        // The chain only chooses a log line; the exception reaches the callback unchanged whatever
        // its type.
        if (exception instanceof NetworkError) {  // 网络不好
            LogUtils.d( "虫洞网络--:", "NoHttp-请检查网络。 ");
        } else if (exception instanceof TimeoutError) { // 请求超时
            LogUtils.d( "虫洞网络--:", "NoHttp-请求超时，网络不好或者服务器不稳定。。 ");
        } else if (exception instanceof UnKnownHostError) { // 找不到服务器
            LogUtils.d( "虫洞网络--:", "NoHttp-未发现指定服务器。 ");
        } else if (exception instanceof URLError) { // URL是错的
            LogUtils.d( "虫洞网络--:", "NoHttp-没有发现缓存。 ");
        } else if (exception instanceof NotFoundCacheError) { // 没有缓存
            LogUtils.d( "虫洞网络--:", "NoHttp-没有发现缓存。 ");
        } else if (exception instanceof ProtocolException) { // （请求方法发生异常）系统不支持的请求方法
            LogUtils.d( "虫洞网络--:", "NoHttp-系统不支持的请求方式。 ");
        } else {
            LogUtils.d( "虫洞网络--:", "NoHttp-未知错误。 ");
        }

        if (callback != null) {
            callback.onFailed(what, url, tag, exception, responseCode, networkMillis);
        } else {
            LogUtils.d( "虫洞网络--:", "callback == null ");
        }
    }
}
