package com.pelvobex.cn.listener;

/**
 * Neither method carries a result or a reason; callers learn only the outcome.
 */
public interface DataCallBack {
    public void Success();
    public void Fail();
}
