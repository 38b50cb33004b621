package com.pelvobex.cn.model.entity.order;

/**
 * 订单产品
 */
public class VoOrderProduct {
}
