package com.pelvobex.cn.model.entity.line;

/**
 * 行程确认中的一条安排
 */
public class VoConfirmLine {
}
