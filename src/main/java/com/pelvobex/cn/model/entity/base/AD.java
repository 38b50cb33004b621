package com.pelvobex.cn.model.entity.base;

/**
 * 广告位条目（findSysAdvertList）
 */
public class AD {
}
