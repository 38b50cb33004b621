package com.pelvobex.cn.entity.events;

/**
 * Holds no error detail; only the type itself tells receivers anything.
 */
public class EventBusUpdateError {
    public EventBusUpdateError() {
    }
}
