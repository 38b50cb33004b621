/*
 * Carries one receiverId string for refreshing friend request notices.
 */
package com.jalredex.chat.bean;

public class EventButRefreshAddFriend {// 通知好友列表的adapter(刷新申请通知)

    public String receiverId;// 接收人的id
}
