package com.pelvobex.cn.model.entity.order;

/**
 * 优惠券条目
 */
public class CouponItem {
}
