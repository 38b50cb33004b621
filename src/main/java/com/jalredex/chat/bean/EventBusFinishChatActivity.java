package com.jalredex.chat.bean;

/**
 * 关闭会话页面
 */
public class EventBusFinishChatActivity {
}
