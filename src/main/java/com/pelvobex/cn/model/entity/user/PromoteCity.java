package com.pelvobex.cn.model.entity.user;

/**
 * 推广城市
 */
public class PromoteCity {
}
