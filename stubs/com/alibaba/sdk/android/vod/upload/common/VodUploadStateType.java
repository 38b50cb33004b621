package com.alibaba.sdk.android.vod.upload.common;

/*
 * Stand-in for the Aliyun VOD uploader (not the app's code): the state of the upload client.
 */

public enum VodUploadStateType {
    INIT,
    STARTED,
    PAUSED,
    FINISHED
}
