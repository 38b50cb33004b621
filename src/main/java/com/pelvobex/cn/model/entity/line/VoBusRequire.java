package com.pelvobex.cn.model.entity.line;

/**
 * 包车需求
 */
public class VoBusRequire {
}
