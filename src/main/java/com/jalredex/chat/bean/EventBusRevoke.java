/*
 * Pairs a message uuid with a nickname; both public strings start null.
 */
package com.jalredex.chat.bean;

public class EventBusRevoke {//撤回消息发送广播

    public String uuid;
    public String nikeName;//用于界面展示
}
