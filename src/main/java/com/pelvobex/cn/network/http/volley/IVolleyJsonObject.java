/*
 * Bridges Volley's two listener interfaces onto one object. Subclasses implement onSuccess and
 * onError, and the two factory methods return listeners that forward to them.
 */
package com.pelvobex.cn.network.http.volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * VolleyReuest 的回调：成功交给 onSuccess，失败交给 onError
 */
public abstract class IVolleyJsonObject {

    public abstract void onSuccess(JSONObject response);
    public abstract void onError(VolleyError error);

    /**
     * Each call creates a new listener, but every listener forwards to this same object, so one
     * subclass instance handles both outcomes of a request.
     */
    public Response.Listener<JSONObject> loadingListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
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
