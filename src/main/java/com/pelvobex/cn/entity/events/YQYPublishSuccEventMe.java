package com.pelvobex.cn.entity.events;

public class YQYPublishSuccEventMe {
    /**
     * Same shape as YQYPublishSuccEvent; the separate type lets receivers handle each
     * independently.
     */
    public String detailId = "";
}
