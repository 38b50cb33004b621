/*
 * Handles NoHttp responses for JSON envelope requests much like HttpResponseListener, but hands
 * the HttpListener the unchanged response, data and all, whenever the body parses as a JSON
 * object. The retcode only decides side effects: 202 also posts a logout event and starts
 * re-login. Timing goes to HttpResponseListenerOriginal.recordTime on both paths. Non-JSON bodies
 * become onFailed, and transport errors are logged by type and forwarded.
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

public class HttpResponseListenerNew<T> implements OnResponseListener<T> {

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
     * @param context        context.
     * @param request        请求实例
     * @param httpCallback   成功回调对象
     * @param canCancel      对话框是否可以取消
     * @param isLoading      是否显示dialog
     */
    public HttpResponseListenerNew(Context context, Request<?> request, HttpListener<T> httpCallback,
                                   boolean canCancel, boolean isLoading) {
        // The context may be null, in which case the 4xx logging and the re-login steps are
        // skipped.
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
        // Success timing is recorded before parsing, so it counts even when the body later fails
        // to parse.
        HttpResponseListenerOriginal.recordTime(mRequest,true);

        int responseCode = response.getHeaders().getResponseCode();
        LogUtils.d("--onSucceed:::" + responseCode);
        if (responseCode > 400) {
            if (context != null) {
                if (responseCode == 405) { // The specified HTTP method is not allowed for the requested resource
                    LogUtils.d("虫洞网络--:", "405表示服务器不支持这种请求方法，比如GET、POST、TRACE中的TRACE就很少有服务器支持。 ");
                } else {
                    LogUtils.d("虫洞网络--:", "但是其它400+的响应码服务器一般会有流输出。 ");
                }
            }
        }

        if (callback != null) {
            // Set right after the envelope is read and before any callback, so a JSONException
            // thrown from inside the callback is not reported again through onFailed.
            boolean parsed = false;
            try {
                String json1 =(String) response.get();
                LogUtils.d( "--onSucceed::json1:虫洞网络--:"+json1);

                // Throws JSONException for a body that is not JSON object text, including a JSON
                // array, which then takes the failure path.
                JSONObject jsonObject1 = new JSONObject(json1);
                String retcode = jsonObject1.optString("retcode");
                String retmsg = jsonObject1.optString("retmsg");
                parsed = true;
               // A JSON null reads back from optString as "null"; unlike in HttpResponseListener,
               // such a body is still delivered as a success.
               if(retmsg==null||retcode==null || retcode.equals("null")||retmsg.equals("null")){
                   callback.onSucceed(what, response);
                   return;
               }

                // Every branch below calls onSucceed with the same response, so retcode only
                // matters for 202; for example {"retcode":"7"} still reaches the callback through
                // the final else.
                if(retcode.equals("0") || retmsg.equals("success")) {  //【0 成功】
                    callback.onSucceed(what, response);

                }else{   //【!0】
                    if (retcode.equals("202")) {//【202 token无效】
                        callback.onSucceed(what, response);

                        // The logout event, re-login and request log run after the callback, and
                        // only with a non-null context.
                        if (context != null) {  //用户未登录后再弹出对话框进行登录
                            EventBus.getDefault().post(new EventBusLoginOut());

                            Utils.reLogin(context, "超时");
                            HttpResponseListenerOriginal.output(mRequest,"token无效");
                        }

                    } else if (retcode.equals("1")) {  //【1  正常】
                        callback.onSucceed(what,  response);

                    }else if (retcode.equals("-1")) {
                        callback.onSucceed(what, response);

                    }else if (retcode.equals("403")) {
                        callback.onSucceed(what, response);

                    }else {
                        callback.onSucceed(what, response);
                    }

                }

            } catch (JSONException e) {  //不是JSON数据
                e.printStackTrace();
                // The stack trace is printed in both cases; once parsing has succeeded, the
                // exception came from the callback and is dropped.
                if (parsed) {
                    return;
                }

                // Re-reads the raw text, assuming a String result, and reports it through onFailed
                // with empty url and tag and zero network time.
                String json1 =(String) response.get();
                boolean is= json1.startsWith("{");
                boolean is2 =json1.startsWith("[");

                LogUtils.d("数据Exception!\n" + json1);
                Exception exception = new Exception("数据Exception!\n" + json1);
                callback.onFailed(what, "", "", exception,  responseCode,0);
           }
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                         long networkMillis) {
        HttpResponseListenerOriginal.recordTime(mRequest,false);

        // Only the log line depends on the exception type; the callback receives the exception
        // unchanged.
        if (exception instanceof NetworkError) {  // 网络不好
            LogUtils.d("虫洞网络--:", "NoHttp-请检查网络。 ");
        } else if (exception instanceof TimeoutError) { // 请求超时
            LogUtils.d("虫洞网络--:", "NoHttp-请求超时，网络不好或者服务器不稳定。。 ");
        } else if (exception instanceof UnKnownHostError) { // 找不到服务器
            LogUtils.d("虫洞网络--:", "NoHttp-未发现指定服务器。 ");
        } else if (exception instanceof URLError) { // URL是错的
            LogUtils.d("虫洞网络--:", "NoHttp-没有发现缓存。 ");
        } else if (exception instanceof NotFoundCacheError) { // 没有缓存
            LogUtils.d("虫洞网络--:", "NoHttp-没有发现缓存。 ");
        } else if (exception instanceof ProtocolException) { // （请求方法发生异常）系统不支持的请求方法
            LogUtils.d("虫洞网络--:", "NoHttp-系统不支持的请求方式。 ");
        } else {
            LogUtils.d("虫洞网络--:", "NoHttp-未知错误。 ");
        }

        // Without a callback the failure is only logged.
        if (callback != null) {
            callback.onFailed(what, url, tag, exception, responseCode, networkMillis);
        } else {
            LogUtils.d( "虫洞网络--:", "callback == null ");
        }
    }
}
