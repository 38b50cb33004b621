package com.pelvobex.cn.model.entity.base;

/**
 * 节假日
 */
public class Holiday {
}
