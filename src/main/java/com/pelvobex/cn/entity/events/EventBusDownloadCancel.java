package com.pelvobex.cn.entity.events;

/**
 * Has no fields, so only its type carries meaning to receivers.
 */
public class EventBusDownloadCancel {
    public EventBusDownloadCancel() {
    }
}
