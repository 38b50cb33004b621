package com.pelvobex.cn.model.BaseModel;

/**
 * 酒店推荐
 */
public class HotalRecommend {
}
