package com.pelvobex.cn.entity.events;

/**
 * 关闭高德导航页
 */

public class FinishGDMapEvent {

    /**
     * Takes no arguments; the event carries nothing beyond its type.
     */
    public FinishGDMapEvent(){

    }
}
