/*
 * StringRequest variant that always reports a JSON content type, whatever body is set, and exposes
 * a fixed JSON Accept value through getAccept.
 */
package com.jalredex.chat.nohttp;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.StringRequest;

public class StringHeaderRequest extends StringRequest implements Request<String> {


    public StringHeaderRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    public String getContentType() {
        return "application/json;charset=utf-8";
    }

    public String getAccept() {
        return "application/json";
    }
}
