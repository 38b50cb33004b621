package com.pelvobex.cn.utils;

/**
 * 图片工具
 */
public class BitmapUtil {
}
