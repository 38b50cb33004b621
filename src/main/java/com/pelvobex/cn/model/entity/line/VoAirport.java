package com.pelvobex.cn.model.entity.line;

/**
 * 机场
 */
public class VoAirport {
}
