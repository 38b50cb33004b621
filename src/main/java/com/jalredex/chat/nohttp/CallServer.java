package com.jalredex.chat.nohttp;

import android.content.Context;

import com.jalredex.chat.utils.ContentUrl;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * One request queue and one download queue for the whole app. Each add method queues the request
 * with the caller's what and wraps the caller's HttpListener in one of the listener classes:
 * add uses HttpResponseListener (only the data part of a retcode 0 answer),
 * addNew uses HttpResponseListenerNew (the whole body),
 * addOriginal and addString use HttpResponseListenerOriginal (the body untouched, no JSON check).
 */
public class CallServer {

    private static CallServer requestInstance;

    private static CallServer downloadInstance;

    /** 请求队列 */
    private RequestQueue requestQueue;

    /** 下载队列 */
    private DownloadQueue downloadQueue;

    private CallServer() {
    }

    /**
     * 请求队列
     */
    public synchronized static CallServer getRequestInstance() {
        if (requestInstance == null) {
            requestInstance = new CallServer();
            requestInstance.requestQueue = NoHttp.newRequestQueue(ContentUrl.QueueLine);
        }
        return requestInstance;
    }

    /**
     * 下载队列
     */
    public synchronized static CallServer getDownloadInstance() {
        if (downloadInstance == null) {
            downloadInstance = new CallServer();
            downloadInstance.downloadQueue = NoHttp.newDownloadQueue();
        }
        return downloadInstance;
    }

    /**
     * 添加一个请求到请求队列.
     *
     * @param context   context用来实例化dialog.
     * @param what      用来标志请求, 当多个请求使用同一个{@link HttpListener}时, 在回调方法中会返回这个what.
     * @param request   请求对象.
     * @param callback  结果回调对象.
     * @param canCancel 是否允许用户取消请求.
     * @param isLoading 是否显示dialog.
     */
    public <T> void add(Context context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        requestQueue.add(what, request, new HttpResponseListener<T>(context, request, callback, canCancel, isLoading));
    }

    public <T> void addNew(Context context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        requestQueue.add(what, request, new HttpResponseListenerNew<T>(context, request, callback, canCancel, isLoading));
    }

    public <T> void addOriginal(Context context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        requestQueue.add(what, request, new HttpResponseListenerOriginal<T>(context, request, callback, canCancel, isLoading));
    }

    public <T> void addString(Context context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        requestQueue.add(what, request, new HttpResponseListenerOriginal<T>(context, request, callback, canCancel, isLoading));
    }

    /**
     * 添加一个下载任务到下载队列.
     */
    public void add(int what, DownloadRequest request, DownloadListener listener) {
        downloadQueue.add(what, request, listener);
    }

    /**
     * 取消队列中所有请求.
     */
    public void cancelAll() {
        if (requestQueue != null) {
            requestQueue.cancelAll();
        }
        if (downloadQueue != null) {
            downloadQueue.cancelAll();
        }
    }
}
