package com.pelvobex.cn.model.entity.SingleService;

/**
 * 出行中行程的明细
 */
public class VoRouteOnwayDetail {
}
