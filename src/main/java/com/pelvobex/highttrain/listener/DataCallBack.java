/*
 * Callback with no arguments that reports only whether a request succeeded or failed.
 */
package com.pelvobex.highttrain.listener;

public interface DataCallBack {

    /**
     * 请求成功
     */
    void Success();

    /**
     * 请求失败
     */
    void Fail();

}
