/*
 * Device contact holding a phone number and a name. It sorts by a lazily computed pinyin key, and
 * returns "#" when the name is empty.
 */
package com.jalredex.chat.bean;

import android.text.TextUtils;

import com.jalredex.chat.widget.quickindex.PinyinUtils;

public class PhoneNetiveInfo implements Comparable<PhoneNetiveInfo> {

    public String phone; // 手机号
    public String name; // 用户手机本地备注名
    public String pinyin; // pinyin tag


    public PhoneNetiveInfo() {
    }

    /**
     * Stores whatever PinyinUtils returns, with no "#" fallback. If the result is empty, getPinyin
     * calls this again on every read.
     */
    public String setPinyin() {
        pinyin = PinyinUtils.getPinyin(name);
        return pinyin;
    }

    public String getPinyin() {
        if(TextUtils.isEmpty(name)){
            return "#";
        }

        if(TextUtils.isEmpty(pinyin)){
            return setPinyin();
        }

        return pinyin;
    }


    /**
     * 按拼音进行排序
     */
    @Override
    public int compareTo(PhoneNetiveInfo another) {
        // Compares getPinyin(), which fills the pinyin field when it is not yet set.
        return this.getPinyin().compareTo(another.getPinyin());
    }

    @Override
    public String toString() {
        return "PhoneNetiveInfo{" +
                "phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}
