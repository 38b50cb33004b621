package com.pelvobex.cn.ui.activity;

import com.pelvobex.basicpage.login.LoginRegActivity;

/**
 * 登录注册: the login gate the tabs, web pages and order screens open when nobody is logged in.
 * It is the account module's login/register screen (LoginRegActivity) under the name the app's
 * screens use; callers that start it for a result get RESULT_OK with the user once logged in.
 */
public class LoginRegisterActivity extends LoginRegActivity {
}
