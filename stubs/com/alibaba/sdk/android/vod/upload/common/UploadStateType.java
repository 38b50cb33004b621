package com.alibaba.sdk.android.vod.upload.common;

/*
 * Stand-in for the Aliyun VOD uploader (not the app's code): the state of one file's upload.
 */

public enum UploadStateType {
    INIT,
    UPLOADING,
    SUCCESS,
    FAIlURE,
    CANCELED,
    DELETED
}
