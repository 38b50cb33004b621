package com.pelvobex.cn.model.entity.base;

/**
 * 目的地查询结果
 */
public class QueryDestData {
}
