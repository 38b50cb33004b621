/*
 * Lazily created singleton holding one finish action, which setCallback stores and finish runs
 * once.
 */
package com.jalredex.chat.listener;

public class ChatDestroyCallBack {

    private static ChatDestroyCallBack destroyCallBack;
    private CallBack callBack;

    public static ChatDestroyCallBack getInstance() {
        if (destroyCallBack == null) {
            synchronized (ChatDestroyCallBack.class) {
                if (destroyCallBack == null) {
                    destroyCallBack = new ChatDestroyCallBack();
                }
            }
        }
        return destroyCallBack;
    }

    public void setCallback(CallBack callBack) {
        this.callBack = callBack;
    }

    public void finish() {
        if (callBack != null) {
            callBack.finish();
            // Clearing it makes repeated finish calls do nothing until a new callback is set.
            callBack = null;
        }
    }

    public interface CallBack {
        void finish();
    }
}
