package com.pelvobex.cn.model.entity.line;

/**
 * 景点搜索结果
 */
public class VoSearchSight {
}
