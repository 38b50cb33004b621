package com.pelvobex.cn.model.entity.line;

/**
 * 所选酒店价格
 */
public class VoSelectHotelPrice {
}
