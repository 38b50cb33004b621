/*
 * Wraps a Context; set stores it and returns this, so creation and assignment fit one expression.
 */
package com.jalredex.chat.bean;

import android.content.Context;

public class EventBusSecurityHint {//系统消息更新通知消息(NotificationTagsAllActivity)

    public Context activity;

    public EventBusSecurityHint set(Context activity) {
        this.activity=activity;
        return this;
    }
}
