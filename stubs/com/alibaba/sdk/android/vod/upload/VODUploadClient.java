/*
 * Upload client calls, implemented by VODUploadClientImpl; without an access key from init, start
 * fails each file.
 */
package com.alibaba.sdk.android.vod.upload;

/*
 * Stand-in for the Aliyun VOD uploader (not the app's code): the upload client; see VODUploadClientImpl.
 */

import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.List;

public interface VODUploadClient {

    void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
              ResumableVODUploadCallback callback);

    void setPartSize(long partSize);

    void addFile(String filePath, VodInfo vodInfo);

    void start();

    void pause();

    void resume();

    void stop();

    List<UploadFileInfo> listFiles();

    void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken, String expireTime);

    VodUploadStateType getStatus();
}
