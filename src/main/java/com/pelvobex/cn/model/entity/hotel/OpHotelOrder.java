package com.pelvobex.cn.model.entity.hotel;

/**
 * 酒店下单参数（saveHotelOrder）
 */
public class OpHotelOrder {
}
