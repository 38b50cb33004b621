/*
 * Update check result: int flags for whether an update exists and whether it is forced, plus a
 * message and a download URL.
 */
package com.pelvobex.cn.model.entity.user;

/**
 * 版本信息
 */
public class VersionVo {
    /**
     * Compare with 1. Any other value means no update.
     */
    private int isUpdate;//1 有新版本
    private int isForce;//1 强制更新
    private String updateMsg;
    private String url;

    public int getIsUpdate() {
        return isUpdate;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getUrl() {
        return url;
    }
}
