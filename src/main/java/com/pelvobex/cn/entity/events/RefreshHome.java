package com.pelvobex.cn.entity.events;

/**
 * Has no fields; any refresh details come from the receiver's own state.
 */
public class RefreshHome {
    /** 刷新主页面*/
    public RefreshHome(){

    }
}
