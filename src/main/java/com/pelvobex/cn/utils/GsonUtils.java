/*
 * Gson helpers built around one lazily created Gson shared by the parse and serialize methods,
 * plus a separately built Gson that drops fields by name. Parse failures are swallowed and
 * reported as null, so callers must null-check the result.
 */
package com.pelvobex.cn.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Gson的工具类
 *

 */
public class GsonUtils {
    /**
     * Created on the first getGson() call and reused after that.
     */
    private static Gson mGson;

    /**
     * 解析数据data
     *
     * @param data
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String data, Class<T> clazz) {
        T t = null;
        try {
            // Malformed JSON or a type mismatch is caught, so a null here can mean either a parse
            // failure or a JSON null.
            t = getGson().fromJson(data, clazz);
        } catch (Exception e) {

        }
        return t;
    }

    /**
     * 解析数据value
     *
     * @param data
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String data, Type type) {
        T t = null;
        try {
            // Same null-on-failure rule; passing a Type lets generic targets such as lists be
            // parsed.
            t = getGson().fromJson(data, type);
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * 获取一个非空的GSON对象
     *
     * @return
     */
    public static Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * json
     *
     * @param src
     * @return
     */
    public static String toJson(Object src) {
        return getGson().toJson(src);
    }

    /**
     * 规定排除json中出现的字段，字段名包含exclusion的字段都会被排除
     *
     * @param exclusion 被排除的字段名，如：
     *                  public class School{
     *                  private String mName;
     *                  private int code;
     *                  }
     *                  输入“Name”，即可将School类转化成{"code":22}
     */
    public static Gson getGson(final String exclusion) {
        ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // The test is a substring match on the declared field name, so "Name" also removes
                // "mName". A null exclusion skips nothing.
                return exclusion == null ? false : f.getName().contains(exclusion);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };
        // A new Gson is built on every call and is never stored in mGson.
        return new GsonBuilder().setExclusionStrategies(strategy).create();
    }

}
