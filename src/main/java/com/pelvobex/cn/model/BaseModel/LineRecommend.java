package com.pelvobex.cn.model.BaseModel;

/**
 * 线路推荐
 */
public class LineRecommend {
}
