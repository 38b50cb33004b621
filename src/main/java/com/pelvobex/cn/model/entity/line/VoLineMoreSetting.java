package com.pelvobex.cn.model.entity.line;

/**
 * 线路更多设置
 */
public class VoLineMoreSetting {
}
