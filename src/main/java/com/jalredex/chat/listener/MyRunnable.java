/*
 * Runnable base that carries a MessageInfo for a subclass's run method to use.
 */
package com.jalredex.chat.listener;

import com.jalredex.chat.bean.MessageInfo;

public abstract class MyRunnable implements Runnable {
    public MessageInfo messageInfo;

    public MyRunnable(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }
}
