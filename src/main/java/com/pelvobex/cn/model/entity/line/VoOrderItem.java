package com.pelvobex.cn.model.entity.line;

/**
 * 线路订单确认中的一项
 */
public class VoOrderItem {
}
