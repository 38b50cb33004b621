package com.alibaba.sdk.android.vod.upload.model;

/*
 * Stand-in for the Aliyun VOD uploader (not the app's code): what the video service is told of an uploaded video.
 */

public class VodInfo {

    private String title;
    private Integer cateId;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public Integer getCateId() {
        return cateId;
    }
}
