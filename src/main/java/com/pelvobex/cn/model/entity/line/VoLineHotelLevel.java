package com.pelvobex.cn.model.entity.line;

/**
 * 线路酒店星级
 */
public class VoLineHotelLevel {
}
