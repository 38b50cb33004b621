/*
 * Serialises any object to JSON with a new Gson; any exception is printed and null is returned.
 */
package com.pelvobex.zhutiyou.util;

import com.google.gson.Gson;

public class RequestUtil<T> {

    public String getJSONPrams(T t) {

        String json = null;
        Gson gson = new Gson();

        try {
            json = gson.toJson(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
