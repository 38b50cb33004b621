/*
 * xUtils table row for a contact linked to a user: receiver id, icon path, name and a choose flag.
 * remarkName, pinying, type and firstChar have no Column annotation and live only in memory.
 * getPinying computes the uppercase sort key once, prefers remarkName over name, caches the key
 * and sets firstChar. Anything not starting with A to Z becomes "#".
 */
package com.jalredex.chat.bean;

import android.text.TextUtils;

import com.jalredex.chat.widget.quickindex.PinyinUtils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ContactsTable")
public class ContactsTable {

    /**
     * autoGen lets the database assign this id on insert.
     */
    @Column(name = "auto_id", isId = true, autoGen = true)
    private int auto_id;
    // 关联用户ID
    @Column(name = "user_id")
    private String user_id;

    /**
     * When non-empty, this is used instead of name to build the sort key.
     */
    public String remarkName;
    // 联系人ID
    @Column(name = "receiver_id")
    private String receiver_id;
    // 联系人头像
    @Column(name = "ico_path")
    private String ico_path;
    // 联系人名字
    @Column(name = "name")
    private String name;

    @Column(name = "choose")
    private boolean choose;

    /**
     * Cached sort key. Once set, it is returned as is, and setName does not clear it.
     */
    private String pinying;

    private int type;
    public static final int Type_No_Can_Choose = 1;

    /**
     * Stays 0 until getPinying has run.
     */
    public char firstChar = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(String user_id, String receiver_id, String ico_path, String name) {
        this.user_id = user_id;
        this.receiver_id = receiver_id;
        this.ico_path = ico_path;
        this.name = name;
    }

    public String getPinying() {
        // The key is computed only when it is not yet cached and name is non-null. A null name
        // goes straight to the "#" fallback, even if remarkName is set.
        if (pinying == null && name != null) {
            if (!TextUtils.isEmpty(remarkName)) {
                pinying = PinyinUtils.getPinyinForNetName(remarkName);
            } else {
                pinying = PinyinUtils.getPinyinForNetName(name);
            }
            if (pinying != null) {
                pinying = pinying.toUpperCase();

                if (pinying.length() > 0) {
                    firstChar = pinying.charAt(0);
                }

                // For example, "ZHANG" keeps its key, while a key starting with "1" is replaced by
                // "#".
                if (firstChar < 'A' || firstChar > 'Z') {
                    pinying = "#";
                }
            }
        }

        // A null or empty key from any path ends as "#", with firstChar set to '#'.
        if (TextUtils.isEmpty(pinying)) {
            pinying = "#";
            firstChar = pinying.charAt(0);
        }

        return pinying;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getAuto_id() {
        return auto_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAuto_id(int auto_id) {
        this.auto_id = auto_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getIco_path() {
        return ico_path;
    }

    public void setIco_path(String ico_path) {
        this.ico_path = ico_path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints only receiver_id, followed by a trailing comma.
        return "{" +
                "receiver_id='" + receiver_id + '\'' +
                "},";
    }
}
