/*
 * Records an upload's id, its progress and an UploadStateType from the Alibaba VOD upload SDK. The
 * constructor stores all three values and then writes the object to the debug log as JSON.
 */
package com.jalredex.race.bean;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;

public class EventBusVideoUpload {
    public int id;
    public int progress;
    public UploadStateType uploadStateType;
    public EventBusVideoUpload(int id,int progess,UploadStateType uploadStateType){
        this.id=id;
        this.progress=progess;
        this.uploadStateType=uploadStateType;
        // The log call comes after the assignments, so the JSON shows the stored values rather
        // than defaults.
        LogUtils.d("testlog", GsonUtils.toJson(this));
    }
}
