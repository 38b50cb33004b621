/*
 * Process-wide singleton over two private SharedPreferences files. "noDel" holds strings that
 * clear leaves untouched, and "aiyou" holds everything else. Several methods combine the caller's
 * key with Utils.getChatActivityId to scope entries by that id. The string pair appends the id
 * after the key, but the int and boolean pairs put it in front, so a value must be read back with
 * the matching read method. Every write uses commit, which blocks until the value is written to
 * disk.
 */
package com.jalredex.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPFUtils {
    private static SharedPFUtils mInstance;
    /**
     * Holds the application context, so the singleton keeps no activity alive.
     */
    private Context mContext;

    private SharedPFUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's application context is stored; contexts passed on later calls are
     * ignored.
     */
    public static SharedPFUtils getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from each creating one.
        if (null == mInstance) {
            synchronized (SharedPFUtils.class) {
                if (null == mInstance) {
                    mInstance = new SharedPFUtils(context);
                }
            }
        }
        return mInstance;
    }

    public void saveNoDel(String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences("noDel", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public String readNoDel(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("noDel", Context.MODE_PRIVATE);
        // Returns null when the key was never saved.
        return sp.getString(key, null);
    }

    public void save(String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences("aiyou", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public String read(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("aiyou", Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public void saveWithUserId(String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences("aiyou", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Stored under the key followed by the id; for example, key "draft" with id "42" becomes
        // "draft42". Only readWithUserId rebuilds this same form.
        edit.putString(key + Utils.getChatActivityId(mContext), value);
        edit.commit();
    }

    public String readWithUserId(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("aiyou", Context.MODE_PRIVATE);
        return sp.getString(key + Utils.getChatActivityId(mContext), null);
    }

    public void saveInt(String key, int value) {
        SharedPreferences sp = mContext.getSharedPreferences("aiyou", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Here the id comes first, so id "42" and key "count" give "42count". Only readInt finds
        // it, not read or readWithUserId.
        edit.putInt(Utils.getChatActivityId(mContext) + key, value);
        edit.commit();
    }

    public void clear() {
        SharedPreferences sp = mContext.getSharedPreferences("aiyou", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Empties only the "aiyou" file; values written through saveNoDel survive.
        edit.clear();
        edit.commit();
    }

    public int readInt(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("aiyou", Context.MODE_PRIVATE);
        // Returns 0 when the entry is absent, which looks the same as a stored 0.
        return sp.getInt(Utils.getChatActivityId(mContext) + key, 0);
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences sp = mContext.getSharedPreferences("aiyou", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(Utils.getChatActivityId(mContext) + key, value);
        edit.commit();
    }

    public boolean readBoolean(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("aiyou", Context.MODE_PRIVATE);
        // A missing entry reads as false.
        return sp.getBoolean(Utils.getChatActivityId(mContext) + key, false);
    }

    public boolean readBoolean(String key, boolean defaule) {
        SharedPreferences sp = mContext.getSharedPreferences("aiyou", Context.MODE_PRIVATE);
        return sp.getBoolean(Utils.getChatActivityId(mContext) + key, defaule);
    }
    public void remove(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("aiyou",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Uses the bare key, so it removes entries written by save. Entries stored under an
        // id-combined key stay.
        edit.remove(key);
        edit.commit();
    }

}
