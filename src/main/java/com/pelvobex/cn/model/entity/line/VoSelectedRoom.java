package com.pelvobex.cn.model.entity.line;

/**
 * 已选房间
 */
public class VoSelectedRoom {
}
