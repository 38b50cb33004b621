package com.alibaba.sdk.android.vod.upload;

/*
 * Stand-in for the Aliyun VOD uploader (not the app's code): the upload's callbacks; each does nothing unless the
 * app overrides it. They arrive on the main thread.
 */

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

public abstract class ResumableVODUploadCallback {

    public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
    }

    public void onUploadFinished(UploadFileInfo uploadFileInfo, VodUploadResult result) {
    }

    public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
    }

    public void onUploadRetry(String code, String message) {
    }

    public void onUploadTokenExpired() {
    }
}
