package com.pelvobex.tribe.ethnic.bean;

/**
 * 广告: a banner picture and where a tap on it leads (RouterUtils reads targetUrl and extra).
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
