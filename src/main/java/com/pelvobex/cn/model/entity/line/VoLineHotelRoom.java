package com.pelvobex.cn.model.entity.line;

/**
 * 线路酒店需求中的房型
 */
public class VoLineHotelRoom {
}
