package com.pelvobex.cn.model.entity.line;

/**
 * 线路需求中选中的目的地
 */
public class VoRequireDestination {
}
