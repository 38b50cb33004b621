package com.pelvobex.cn.model.entity.line;

/**
 * 酒店搜索结果
 */
public class VoSearchHotel {
}
