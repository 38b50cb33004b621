package com.pelvobex.cn.model;

/**
 * 同房型价格保存返回
 */
public class SaveSameRoomPriceModel {
}
