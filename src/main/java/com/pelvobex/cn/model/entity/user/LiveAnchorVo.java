package com.pelvobex.cn.model.entity.user;

/**
 * 主播信息
 */
public class LiveAnchorVo {
}
