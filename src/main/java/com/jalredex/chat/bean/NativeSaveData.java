package com.jalredex.chat.bean;

import android.content.Context;

import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.Utils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * A small value kept in the message database per user and key, e.g. when the "Recommend" entry
 * was last opened.
 */
@Table(name = "NativeSaveData")
public class NativeSaveData {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "userId")
    private String userId;

    @Column(name = "key")
    private String key;

    @Column(name = "value")
    private String value;

    public NativeSaveData() {
    }

    public NativeSaveData(String userId, String key, String value) {
        this.userId = userId;
        this.key = key;
        this.value = value;
    }

    /**
     * Replaces the value stored for data's user and key, or stores it when there is none.
     */
    public void saveOrUpdate(Context context, NativeSaveData data) {
        try {
            NativeSaveData first = DbMessage.getInstance(context).getMananger().selector(NativeSaveData.class)
                    .where("userId", "=", data.userId)
                    .and("key", "=", data.key)
                    .findFirst();
            if (first == null) {
                DbMessage.getInstance(context).getMananger().save(data);
            } else {
                first.value = data.value;
                DbMessage.getInstance(context).getMananger().update(first, "value");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The row of the logged-in user for key, or null when there is none or the query fails.
     */
    public NativeSaveData read(Context context, String key) {
        try {
            return DbMessage.getInstance(context).getMananger().selector(NativeSaveData.class)
                    .where("userId", "=", Utils.getChatActivityId(context))
                    .and("key", "=", key)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getUserId() {
        return userId;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
