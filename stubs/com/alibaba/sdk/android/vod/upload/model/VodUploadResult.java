package com.alibaba.sdk.android.vod.upload.model;

/*
 * Stand-in for the Aliyun VOD uploader (not the app's code): the id the video service gives an uploaded video.
 */

public class VodUploadResult {

    private final String videoid;

    public VodUploadResult(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoid() {
        return videoid;
    }
}
