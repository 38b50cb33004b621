/*
 * Builds a lenient Gson per call and parses into the type captured by the TypeToken.
 */
package com.pelvobex.zhutiyou.util;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * 宽松的 JSON 解析：Gson 严格解析失败时的退路
 */
public class GsonJsonUtils {

    public static <T> T parseJson2Obj(String json, TypeToken<T> typeToken) {
        return new GsonBuilder().setLenient().create().fromJson(json, typeToken.getType());
    }
}
