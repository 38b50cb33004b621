/*
 * SelectKeyValueAdapter shows value in each row and passes the whole item to its listener.
 */
package com.pelvobex.highttrain.bean;

/**
 * 选择框里的一项：key 上送，value 显示
 */
public class KeyValueItem {
    public String key;
    public String value;

    public KeyValueItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
