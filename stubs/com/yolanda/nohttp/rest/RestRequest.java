// Stand-in replacement for NoHttp (com.yolanda.nohttp.rest): the base of requests whose subclasses turn the answer's
// bytes into a T.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.RequestMethod;

public abstract class RestRequest<T> extends BasicRequest implements Request<T> {

    public RestRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public RestRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }
}
