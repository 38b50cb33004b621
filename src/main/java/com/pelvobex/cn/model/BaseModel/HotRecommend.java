package com.pelvobex.cn.model.BaseModel;

/**
 * 热门推荐
 */
public class HotRecommend {
}
