/*
 * Wraps an int visibility code passed through the only constructor.
 */
package com.jalredex.chat.bean;

public class EventBusShowNotifyDot {// 显示/隐藏通知列表右下角的通知小红点

    public int type;// 0:隐藏 1:显示
    public EventBusShowNotifyDot(int type) {
        this.type = type;
    }
}
