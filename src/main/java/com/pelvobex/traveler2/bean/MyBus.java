/*
 * Wraps a single JSON string. The constructor goes through setJsonStr, so any logic later added to
 * the setter also runs at construction.
 */
package com.pelvobex.traveler2.bean;

public class MyBus {
    private String jsonStr;

    public MyBus(String jsonStr) {
        setJsonStr(jsonStr);
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }
}
