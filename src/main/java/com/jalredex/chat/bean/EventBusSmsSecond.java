/*
 * Wraps a countdown value in seconds, passed through the constructor.
 */
package com.jalredex.chat.bean;

public class EventBusSmsSecond {//短信验证码秒数

    public int second;//时间
    public EventBusSmsSecond(int second) {
        this.second = second;
    }
}
