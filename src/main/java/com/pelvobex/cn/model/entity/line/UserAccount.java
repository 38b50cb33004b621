package com.pelvobex.cn.model.entity.line;

/**
 * 用户账户余额
 */
public class UserAccount {
}
