package com.pelvobex.cn.model.entity.line;

/**
 * 线路需求展示
 */
public class VoLineRequireShow {
}
