package com.jalredex.chat.nohttp;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * A second request queue, one request at a time, for file uploads (NoHttpUpLoadFile), so a long
 * upload never holds up CallServer's queue. Like CallServer.add, the caller gets only the data
 * part of a retcode 0 answer, e.g. {"fileList":["…"]}.
 */
public class CallServer_1 {

    private static CallServer_1 requestInstance;

    /** 上传队列 */
    private RequestQueue requestQueue;

    private CallServer_1() {
    }

    public synchronized static CallServer_1 getRequestInstance() {
        if (requestInstance == null) {
            requestInstance = new CallServer_1();
            requestInstance.requestQueue = NoHttp.newRequestQueue(1);
        }
        return requestInstance;
    }

    /**
     * @param canCancel 是否允许用户取消请求.
     * @param isLoading 是否显示dialog.
     */
    public <T> void add(Context context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        requestQueue.add(what, request, new HttpResponseListener<T>(context, request, callback, canCancel, isLoading));
    }
}
