/*
 * Lazily creates one NoHttp request queue on the first getQueue call and returns that same queue
 * to every later caller.
 */
package com.pelvobex.cn.network.http;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * 自定义的请求队列
 */
public class MyNoHttpRequestQueue {
	private static RequestQueue requestQueue;

	/**
	 * 获取请求队列
	 */
	public static RequestQueue getQueue() {
		if (requestQueue == null) {
			requestQueue = NoHttp.newRequestQueue(8);
		}
		return requestQueue;
	}
}
