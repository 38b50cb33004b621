package com.pelvobex.cn.model.entity.line;

/**
 * 酒店筛选条件
 */
public class VoHotelCondition {
}
