/*
 * Callback contract for the NoHttp listener adapters in this package: onSucceed may throw
 * JSONException while parsing a body, and onFailed receives the transport details.
 */
package com.jalredex.chat.nohttp;

import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;

public interface HttpListener<T> {
    /**
     * 成功回调
     */
    void onSucceed(int what, Response<T> response) throws JSONException;

    /**
     * 失败回调
     */
    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);
}
