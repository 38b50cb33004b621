/*
 * Holds one friend entry and lazily derives an uppercase pinyin sort key from it. getPinyingAll
 * converts remark, or tag when remark is empty, caches the result in pinyin and sets firstChar;
 * getPingyin then takes the first character of that key and caches it as well. An empty key, or
 * one not starting with A–Z, becomes "#".
 */
package com.jalredex.chat.bean;

import android.text.TextUtils;

import com.jalredex.chat.widget.quickindex.PinyinUtils;

import java.io.Serializable;

public class FriendInfo implements Serializable {
    public String actionType;// 更新类型, 0:添加/更新 1:移除
    public String portraitUri;
    public String tag;// 名称
    public String pinyin;// 全名拼音
    public String userId;// id
    public String remark;// 备注
    public long createTime;
    //第一个拼音字母
    public int firstChar ;
    private String pingyingfirst;


    public String getPingyin() {
        // Computed once; after pingyingfirst is set it is not refreshed, even if pinyin later
        // changes.
        if (TextUtils.isEmpty(pingyingfirst)) {
            String pingyinAll = getPinyingAll();
            if (pingyinAll != null && pingyinAll.length() > 0) {
                pingyingfirst = pingyinAll.substring(0, 1);
            }
        }
        return pingyingfirst;
    }

    public String getPinyingAll() {
        if (TextUtils.isEmpty(pinyin)) {
            // Conversion runs only for a non-null tag; with tag null the key becomes "#" even when
            // remark is set.
            if (tag != null) {
                if (TextUtils.isEmpty(remark)){
                    pinyin = PinyinUtils.getPinyinForNetName(tag);
                }else {
                    pinyin = PinyinUtils.getPinyinForNetName(remark);
                }
                if (pinyin != null) {
                    // If the conversion returned "zhangsan", this yields "ZHANGSAN" and firstChar
                    // 'Z' (90); a result such as "1abc" turns the key into "#".
                    pinyin = pinyin.toUpperCase();
                    if (pinyin.length() > 0) {
                        firstChar = pinyin.charAt(0);
                    }
                    if (firstChar < 'A' || firstChar > 'Z')
                        pinyin = "#";

                }
            }
        }
        if (TextUtils.isEmpty(pinyin)) {
            pinyin = "#";
            firstChar = pinyin.charAt(0);
        }
        return pinyin;
    }

    public FriendInfo(String tag, String portraitUri, String userId) {
        this.tag = tag;
        this.portraitUri = portraitUri;
        this.userId = userId;
    }

    public FriendInfo() {
    }
}
