package com.pelvobex.cn.entity.events;

/**
 *  用来刷新路线列表
 */
public class ReLoadRouteEvent {
    /**
     * Carries nothing, so receivers decide for themselves what to reload.
     */
    public ReLoadRouteEvent(){

    }
}
