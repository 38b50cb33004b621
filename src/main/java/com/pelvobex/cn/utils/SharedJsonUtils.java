/*
 * Stores and reads objects as Gson JSON strings in one private SharedPreferences file through a
 * lazily created shared instance. saveObject, getObject and deleteObject all address entries by
 * key in that same file.
 */
package com.pelvobex.cn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SharedJsonUtils {
    private static SharedJsonUtils mInstance;
    private Context mContext;
    private Gson gson;

    private SharedJsonUtils(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity
        // or other context passed in.
        this.mContext = context.getApplicationContext();
        this.gson = new Gson();
    }

    /**
     * Only the first call's application context is kept; later contexts are ignored.
     */
    public static SharedJsonUtils getInstance(Context mContext) {
        if (mInstance == null) {
            synchronized (SharedJsonUtils.class) {
                if (mInstance == null) {
                    mInstance = new SharedJsonUtils(mContext);
                }
            }
        }
        return mInstance;
    }

    public void saveObject(String key, Object object) {
        // Objects are stored as JSON strings in the private "pelvobex_date" file. commit writes
        // synchronously.
        SharedPreferences sp = mContext.getSharedPreferences("pelvobex_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, gson.toJson(object));
        edit.commit();
        PelvoBexLog.e(gson.toJson(object));
    }

    /**
     * object only supplies the runtime class to decode into, and a null object returns null
     * without reading. A missing key reads as "{}", so the call yields a new instance with default
     * field values rather than null.
     */
    public Object getObject(String key, Object object) {
        Object o = null;
        if (object != null) {
            SharedPreferences sp = mContext.getSharedPreferences("pelvobex_date", Context.MODE_PRIVATE);

            String objectJson = sp.getString(key, "{}");
            PelvoBexLog.e(objectJson);
            o = gson.fromJson(objectJson, object.getClass());
        }

        return o;
    }

    public void deleteObject(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("pelvobex_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }
}
