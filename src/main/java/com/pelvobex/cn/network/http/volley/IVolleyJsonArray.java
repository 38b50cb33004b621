/*
 * Adapts Volley's JSON-array callbacks to two abstract methods: a subclass implements onSuccess
 * and onError, and loadingListener and errorListener wrap them in Volley listener objects to hand
 * to a request. The listeners sit in static fields, so every instance shares them and the latest
 * call replaces them.
 */
package com.pelvobex.cn.network.http.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;

public abstract  class IVolleyJsonArray{

	private Context context;
	public static Response.Listener<JSONArray> mListener;
	public static Response.ErrorListener mErrorListener;
	
    public abstract void onSuccess(JSONArray response);
    public abstract void onError(VolleyError error);
    
    public Response.Listener<JSONArray> loadingListener() {
    	mListener = new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				onSuccess(response);
			}
		};
		return mListener;
	}
	
	public Response.ErrorListener errorListener() {
		mErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onError(error);
			}
		};
		return mErrorListener;
	}
    
    public IVolleyJsonArray(Context context, Response.Listener<JSONArray> listener,
    		Response.ErrorListener errorListener) {
		super();
		this.context = context;
		mListener = listener;
		mErrorListener = errorListener;
	}
}
