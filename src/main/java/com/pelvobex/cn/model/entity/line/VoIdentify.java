package com.pelvobex.cn.model.entity.line;

/**
 * 证件类型
 */
public class VoIdentify {
}
