package com.pelvobex.zhutiyou.net;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.zhutiyou.util.ResponseUtil;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;
import com.yolanda.nohttp.rest.StringRequest;

public class JavaBeanRequest<T> extends RestRequest<T> {

    public JavaBeanRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public JavaBeanRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) {
        // Body bytes become text via NoHttp's StringRequest, then ResponseUtil.getBeanPrams builds
        // T from that text.
        String response = StringRequest.parseResponseString(responseHeaders, responseBody);
        return new ResponseUtil<T>().getBeanPrams(response, new TypeToken<T>() {
        });
    }
}
