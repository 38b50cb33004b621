/*
 * Callback with varargs success values, or an int code plus error message on failure.
 */
package com.pelvobex.zhutiyou.listener;

public interface OperatorListener {
    void onSuccess(Object... t);

    void onFailed(int w, String errMsg);
}
