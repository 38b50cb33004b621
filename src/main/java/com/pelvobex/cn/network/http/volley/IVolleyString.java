/*
 * Adapts Volley's two callback interfaces to one abstract class: a request is given
 * loadingListener() and errorListener(), and each listener forwards its result to the subclass's
 * onSuccess or onError. Each call makes a new listener object.
 */
package com.pelvobex.cn.network.http.volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * VolleyReuest 的回调：成功交给 onSuccess，失败交给 onError
 */
public abstract class IVolleyString {

    public abstract void onSuccess(String response);
    public abstract void onError(VolleyError error);

    public Response.Listener<String> loadingListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSuccess(response);
            }
        };
    }

    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        };
    }
}
