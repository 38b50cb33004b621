package com.pelvobex.cn.model;

/**
 * 下单后返回的支付订单号
 */
public class PayOrderIdModel {
}
