package com.pelvobex.cn.listener;

/**
 * Same methods as OnGetDataListener but an unrelated type, so neither can stand in for the other.
 */
public interface OnGetDataListener2 {
    void onSuccess(Object... objects);

    void onFail(int resultCode, String message);
}
