package com.pelvobex.cn.entitys;

public class ReadLoadWebEvent {
    /**
     * Has no fields, so the type alone is the signal.
     */
    public ReadLoadWebEvent() {
    }
}
