package com.pelvobex.cn.model.entity.order;

/**
 * 可用优惠券
 */
public class UsableVoucher {
}
