package com.alibaba.sdk.android.vod.upload.model;

/*
 * Stand-in for the Aliyun VOD uploader (not the app's code): one file in the upload list.
 */

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;

public class UploadFileInfo {

    private final String filePath;
    private final VodInfo vodInfo;
    private UploadStateType status = UploadStateType.INIT;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        this.filePath = filePath;
        this.vodInfo = vodInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public UploadStateType getStatus() {
        return status;
    }

    public void setStatus(UploadStateType status) {
        this.status = status;
    }
}
