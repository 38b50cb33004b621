/*
 * Uploads a local video to a VOD service and then attaches the resulting video id to an existing
 * travel note. The single shared instance must first get upload credentials through init, which
 * builds the uploader once. Only after that does addFile queue and start an upload. Upload
 * callbacks carry the note id in the VodInfo category id, post progress and result events on the
 * EventBus, and show a toast. When the upload finishes, the code chains a detail query and a save
 * request to publish the note with its video.
 */
package com.pelvobex.traveler2.task;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.pelvobex.traveler2.bean.Traveler2DetailItem;
import com.pelvobex.traveler2.bean.Traveler2PublishResult;
import com.pelvobex.traveler2.bean.UploadSTStoken;
import com.pelvobex.traveler2.bean.req.TravelerPublishVo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.util.NetWatchdog;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.pelvobex.traveler2.widget.VideoUploadToast;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.EventBusVideoUpload;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 视频上传任务
 */

public class VideoUploadTask {

    /**
     * One instance is shared by every caller; getInstance creates it lazily and, on later calls,
     * points it at the newest Activity.
     */
    private static VideoUploadTask mInstance;
    /**
     * Replaced on each getInstance call, so toasts, the content resolver and a newly built
     * NetWatchdog use whichever Activity asked last.
     */
    private Activity mActivity;
    private Application mApplication;
    /**
     * Stays null until init gets credentials; addFile does nothing while it is null, and
     * initUploader builds it at most once.
     */
    private VODUploadClient uploader;
    /**
     * The four credential fields are filled by init and getStsToken. tokenValidate treats them as
     * usable only when none of them is empty.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String secretToken;
    private String expireTime;
    /**
     * Created in initUploader; it pauses a running upload when the network drops and resumes a
     * paused one when it returns.
     */
    private NetWatchdog netWatchdog;

    /**
     * Called exactly once per init request. The third argument is the shared instance, so the
     * caller can go on to addFile.
     */
    public interface GetTokenListener {
        void onResult(boolean success, String retmsg, VideoUploadTask videoUploadTask);
    }

    private VideoUploadTask(Activity activity) {
        this.mActivity = activity;
        this.mApplication = mActivity.getApplication();
    }

    /**
     * Double-checked locking guards only the first creation; an existing instance is updated
     * outside the lock.
     */
    public static VideoUploadTask getInstance(Activity activity) {
        if (mInstance == null) {
            synchronized (VideoUploadTask.class) {
                if (mInstance == null) {
                    mInstance = new VideoUploadTask(activity);
                }
            }
        } else {
            // Rebinding both fields keeps later toasts and media queries tied to a live Activity
            // rather than the one that first created the instance.
            mInstance.mActivity = activity;
            mInstance.mApplication = activity.getApplication();
        }
        return mInstance;
    }


    /***
     * 开始上传任务
     * @param superId 游记自增长ID
     * @param videoPath 视频本地路径
     */
    public void addFile(int superId, String videoPath, String title) {

        // Without a prior successful init there is no uploader, so the call returns without any
        // message or event.
        if (uploader == null) {
            return;
        }

        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(title);
        // The note id is stored as the category id, because every callback reads it back from here
        // to know which note the upload belongs to.
        vodInfo.setCateId(superId);
        // A missing file is reported with a toast only. No failure event is posted, so listeners
        // never learn about this upload.
        if (TextUtils.isEmpty(videoPath) || !TravelerUtils.fileIsExists(videoPath)) {
            Utils.toast(mApplication, "视频路径异常，请稍后再试");
            LogUtils.d("testlog", "addFile(),path:" + videoPath);
            return;
        }

        // Each call queues one more file on the same client and calls start again.
        uploader.addFile(videoPath, vodInfo);
        uploader.start();
    }

    /**
     * 初始化上传器
     */
    private void initUploader() {
        // Guards against building a second client. When one already exists, later init calls store
        // the new credentials in the fields but do not pass them to the uploader here.
        if (uploader == null) {
            uploader = new VODUploadClientImpl(mApplication);
        } else {
            return;
        }

        //设置上传回调
        ResumableVODUploadCallback callback = new ResumableVODUploadCallback() {

            @Override
            public void onUploadRetry(String code, String message) {
                LogUtils.d("testlog", "onUploadRetry code:" + code + "  message:" + message);
                super.onUploadRetry(code, message);
            }

            // Reports failure with an empty image URL, because the note detail has not been
            // fetched yet.
            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                super.onUploadFailed(uploadFileInfo, code, message);
                // Reads back the note id that addFile stored in the category id.
                int superId = uploadFileInfo.getVodInfo().getCateId();
                LogUtils.d("testlog", "onUploadFailed,msg:" + message + "  code:" + code);
                uploadFail(superId, "");
            }

            // The transfer is complete, but success is posted only after both follow-up requests
            // succeed. Until then listeners see at most 99 percent.
            @Override
            public void onUploadFinished(UploadFileInfo uploadFileInfo, VodUploadResult result) {
                super.onUploadFinished(uploadFileInfo, result);
                LogUtils.d("testlog", "onUploadFinished,uploadFileInfo:" + GsonUtils.toJson(uploadFileInfo) + "\nresult:" + GsonUtils.toJson(result));
                //查询游记详情
                final int superId = uploadFileInfo.getVodInfo().getCateId();
                ToNetTraveler2.getInstance().querySuperDetailByKeyId(mApplication, 1, superId, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        LogUtils.d("请求结果:", response.get());
                        Traveler2DetailItem detailItem = GsonUtils.fromJson(response.get(), Traveler2DetailItem.class);
                        // A detail counts as valid only when it parses, has data and its retcode
                        // equals "0"; anything else ends in uploadFail.
                        if (detailItem == null || detailItem.data == null || !"0".equals(detailItem.retcode)) {
                            LogUtils.d("testlog", "querySuperDetailByKeyId onSucceed error:" + (detailItem == null ? "返回数据异常" : detailItem.retmsg));
                            uploadFail(superId, "");
                            return;
                        }
                        //保存游记详情
                        TravelerPublishVo publishVo = TravelerUtils.detailToPublish(detailItem.data, "publish");

                        publishVo.videoTime = TravelerUtils.getLocalVideoDuration(uploadFileInfo.getFilePath());
                        publishVo.videoUrl = result.getVideoid();
                        // Success is judged only by a non-null data field in the save response;
                        // its retcode is not checked.
                        ToNetTraveler2.getInstance().saveSuperDetail(mApplication, 1, publishVo, new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) throws JSONException {
                                LogUtils.d("请求结果:", response.get());
                                Traveler2PublishResult publishResult = GsonUtils.fromJson(response.get(), Traveler2PublishResult.class);

                                // From here on, a failure passes the note's image URL so the
                                // failure toast can show it.
                                if (publishResult == null || publishResult.data == null) {
                                    LogUtils.d("testlog", "saveSuperDetail onSucceed error:" + (publishResult == null ? "返回数据异常" : publishResult.retmsg));
                                    uploadFail(superId, publishVo.imgUrl);
                                    return;
                                }
                                //发布成功
                                EventBus.getDefault().post(new EventBusVideoUpload(superId, 100, UploadStateType.SUCCESS));
                                // The success toast uses the image URL from the save response, not
                                // the one from the request.
                                new VideoUploadToast(mApplication).showToast(true, publishResult.data.imgUrl);
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                LogUtils.d("testlog", "saveSuperDetail onFailed," + exception.toString());
                                uploadFail(superId, publishVo.imgUrl);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        LogUtils.d("testlog", "querySuperDetailByKeyId onFailed," + exception.toString());
                        uploadFail(superId, "");
                    }
                });
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                super.onUploadProgress(uploadFileInfo, uploadedSize, totalSize);
                // Progress without a VodInfo or category id cannot be tied to a note, so it is
                // dropped.
                if (uploadFileInfo == null
                        || uploadFileInfo.getVodInfo() == null
                        || uploadFileInfo.getVodInfo().getCateId() == null) {
                    return;
                }
                int superId = uploadFileInfo.getVodInfo().getCateId();
                // Example: 5,000,000 of 10,000,000 bytes gives 50. Multiplying by 100F does the
                // division in float, so large long sizes do not overflow.
                int progressPercent = (int) (uploadedSize * 100F / totalSize);
                // Capped at 99 so that 100 is posted only after the note is saved; uploadFail also
                // posts 99, together with the failure state.
                progressPercent = (progressPercent >= 100 ? 99 : progressPercent);

                EventBus.getDefault().post(new EventBusVideoUpload(superId, progressPercent, uploadFileInfo.getStatus()));
            }

            /**
             * token过期回调，需要调用者重新更新sts token
             */
            @Override
            public void onUploadTokenExpired() {
                // Fetches fresh credentials; getStsToken then resumes the paused upload with them.
                LogUtils.d("testlog", "onUploadTokenExpired");

                try {
                    getStsToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Passes the credentials that init has just stored; a second init call does not reach this
        // line.
        uploader.init(accessKeyId, accessKeySecret, secretToken, expireTime, callback);

        // Evaluates to 512 * 1000 = 512,000 bytes per part.
        uploader.setPartSize(1024 / 2 * 1000L);

        //添加网络状态监听器
        netWatchdog = new NetWatchdog(mActivity);
        // Each listener checks the uploader's state first, so only a started upload is paused and
        // only a paused one is resumed.
        netWatchdog.setNetConnectedListener(new NetWatchdog.NetConnectedListener() {
            @Override
            public void onReNetConnected(boolean isReconnect) {
                if (uploader != null) {
                    VodUploadStateType status = uploader.getStatus();
                    if (status == VodUploadStateType.PAUSED) {
                        uploader.resume();
                    }
                }
            }

            @Override
            public void onNetUnConnected() {
                if (uploader != null) {
                    VodUploadStateType status = uploader.getStatus();
                    if (status == VodUploadStateType.STARTED) {
                        uploader.pause();
                    }
                }
            }
        });
        netWatchdog.startWatch();
    }

    /**
     * Shared failure path: it posts a failure event at 99 percent and shows a failure toast, with
     * the image when one is known.
     */
    private void uploadFail(int superId, String imgUrl) {
        EventBus.getDefault().post(new EventBusVideoUpload(superId, 99, UploadStateType.FAIlURE));
        new VideoUploadToast(mApplication).showToast(false, imgUrl);
    }


    /**
     * True only when all four credential strings are non-empty.
     */
    private boolean tokenValidate() {
        return !TextUtils.isEmpty(accessKeyId)
                && !TextUtils.isEmpty(accessKeySecret)
                && !TextUtils.isEmpty(secretToken)
                && !TextUtils.isEmpty(expireTime);
    }


    /**
     * 请求上传sts_token
     */
    public void getStsToken() {
        // This refreshes an expired token and resumes the paused upload with it. On a failed
        // request it stops the upload and reports the unfinished files as failed; on an empty
        // response it only logs, so the upload stays waiting.
        ToNetTraveler2.getInstance().getUploadSTStoken(mApplication, 1, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                UploadSTStoken stStoken = GsonUtils.fromJson(response.get(), UploadSTStoken.class);
                // An empty or partial response leaves the old credentials in place and does not
                // resume the upload.
                if (stStoken != null && stStoken.data != null && stStoken.data.STStoken != null) {
                    accessKeyId = stStoken.data.STStoken.accessKeyId;
                    accessKeySecret = stStoken.data.STStoken.accessKeySecret;
                    secretToken = stStoken.data.STStoken.secretToken;
                    expireTime = stStoken.data.STStoken.expireTime;
                    uploader.resumeWithToken(accessKeyId, accessKeySecret, secretToken, expireTime);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("请求错误:", exception.toString());
                if (uploader != null) {
                    uploader.stop();
                    // Reports as failed only the files that are not already finished, failed,
                    // canceled or deleted.
                    for (UploadFileInfo info : uploader.listFiles()) {
                        if (info.getStatus() != UploadStateType.SUCCESS
                                && info.getStatus() != UploadStateType.FAIlURE
                                && info.getStatus() != UploadStateType.CANCELED
                                && info.getStatus() != UploadStateType.DELETED) {
                            uploadFail(info.getVodInfo().getCateId(), "");
                        }
                    }
                }
            }
        });
    }

    /***
     * 初始化token
     */
    public void init(final GetTokenListener getTokenListener) {
        // Each call fetches new credentials. On success it stores them and builds the uploader if
        // none exists; either way it reports through the listener.
        ToNetTraveler2.getInstance().getUploadSTStoken(mApplication, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                UploadSTStoken stStoken = GsonUtils.fromJson(response.get(), UploadSTStoken.class);
                // A null parse is shown as a network error; a parsed reply without credentials
                // passes on the server's retmsg.
                if (stStoken == null || stStoken.data == null || stStoken.data.STStoken == null) {
                    String retmsg = stStoken == null ? "网络异常，请稍后再试" : stStoken.retmsg;
                    if (getTokenListener != null) {
                        getTokenListener.onResult(false, retmsg, mInstance);
                    }
                } else {
                    accessKeyId = stStoken.data.STStoken.accessKeyId;
                    accessKeySecret = stStoken.data.STStoken.accessKeySecret;
                    secretToken = stStoken.data.STStoken.secretToken;
                    expireTime = stStoken.data.STStoken.expireTime;

                    // Must run after the fields are set, because initUploader hands them to the
                    // client.
                    initUploader();
                    if (getTokenListener != null) {
                        getTokenListener.onResult(true, null, mInstance);
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("请求错误:", exception.toString());
                if (getTokenListener != null) {
                    getTokenListener.onResult(false, "网络异常，请稍后再试", mInstance);
                }
            }
        });
    }

    /**
     * 获取SDCard中的所有视频
     */
    public List<String> getVideoFromSDCard() {

        // Collects only file paths. An error while querying is printed and leaves the list with
        // whatever was added so far.
        List<String> result = new ArrayList<>();

        try {
            String[] projection = new String[]{
                    MediaStore.Video.Media.DATA,//视频路径
                    MediaStore.Video.Media.DURATION//视频播放时长（毫秒）
            };

            // Uses the Activity last set through getInstance.
            ContentResolver resolver = mActivity.getContentResolver();
            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, null);

            // Each row yields its DATA path. The duration is read but not added to the result.
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                result.add(path);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
