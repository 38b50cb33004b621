// Stand-in replacement for NoHttp (com.yolanda.nohttp.rest): a request whose answer becomes a T; written from this
// app's calls. Every instance is a RestRequest.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Priority;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * Declares the calls the app makes on a request; parseResponse turns the answer's headers and body
 * bytes into the result type.
 */
public interface Request<T> {
    String url();

    void add(String key, String value);

    void add(String key, int value);

    void add(String key, double value);

    void add(String key, File file);

    void add(String key, Binary binary);

    void add(String key, List<Binary> binaries);

    void set(Map<String, String> map);

    void setDefineRequestBody(String body, String contentType);

    void setDefineRequestBodyForJson(String json);

    void setDefineRequestBodyForJson(JSONObject json);

    void setContentType(String contentType);

    String getContentType();

    void setConnectTimeout(int millis);

    void setReadTimeout(int millis);

    void setRetryCount(int count);

    void setSSLSocketFactory(SSLSocketFactory factory);

    void setHostnameVerifier(HostnameVerifier verifier);

    void setPriority(Priority priority);

    void cancel();

    T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;
}
