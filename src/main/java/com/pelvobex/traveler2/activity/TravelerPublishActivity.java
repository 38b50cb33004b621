/*
 * Runs the multi-page editor for creating, editing, copying and publishing a traveler post, with
 * every page built around the static publishItem. On start it reads a crash-recovery cache, then
 * offers to resume it, reloads an existing post from the server by superId, or starts a fresh item
 * from TravelerPublishTask, and only after that builds the pager. The Next button checks the
 * current page before moving on. On the last page it saves, republishes or publishes, with a WiFi
 * prompt for video and a publish-count check for COMMON-grade members. EventBus events report
 * submit results and close dialogs, and the item is written to the cache on clicks and sort
 * results and reset on finish.
 */
package com.pelvobex.traveler2.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.widget.NoScrollViewPager;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.http.ToHttp;
import com.pelvobex.traveler2.bean.DismissEvent;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.Traveler2DetailItem;
import com.pelvobex.traveler2.bean.req.TravelerPublishItem;
import com.pelvobex.traveler2.fragment.TravelerPublishOne;
import com.pelvobex.traveler2.fragment.TravelerPublishThree;
import com.pelvobex.traveler2.fragment.TravelerPublishTwo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.task.TravelerPublishTask;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.pelvobex.traveler2.widget.ConfrimOrCancelDialog;
import com.pelvobex.traveler2.widget.DialogConfirm;
import com.pelvobex.traveler2.widget.UploadDialog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.BusTraveler2SaveDraft;
import com.jalredex.race.bean.BusTraveler2VideoPublishSuccess;
import com.jalredex.race.bean.EventBusTraveler2Submit;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelerPublishActivity extends BaseActivity {

    /**
     * Backing list for FmAdapter, rebuilt by initFragments in page order: page one, then page two
     * only for non-video posts, then page three; vpIndex indexes into it.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    TravelerPublishOne fmOne;
    /**
     * Stays null for video posts because initFragments skips page two, so every use checks it for
     * null first.
     */
    TravelerPublishTwo fmTwo;
    TravelerPublishThree fmThree;
    FmAdapter fmAdapter;
    @BindView(R.id.tv_saveDraft)
    TextView tvSaveDraft;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.vp_main)
    NoScrollViewPager vpMain;

    /**
     * Index of the page shown, moved in step with vpMain by the Next and back handlers;
     * initFragments reapplies it when the pager is rebuilt.
     */
    int vpIndex = 0;

    /**
     * A value above 0 means an existing post whose content is fetched from the server; the intent
     * default of 0 means a new post.
     */
    public int superId;

    /**
     * Raw intent status; only the exact strings "edit", "archiving" and "publish" set isDraft,
     * isArchiving and isPublish, and null or any other value leaves all three false.
     */
    public String status;
    public boolean isDraft;
    public boolean isArchiving;
    public boolean isPublish;
    /**
     * Set by initFragments from publishVo.type; it decides whether page two exists and whether the
     * sort button can show.
     */
    public boolean isVideo = false;
    /**
     * Static, so it is reachable without an activity reference and outlives this instance; every
     * startup path assigns it before initFragments reads it.
     */
    public static TravelerPublishItem publishItem;

    /**
     * Key under which the in-progress item's JSON is stored with Utils.saveObject; writing new
     * TravelerPublishItem(null) under it resets the cache.
     */
    public static String CACHE_PUBLISH_ITEM = "cache_publish_item";

    /**
     * Decoded from the cache in onCreate; only a non-null item with a non-null publishVo leads to
     * the resume logic in getIntentData.
     */
    private TravelerPublishItem cachePublishItem;

    String videoUrl;
    String videoImg;
    /**
     * Chooses where jumpAfterSubmit goes after a successful submit: 0 shows a toast, 1 opens the
     * member web page and finishes, 3 opens the success screen.
     */
    int toPage;
    /**
     * Copied onto a new item only when positive, so the 0 intent default leaves the item's own
     * value untouched.
     */
    int relaIsOpen;
    int relaModularId;

    /**
     * Request code for the sort screen, matched in onActivityResult.
     */
    final int REQ_SORT = 333;

    /**
     * The order matters: views are bound first because getIntentData may change tvSaveDraft and
     * tvCopy, and the cache is decoded before getIntentData because that method branches on
     * cachePublishItem.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler_img_text_publish);
        ButterKnife.bind(this);
        // The cache holds a JSON string, so it is read as a String and decoded into an item in a
        // separate step.
        String cacheItem = Utils.readObject(this, CACHE_PUBLISH_ITEM, String.class);
        cachePublishItem = GsonUtils.fromJson(cacheItem, TravelerPublishItem.class);
        getIntentData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this instance once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the outcome of a submit. isRunning comes from the base class, and when it is false
     * the event is ignored. On success the jump happens only once the upload dialog is dismissed,
     * and only if that dialog is still showing. On failure the dialog is closed and the event's
     * message is shown, with a generic network-error text when the message is empty.
     */
    @Subscribe
    public void onEvent(EventBusTraveler2Submit ev) {
        if (!isRunning) return;

        if (ev.isSuccess) {
            if (mUploadDialog != null && mUploadDialog.isShowing()) {
                mUploadDialog.setFinish(true);
                mUploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        jumpAfterSubmit();
                    }
                });
            }
        } else {
            if (mUploadDialog != null && mUploadDialog.isShowing()) {
                mUploadDialog.dismiss();
            }
            showToast(TextUtils.isEmpty(ev.message) ? "网络错误，请重新尝试" : ev.message);
        }
    }

    @Subscribe
    public void onEvent(BusTraveler2SaveDraft ev) {
        // Does nothing for video posts, which have no page two, and before page two has created
        // its adapter.
        if (fmTwo == null || fmTwo.mAdapter == null) return;

        // Points page two at the same list object that publishItem holds, so later in-place edits
        // of that list, such as a sort result, reach the adapter.
        fmTwo.mData = publishItem.publishVo.productInfoList;
        fmTwo.mAdapter.setData(fmTwo.mData);
    }

    /**
     * Each overload puts only some extras on the intent; getIntentData reads any missing one as
     * null, 0 or false.
     */
    public static void startActivity(Context context, String status, int superId) {
        context.startActivity(new Intent(context, TravelerPublishActivity.class)
                .putExtra("status", status)
                .putExtra("superId", superId)
        );
    }

    /**
     * isOpenForTravelerHome is later copied onto the item; when it is false, a video publish also
     * navigates to the traveler index before finishing.
     */
    public static void startActivity(Context context, String status, int superId, boolean isOpenForTravelerHome) {
        context.startActivity(new Intent(context, TravelerPublishActivity.class)
                        .putExtra("status", status)
                        .putExtra("isOpenForTravelerHome", isOpenForTravelerHome)
                        .putExtra("superId", superId)
        );
    }

    /**
     * A non-empty videoUrl makes a new post's type "Video" in getIntentData; without one the type
     * is "Image".
     */
    public static void startActivity(Context context, String videoUrl, String videoImg) {
        context.startActivity(new Intent(context, TravelerPublishActivity.class)
                .putExtra("videoUrl", videoUrl)
                .putExtra("videoImg", videoImg)
        );
    }

    /**
     * No extras at all, so this opens a new image post with superId 0 and no relation values.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TravelerPublishActivity.class)
        );
    }

    public static void startActivity(Context context, String videoUrl, String videoImg,
                                     int relaIsOpen, int relaModularId, boolean isOpenForTravelerHome) {
        context.startActivity(new Intent(context, TravelerPublishActivity.class)
                .putExtra("videoUrl", videoUrl)
                .putExtra("videoImg", videoImg)
                .putExtra("relaIsOpen", relaIsOpen)
                .putExtra("isOpenForTravelerHome", isOpenForTravelerHome)
                .putExtra("relaModularId", relaModularId)
        );
    }

    /**
     * New image post carrying relation values; a positive relaModularId also sets isCollect on the
     * item.
     */
    public static void startActivity(Context context, int relaIsOpen, int relaModularId) {
        context.startActivity(new Intent(context, TravelerPublishActivity.class)
                .putExtra("relaIsOpen", relaIsOpen)
                .putExtra("relaModularId", relaModularId)
        );
    }

    /**
     * Chooses how publishItem is produced. With a usable cache, the user is asked to resume only
     * when the cached cacheType matches the mode: 3 for archiving or publish, 2 for draft, 1 for a
     * new post. Otherwise the post loads as if there were no cache, and the cache is left as it
     * is. For example, status "publish" with superId 42 and a cached cacheType of 2 fetches the
     * archived post without asking.
     */
    private void getIntentData() {
        status = getIntent().getStringExtra("status");
        isDraft = "edit".equals(status);
        isArchiving = "archiving".equals(status);
        isPublish = "publish".equals(status);
        superId = getIntent().getIntExtra("superId", 0);
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoImg = getIntent().getStringExtra("videoImg");
        relaIsOpen = getIntent().getIntExtra("relaIsOpen", 0);
        relaModularId = getIntent().getIntExtra("relaModularId", 0);
        // Final so the anonymous dialog and HTTP listeners below can capture it and copy it onto
        // whichever item ends up live.
        final boolean isOpenForTravelerHome = getIntent().getBooleanExtra("isOpenForTravelerHome", false);
        // 保险起见
        TravelerPublishTask.getInstance().removeCurrentItem();

        // A cached item without publishVo counts as no cache.
        if (cachePublishItem != null && cachePublishItem.publishVo != null) {
            String tip = "检测到您上次编辑过程中异常退出，是否继续编辑之前的内容？";
            final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(getContext());
            // Button 1 is the left "cancel" button and discards the cache by loading the post
            // normally. Button 2 is the right "edit" button and adopts the cached item as it is,
            // keeping its cacheType. Whichever button is pressed, the stored cache is then reset
            // and the dialog closed.
            dialog.initContent("提示", tip, "取消", "编辑", new ConfrimOrCancelDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(final int leftOrRight) {
                    if (leftOrRight == 2) {
                        // The cached object itself becomes the live item; groupProductList is
                        // called on it as on every other path before the pages are built.
                        publishItem = cachePublishItem;
                        publishItem.isOpenForTravelerHome = isOpenForTravelerHome;
                        publishItem.groupProductList();
                        initFragments();
                    } else if (leftOrRight == 1) {
                        // The cancel branch repeats the no-cache loading paths below: a server
                        // fetch for existing posts, or a fresh item otherwise.
                        if (superId > 0) {
                            showLoadingDialog();
                            if (!isDraft) {
                                // Existing posts not opened as drafts swap the save-draft button
                                // for the copy button.
                                tvSaveDraft.setVisibility(View.GONE);
                                tvCopy.setVisibility(View.VISIBLE);
                            }
                            if (isArchiving || isPublish) {
                                // Archived and published posts are both read through the archiving
                                // query; every other existing post uses the detail query below.
                                ToNetTraveler2.getInstance().querySuperArchivingByKeyId(getContext(), 1, superId, new HttpListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) throws JSONException {
                                        dismissLoadingDialog();
                                        LogUtils.d("请求结果:", response.get());
                                        // A response counts as usable only when it parses, retcode
                                        // is exactly "0" and data is non-null. The data is
                                        // converted for the current status and registered through
                                        // addOldItem, whose return value becomes the live item.
                                        Traveler2DetailItem detailItem = GsonUtils.fromJson(response.get(), Traveler2DetailItem.class);
                                        if (detailItem == null) {
                                            showToast("数据异常，请稍后再试");
                                        } else if (detailItem.data != null && "0".equals(detailItem.retcode)) {
                                            publishItem = TravelerPublishTask.getInstance().addOldItem(TravelerUtils.detailToPublish(detailItem.data, status));
                                            publishItem.isOpenForTravelerHome = isOpenForTravelerHome;
                                            publishItem.groupProductList();
                                            // Archived and published items are tagged 3, the value
                                            // the resume check above compares with for those two
                                            // modes.
                                            publishItem.cacheType = 3;
                                            initFragments();
                                        } else {
                                            // Falls back to a generic data-error text when the
                                            // server sends no retmsg.
                                            showToast(TextUtils.isEmpty(detailItem.retmsg) ? "数据异常，请稍后再试" : detailItem.retmsg);
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                        // Every failure gets the same generic toast, once the
                                        // loading dialog has been closed.
                                        dismissLoadingDialog();
                                        LogUtils.d("请求错误:", exception.toString());
                                        showToast("数据异常，请稍后再试");
                                    }
                                });
                            } else {
                                ToNetTraveler2.getInstance().querySuperDetailByKeyId(getContext(), 1, superId, new HttpListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) throws JSONException {
                                        dismissLoadingDialog();
                                        LogUtils.d("请求结果:", response.get());
                                        Traveler2DetailItem detailItem = GsonUtils.fromJson(response.get(), Traveler2DetailItem.class);
                                        if (detailItem == null) {
                                            showToast("数据异常，请稍后再试");
                                        } else if (detailItem.data != null && "0".equals(detailItem.retcode)) {
                                            publishItem = TravelerPublishTask.getInstance().addOldItem(TravelerUtils.detailToPublish(detailItem.data, status));
                                            publishItem.isOpenForTravelerHome = isOpenForTravelerHome;
                                            publishItem.groupProductList();
                                            // Drafts are tagged 2 and any other existing post 3,
                                            // matching what the resume check looks for in each
                                            // mode.
                                            if (isDraft) {
                                                publishItem.cacheType = 2;
                                            } else {
                                                publishItem.cacheType = 3;
                                            }
                                            initFragments();
                                        } else {
                                            showToast(TextUtils.isEmpty(detailItem.retmsg) ? "数据异常，请稍后再试" : detailItem.retmsg);
                                        }
                                    }

                                    @Override
                                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                        dismissLoadingDialog();
                                        LogUtils.d("请求错误:", exception.toString());
                                        showToast("数据异常，请稍后再试");
                                    }
                                });
                            }

                        } else {
                            // A new post takes the task's current item. Its type comes only from
                            // whether videoUrl is empty, and for video the local path and cover
                            // are stored and the cover is passed to putSingleInUploadMap.
                            publishItem = TravelerPublishTask.getInstance().getCurrentItem(false);
                            publishItem.isOpenForTravelerHome = isOpenForTravelerHome;
                            if (TextUtils.isEmpty(videoUrl)) {
                                publishItem.publishVo.type = "Image";
                            } else {
                                publishItem.publishVo.type = "Video";
                                publishItem.videoLocalUrl = videoUrl;
                                publishItem.videoCover = videoImg;
                                publishItem.putSingleInUploadMap(getActivity(), publishItem.videoCover, 2);
                            }
                            // Only positive intent values override the item's defaults, so 0 means
                            // "not supplied".
                            if (relaIsOpen > 0) publishItem.publishVo.relaIsOpen = relaIsOpen;
                            if (relaModularId > 0) {
                                publishItem.isCollect = true;
                                publishItem.publishVo.relaModularId = relaModularId;
                            }
                            publishItem.groupProductList();
                            // Tag 1 marks a new post, the value the resume check expects when
                            // superId is 0.
                            publishItem.cacheType = 1;
                            initFragments();
                        }
                    }
                    // 清空下
                    Utils.saveObject(TravelerPublishActivity.this, new TravelerPublishItem(null), CACHE_PUBLISH_ITEM);
                    // By this point the stored cache has already been reset, for either button, so
                    // the prompt is not shown again on the next start.
                    dialog.dismiss();
                }
            });
            // In this branch the dialog is shown only when the cached cacheType matches the mode;
            // otherwise the post is fetched or created directly and the cache stays in storage.
            if (superId > 0) {
                // Same button swap as in the no-cache path, done here because a mismatched cache
                // skips the dialog.
                if (!isDraft) {
                    tvSaveDraft.setVisibility(View.GONE);
                    tvCopy.setVisibility(View.VISIBLE);
                }
                if (isArchiving && cachePublishItem.cacheType == 3) {
                    dialog.show();
                } else if (isArchiving && cachePublishItem.cacheType != 3) {
                    showLoadingDialog();
                    ToNetTraveler2.getInstance().querySuperArchivingByKeyId(getContext(), 1, superId, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            dismissLoadingDialog();
                            LogUtils.d("请求结果:", response.get());
                            Traveler2DetailItem detailItem = GsonUtils.fromJson(response.get(), Traveler2DetailItem.class);
                            if (detailItem == null) {
                                showToast("数据异常，请稍后再试");
                            } else if (detailItem.data != null && "0".equals(detailItem.retcode)) {
                                publishItem = TravelerPublishTask.getInstance().addOldItem(TravelerUtils.detailToPublish(detailItem.data, status));
                                publishItem.isOpenForTravelerHome = isOpenForTravelerHome;
                                publishItem.groupProductList();
                                publishItem.cacheType = 3;
                                initFragments();
                            } else {
                                showToast(TextUtils.isEmpty(detailItem.retmsg) ? "数据异常，请稍后再试" : detailItem.retmsg);
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            dismissLoadingDialog();
                            LogUtils.d("请求错误:", exception.toString());
                            showToast("数据异常，请稍后再试");
                        }
                    });
                } else if (isPublish && cachePublishItem.cacheType == 3) {
                    dialog.show();
                } else if (isPublish && cachePublishItem.cacheType != 3) {
                    showLoadingDialog();
                    ToNetTraveler2.getInstance().querySuperArchivingByKeyId(getContext(), 1, superId, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            dismissLoadingDialog();
                            LogUtils.d("请求结果:", response.get());
                            Traveler2DetailItem detailItem = GsonUtils.fromJson(response.get(), Traveler2DetailItem.class);
                            if (detailItem == null) {
                                showToast("数据异常，请稍后再试");
                            } else if (detailItem.data != null && "0".equals(detailItem.retcode)) {
                                publishItem = TravelerPublishTask.getInstance().addOldItem(TravelerUtils.detailToPublish(detailItem.data, status));
                                publishItem.isOpenForTravelerHome = isOpenForTravelerHome;
                                publishItem.groupProductList();
                                publishItem.cacheType = 3;
                                initFragments();
                            } else {
                                showToast(TextUtils.isEmpty(detailItem.retmsg) ? "数据异常，请稍后再试" : detailItem.retmsg);
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            dismissLoadingDialog();
                            LogUtils.d("请求错误:", exception.toString());
                            showToast("数据异常，请稍后再试");
                        }
                    });
                } else if (isDraft && cachePublishItem.cacheType == 2) {
                    dialog.show();
                } else if (isDraft && cachePublishItem.cacheType != 2) {
                    showLoadingDialog();
                    ToNetTraveler2.getInstance().querySuperDetailByKeyId(getContext(), 1, superId, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            dismissLoadingDialog();
                            LogUtils.d("请求结果:", response.get());
                            Traveler2DetailItem detailItem = GsonUtils.fromJson(response.get(), Traveler2DetailItem.class);
                            if (detailItem == null) {
                                showToast("数据异常，请稍后再试");
                            } else if (detailItem.data != null && "0".equals(detailItem.retcode)) {
                                publishItem = TravelerPublishTask.getInstance().addOldItem(TravelerUtils.detailToPublish(detailItem.data, status));
                                publishItem.isOpenForTravelerHome = isOpenForTravelerHome;
                                publishItem.groupProductList();
                                if (isDraft) {
                                    publishItem.cacheType = 2;
                                } else {
                                    publishItem.cacheType = 3;
                                }
                                initFragments();
                            } else {
                                showToast(TextUtils.isEmpty(detailItem.retmsg) ? "数据异常，请稍后再试" : detailItem.retmsg);
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            dismissLoadingDialog();
                            LogUtils.d("请求错误:", exception.toString());
                            showToast("数据异常，请稍后再试");
                        }
                    });
                }
            } else if (cachePublishItem.cacheType == 1) {
                dialog.show();
            } else {
                publishItem = TravelerPublishTask.getInstance().getCurrentItem(false);
                publishItem.isOpenForTravelerHome = isOpenForTravelerHome;
                if (TextUtils.isEmpty(videoUrl)) {
                    publishItem.publishVo.type = "Image";
                } else {
                    publishItem.publishVo.type = "Video";
                    publishItem.videoLocalUrl = videoUrl;
                    publishItem.videoCover = videoImg;
                    publishItem.putSingleInUploadMap(getActivity(), publishItem.videoCover, 2);
                }
                if (relaIsOpen > 0) publishItem.publishVo.relaIsOpen = relaIsOpen;
                if (relaModularId > 0) {
                    publishItem.isCollect = true;
                    publishItem.publishVo.relaModularId = relaModularId;
                }
                publishItem.groupProductList();
                publishItem.cacheType = 1;
                initFragments();
            }
        } else {
            // No usable cache: existing posts are fetched and new posts are created locally.
            if (superId > 0) {
                // Each callback below closes this loading dialog first, on success and on failure
                // alike.
                showLoadingDialog();
                if (!isDraft) {
                    tvSaveDraft.setVisibility(View.GONE);
                    tvCopy.setVisibility(View.VISIBLE);
                }
                if (isArchiving || isPublish) {
                    ToNetTraveler2.getInstance().querySuperArchivingByKeyId(getContext(), 1, superId, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            dismissLoadingDialog();
                            LogUtils.d("请求结果:", response.get());
                            Traveler2DetailItem detailItem = GsonUtils.fromJson(response.get(), Traveler2DetailItem.class);
                            if (detailItem == null) {
                                showToast("数据异常，请稍后再试");
                            } else if (detailItem.data != null && "0".equals(detailItem.retcode)) {
                                publishItem = TravelerPublishTask.getInstance().addOldItem(TravelerUtils.detailToPublish(detailItem.data, status));
                                publishItem.isOpenForTravelerHome = isOpenForTravelerHome;
                                publishItem.groupProductList();
                                publishItem.cacheType = 3;
                                initFragments();
                            } else {
                                showToast(TextUtils.isEmpty(detailItem.retmsg) ? "数据异常，请稍后再试" : detailItem.retmsg);
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            dismissLoadingDialog();
                            LogUtils.d("请求错误:", exception.toString());
                            showToast("数据异常，请稍后再试");
                        }
                    });
                } else {
                    ToNetTraveler2.getInstance().querySuperDetailByKeyId(getContext(), 1, superId, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) throws JSONException {
                            dismissLoadingDialog();
                            LogUtils.d("请求结果:", response.get());
                            Traveler2DetailItem detailItem = GsonUtils.fromJson(response.get(), Traveler2DetailItem.class);
                            if (detailItem == null) {
                                showToast("数据异常，请稍后再试");
                            } else if (detailItem.data != null && "0".equals(detailItem.retcode)) {
                                publishItem = TravelerPublishTask.getInstance().addOldItem(TravelerUtils.detailToPublish(detailItem.data, status));
                                publishItem.isOpenForTravelerHome = isOpenForTravelerHome;
                                publishItem.groupProductList();
                                if (isDraft) {
                                    publishItem.cacheType = 2;
                                } else {
                                    publishItem.cacheType = 3;
                                }
                                initFragments();
                            } else {
                                showToast(TextUtils.isEmpty(detailItem.retmsg) ? "数据异常，请稍后再试" : detailItem.retmsg);
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            dismissLoadingDialog();
                            LogUtils.d("请求错误:", exception.toString());
                            showToast("数据异常，请稍后再试");
                        }
                    });
                }
            } else {
                publishItem = TravelerPublishTask.getInstance().getCurrentItem(false);
                publishItem.isOpenForTravelerHome = isOpenForTravelerHome;
                if (TextUtils.isEmpty(videoUrl)) {
                    publishItem.publishVo.type = "Image";
                } else {
                    publishItem.publishVo.type = "Video";
                    publishItem.videoLocalUrl = videoUrl;
                    publishItem.videoCover = videoImg;
                    publishItem.putSingleInUploadMap(getActivity(), publishItem.videoCover, 2);
                }
                if (relaIsOpen > 0) publishItem.publishVo.relaIsOpen = relaIsOpen;
                if (relaModularId > 0) {
                    publishItem.isCollect = true;
                    publishItem.publishVo.relaModularId = relaModularId;
                }
                publishItem.groupProductList();
                publishItem.cacheType = 1;
                initFragments();
            }
        }

    }

    /**
     * Must run after publishItem is assigned because it reads the post type. Video posts get two
     * pages (one and three) and other posts get three. A new adapter is attached each time and the
     * pager is moved back to vpIndex, which is 0 on first build.
     */
    private void initFragments() {
        fragmentList.clear();
        fmOne = new TravelerPublishOne();
        fragmentList.add(fmOne);
        isVideo = "Video".equals(publishItem.publishVo.type);
        if (!isVideo) {
            fmTwo = new TravelerPublishTwo();
            fragmentList.add(fmTwo);
        }
        fmThree = new TravelerPublishThree();
        fragmentList.add(fmThree);
        // A new adapter instance is created because the list was just rebuilt and earlier
        // fragments were replaced.
        fmAdapter = new FmAdapter(getSupportFragmentManager());
        vpMain.setAdapter(fmAdapter);

        vpMain.setCurrentItem(vpIndex);
    }

    /**
     * The most recently opened upload dialog. showUploadDialog replaces it, and the submit event
     * and the upload-failure branches close or finish it.
     */
    UploadDialog mUploadDialog;

    private void showUploadDialog() {
        mUploadDialog = new UploadDialog(getContext());
        mUploadDialog.show();
    }


    /**
     * Does nothing until an item with publishVo is loaded or while viewClickable is false. On page
     * 0 it asks before abandoning: the left button (1) removes the current task item and finishes,
     * and the right button only closes the dialog. On later pages it steps back one page.
     */
    private void onBackClick() {
        if (viewClickable && publishItem != null && publishItem.publishVo != null) {
            if (vpIndex == 0) {
                final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(getContext());
                dialog.initContent("提示", "亲，您要放弃编辑吗？", "放弃", "继续编辑", new ConfrimOrCancelDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int leftOrRight) {
                        if (leftOrRight == 1) {
                            TravelerPublishTask.getInstance().removeCurrentItem();
                            finish();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // Page two is recognised by class because its index is not fixed; leaving it
                // clears its adapter's voice cache.
                if (fmTwo != null && fragmentList.get(vpIndex).getClass() == fmTwo.getClass() && fmTwo.mAdapter != null) {
                    fmTwo.mAdapter.clearVoiceCacheMap();
                }

                vpIndex--;
                // Only the last page uses the publish label and the validated color, so going back
                // restores the plain Next label and the active background.
                tvNext.setText("下一步");
                vpMain.setCurrentItem(vpIndex, true);
                tvNext.setBackgroundResource(R.drawable.violet_shape_2dp_corners_gradient_solid);
                setSortVisibility(vpIndex);
            }
        }
    }

    /**
     * Every click first writes the current item to the cache, so an abnormal exit can be resumed
     * from the latest state.
     */
    @OnClick({R.id.iv_back, R.id.tv_saveDraft, R.id.tv_copy, R.id.tv_next, R.id.tv_sort})
    public void onViewClicked(View view) {
        if (viewClickable) {
            Utils.saveObject(this, GsonUtils.toJson(publishItem), CACHE_PUBLISH_ITEM);
            int id = view.getId();
            if (id == R.id.iv_back) {
                onBackClick();
            } else if (id == R.id.tv_saveDraft) {
                if (publishItem == null) return;
                // toPage 0 means a successful draft save just shows a toast and stays on the page;
                // toSubmit 1 makes saveTraveler submit as a draft, not as a publish.
                toPage = 0;
                showUploadDialog();
                publishItem.toSubmit = 1;
                saveTraveler();
            } else if (id == R.id.tv_copy) {
                // Copy uses toSubmit 2 and goes through copyTraveler, which shows a loading dialog
                // instead of an upload dialog.
                publishItem.toSubmit = 2;
                copyTraveler();
            } else if (id == R.id.tv_next) {
                if (vpMain != null) {
                    // The page is identified by the class of its fragment rather than by index,
                    // since video posts have no page two.
                    Class fmClass = fmAdapter.getItem(vpMain.getCurrentItem()).getClass();
                    if (fmClass.equals(TravelerPublishOne.class)) {
                        if (fmOne != null) {
                            Utils.hideSoftInput2(fmOne.getEtTitle());
                        }
                        // Page one checks, in this order: cover, title, a remote or local video
                        // for video posts, and a local video path without an ASCII space or an
                        // ideographic space (U+3000). For example, "/sdcard/my clip.mp4" stops at
                        // the path toast.
                        if (TextUtils.isEmpty(publishItem.publishVo.imgUrl)) {
                            showDialogConfirm("请上传封面");
                        } else if (TextUtils.isEmpty(publishItem.publishVo.title)) {
                            showDialogConfirm("请输入标题");
                        } else if (publishItem.publishVo.type.equals("Video") && TextUtils.isEmpty(publishItem.publishVo.videoUrl) && TextUtils.isEmpty(publishItem.videoLocalUrl)) {
                            showToast("视频不存在，请重新选择！");
                        } else if (publishItem.publishVo.type.equals("Video") && !TextUtils.isEmpty(publishItem.videoLocalUrl) && (publishItem.videoLocalUrl.contains(" ") || publishItem.videoLocalUrl.contains("\u3000"))) {
                            showToast("视频路径存在异常，请重新操作或者使用PC版进行发布！");
                        } else {
                            vpIndex++;
                            vpMain.setCurrentItem(vpIndex, true);
                            // On reaching the last index the button becomes "publish" and is
                            // colored by validation. A video post with two pages gets there
                            // straight from page one: 0 + 1 = 1 = size - 1.
                            if (vpIndex == fragmentList.size() - 1) {
                                tvNext.setText("发布");
                                publishButtonValidate();
                            }
                        }
                    } else if (fmClass.equals(TravelerPublishTwo.class)) {
                        // Page two needs at least one content item in productInfoList before it
                        // can advance.
                        if (publishItem.publishVo.productInfoList.isEmpty()) {
                            showDialogConfirm("至少需要插入一个内容");
                        } else {
                            vpIndex++;
                            vpMain.setCurrentItem(vpIndex, true);
                            if (vpIndex == fragmentList.size() - 1) {
                                tvNext.setText("发布");
                                publishButtonValidate();
                            }
                        }
                    } else if (fmClass.equals(TravelerPublishThree.class)) {
                        // Returns early when Utils.clickableForTime() reports false, so repeated
                        // taps do not start a second publish.
                        if (!Utils.clickableForTime()) return;
                        if (publishButtonValidate()) {
                            // A post whose publishVo.status is "publish" is resubmitted. Only a
                            // video with a new local file goes through the WiFi prompt and review
                            // notice; everything else goes straight to an upload with toPage 3.
                            if (publishItem.publishVo.status.equals("publish")) {
                                boolean isReUploadVideo = publishItem.publishVo.type.equals("Video") && !TextUtils.isEmpty(publishItem.videoLocalUrl);
                                if (isReUploadVideo) {
                                    if (isWifi(this.getApplicationContext())) {
                                        publishVideoTipDialog();
                                    } else {
                                        final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(getContext());
                                        dialog.initContent("提示", "当前为非WiFi环境，是否使用流量进行发布", "暂停发布", "继续发布", new ConfrimOrCancelDialog.ButtonClickListener() {
                                            @Override
                                            public void onButtonClick(int leftOrRight) {
                                                if (leftOrRight == 2) {
                                                    publishVideoTipDialog();
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                } else {
                                    toPage = 3;
                                    showUploadDialog();
                                    publishItem.toSubmit = 2;
                                    saveTraveler();
                                }
                            } else {
                                // For a new publish the member grade must be known. COMMON grade
                                // first asks the server for the publish count, and the answer
                                // arrives in mHttpListener as what 1. Any other grade publishes
                                // right away.
                                if (!TextUtils.isEmpty(ContentUrl.grade)) {
                                    if (TextUtils.equals("COMMON", ContentUrl.grade)) {
                                        showLoadingDialog();
                                        ToHttp.getInstance().getPublishCount(getContext(), 1, mHttpListener);
                                    } else {
                                        publish();
                                    }
                                } else {
                                    showToast("获取不到会员等级,请存草稿后退出编辑重新尝试");
                                }
                            }
                        }
                    }
                    // Runs after each Next press, even one that failed validation, so the sort
                    // button always matches vpIndex.
                    setSortVisibility(vpIndex);
                }
            } else if (id == R.id.tv_sort) {
                if (publishItem.publishVo != null) {
                    // The list is sent as an extra and the reordered list comes back in
                    // onActivityResult under the same "list" key.
                    startActivityForResult(new Intent(getContext(), TravelerPublishSortActivity.class).putExtra("list", publishItem.publishVo.productInfoList), REQ_SORT);
                }
            }
        }
    }

    /**
     * Shows the review notice, and its dismissal does the publish: the item is submitted as a
     * publish, the traveler index is opened unless the editor was opened from traveler home, a
     * success event is posted and the activity finishes. No upload dialog is opened and toPage is
     * not set on this path.
     */
    private void publishVideoTipDialog() {
        showDialogConfirm("旅咖说上传成功后将由运营人员依法进行内容审核，审核通过后将正式发布，您可以在“已发布的活动”中查看发布结果哟！")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        publishItem.toSubmit = 2;
                        saveTraveler();

                        if (!publishItem.isOpenForTravelerHome) {
                            TravelerUtils.toTraveler2Index(getContext());

                        }
                        EventBus.getDefault().post(new BusTraveler2VideoPublishSuccess());
                        finish();
                    }
                });
    }

    /**
     * 判断网络是否是WiFi状态
     */
    private static boolean isWifi(Context mContext) {
        // Only an active network of WiFi type counts; no active network returns false, so such a
        // case gets the data-usage prompt.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Video posts on WiFi go straight to the review notice, and on mobile data the right button
     * (2) leads to the same notice. Image posts open an upload dialog and submit with toPage 3.
     * The cache reset at the end runs as soon as this returns, before any dialog is answered.
     */
    private void publish() {
        if (publishItem.publishVo.type.equals("Video")) {
            if (isWifi(this.getApplicationContext())) {
                publishVideoTipDialog();
            } else {
                final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(getContext());
                dialog.initContent("提示", "当前为非WiFi环境，是否使用流量进行发布", "暂停发布", "继续发布", new ConfrimOrCancelDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int leftOrRight) {
                        if (leftOrRight == 2) {
                            // Repeats publishVideoTipDialog: the submit, optional navigation,
                            // event post and finish all happen when the notice is dismissed.
                            showDialogConfirm("旅咖说上传成功后将由运营人员依法进行内容审核，审核通过后将正式发布，您可以在“已发布的活动”中查看发布结果哟！")
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            publishItem.toSubmit = 2;
                                            saveTraveler();

                                            if (!publishItem.isOpenForTravelerHome) {
                                                TravelerUtils.toTraveler2Index(getContext());

                                            }
                                            EventBus.getDefault().post(new BusTraveler2VideoPublishSuccess());
                                            finish();
                                        }
                                    });

                        }

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            toPage = 3;
            showUploadDialog();
            publishItem.toSubmit = 2;
            saveTraveler();
        }
        Utils.saveObject(this, new TravelerPublishItem(null), CACHE_PUBLISH_ITEM);
    }

    /**
     * Submits only while currentUrl is empty; otherwise nothing happens here. preSubmit runs
     * first, and any failed upload aborts with a toast and closes the upload dialog. This local
     * isPublish shadows the field and means only toSubmit == 2: for example, a draft save sets 1,
     * so the task is told false.
     */
    private void saveTraveler() {
        if (publishItem != null) {
            boolean isPublish = publishItem.toSubmit == 2;
            if (TextUtils.isEmpty(publishItem.currentUrl)) {
                publishItem.preSubmit();
                if (publishItem.getUploadFileFailCount() > 0) {
                    if (mUploadDialog != null && mUploadDialog.isShowing()) {
                        mUploadDialog.dismiss();
                    }
                    showToast("文件上传失败，请稍后再试");
                } else {
                    TravelerPublishTask.getInstance().submit(getActivity(), publishItem, isPublish);
                }
            }
        }
    }


    /**
     * Uses the same currentUrl gate and upload-failure check as saveTraveler, then asks the task
     * to copy the post identified by superId.
     */
    private void copyTraveler() {
        if (publishItem != null && TextUtils.isEmpty(publishItem.currentUrl)) {
            publishItem.preSubmit();
            if (publishItem.getUploadFileFailCount() > 0) {
                if (mUploadDialog != null && mUploadDialog.isShowing()) {
                    mUploadDialog.dismiss();
                }
                showToast("文件上传失败，请稍后再试");
            } else {
                showLoadingDialog();
                TravelerPublishTask.getInstance().copy2(getActivity(), superId, publishItem, true);
            }
        }
    }


    /**
     * Chosen by toPage: 0 stays on the page after a toast, 1 opens the member web page and
     * finishes, 3 passes the post's id, cover, title, type and introduction to the success screen
     * and finishes. Any other value does nothing.
     */
    private void jumpAfterSubmit() {
        switch (toPage) {
            case 0:
                showToast("保存成功");
                break;
            case 1:
                AiyouUtils.openWebUrl(getActivity(), "https://member.example:18811/web_app/webApp/view/myIO/myIoMember.html?isAPP=true");
                this.finish();
                break;
            case 3:
                Intent intent = new Intent(getContext(), TravelerPublishSuccess.class);
                intent.putExtra("superId", publishItem.publishVo.superId);
                intent.putExtra("imgUrl", publishItem.publishVo.imgUrl);
                intent.putExtra("title", publishItem.publishVo.title);
                intent.putExtra("type", publishItem.publishVo.type);
                intent.putExtra("introduce", publishItem.publishVo.introduce);
                startActivity(intent);
                finish();
                break;
        }
    }


    /**
     * 用于判断第三页发布按钮是否可点击
     */
    public boolean publishButtonValidate() {
        boolean isPass = true;
        if (publishItem.publishVo.classifys == null || publishItem.publishVo.classifys.isEmpty()) {
            isPass = false;
        } else if (publishItem.publishVo.destinationInfo == null) {
            isPass = false;
        } else if (publishItem.publishVo.tags == null || publishItem.publishVo.tags.isEmpty()) {
            isPass = false;
        }
        tvNext.setBackgroundResource(isPass ? R.drawable.violet_shape_2dp_corners_gradient_solid : R.drawable.gray_share_2dp_corner_solid);
        return isPass;
    }

    /**
     * 弹窗提示
     */
    private DialogConfirm showDialogConfirm(String message) {
        // Single-button notice; it is returned so that callers such as publishVideoTipDialog can
        // act when it is dismissed.
        DialogConfirm dialogConfirm = new DialogConfirm(getContext(), "提示", message, "知道了", 1);
        dialogConfirm.show();
        return dialogConfirm;
    }

    /**
     * Reads fragmentList live, which is why initFragments attaches a new adapter whenever it
     * rebuilds that list.
     */
    private class FmAdapter extends FragmentPagerAdapter {

        public FmAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes to the in-editor back logic and is not passed to super.onKeyDown.
            onBackClick();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setSortVisibility(int vpIndex) {
        // True only on index 1 of a non-video post, which is page two. For a video post index 1 is
        // page three, so the button stays hidden.
        boolean visibility = !(isVideo || vpIndex != 1);
        tvSort.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is written to the cache. For a sort result a null or empty list is
        // ignored, so the content is never wiped by an empty reorder.
        if (resultCode == RESULT_OK) {
            if (REQ_SORT == requestCode && data != null) {
                ArrayList<ProductInfo> productInfos = (ArrayList<ProductInfo>) data.getSerializableExtra("list");
                if (productInfos != null && !productInfos.isEmpty()) {
                    // The list is cleared and refilled in place rather than replaced, so page two,
                    // whose mData may point at this same list, sees the new order after
                    // notifyDataSetChanged.
                    publishItem.publishVo.productInfoList.clear();
                    publishItem.publishVo.productInfoList.addAll(productInfos);
                    if (fmTwo != null && fmTwo.mAdapter != null) {
                        fmTwo.mAdapter.notifyDataSetChanged();
                    }
                }
            }
            Utils.saveObject(this, GsonUtils.toJson(publishItem), CACHE_PUBLISH_ITEM);
        }
    }

    @Override
    public void finish() {
        // Every finish path resets the stored cache, so only exits that skip finish leave a cached
        // item for the resume prompt.
        super.finish();
        Utils.saveObject(this, new TravelerPublishItem(null), CACHE_PUBLISH_ITEM);
    }

    @Override
    public void onBackPressed() {
        // Resets the cache the same way finish does.
        super.onBackPressed();
        Utils.saveObject(this, new TravelerPublishItem(null), CACHE_PUBLISH_ITEM);
    }

    /**
     * Toggles whether the sort button can be clicked and switches its background and text color
     * between the enabled and disabled looks.
     */
    public void setSortEnable(boolean isEnable) {
        tvSort.setClickable(isEnable);
        tvSort.setBackgroundResource(isEnable ? R.drawable.violet_shape_2dp_corners : R.drawable.gray_shape_2dp_corners);
        tvSort.setTextColor(isEnable ? Color.parseColor("#B78CFD") : Color.parseColor("#dbdbdb"));
    }

    /**
     * Public gate for the click handler and the back logic; it starts true, and nothing in this
     * class sets it to false.
     */
    public boolean viewClickable = true;

    /**
     * Handles the publish-count query (what 1) made for COMMON members. A reply counts only when
     * retcode is "0" and it carries data. A missing sumCount reads as -1 and does nothing, fewer
     * than 10 publishes, and 10 or more offers an upgrade instead. For example, 9 publishes and 10
     * prompts.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            dismissLoadingDialog();
            switch (what) {
                case 1:
                    JSONObject obj = new JSONObject(response.get());
                    String state = obj.optString("retcode");
                    String message = obj.optString("retmsg");
                    if (!"0".equals(state)) {
                        showToast(TextUtils.isEmpty(message) ? "网络异常，验证发布信息失败，请稍后再试" : message);
                    } else {
                        JSONObject data = obj.optJSONObject("data");
                        // Missing data simply stops, and the loading dialog has already been
                        // closed above.
                        if (data == null) break;
                        final int sumCount = data.optInt("sumCount", -1);
                        if (sumCount >= 0) {
                            if (sumCount >= 10) {
                                final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(getContext());
                                // The right button (2) leads to a second prompt; the left button
                                // only closes this dialog.
                                dialog.initContent("提示", "亲！您已发布10篇旅咖说，若想发布更多，快去升级为旅咖吧！", "取消", "成为旅咖", new ConfrimOrCancelDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick(final int leftOrRight) {
                                        if (2 == leftOrRight) {
                                            final ConfrimOrCancelDialog cDialog = new ConfrimOrCancelDialog(getContext());
                                            cDialog.initContent("提示", "亲，是否将编辑的内容存入草稿箱？", "不需要", "保存", new ConfrimOrCancelDialog.ButtonClickListener() {
                                                @Override
                                                public void onButtonClick(int leftOrRight) {
                                                    // Saving sets toPage 1, so the member page opens
                                                    // after the draft submit succeeds. Declining opens
                                                    // that page at once and leaves the editor open.
                                                    if (2 == leftOrRight) {
                                                        toPage = 1;
                                                        showUploadDialog();
                                                        publishItem.toSubmit = 1;
                                                        saveTraveler();
                                                    } else {
                                                        AiyouUtils.openWebUrl(getActivity(), "https://member.example:18811/web_app/webApp/view/myIO/myIoMember.html?isAPP=true");
                                                    }
                                                    cDialog.dismiss();
                                                }
                                            });
                                            cDialog.show();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                publish();
                            }
                        }

                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failed count query shows a toast, and the post is neither published nor saved.
            LogUtils.d("请求错误:", exception.toString());
            Log.e("wk_android", "onSucceed: ", exception);
            dismissLoadingDialog();
            switch (what) {
                case 1:
                    showToast("网络异常，验证发布信息失败，请稍后再试");
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread so that the loading dialog can be closed here; the event closes
     * it only when its dismiss flag is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismiss(DismissEvent dismiss) {
        if (dismiss.dismiss) {
            dismissLoadingDialog();
        }

    }
}
