package com.pelvobex.cn.entitys;

public class EventBusFinishWeekend {
    /**
     * Carries no data; only its type tells receivers anything.
     */
    public EventBusFinishWeekend() {
    }
}
