/*
 * Empty marker class with no state of its own.
 */
package com.jalredex.chat.bean;

public class EventBusThirdRegSuccess {//第三方登录注册成功

}
