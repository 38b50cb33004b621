/*
 * Describes one notification-dot update: sender, receiver, text, time and operation kind.
 */
package com.jalredex.chat.bean;

public class EventNotifyDot {//通知中心小红点

    public String receiverId;
    public String senderId;
    public String say;
    public long time;
    public String operationType;//1添加,2申请,3好友退群,4其他

    //visible:1:显示,0:不显示
    public int visible;
    public int type;// 1:好友,2:群
}
