package com.pelvobex.cn.model.entity.line;

/**
 * 行程明细
 */
public class VoRouteDetail {
}
