package com.pelvobex.cn.model.entity.user;

/**
 * 版本信息
 */
public class VersionVo {
}
