/*
 * Phone contact that sorts by a pinyin key derived from its name. setName recomputes the key
 * immediately, while getPinyin fills it lazily when it is empty. An empty name, or an empty
 * conversion result, gives "#".
 */
package com.jalredex.chat.bean;

import android.text.TextUtils;

import com.jalredex.chat.widget.quickindex.PinyinUtils;

/**
 * 手机联系人
 */
public class PhoneInfo implements Comparable<PhoneInfo> {

    public String phoneNum;  //手机号码
    public String name; // 用户手机本地备注名
    public String portraitUri;    //头像地址
    public String status;   //好友状态
    public String userId;    //用户的ID
    public String desc;
    public int isgetAll;// 此接口是否返回全部的联系人 0、是,1、不是
    public String pinyin;
    public boolean registered;// 标记是否注册，默认为false；
    public int registerNot=0;// 标记是否已经点击注册，默认为0；点击了变成1；
    public boolean apply=false;// 标记是否点击了申请

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    // Keeps pinyin in step with name. Assigning the public name field directly skips this step,
    // and getPinyin then returns the old key.
    setPinyin(name);
    }

    public String getPinyin(){
        if(TextUtils.isEmpty(name)){
            return "#";
        }

        if(TextUtils.isEmpty(pinyin)){
          return setPinyin(name);
        }

        return pinyin;
    }

    private String setPinyin(String name) {
        String result = PinyinUtils.getPinyin(name);
        if(TextUtils.isEmpty(result)){
            result = "#";
        }
        pinyin = result;
        return result;
    }

    /**
     * 按拼音进行排序
     */
    @Override
    public int compareTo(PhoneInfo another) {
        // Uses getPinyin on both sides, so contacts with an empty name all sort under "#".
        return this.getPinyin().compareTo(another.getPinyin());
    }
}
