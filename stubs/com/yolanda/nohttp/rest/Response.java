// Stand-in replacement for NoHttp (com.yolanda.nohttp.rest): the answer to a request — its parsed result, headers
// and status, or the exception that kept it from coming.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

/**
 * Holds a request's outcome; it succeeded only when no exception is stored, and without headers
 * its response code reads 0.
 */
public class Response<T> {
    private final Request<T> request;
    private final Headers headers;
    private T result;
    private final Exception exception;
    private final long networkMillis;

    public Response(Request<T> request, Headers headers, T result, Exception exception, long networkMillis) {
        this.request = request;
        this.headers = headers;
        this.result = result;
        this.exception = exception;
        this.networkMillis = networkMillis;
    }

    public Request<T> request() {
        return request;
    }

    public String url() {
        return request.url();
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public int responseCode() {
        return headers == null ? 0 : headers.getResponseCode();
    }

    public Headers getHeaders() {
        return headers;
    }

    public T get() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Exception getException() {
        return exception;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }
}
