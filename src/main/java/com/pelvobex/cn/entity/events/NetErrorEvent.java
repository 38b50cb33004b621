/*
 * Immutable event carrying one flag, which isEnable returns as it was given to the constructor.
 */
package com.pelvobex.cn.entity.events;

/**
 * 网络异常（false）或恢复正常（true）
 */
public class NetErrorEvent {
    private boolean enable;

    public NetErrorEvent(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
