/*
 * Read-only ad slot holding the image address, a target address and an extra string, all passed on
 * as text without checks.
 */
package com.pelvobex.cn.model.entity.base;

/**
 * 广告位条目（findSysAdvertList）
 */
public class AD {

    private String picUrl;
    private String targetUrl;
    private String extra;

    public String getPicUrl() {
        return picUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getExtra() {
        return extra;
    }
}
