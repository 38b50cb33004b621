package com.jalredex.chat.bean;

/**
 * 关闭登录页
 */
public class BeventBusDismissLogin {
}
