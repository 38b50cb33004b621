package com.pelvobex.cn.model.entity.line;

/**
 * 已支付的行程（queryRouteByUserId）
 */
public class PaiedRoute {
}
