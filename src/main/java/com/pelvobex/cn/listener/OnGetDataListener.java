package com.pelvobex.cn.listener;

public interface OnGetDataListener {
    /**
     * Results arrive untyped; implementations must know each caller's argument order and types.
     */
    public void onSuccess(Object... objects);

    public void onFail(int resultCode, String message);
}
