package com.pelvobex.cn.entitys;

public class EventBusCloseActivity {
    /**
     * Names no activity, so the type alone decides who reacts.
     */
    public EventBusCloseActivity() {
    }
}
