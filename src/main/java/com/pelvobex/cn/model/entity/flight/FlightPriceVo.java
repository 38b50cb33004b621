package com.pelvobex.cn.model.entity.flight;

/**
 * 航班的一条详细报价（FlightDetailVo.flightPriceVoList 的元素）
 */
public class FlightPriceVo {
}
