package com.pelvobex.cn.entity.events;

/**
 * 重新规划路径
 */

public class ReCalculateRouteEvent {
    /**
     * No route data travels with it; receivers work from state they already hold.
     */
    public  ReCalculateRouteEvent(){

    }
}
