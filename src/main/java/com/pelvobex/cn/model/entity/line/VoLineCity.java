package com.pelvobex.cn.model.entity.line;

/**
 * 国内热门城市
 */
public class VoLineCity {
}
