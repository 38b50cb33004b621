/*
 * Decodes an HTTP reply into a typed bean for NoHttp: parseResponse turns the body bytes into a
 * string with StringRequest's helper, then passes that string and the stored TypeToken to
 * ResponseUtil.getBeanPrams, whose return value becomes the request's result.
 */
package com.pelvobex.zhutiyou.net;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.zhutiyou.util.ResponseUtil;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;
import com.yolanda.nohttp.rest.StringRequest;

public class JavaBeanRequest<T> extends RestRequest<T> {

    // The bean's type as the caller gives it; without one the body parses to Gson's plain maps and lists.
    private TypeToken<T> typeToken = new TypeToken<T>() {
    };

    /**
     * Defaults to GET and keeps the field's own token.
     */
    public JavaBeanRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public JavaBeanRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    /**
     * Chains through the two-argument constructor first, then replaces the default token with the
     * caller's.
     */
    public JavaBeanRequest(String url, RequestMethod requestMethod, TypeToken<T> typeToken) {
        this(url, requestMethod);
        this.typeToken = typeToken;
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) {
        String response = StringRequest.parseResponseString(responseHeaders, responseBody);
        return new ResponseUtil<T>().getBeanPrams(response, typeToken);
    }
}
