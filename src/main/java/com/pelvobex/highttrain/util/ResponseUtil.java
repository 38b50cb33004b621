/*
 * Parses a JSON string into T with Gson, using the type taken from the TypeToken. If that throws,
 * it retries with GsonJsonUtils.parseJson2Obj, and it returns null when both attempts fail. Each
 * step logs under the tag EEE.
 */
package com.pelvobex.highttrain.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ResponseUtil<T> {

	public ResponseUtil() {
	}
	
	public T getBeanPrams(String jsonString, TypeToken<T> typeToken) {
		T t = null;
		
		try {
			t = new Gson().fromJson(jsonString, typeToken.getType());
			Log.d("EEE", "11111 :"+jsonString);
		} catch (Exception e) {
			Log.d("EEE", "2222222"+e.getMessage());
			e.printStackTrace();
			try {
				t = GsonJsonUtils.parseJson2Obj(jsonString,typeToken);
				Log.d("EEE", "33333333");
			} catch (Exception el) {
				Log.d("EEE", "4444444444"+e.getMessage());
				el.printStackTrace();
			}
		}
		
		return t;
	}
}
