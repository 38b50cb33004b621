/*
 * Serializes any object to a JSON string with Gson, returning null if serialization throws.
 */
package com.pelvobex.highttrain.util;

import com.google.gson.Gson;

public class RequestUtil<T> {

	public RequestUtil() {
	}
	
	public String getJSONPrams(T t) {
		String jsonString = null;

		try {
			jsonString = new Gson().toJson(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonString;
	}

}
