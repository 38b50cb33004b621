/*
 * Keeps a process-wide list of travel-note items and drives their saving: pending local files are
 * uploaded one at a time, the server URLs returned are written back into the item's vo, and once
 * that queue is empty a pending submit is sent to the save endpoint. Outcomes reach screens
 * through EventBus posts, not return values. Each item carries the state shared between calls.
 * uploadMap holds the files still to send, currentUrl the file in flight, toSubmit whether a save
 * follows the uploads (2 publishes, other positive values save a draft, 0 none) and state whether
 * the item is still being edited. For a published video, submit hands the local file to
 * VideoUploadTask after the save succeeds.
 */
package com.pelvobex.traveler2.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.DismissEvent;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.Traveler2PublishResult;
import com.pelvobex.traveler2.bean.UploadItem;
import com.pelvobex.traveler2.bean.req.RecommendSightVo;
import com.pelvobex.traveler2.bean.req.TravelerPublishItem;
import com.pelvobex.traveler2.bean.req.TravelerPublishVo;
import com.pelvobex.traveler2.bean.req.TravelerPublishVoCopy;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.pelvobex.traveler2.widget.DialogConfirm;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.BusTraveler2SaveDraft;
import com.jalredex.race.bean.EventBusTraveler2Submit;
import com.jalredex.race.bean.EventBusTravelerPublishSuccess;
import com.jalredex.race.bean.EventBusVideoUpload;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Process-wide holder of editing items. An item with state 0 is the one being edited. submit sets
 * state 1 once a video upload starts, and after that getCurrentItem no longer returns the item.
 * Items leave the list through removeCurrentItem, or when getting the video upload token fails.
 */
public class TravelerPublishTask {

    /**
     * getCurrentItem and removeCurrentItem both act on the first item with state 0 in insertion
     * order, so a list may hold several items, including ones still uploading.
     */
    private List<TravelerPublishItem> publishList = new ArrayList<>();
    /**
     * Built once in the static block, so getInstance needs no null check or locking; JVM class
     * initialization runs the block exactly once.
     */
    private static TravelerPublishTask instance = null;

    static {
        instance = new TravelerPublishTask();
    }

    /**
     * Private, so the instance created in the static block is the only one made by this code.
     */
    private TravelerPublishTask() {
    }

    public static TravelerPublishTask getInstance() {
        return instance;
    }

    /**
     * Returns the first item whose state is 0, or appends a new empty one and returns it, so the
     * result is never null. Example: for [state 1, state 0] the second item is returned; for
     * [state 1] a new item is appended and returned.
     */
    public TravelerPublishItem getCurrentItem(boolean needDialog) {
        TravelerPublishItem item = null;
        if (!publishList.isEmpty()) {
            for (int i = 0; i < publishList.size(); i++) {
                if (publishList.get(i).state == 0) {
                    item = publishList.get(i);
                    break;
                }
            }
        }
        if (item == null) {
            item = addNewItem(needDialog);
        }
        return item;
    }

    /**
     * Drops only the first item with state 0 and does nothing if none exists. Items whose video is
     * uploading (state 1) are left alone. Breaking right after the removal keeps the loop from
     * skipping the element that shifts into index i.
     */
    public void removeCurrentItem() {
        if (!publishList.isEmpty()) {
            for (int i = 0; i < publishList.size(); i++) {
                if (publishList.get(i).state == 0) {
                    publishList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Wraps a fresh, empty TravelerPublishVo and appends it at the end of the list.
     */
    private TravelerPublishItem addNewItem(boolean needDialog) {
        TravelerPublishItem item = new TravelerPublishItem(new TravelerPublishVo());
        publishList.add(item);
        return item;
    }

    /**
     * Appends a new item around the given vo with no duplicate check, so passing the same vo twice
     * yields two items.
     */
    public TravelerPublishItem addOldItem(TravelerPublishVo vo) {
        TravelerPublishItem item = new TravelerPublishItem(vo);
        publishList.add(item);
        return item;
    }

    /**
     * Uploads uploadMap entries one per call, recursing from the success callback, so files go in
     * sequence in the map's iteration order. The value stored for a path chooses the target: 1
     * replaces publishVo.imgUrl, 2 sets videoCover, and anything else rewrites the matching
     * fileUrl in a product list. Example: with {a:1, b:3} and toSubmit 2, a is uploaded and
     * becomes imgUrl, b is uploaded and replaces the fileUrl entries equal to b, then submit runs
     * with publish true.
     */
    public void uploadFiles(final Activity context, final TravelerPublishItem item) {
        if (!item.uploadMap.isEmpty()) {
            // The callback resolves the entry through item.currentUrl, so this field must name the
            // file in flight until the response arrives.
            item.currentUrl = item.uploadMap.keySet().iterator().next();
            ToNetTraveler2.getInstance().uploadFile(context, 0, item.currentUrl, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    LogUtils.d("请求结果:", response.get());
                    UploadItem uploadItem = GsonUtils.fromJson(response.get(), UploadItem.class);
                    // The upload succeeds only with retcode "0" and a non-empty first file URL.
                    // Anything else stops the chain and leaves the remaining entries in uploadMap,
                    // so a later uploadFiles call starts again from them.
                    if (uploadItem != null && "0".equals(uploadItem.retcode) && uploadItem.data != null && uploadItem.data.fileList != null && !uploadItem.data.fileList.isEmpty() && !TextUtils.isEmpty(uploadItem.data.fileList.get(0))) {
                        int uploadState = item.uploadMap.get(item.currentUrl);
                        if (uploadState == 1) {
                            item.publishVo.imgUrl = uploadItem.data.fileList.get(0);
                        } else if (uploadState == 2) {
                            item.videoCover = uploadItem.data.fileList.get(0);
                        } else {
                            ArrayList<ProductInfo> currentProductList = null;
                            // Video items keep their content files in vRelatePicTextList and other
                            // types in publishVo.productInfoList. Every entry whose fileUrl equals
                            // the uploaded path is rewritten, so repeated uses of one file are all
                            // updated by a single upload.
                            if ("Video".equals(item.publishVo.type)) {
                                currentProductList = item.vRelatePicTextList;
                            } else {
                                currentProductList = item.publishVo.productInfoList;
                            }
                            if (currentProductList != null && !currentProductList.isEmpty()) {
                                for (int i = 0; i < currentProductList.size(); i++) {
                                    ProductInfo info = currentProductList.get(i);
                                    if (TextUtils.equals(item.currentUrl, info.fileUrl)) {
                                        info.fileUrl = uploadItem.data.fileList.get(0);
                                    }
                                }
                            }
                        }
                        // Removing the finished entry is what advances the queue; without it the
                        // recursive call would upload the same file again.
                        if (item.uploadMap.containsKey(item.currentUrl)) {
                            item.uploadMap.remove(item.currentUrl);
                        }
                        uploadFiles(context, item);
                    } else {
                        // Clearing toSubmit cancels the pending save, so no submit follows until a
                        // caller sets it again.
                        item.currentUrl = "";
                        item.toSubmit = 0;
                        String errorMsg = "网络异常，文件上传失败，请稍后再试";
                        if (uploadItem != null && !TextUtils.isEmpty(uploadItem.retmsg)) {
                            errorMsg = uploadItem.retmsg;
                        }
                        EventBus.getDefault().post(new EventBusTraveler2Submit(false, errorMsg));
                    }

                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                    LogUtils.d("请求错误:", e.toString());
                    item.currentUrl = "";
                    item.toSubmit = 0;
                    EventBus.getDefault().post(new EventBusTraveler2Submit(false, "网络异常，文件上传失败，请稍后再试"));
                }
            });
        } else {
            // The queue is empty: a positive toSubmit triggers the save, with 2 meaning publish
            // and any other positive value meaning a draft. With toSubmit 0 nothing further
            // happens.
            item.currentUrl = "";
            if (item.toSubmit > 0) {
                submit(context, item, item.toSubmit == 2);
            }
        }
    }


    /**
     * Saves the whole publishVo with saveSuperDetail, then reports through events. When publishing
     * an Image note, status is set to "publish" first; other types keep their status. If publishVo
     * is null, no request is made and no event is posted.
     */
    public void submit(Activity context, final TravelerPublishItem item, final boolean publish) {
        if (item.publishVo != null) {
            if (publish && TextUtils.equals("Image", item.publishVo.type)) {//发布图文时状态为发布状态
                item.publishVo.status = "publish";
            }
            ToNetTraveler2.getInstance().saveSuperDetail(context, 2, item.publishVo, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    LogUtils.d("请求结果:", response.get());
                    Traveler2PublishResult result = GsonUtils.fromJson(response.get(), Traveler2PublishResult.class);
                    if (result != null && result.data != null) {
                        // The server-assigned superId, imgUrl and product list are copied back, so
                        // later saves of this item carry the server's values.
                        item.publishVo.superId = result.data.superId;
                        item.publishVo.imgUrl = result.data.imgUrl;
                        item.publishVo.productInfoList = TravelerUtils.detailToPublish(result.data, null).productInfoList;

                        // A draft save is announced with the id and a JSON snapshot of the vo.
                        if (!publish) {
                            EventBus.getDefault().post(new BusTraveler2SaveDraft(item.publishVo.superId, GsonUtils.toJson(item.publishVo)));
                        }
                        // A published note whose destination has level 8 and a sightCode below 1
                        // also registers that destination as a recommended sight. Example: level 8
                        // with sightCode 0 qualifies, while sightCode null or 5 does not. The
                        // outcome is only logged and does not change the events posted below.
                        if (publish && result.data.destinationInfo != null && result.data.destinationInfo.destinationLevel == 8 && result.data.destinationInfo.sightCode != null && result.data.destinationInfo.sightCode < 1) {
                            RecommendSightVo recommendSightVo = new RecommendSightVo();
                            DestinationInfo mCity = result.data.destinationInfo;
                            // Null codes are skipped so the vo keeps its own values, and null or
                            // empty names become empty strings.
                            if (mCity.cityCode != null) {
                                recommendSightVo.cityCode = mCity.cityCode;
                            }
                            recommendSightVo.cityName = TextUtils.isEmpty(mCity.cityName) ? "" : mCity.cityName;
                            if (mCity.countryCode != null) {
                                recommendSightVo.nationCode = mCity.countryCode;
                            }
                            recommendSightVo.nationName = TextUtils.isEmpty(mCity.countryName) ? "" : mCity.countryName;
                            if (mCity.provinceCode != null) {
                                recommendSightVo.provinceCode = mCity.provinceCode;
                            }
                            recommendSightVo.provinceName = TextUtils.isEmpty(mCity.provinceName) ? "" : mCity.provinceName;
                            recommendSightVo.bizId = item.publishVo.superId + "";
                            recommendSightVo.address = mCity.destinationName;
                            recommendSightVo.bizName = item.publishVo.title;
                            recommendSightVo.bizType = "SUPERS";
                            recommendSightVo.sightName = mCity.destinationName;
                            ToNetTraveler2.getInstance().saveRecommendSight(context, 11, recommendSightVo, new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) throws JSONException {
                                    LogUtils.d("testlog,saveRecommendSight", response.get());
                                }

                                @Override
                                public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                                    LogUtils.d("testlog,saveRecommendSight", e.toString());
                                }
                            });
                        }
                        // A collected item published with a positive relaModularId also announces
                        // the new note's id, title and image.
                        if (publish && item.isCollect && item.publishVo.relaModularId != null && item.publishVo.relaModularId > 0) {//关联发布到指定模块
                            EventBusTravelerPublishSuccess busTravelerPublishSuccess = new EventBusTravelerPublishSuccess();
                            EventBus.getDefault().post(busTravelerPublishSuccess.setRecId(result.data.superId, result.data.title, result.data.imgUrl));
                        }


                        if ("Video".equals(item.publishVo.type)) {
                            // The local video path is cached under superId after any successful
                            // save, draft or publish.
                            if (!TextUtils.isEmpty(item.videoLocalUrl)) {//需要缓存视频
                                TravelerUtils.saveVideoUrlCache(context, item.publishVo.superId, item.videoLocalUrl);
                            }
                            if (publish) {
                                // With no local file there is nothing to upload, so publishing
                                // ends at once with a success event.
                                if (TextUtils.isEmpty(item.videoLocalUrl)) {
                                    EventBus.getDefault().post(new EventBusTraveler2Submit(true, false));
                                } else {
                                    // Once state is 1, getCurrentItem no longer returns this item,
                                    // so the next edit gets another state-0 item or a new one
                                    // while this upload continues.
                                    item.state = 1;//改变状态为发布中
                                    EventBus.getDefault().post(new EventBusVideoUpload(item.publishVo.superId, 0, UploadStateType.UPLOADING));

                                    // When getting the token fails, the user sees a toast, a
                                    // failure event is posted and the item leaves the list.
                                    VideoUploadTask.getInstance(context).init(new VideoUploadTask.GetTokenListener() {
                                        @Override
                                        public void onResult(boolean success, String msg, VideoUploadTask videoUploadTask) {
                                            // On success the file is queued under superId and
                                            // title, and the item stays in the list with state 1.
                                            if (success && videoUploadTask != null) {
                                                videoUploadTask.addFile(item.publishVo.superId, item.videoLocalUrl, item.publishVo.title);
                                            } else {
                                                Utils.toast(context, msg);
                                                item.toSubmit = 0;
                                                // The item has state 1, so removeCurrentItem would
                                                // never reach it; it has to be removed directly
                                                // here.
                                                publishList.remove(item);
                                                EventBus.getDefault().post(new EventBusVideoUpload(item.publishVo.superId, 0, UploadStateType.FAIlURE));
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Saving a video as a draft regroups its product list locally,
                                // clears toSubmit and posts success with the second flag true.
                                item.groupProductList();
                                item.toSubmit = 0;
                                EventBus.getDefault().post(new EventBusTraveler2Submit(true, true));
                            }

                        } else {
                            item.toSubmit = 0;
                            // The second flag is !publish, so it is true for a draft save and
                            // false for a publish.
                            EventBus.getDefault().post(new EventBusTraveler2Submit(true, !publish));
                        }
                    } else {
                        // Success here depends on data being non-null rather than on retcode. If
                        // the server sends a retmsg, it replaces the default error message.
                        String errorMsg = "网络错误，请重新尝试";
                        if (result != null && !TextUtils.isEmpty(result.retmsg)) {
                            errorMsg = result.retmsg;
                        }
                        item.toSubmit = 0;
                        EventBus.getDefault().post(new EventBusTraveler2Submit(false, errorMsg));
                    }

                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                    LogUtils.d("请求错误:", e.toString());
                    item.toSubmit = 0;
                    EventBus.getDefault().post(new EventBusTraveler2Submit(false, "网络错误，请重新尝试"));
                }
            });
        }
    }

    /**
     * Sends only productInfoList, updatetime and superId through addSuperDetailProduct, whereas
     * submit sends the whole vo. The response does not change the item or the list.
     */
    public void copy(final Activity context, final TravelerPublishItem item, boolean publish) {
        if (item.publishVo != null) {
            TravelerPublishVoCopy publishEntity = new TravelerPublishVoCopy();
            publishEntity.productInfoList = item.publishVo.productInfoList;
            publishEntity.updatetime = item.publishVo.updatetime;
            publishEntity.superId = item.publishVo.superId;
            ToNetTraveler2.getInstance().addSuperDetailProduct(context, 3, publishEntity, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    LogUtils.d("请求结果:", response.get());
                    Traveler2PublishResult result = GsonUtils.fromJson(response.get(), Traveler2PublishResult.class);
                    // Unlike submit, success here requires retcode "0". It shows a confirmation
                    // dialog instead of posting a success event, and any failure posts the generic
                    // network error.
                    if (result != null && "0".equals(result.retcode)) {
                        String content = "保存成功，下次再编辑时即可查看保存的内容！";
                        DialogConfirm dialog = new DialogConfirm(context, "提示", content, "知道了", 1);
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        String errorMsg = "网络错误，请重新尝试";
                        EventBus.getDefault().post(new EventBusTraveler2Submit(false, errorMsg));
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                    LogUtils.d("请求错误:", e.toString());
                    EventBus.getDefault().post(new EventBusTraveler2Submit(false, "网络错误，请重新尝试"));
                }
            });
        }
    }

    /**
     * Sets the vo's status to "archiving" and its superId to the given value before the request.
     * These changes stay on the item even if the save fails, and the save uses the same endpoint
     * and request code as submit.
     */
    public void copy2(final Activity context, int superid, final TravelerPublishItem item, boolean publish) {
        if (item.publishVo != null) {
            item.publishVo.status = "archiving";//归档状态
            item.publishVo.superId = superid;
            ToNetTraveler2.getInstance().saveSuperDetail(context, 2, item.publishVo, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    // DismissEvent is posted on both success and failure, before the response is
                    // parsed. Only failures post EventBusTraveler2Submit; success shows a dialog.
                    EventBus.getDefault().post(new DismissEvent(true));
                    Traveler2PublishResult result = GsonUtils.fromJson(response.get(), Traveler2PublishResult.class);
                    if (result != null && "0".equals(result.retcode)) {
                        String content = "保存成功，下次再编辑时即可查看保存的内容！";
                        DialogConfirm dialog = new DialogConfirm(context, "提示", content, "知道了", 1);
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        EventBus.getDefault().post(new EventBusTraveler2Submit(false, "网络错误，请重新尝试"));
                    }

                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                    EventBus.getDefault().post(new DismissEvent(true));
                    EventBus.getDefault().post(new EventBusTraveler2Submit(false, "网络错误，请重新尝试"));
                }
            });
        }
    }


}
