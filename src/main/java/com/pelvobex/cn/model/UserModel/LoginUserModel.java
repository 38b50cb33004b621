package com.pelvobex.cn.model.UserModel;

/**
 * 登录返回
 */
public class LoginUserModel {
}
