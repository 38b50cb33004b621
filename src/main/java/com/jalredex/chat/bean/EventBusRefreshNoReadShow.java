/*
 * Has no fields, so an instance signals only through its type.
 */
package com.jalredex.chat.bean;

public class EventBusRefreshNoReadShow {//刷新进群申请(审核)进群通知UI

}
