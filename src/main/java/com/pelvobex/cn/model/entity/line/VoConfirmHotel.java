package com.pelvobex.cn.model.entity.line;

/**
 * 行程确认中的酒店
 */
public class VoConfirmHotel {
}
