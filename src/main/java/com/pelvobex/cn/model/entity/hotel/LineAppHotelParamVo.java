package com.pelvobex.cn.model.entity.hotel;

/**
 * 酒店查询参数
 */
public class LineAppHotelParamVo {
}
