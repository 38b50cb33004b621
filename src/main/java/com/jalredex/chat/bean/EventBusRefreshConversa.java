/*
 * Event naming one conversation to refresh. The static build returns a new instance each time, so
 * every post carries its own targetId.
 */
package com.jalredex.chat.bean;

public class EventBusRefreshConversa {

    //会话页面需要改变的targetId，如果是null代表全部刷新
    public String targetId;

    /**
     * 通知会话列表刷新
     */

    public static EventBusRefreshConversa build(String targetId) {
        EventBusRefreshConversa cc = new EventBusRefreshConversa();
        cc.targetId = targetId;
        return cc;
    }

}
