/*
 * Wraps two SharedPreferences files for app-wide key/value storage, each opened once and kept in a
 * static field. The first file ("sid_all") is reachable only while PelvoBexApplication.getUser_2()
 * is non-null; otherwise its getters return false, null or the given default, and its writers do
 * nothing. The second file ("loadermess") has no such gate. Besides plain get and put, add and
 * addProject keep most-recent-first histories under numbered keys key1, key2 and so on, shifting
 * older entries up before writing the newest to key1. getAllString reads such a history back
 * without duplicates.
 */
package com.pelvobex.newpro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvobex.cn.PelvoBexApplication;

import java.util.ArrayList;
import java.util.List;

public class CacheUtils {
    public static final String ISFIRST_KEY = "isfirst_key";
    public static final String ISFIRST_DATE_KEY = "isdate_first_key";
    public static final String EXIT_TIME_KEY = "exit_time_key";

    public static final String YIQIYOU_FABU_TITLE_CONTENT = "yiqiyou_fabu_title_content";//发布标题
    public static final String YIQIYOU_FABU_FIRST = "yiqiyou_fabu_first";
    public static final String YIQIYOU_FABU_SECOND = "yiqiyou_fabu_second";
    public static final String YIQIYOU_FABU_THIRD = "yiqiyou_fabu_third";


    /**
     * History sizes: move/add write slots key1..key10 in the second file for PRO_VISTER_MAX, and
     * key1..key5 in the first for VISTER_MAX, while getAllString reads only key1..key4.
     */
    public static final int PRO_VISTER_MAX = 10;
    public static final int VISTER_MAX = 5;

    /**
     * Once sp is created it stays cached, but getSharedPreferences checks the user on every call,
     * so the gate still applies later.
     */
    private static SharedPreferences sp;
    private static SharedPreferences sp2;

    public static SharedPreferences getSharedPreferences() {
        if (PelvoBexApplication.getUser_2() != null) {
            if (sp == null) {
                sp = PelvoBexApplication.getContext().getSharedPreferences("sid_all", Context.MODE_PRIVATE);
            }
            return sp;
        }
        return null;
    }

    public static SharedPreferences getSharedPreferences2() {
        String filename = "loadermess";
        if (sp2 == null) {
            sp2 = PelvoBexApplication.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
        }
        return sp2;
    }

    public static boolean getBoolean(String key) {
        if (key != null && getSharedPreferences() != null) {
            return getSharedPreferences().getBoolean(key, false);
        }
        return false;
    }

    public static void putBoolean(String key, boolean flag) {
        if (getSharedPreferences() != null) {
            SharedPreferences.Editor edit = getSharedPreferences().edit();
            edit.putBoolean(key, flag);
            // commit writes to disk synchronously before returning.
            edit.commit();
        }
    }

    /**
     * Returns the caller's default when no user is present, as well as when the key is absent.
     */
    public static boolean getBoolean(String key, boolean flag) {
        if (getSharedPreferences() == null) {
            return flag;
        }
        return getSharedPreferences().getBoolean(key, flag);
    }

    public static String getString2(String key) {
        if (key != null && getSharedPreferences2() != null) {
            return getSharedPreferences2().getString(key, null);
        }
        return null;
    }

    public static void putString2(String key, String value) {
        if (getSharedPreferences2() != null) {
            SharedPreferences.Editor edit = getSharedPreferences2().edit();
            if (edit != null) {
                edit.putString(key, value);
                edit.commit();
            }
        }
    }

    /**
     * An absent key reads as true here; only a null key gives false.
     */
    public static boolean getBoolean2(String key) {
        if (key != null && getSharedPreferences2() != null) {
            return getSharedPreferences2().getBoolean(key, true);
        }
        return false;
    }

    public static void putBoolean2(String key, boolean flag) {
        if (getSharedPreferences2() != null) {
            SharedPreferences.Editor edit = getSharedPreferences2().edit();
            edit.putBoolean(key, flag);
            edit.commit();
        }
    }

    public static String getString(String key) {
        if (key != null && getSharedPreferences() != null) {
            return getSharedPreferences().getString(key, null);
        }
        return null;
    }

    public static String getString(String key, String def) {
        if (key != null && getSharedPreferences() != null) {
            return getSharedPreferences().getString(key, def);
        }
        return null;
    }

    /**
     * 得到该key对应的所有string(1-4)
     */
    public static List<String> getAllString(String key) {
        // Reads key1..key4 in order and stops at the first missing slot, so a gap at key2 hides
        // key3 and key4. Because the list size always equals i-1, add(i - 1, e) appends.
        List<String> list = new ArrayList<>();
        for (int i = 1; i < VISTER_MAX; i++) {
            String ekey = key + i;
            String e = getString(ekey);
            if (e == null)
                break;
            else
                list.add(i - 1, e);

        }
        // Removes duplicates and keeps first occurrences: key1="b", key2="a", key3="b" gives [b,
        // a].
        ListUtil<String> listutil = new ListUtil<>();
        return listutil.getUniqueList(list);
    }

    /**
     * 最后一个key为1，前面的key依次上升加1
     */
    public static void add(String key, String mess) {
        if (key != null && mess != null) {
            // Shifting first frees key1. With key1=x and key2=y, add(key, "z") copies y to key3
            // and x to key2, then writes z, giving z, x, y. Whatever was in key5 is replaced by
            // key4.
            move(key);
            // With no user, move has also done nothing, because its reads are gated too.
            if (getSharedPreferences() == null) {
                return;
            }
            SharedPreferences.Editor edit = getSharedPreferences().edit();
            String key0 = key + "1";
            edit.putString(key0, mess);
            edit.commit();
        }
    }

    public static void addProject(String key, String mess) {
        if (key != null && mess != null) {
            move2(key);
            // addProject uses the second file, which has no user gate.
            SharedPreferences.Editor edit = getSharedPreferences2().edit();
            String key0 = key + "1";
            edit.putString(key0, mess);
            edit.commit();
        }
    }


    public static void putString(String key, String value) {
        if (getSharedPreferences() != null) {
            SharedPreferences.Editor edit = getSharedPreferences().edit();
            if (edit != null) {
                edit.putString(key, value);
                edit.commit();
            }
        }
    }

    /**
     * 依次上升
     *
     * @param key 最后一个键
     */
    public static void move(String key) {
        // Walking down from the top means each slot is copied upward before it is itself replaced;
        // walking up would copy key1 into every slot.
        for (int i = (VISTER_MAX - 1); i > 0; i--) {//4 3 2 1
            String lastkey0 = key + i;
            if (getSharedPreferences() != null) {
                String last = getSharedPreferences().getString(lastkey0, null);
                // An empty slot is not copied, so the slot above it keeps its old value.
                if (last != null) {
                    String lastkey1 = key + (i + 1);
                    putString(lastkey1, last);
                }
            }
        }
    }


    public static void move2(String key) {
        for (int i = (PRO_VISTER_MAX - 1); i > 0; i--) {
            String lastkey0 = key + i;
            if (getSharedPreferences2() != null) {
                String last = getSharedPreferences2().getString(lastkey0, null);
                if (last != null) {
                    String lastkey1 = key + (i + 1);
                    putString2(lastkey1, last);
                }
            }
        }
    }

    /**
     * 清楚该key
     */
    public static void clear(String key) {
        // SharedPreferences treats putString with a null value as removing the key.
        putString(key, null);
    }

    public static void clearAll() {
        // Clears only the first file, and only while a user is present.
        SharedPreferences sp = getSharedPreferences();
        if (sp != null) {
            SharedPreferences.Editor edit = sp.edit();
            if (edit != null) {
                edit.clear();
                edit.commit();
            }
        }

    }
}
