/*
 * Row of the IcoPathInfo table in the xUtils database, mapping a receiver key to an icon path and
 * a name. build fills those three in one chained call, while setReceiverId(userId, groupId)
 * derives the key from two ids.
 */
package com.jalredex.chat.bean;

import android.text.TextUtils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "IcoPathInfo")
public class IcoPathInfo {

    @Column(name = "receiverId")
    private String receiverId;

    @Column(name = "icoPath")
    private String icoPath;

    @Column(name = "name")
    private String name;

    /**
     * Primary key column; no method in this class assigns it.
     */
    @Column(isId = true, name = "id")
    private int id;


    public IcoPathInfo() {
    }

    public IcoPathInfo build(String receiverId, String icoPath, String name) {
        this.receiverId = receiverId;
        this.icoPath = icoPath;
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    // 复合im群组集合id
    public void setReceiverId(String userId, String groupId) {
        // Equal ids give userId alone; otherwise groupId is appended when non-empty. Example:
        // ("u1","g9") gives "u1g9", ("u1",null) gives "u1", ("g9","g9") gives "g9".
        if (TextUtils.equals(userId, groupId)) {
            this.receiverId = userId;
        } else {

            this.receiverId = userId + (TextUtils.isEmpty(groupId) ? "" : groupId);
        }
    }

    public String getIcoPath() {
        return icoPath;
    }

    public void setIcoPath(String icoPath) {
        this.icoPath = icoPath;
    }

    @Override
    public String toString() {
        return "IcoPathInfo{" +
                "id=" + id +
                ", receiverId='" + receiverId + '\'' +
                ", icoPath='" + icoPath + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
