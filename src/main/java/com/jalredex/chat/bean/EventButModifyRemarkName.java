/*
 * Holds a remark and user id; build takes remark first, then userId, and returns this.
 */
package com.jalredex.chat.bean;

public class EventButModifyRemarkName {

    public String remark;
    public String userId;


    public EventButModifyRemarkName build(String remark, String userId) {
        this.remark = remark;
        this.userId = userId;
        return this;
    }
}
