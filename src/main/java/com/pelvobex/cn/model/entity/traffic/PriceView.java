package com.pelvobex.cn.model.entity.traffic;

/**
 * 交通报价
 */
public class PriceView {
}
