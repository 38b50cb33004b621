package com.jalredex.chat.bean;

/**
 * 退出订单返回上一页
 */
public class BackFromOrderEvent {
}
