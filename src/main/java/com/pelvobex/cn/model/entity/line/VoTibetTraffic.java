package com.pelvobex.cn.model.entity.line;

/**
 * 西藏交通需求
 */
public class VoTibetTraffic {
}
