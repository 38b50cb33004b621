package com.pelvobex.cn.model.entity.hotel;

/**
 * 酒店星级选项（H 星级列表）
 */
public class LineAppResultStarVo {
}
