package com.pelvobex.cn.model.entity.line;

/**
 * 所选酒店房型
 */
public class VoSelectHotelRoom {
}
