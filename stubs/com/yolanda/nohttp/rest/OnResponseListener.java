// Stand-in replacement for NoHttp (com.yolanda.nohttp.rest): the callbacks of a queued request, on the main thread.
// Any HTTP answer (whatever its status) is a success; no answer (timeout, unknown host, refused...) is a failure.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

    void onFinish(int what);
}
