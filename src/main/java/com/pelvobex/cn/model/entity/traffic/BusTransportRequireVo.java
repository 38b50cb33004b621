package com.pelvobex.cn.model.entity.traffic;

/**
 * 包车接送需求
 */
public class BusTransportRequireVo {
}
