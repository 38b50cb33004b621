/*
 * Result callback: onSuccess takes any number of values, onFail an int code and message.
 */
package com.pelvobex.zhutiyou.listener;

public interface OnGetDataListener {
    void onSuccess(Object... t);

    void onFail(int what, String errMsg);
}
