/*
 * Serializable nation entry holding a name, a hot flag, and the name's pinyin and first letter,
 * which are worked out lazily from the name through PinyinUtils and cached on first read unless
 * already set.
 */
package com.pelvobex.newpro.entity;

import android.text.TextUtils;

import com.pelvobex.newpro.util.PinyinUtils;

import java.io.Serializable;

public class NationBean implements Serializable {
    private String name;// 国家名字
    private boolean isHot = false;// 是否为热门国家
    private String pinyin;// 国家名字拼音
    private String firstLetter;// 首字母

    public NationBean() {
    }

    public NationBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public String getFirstLetter() {
        // Computes only when nothing is cached and a name exists, so with no name it returns the
        // stored value, possibly null; a later setName does not clear the cache.
        if (TextUtils.isEmpty(firstLetter) && !TextUtils.isEmpty(name)) {
            firstLetter = PinyinUtils.getFirstLetter(name);
        }
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getPinyin() {
        // Same lazy caching as the first letter; a value from setPinyin takes precedence over the
        // computed one.
        if (TextUtils.isEmpty(pinyin) && !TextUtils.isEmpty(name)) {
            pinyin = PinyinUtils.getPinyin(name);
        }
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
