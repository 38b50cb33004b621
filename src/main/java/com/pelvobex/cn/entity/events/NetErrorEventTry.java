/*
 * Event with a retry flag fixed at construction. There is no getter, so receivers learn only from
 * the event type.
 */
package com.pelvobex.cn.entity.events;

/**
 * 点击网络异常界面，重新加载
 */
public class NetErrorEventTry {
    private boolean retry;

    public NetErrorEventTry(boolean retry) {
        this.retry = retry;
    }
}
