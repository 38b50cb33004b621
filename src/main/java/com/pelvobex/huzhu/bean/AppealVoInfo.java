package com.pelvobex.huzhu.bean;

/**
 * Unset int ids stay 0 and cannot be told apart from a real id of 0.
 */
public class AppealVoInfo {
    /**
     mutualId*
     合拼id*
     mobile*
     手机号*
     reason
     申诉原因*
     contractNumber*
     约定号(warranty接口返回的约定号)*
     picUrl*
     订单截图*
     promiseId
     退约对应的promiseId(列表接口返回的)*
     */
    public int mutualId;
    public String mobile;
    public String reason;
    public String contractNumber;
    public String picUrl;
    public int promiseId;
}
