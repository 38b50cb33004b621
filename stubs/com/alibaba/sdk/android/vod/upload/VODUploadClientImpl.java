package com.alibaba.sdk.android.vod.upload;

/*
 * Stand-in for the Aliyun VOD uploader (not the app's code; the upload service is not rebuilt). Nothing is sent:
 * start() goes through the added files one by one, each reporting its progress in parts of partSize bytes up to
 * the file's length, then onUploadFinished with a new video id. A file that can't be read, or a client without
 * credentials, reports onUploadFailed. pause() holds the files not yet done until resume(); stop() ends the run, leaving them as they are. Callbacks arrive on the
 * main thread.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VODUploadClientImpl implements VODUploadClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> mFiles = new ArrayList<>();
    private ResumableVODUploadCallback mCallback;
    private String mAccessKeyId;
    private long mPartSize = 1024 * 1024;
    private VodUploadStateType mStatus = VodUploadStateType.INIT;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
                     ResumableVODUploadCallback callback) {
        mAccessKeyId = accessKeyId;
        mCallback = callback;
    }

    @Override
    public void setPartSize(long partSize) {
        mPartSize = partSize;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        mFiles.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void start() {
        mStatus = VodUploadStateType.STARTED;
        next();
    }

    @Override
    public void pause() {
        if (mStatus == VodUploadStateType.STARTED) {
            mStatus = VodUploadStateType.PAUSED;
        }
    }

    @Override
    public void resume() {
        if (mStatus == VodUploadStateType.PAUSED) {
            start();
        }
    }

    @Override
    public void stop() {
        mStatus = VodUploadStateType.INIT;
    }

    @Override
    public List<UploadFileInfo> listFiles() {
        return new ArrayList<>(mFiles);
    }

    @Override
    public void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken, String expireTime) {
        mAccessKeyId = accessKeyId;
        resume();
    }

    @Override
    public VodUploadStateType getStatus() {
        return mStatus;
    }

    /** Uploads the first file still waiting, then the next, on the main thread. */
    private void next() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStatus != VodUploadStateType.STARTED) {
                    return;
                }
                UploadFileInfo info = null;
                for (UploadFileInfo file : mFiles) {
                    if (file.getStatus() == UploadStateType.INIT) {
                        info = file;
                        break;
                    }
                }
                if (info == null) {
                    mStatus = VodUploadStateType.FINISHED;
                    return;
                }
                upload(info);
                next();
            }
        });
    }

    private void upload(UploadFileInfo info) {
        File file = info.getFilePath() == null ? null : new File(info.getFilePath());
        if (mAccessKeyId == null || mAccessKeyId.length() == 0) {
            info.setStatus(UploadStateType.FAIlURE);
            if (mCallback != null) {
                mCallback.onUploadFailed(info, "NoCredentials", "No access key was given.");
            }
            return;
        }
        if (file == null || !file.isFile() || !file.canRead()) {
            info.setStatus(UploadStateType.FAIlURE);
            if (mCallback != null) {
                mCallback.onUploadFailed(info, "FileNotExist", "The file can't be read: " + info.getFilePath());
            }
            return;
        }
        info.setStatus(UploadStateType.UPLOADING);
        long total = file.length();
        long done = 0;
        do {
            done = Math.min(total, done + Math.max(1, mPartSize));
            if (mCallback != null) {
                mCallback.onUploadProgress(info, done, total);
            }
        } while (done < total);
        info.setStatus(UploadStateType.SUCCESS);
        if (mCallback != null) {
            mCallback.onUploadFinished(info, new VodUploadResult(UUID.randomUUID().toString().replace("-", "")));
        }
    }
}
