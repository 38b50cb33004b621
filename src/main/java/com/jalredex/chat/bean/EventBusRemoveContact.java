/*
 * Carries one public sourceUserId string, null until the sender assigns it.
 */
package com.jalredex.chat.bean;

public class EventBusRemoveContact {//移除联系人(刷新界面)

    public String sourceUserId;
}
