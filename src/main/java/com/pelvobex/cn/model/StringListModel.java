package com.pelvobex.cn.model;

/**
 * 字符串列表返回
 */
public class StringListModel {
}
