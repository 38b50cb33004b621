package com.pelvobex.cn.model.entity.line;

/**
 * 航班
 */
public class VoFlight {
}
