/*
 * Runs a NoHttp request inside an AsyncTask and reports the outcome through NoHttpUtilListener
 * callbacks. onPreExecute signals perReFresh and builds the JavaBeanRequest into the request
 * field. In queued mode it also creates a fresh RequestQueue per call, adds the request, and stops
 * that queue in onFinish. In sync mode doInBackground runs the request into the response field,
 * and onPostExecute routes it by status code. Because request and response are instance fields,
 * overlapping calls on one instance share them.
 */
package com.pelvobex.zhutiyou.util;

import android.os.AsyncTask;

import com.pelvobex.zhutiyou.net.JavaBeanRequest;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

/**
 * NoHttp网络框架封装类
 */
public class NoHttpUtil<T> {
    /**
     * Built in onPreExecute and read in doInBackground; the sync path depends on AsyncTask running
     * onPreExecute before doInBackground.
     */
    private JavaBeanRequest<T> request = null;
    /**
     * Assigned only by the sync path in doInBackground; queued callbacks that pass it hand over
     * whatever value it already holds.
     */
    private Response<T> response;

    /**
     * isSync true runs the request on the background thread and reports through onSucceedReFresh,
     * or onFailedReFresh for a code other than 200. False queues it and uses the start, success, failure and finish callbacks.
     */
    public void noHttpOperator(final String url, final RequestMethod requestMethod, final boolean isSync,
                               final NoHttpUtilListener noHttpUtilListener, boolean isSupport, int timeOut) {
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so listener
        // calls from the sync path reach the UI thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (noHttpUtilListener != null) {
                    noHttpUtilListener.perReFresh();
                }
                // A null requestMethod falls back to JavaBeanRequest's one-argument constructor.
                if (null != requestMethod) {
                    request = new JavaBeanRequest<T>(url, requestMethod);
                } else {
                    request = new JavaBeanRequest<T>(url);
                }
                if (!isSync) {
                    final RequestQueue requestQueue;
                    // A positive timeOut goes to newRequestQueue(int); zero or negative uses the
                    // no-argument form.
                    if (timeOut > 0) {
                        requestQueue = NoHttp.newRequestQueue(timeOut);
                    } else {
                        requestQueue = NoHttp.newRequestQueue();
                    }
                    if (request != null && noHttpUtilListener != null) {
                        // The request is added with what 0, which every callback ignores because
                        // each call has its own queue.
                        requestQueue.add(0, request, new OnResponseListener<T>() {
                            @Override
                            public void onStart(int what) {
                                noHttpUtilListener.onStart(response);
                            }

                            @Override
                            public void onSucceed(int what, Response<T> response1) {
                                // Only HTTP 200 reaches onSucceedReFresh; any other code goes to
                                // onFailedReFresh.
                                if (response1.responseCode() == 200) {
                                    noHttpUtilListener.onSucceedReFresh(response1);
                                } else {
                                    noHttpUtilListener.onFailedReFresh(response1);
                                }
                            }

                            public void onFailed(int what, Response<T> response1) {
                                noHttpUtilListener.onFailedReFresh(response1);
                            }

                            @Override
                            public void onFailed(int i, String s, Object o, Exception e, int i1, long l) {
                                // This overload receives no Response, so the shared response field
                                // is forwarded instead.
                                noHttpUtilListener.onFailedReFresh(response);
                            }

                            @Override
                            public void onFinish(int what) {
                                noHttpUtilListener.onFinish(response);
                                // The queue carries only this one request, so it is stopped as
                                // soon as that request finishes.
                                requestQueue.stop();
                            }
                        });
                    } else {
                        // Without a listener the request is never added, and the new queue is
                        // stopped immediately, so nothing is sent.
                        requestQueue.stop();
                    }
                }

            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Only sync mode does network work here; queued mode has already handed the
                // request to its queue.
                if (isSync) {
                    if (request != null) {
                        response = NoHttp.startRequestSync(request);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (noHttpUtilListener != null) {
                    if (isSync) {
                        // A null response triggers neither callback, and sync mode never calls
                        // onStart or onFinish.
                        if (response != null && response.responseCode() == 200) {
                            noHttpUtilListener.onSucceedReFresh(response);
                        } else if (response != null) {
                            noHttpUtilListener.onFailedReFresh(response);
                        }
                    }
                }
            }
        }.execute();

    }

    /**
     * perReFresh fires first in both modes; onStart and onFinish come only from queued mode.
     */
    public interface NoHttpUtilListener<T> {
        public void perReFresh();

        public void onStart(Response<T> response);

        public void onSucceedReFresh(Response<T> response);

        public void onFailedReFresh(Response<T> response);

        public void onFinish(Response<T> response);
    }

    public void downLoad() {

    }
}
