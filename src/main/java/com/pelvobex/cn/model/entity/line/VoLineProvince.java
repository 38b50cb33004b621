package com.pelvobex.cn.model.entity.line;

/**
 * 省份及其城市
 */
public class VoLineProvince {
}
