package com.pelvobex.cn.model.entity.line;

/**
 * 行程中的交通
 */
public class VoRouteTraffic {
}
