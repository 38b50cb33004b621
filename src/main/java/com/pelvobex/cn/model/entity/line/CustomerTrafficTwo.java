package com.pelvobex.cn.model.entity.line;

/**
 * 自定义交通
 */
public class CustomerTrafficTwo {
}
