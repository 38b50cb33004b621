/*
 * Parses a JSON string into the type described by a TypeToken, first with plain Gson and, if that
 * throws, with GsonJsonUtils.parseJson2Obj. Logs each stage under the tag EEE.
 */
package com.pelvobex.zhutiyou.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ResponseUtil<T> {

    public T getBeanPrams(String JSONStr, TypeToken<T> typeToken) {

        T bean = null;
        try {
            bean = (new Gson().fromJson(JSONStr,
                    typeToken.getType()));
            Log.d("EEE", "11111 :" + JSONStr);
        } catch (Exception a) {
            Log.d("EEE", "2222222" + a.getMessage());
            a.printStackTrace();
            try {
                bean = GsonJsonUtils.parseJson2Obj(JSONStr, typeToken);
                Log.d("EEE", "33333333");

            } catch (Exception b) {
                Log.d("EEE", "4444444444" + b.getMessage());
                b.printStackTrace();
            }


        }

        // Stays null when both parsing attempts throw.
        return bean;
    }


}
