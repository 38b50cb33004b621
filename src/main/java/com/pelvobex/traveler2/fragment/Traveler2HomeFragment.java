/*
 * Builds a destination-based travel home feed: a RefreshListView whose adapter renders one shared
 * list of typed rows. Choosing a destination (search result, MyBus event, or stepping up a level
 * from the adapter) stores it, asks the server how many travelers it has, and on a positive count
 * clears the list and sends a staggered batch of section requests, each of which fills or removes
 * one row. Rows stay ordered by sortPosition because every newly created row triggers a full sort.
 * Each feed request is recorded in mRequestList, and cancelRequest drops the pending posts and
 * those requests before a new destination loads. Video upload events drive a progress indicator
 * and a repeating non-Wi-Fi check that can show a dialog to stop publishing.
 */
package com.pelvobex.traveler2.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.common.widget.ProgressImageView;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2ClassifyListActivity;
import com.pelvobex.traveler2.activity.Traveler2DraftsActivity;
import com.pelvobex.traveler2.activity.Traveler2Search;
import com.pelvobex.traveler2.activity.TravelerPublishActivity;
import com.pelvobex.traveler2.adapter.Traveler2HomeAdapter3;
import com.pelvobex.traveler2.bean.MyBus;
import com.pelvobex.traveler2.bean.Traveler2HomInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeHelpInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeNewInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeTogetherInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeTouristInfo;
import com.pelvobex.traveler2.bean.Traveler2SearchInfo;
import com.pelvobex.traveler2.bean.Traveler2ThemeInfo;
import com.pelvobex.traveler2.bean.req.TravelerPublishItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.task.TravelerPublishTask;
import com.pelvobex.traveler2.util.MyAliyunVodPlayer;
import com.pelvobex.traveler2.widget.ConfrimOrCancelDialog;
import com.pelvobex.traveler2.widget.UplaodLayout;
import com.pelvobex.traveler2.widget.videoscan.VideoScanActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.bean.EventBusVideoUpload;
import com.jalredex.race.widget.DialogHint;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * Implements the adapter's province-text callback so the adapter can ask the fragment to move up
 * one destination level and reload.
 */
public class Traveler2HomeFragment extends Fragment implements Traveler2HomeAdapter3.OnClickProvinceTextListener {
    public boolean isFinish;
    @BindView(R.id.traveler2_home_title_layout)
    View traveler2_home_title_layout;
    @BindView(R.id.traveler2_home_line)
    View traveler2_home_line;
    @BindView(R.id.traveler2_home_listview)
    RefreshListView vListView;
    @BindView(R.id.traveler2_home_add)
    View vAddBtn;
    @BindView(R.id.traveler2_home_add_layout)
    PercentRelativeLayout vAddLayout;
    @BindView(R.id.traveler2_home_add_text_4)
    TextView vAddText4;
    /**
     * Page counter for the newest-publish list. Each destination change sets it to 0, and each
     * request increments it before sending, so the first request asks for page 1 and each
     * load-more asks for the next page.
     */
    private int mCurrentPage = 0;
    /**
     * A reply with exactly this many items means another page may follow. A shorter reply ends
     * paging and appends the bottom row.
     */
    private int mPageSize = 5;
    protected LoadingDialogRios mLoadingDialog;
    /**
     * Row list shared with the adapter: the same instance is passed to its constructor, then
     * changed in place and followed by notifyDataSetChanged. Rows are found by type, or by
     * typeChild for the several type 2 and type 4 sections, and are ordered by sortPosition.
     */
    private ArrayList<Traveler2HomInfo.Data> mDataList;
    private Traveler2HomeAdapter3 mAdapter;
    /**
     * Request code for the destination search screen; onActivityResult acts only on results that
     * carry it.
     */
    private static final int RequestCode_DestinationInfo = 1000;
    /**
     * Current destination. Every feed loader returns without sending anything while it is null,
     * and getDestinationCode picks which of its codes goes with a level.
     */
    public Traveler2SearchInfo.List mDestinationInfo;
    /**
     * A single static player. Each onCreateView replaces it and onDestroy stops, releases and
     * nulls it.
     */
    public static MyAliyunVodPlayer mAliyunVodPlayer;
    /**
     * Key under which the current destination is written by saveDestination and read back by
     * readDestination.
     */
    private final String Destination_name = "Destination_name";
    @BindView(R.id.traveler2_home_uplaodindicator)
    UplaodLayout vUploadLayout;
    /**
     * Created lazily by the first upload event. It repeats message 13 every 5 seconds to check
     * whether the device is on Wi-Fi.
     */
    private MyHandler handler;
    public boolean isAutoViewPage = true;
    float mDensityTouth, mDownY;
    /**
     * Carries the delayed section batches posted by init(); cancelRequest clears every callback on
     * it.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.traveler2_home, container, false);
        // Views must be bound before initView, because initView configures them.
        ButterKnife.bind(this, view);
        initView();
        initDialog();
        // initView has already created mAdapter and a non-null mDestinationInfo, both of which
        // initNumber needs. This call starts the whole feed load.
        initNumber(mAdapter.getDestinationLevel());
        initVideo();
        // The guard matters because the view can be created again while the same fragment instance
        // stays registered, and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Upload events are posted from outside the fragment, so the UI work is moved onto the main
     * thread. Each event queues another Wi-Fi check 5 seconds later and updates or removes the
     * indicator for that upload id.
     */
    @Subscribe
    public void onEvent(EventBusVideoUpload event) {
        LogUtils.d("EventBusVideoUpload:", event);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    // The first event creates the handler; every event records its id for the
                    // non-Wi-Fi dialog.
                    if (handler == null) {
                        handler = new MyHandler(getActivity());
                    }
                    handler.setSuperId(event.id);
                    // handleMessage re-posts message 13 every 5 seconds, so the checks keep
                    // running until removeCallbacksAndMessages clears the queue.
                    handler.sendEmptyMessageDelayed(13, 5000);
                    // Failure events include the ones MyHandler's dialog posts for every recorded
                    // id when publishing is stopped. Each removes that id's indicator and stops
                    // further Wi-Fi checks.
                    if (event.uploadStateType == UploadStateType.FAIlURE) {
                        vUploadLayout.removeProgressView(event.id);
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        updataUploadLayout(event.id, event.progress);
                        // At 100 the finished indicator stays for 3 seconds. It is then removed
                        // and the queued Wi-Fi checks are cleared.
                        if (event.progress == 100) {
                            vUploadLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    vUploadLayout.removeProgressView(event.id);
                                    handler.removeCallbacksAndMessages(null);
                                }
                            }, 3000);
                        }
                    }
                }
            }
        });
    }

    /**
     * A destination chosen elsewhere arrives as JSON and is handled like a search result: store
     * it, reset paging, then reload starting from the traveler count. A null or empty string is
     * ignored. If parsing gives null, the field becomes null and nothing reloads.
     */
    @Subscribe
    public void onEvent(MyBus event) {
        String json = event.getJsonStr();
        LogUtils.d("EventBusVideoUpload:", json);
        if (json != null && !json.equals("")) {
            mDestinationInfo = GsonUtils.fromJson(json, Traveler2SearchInfo.List.class);
            saveDestination(mDestinationInfo);
            mCurrentPage = 0;
            if (mDestinationInfo != null) {
                if (mAdapter != null) {
                    mAdapter.setDestinationLevel(mDestinationInfo.destinationLevel);
                    // The adapter level now equals the new destination's level, so the count query
                    // uses that level's code.
                    initNumber(mAdapter.getDestinationLevel());
                } else {
                    // mAdapter is null only before initView has run; the count is then asked for
                    // at country level 0.
                    initNumber(0);
                }
            }
        }
    }

    /**
     * Only updates a progress view that the upload layout already holds for this id. An unknown id
     * is ignored here and no view is created.
     */
    private void updataUploadLayout(int id, int progress) {
        ProgressImageView progressImageView = vUploadLayout.getChildForId(id);
        if (progressImageView != null) {
            progressImageView.setProgress(progress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFinish = true;
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.stop();
            mAliyunVodPlayer.release();
            mAliyunVodPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.pause();
        }
    }

    /**
     * 视频播放器
     */
    private void initVideo() {
        mAliyunVodPlayer = new MyAliyunVodPlayer(getActivity());
        mAliyunVodPlayer.setAutoPlay(true);
        mAliyunVodPlayer.setMuteMode(true);
    }

    /**
     * Asks the server whether the user has published, and if data.flag is true shows a one-time
     * hint that links to the user's own works. The hint is shown at most once per chat activity
     * id: an empty marker file in the app's files directory records that it has appeared. This
     * request is not added to mRequestList, and a failed reply is ignored.
     */
    private void initDialog() {
        ToNetTraveler2.getInstance().queryUserIsCreateSuper(getActivity(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("queryUserIsCreateSuper:" + result);
                JSONObject dataJObject = new JSONObject(result).getJSONObject("data");
                boolean isCreate = dataJObject.getBoolean("flag");
                if (isCreate) {
                    // The marker is created before the dialog opens, so the hint is not repeated
                    // even if it is dismissed. If createNewFile throws, the trace is printed and
                    // the dialog still shows, and because the file is still missing it will show
                    // again next time.
                    File file = new File(getActivity().getFilesDir(), "Traveler2Home_dialog" + Utils.getChatActivityId(getActivity()));
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Utils.dialogHint(getActivity(), "小O提示",
                                "亲，新版旅咖说增加目的地等属性，请及时\n完善您发布的作品哦！",
                                "取消", "前往完善", new DialogHint.CallBack() {
                                    @Override
                                    public void confirm(DialogHint dialog, int click) {
                                        // 1取消；2前往完善
                                        if (click == 2) {
                                            AiyouUtils.openMyPublish(getActivity());
                                        }
                                        dialog.dismiss();
                                    }
                                });
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    /**
     * Rebuilds the section rows for the current destination after initNumber has written the
     * header row. Each loader's callback creates or updates only its own row, and the creating
     * helpers sort the list, so replies may arrive in any order. Schedule: praise and play at
     * once, eat and local at 200 ms, cheats and son at 400, season and choice at 600, tourist,
     * together and newest at 800, then both help types and newly at 1000.
     */
    private void init() {
        // Drops batches still waiting from the previous destination and cancels that destination's
        // in-flight requests before the new ones start.
        cancelRequest();
        // Keeps only type 0 and type 1 rows. The i-- cancels the index shift after a removal, so
        // the next row is not skipped: removing index 1 of [h, a, b] moves b to index 1, and b is
        // checked next.
        for (int i = 0; i < mDataList.size(); i++) {
            Traveler2HomInfo.Data data = mDataList.get(i);
            if (data.type == 0 || data.type == 1) {

            } else {
                mDataList.remove(i);
                i--;
            }
        }
        // The help icons of the last destination go with its help row.
        if (mAdapter.mHelpIcoList != null) {
            mAdapter.mHelpIcoList.clear();
        }
        // The delays spread the section requests over one second. They are posted on mHandler so
        // cancelRequest can drop batches that have not run yet. Each runnable reads the adapter
        // level when it runs, not when it was posted.
        initPraise();
        initTheme("play", mAdapter.getDestinationLevel());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTheme("eat", mAdapter.getDestinationLevel());
                initTheme("local", mAdapter.getDestinationLevel());
            }
        }, 200);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTheme("cheats", mAdapter.getDestinationLevel());
                initTheme("son", mAdapter.getDestinationLevel());
            }
        }, 400);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initSeason(mAdapter.getDestinationLevel());
                initChoice(mAdapter.getDestinationLevel());
            }
        }, 600);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTourist(mAdapter.getDestinationLevel());
                initTogether();
            }
        }, 800);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initHelp(1);
                initHelp(0);
                initTheme("newly", mAdapter.getDestinationLevel());
            }
        }, 1000);
        // Newest items are added without sorting. Any later-created section row re-sorts the whole
        // list, and the newest rows' sortPosition of 14 keeps them below every section except the
        // bottom row.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initNewPublish(mAdapter.getDestinationLevel());
            }
        }, 800);
    }

    /**
     * Created lazily by whichever loader runs first. It holds every feed request sent since the
     * last cancelRequest.
     */
    private ArrayList<Request<String>> mRequestList;

    /**
     * Clears the posted section batches and cancels and forgets every recorded request. initNumber
     * also calls it when a destination has no travelers.
     */
    private void cancelRequest() {
        mHandler.removeCallbacksAndMessages(null);
        if (mRequestList != null) {
            for (int i = 0; i < mRequestList.size(); i++) {
                mRequestList.get(i).cancel();
            }
            mRequestList.clear();
        }
    }

    /** 加载更多 */
    private void initNewPublishLoadMost(int level) {
        LogUtils.d("initNewPublishLoadMost:mDestinationInfo:", mDestinationInfo);
        if (mDestinationInfo != null) {
            mCurrentPage++;
            int _code = getDestinationCode(level);
            Request<String> request = ToNetTraveler2.getInstance().getNewPublish(getActivity(), mCurrentPage, mPageSize, _code, level, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    int size = 0;

                    String result = response.get();
                    LogUtils.d("initNewPublishLoadMost:" + result);
                    Traveler2HomeNewInfo newInfo = GsonUtils.fromJson(result, Traveler2HomeNewInfo.class);
                    if (newInfo != null && newInfo.data != null && newInfo.data.dataList != null) {
                        size = newInfo.data.dataList.size();
                        // 加入更新的数据
                        for (int i = 0; i < newInfo.data.dataList.size(); i++) {
                            Traveler2HomInfo.Data data = new Traveler2HomInfo().create(9);
                            data.newData = newInfo.data.dataList.get(i);
                            data.sortPosition = 14;
                            data.typeChild = 19;
                            mDataList.add(data);
                        }
                        // The literal 5 here matches mPageSize. Only a full page leaves the footer
                        // ready to load again.
                        vListView.completeFootViewNoToast(size == 5);
                        if (size < 5) {
                            addBottom();
                        }
                    } else {
                        // A reply with no usable list ends paging the same way a short page does,
                        // including the bottom row.
                        vListView.completeFootViewNoToast(false);
                        addBottom();
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // A failed load-more also appends the bottom row and stops further loading.
                    addBottom();
                    vListView.completeFootViewNoToast(false);
                    mAdapter.notifyDataSetChanged();
                }
            });

            if (mRequestList == null) {
                mRequestList = new ArrayList<Request<String>>();
            }
            mRequestList.add(request);
        }
    }

    /**
     * Appends one type 10 end row at sortPosition 15, unless the list already ends with one, so
     * repeated end-of-data replies do not stack rows. Does nothing while the list is null.
     */
    private void addBottom() {
        if (mDataList != null) {
            if (mDataList.isEmpty() || mDataList.get(mDataList.size() - 1).type != 10) {
                Traveler2HomInfo.Data dataBottom = new Traveler2HomInfo().create(10);
                dataBottom.sortPosition = 15;
                mDataList.add(dataBottom);
            }
        }
    }

    /** 最新发布 */
    private void initNewPublish(int level) {
        if (mDestinationInfo != null) {
            mCurrentPage++;
            LogUtil.d("destinationLevel = " + level);
            int _code = getDestinationCode(level);
            Request<String> request = ToNetTraveler2.getInstance().getNewPublish(getActivity(), mCurrentPage, mPageSize, _code, level, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    int size = 0;

                    String result = response.get();
                    LogUtils.d("getNewPublish:" + result);
                    Traveler2HomeNewInfo newInfo = GsonUtils.fromJson(result, Traveler2HomeNewInfo.class);
                    if (newInfo != null && newInfo.data != null && newInfo.data.dataList != null && newInfo.data.dataList.size() > 0) {
                        size = newInfo.data.dataList.size();

                        // 加入更新的数据
                        for (int i = 0; i < newInfo.data.dataList.size(); i++) {
                            Traveler2HomInfo.Data data = new Traveler2HomInfo().create(9);
                            data.newData = newInfo.data.dataList.get(i);
                            data.sortPosition = 14;
                            if (i == 0) {
                                data.typeChild = 18;
                                data.title = "最新发布";
                            } else {
                                data.typeChild = 19;
                            }
                            mDataList.add(data);
                        }

                        // A full page keeps load-more enabled. A shorter first page also appends
                        // the bottom row. An empty or failed reply only disables loading and adds
                        // no bottom row.
                        vListView.completeFootViewNoToast(newInfo.data.dataList.size() == mPageSize);
                        if (newInfo.data.dataList.size() < mPageSize) {
                            addBottom();
                        }

                        mAdapter.notifyDataSetChanged();
                    } else {
                        vListView.completeFootViewNoToast(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    vListView.completeFootViewNoToast(false);
                    mAdapter.notifyDataSetChanged();
                }
            });

            if (mRequestList == null) {
                mRequestList = new ArrayList<Request<String>>();
            }
            mRequestList.add(request);
        }
    }

    /** 将频繁互动加入列表 */
    private synchronized void addHelpIco(ArrayList<Traveler2HomeHelpInfo.DataList> dataList) {
        if (dataList != null) {
            if (mAdapter.mHelpIcoList == null) {
                mAdapter.mHelpIcoList = new ArrayList<>();
            }
            if (mAdapter.mHelpIcoList.size() == 0) {
                mAdapter.mHelpIcoList.addAll(dataList);
            } else {
                for (int i = 0; i < dataList.size(); i++) {
                    // The index is clamped to the current size, so each insertion lands at most at
                    // the end and never throws.
                    int postion = i * 2 + 1;
                    if (postion > mAdapter.mHelpIcoList.size()) {
                        postion = mAdapter.mHelpIcoList.size();
                    }
                    mAdapter.mHelpIcoList.add(postion, dataList.get(i));
                }
                //去重复
                for (int i = 0; i < mAdapter.mHelpIcoList.size(); i++) {
                    for (int j = i + 1; j < mAdapter.mHelpIcoList.size(); j++) {
                        // The later entry of each equal-createId pair is removed, and j-- rechecks
                        // the entry that shifted into its place.
                        if (mAdapter.mHelpIcoList.get(i).createId == mAdapter.mHelpIcoList.get(j).createId) {
                            mAdapter.mHelpIcoList.remove(j);
                            j--;
                        }
                    }
                }
            }
        }
    }

    /** 频繁互动 */
    private void initHelp(final int mutualType) {
        if (mDestinationInfo != null) {
            Request<String> request = ToNetTraveler2.getInstance().getHelpNoLogin(getActivity(), mutualType, 1, 10, mutualType, mDestinationInfo.destinationName, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {

                    String result = response.get();
                    LogUtils.d("getHelpNoLogin:" + result);
                    Traveler2HomeHelpInfo info = GsonUtils.fromJson(result, Traveler2HomeHelpInfo.class);
                    if (info != null && info.data != null && info.data.dataList != null && info.data.dataList.size() > 0) {
                        // Finds the type 8 row or creates it, so the second help reply reuses the
                        // row the first one made.
                        Traveler2HomInfo.Data mItem = getItemForType(8, 0, 12);
                        if (mItem != null) {
                            mItem.typeChild = what;
                            if (what == 0) {
                                mItem.helpList0 = info.data.dataList;
                            } else {
                                mItem.helpList1 = info.data.dataList;
                            }
                            mAdapter.notifyDataSetChanged();
                            addHelpIco(info.data.dataList);
                        }
                    } else {
                        // An empty or failed reply removes the shared row only when the other list
                        // is not set on it; see hideHelp.
                        hideHelp(mutualType);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    hideHelp(mutualType);
                }
            });
            if (mRequestList == null) {
                mRequestList = new ArrayList<Request<String>>();
            }
            mRequestList.add(request);
        }
    }

    /**
     * Both help replies share the type-8 row, so an empty or failed one hides it only when the
     * other reply has not filled it.
     */
    private void hideHelp(int mutualType) {
        for (Traveler2HomInfo.Data data : mDataList) {
            if (data.type == 8 && (mutualType == 0 ? data.helpList1 : data.helpList0) != null) {
                return;
            }
        }
        // Removes the first type 8 row if one exists, otherwise does nothing.
        hideItem(8, -1);
    }

    /** 一起游推荐 */
    private void initTogether() {
        if (mDestinationInfo != null) {
            Request<String> request = ToNetTraveler2.getInstance().getTogetherListNoLogin(getActivity(), mDestinationInfo.destinationName, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String result = response.get();
                    LogUtils.d("getTogetherListNoLogin:" + result);
                    Traveler2HomeTogetherInfo info = GsonUtils.fromJson(result, Traveler2HomeTogetherInfo.class);
                    if (info != null && info.data != null && info.data.dataList != null && info.data.dataList.size() > 0) {
                        Traveler2HomInfo.Data mItem = getItemForType(7, 0, 11);
                        if (mItem != null) {
                            mItem.title = "一起游 I " + mDestinationInfo.destinationName;
                            mItem.together = info.data.dataList;
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        hideItem(7, -1);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    hideItem(7, -1);
                }
            });

            if (mRequestList == null) {
                mRequestList = new ArrayList<Request<String>>();
            }
            mRequestList.add(request);
        }
    }

    /** 旅咖推荐 */
    private void initTourist(int level) {
        if (mDestinationInfo != null) {
            LogUtil.d("destinationLevel = " + level);
            int _code = getDestinationCode(level);
            Request<String> request = ToNetTraveler2.getInstance().getRecommendSuper(getActivity(), 1, 6, _code, level, null, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String result = response.get();
                    LogUtils.d("getRecommendSuper:" + result);
                    Traveler2HomeTouristInfo touristInfo = GsonUtils.fromJson(result, Traveler2HomeTouristInfo.class);
                    if (touristInfo != null && touristInfo.data != null && touristInfo.data.dataList != null && touristInfo.data.dataList.size() > 0) {
                        Traveler2HomInfo.Data info = getItemForType(6, 0, 10);
                        if (info != null) {
                            info.title = mDestinationInfo.destinationName + " I 最佳旅咖";
                            info.touristList = touristInfo.data.dataList;
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        hideItem(6, -1);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    hideItem(6, -1);
                }
            });

            if (mRequestList == null) {
                mRequestList = new ArrayList<Request<String>>();
            }
            mRequestList.add(request);
        }
    }

    /** 根据level判断code */
    private int getDestinationCode(int level) {
        int _code = 0;
        if (mDestinationInfo != null) {
            switch (level) {
                case 0:
                    _code = mDestinationInfo.countryCode;
                    break;
                case 1:
                    _code = mDestinationInfo.provinceCode;
                    break;
                case 2:
                    _code = mDestinationInfo.cityCode;
                    break;
                case 8:
                    _code = mDestinationInfo.sightCode;
                    break;
                default:
                    break;
            }
        }
        return _code;
    }

    /** 精选活动 */
    private void initChoice(int level) {
        if (mDestinationInfo != null) {
            LogUtil.d("destinationLevel = " + level);
            int _code = getDestinationCode(level);
            Request<String> request = ToNetTraveler2.getInstance().getChoiceList(getActivity(), 1, 6, _code, level, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String result = response.get();
                    LogUtils.d("getChoiceList:" + result);
                    Traveler2ThemeInfo themeInfo = GsonUtils.fromJson(result, Traveler2ThemeInfo.class);
                    if (themeInfo != null && themeInfo.data != null && themeInfo.data.dataList != null && themeInfo.data.dataList.size() > 0) {
                        Traveler2HomInfo.Data info = getItemForType(5, 0, 9);
                        if (info != null) {
                            info.themeList = themeInfo.data.dataList;
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        hideItem(5, -1);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    hideItem(5, -1);
                }
            });

            if (mRequestList == null) {
                mRequestList = new ArrayList<Request<String>>();
            }
            mRequestList.add(request);
        }
    }

    /** 优选时节 */
    private void initSeason(int level) {
        if (mDestinationInfo != null) {
            LogUtil.d("destinationLevel = " + level);
            // The season is computed once and captured, so the row records exactly the season the
            // request was made with.
            final String season = AiyouUtils.getSeason();
            int _code = getDestinationCode(level);
            Request<String> request = ToNetTraveler2.getInstance().getSeasonList(getActivity(), 1, 6, _code, level, season, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String result = response.get();
                    LogUtils.d("getSeasonList:" + result);
                    Traveler2ThemeInfo themeInfo = GsonUtils.fromJson(result, Traveler2ThemeInfo.class);
                    if (themeInfo != null && themeInfo.data != null && themeInfo.data.dataList != null && themeInfo.data.dataList.size() > 0) {
                        Traveler2HomInfo.Data info = getItemForChildType(2, 14, 8);
                        if (info != null) {
                            info.themeList = themeInfo.data.dataList;
                            info.setSeason(season);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        hideItem(-1, 14);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    hideItem(-1, 14);
                }
            });

            if (mRequestList == null) {
                mRequestList = new ArrayList<Request<String>>();
            }
            mRequestList.add(request);
        }
    }

    /** 按typeChild获取条目,没有则新建并排序 */
    private Traveler2HomInfo.Data getItemForChildType(int type, int typeChild, int sortPosition) {
        if (mDataList == null || mDataList.size() <= 0) {
        } else {
            for (int i = 0; i < mDataList.size(); i++) {
                Traveler2HomInfo.Data data = mDataList.get(i);
                if (data.typeChild == typeChild) {
                    return data;
                }
            }
        }
        Traveler2HomInfo.Data data = new Traveler2HomInfo().create(type, typeChild);
        data.sortPosition = sortPosition;
        mDataList.add(data);
        sort();
        return data;
    }

    /** 按type获取条目,没有则新建并排序 */
    private Traveler2HomInfo.Data getItemForType(int type, int typeChild, int sortPosition) {
        if (mDataList == null || mDataList.size() <= 0) {
        } else {
            for (int i = 0; i < mDataList.size(); i++) {
                Traveler2HomInfo.Data data = mDataList.get(i);
                if (data.type == type) {
                    return data;
                }
            }
        }
        Traveler2HomInfo.Data data = new Traveler2HomInfo().create(type, typeChild);
        data.sortPosition = sortPosition;
        mDataList.add(data);
        sort();
        return data;
    }

    private void sort() {
        // Ascending by sortPosition. Collections.sort is stable, so rows with equal positions,
        // such as the newest items at 14, keep their insertion order. Subtraction is enough for
        // positions this small.
        Collections.sort(mDataList, new Comparator<Traveler2HomInfo.Data>() {
            @Override
            public int compare(Traveler2HomInfo.Data lhs, Traveler2HomInfo.Data rhs) {
                return lhs.sortPosition - rhs.sortPosition;
            }
        });
    }

    /** 主题推荐 */
    private void initTheme(final String theme, int level) {
        if (mDestinationInfo != null) {
            LogUtil.d("destinationLevel = " + level);
            int _code = getDestinationCode(level);
            // This endpoint takes the level as a string, unlike the other loaders, which pass it
            // as an int.
            Request<String> request = ToNetTraveler2.getInstance().getThemeList(getActivity(), 1, 6, _code, level + "", theme, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String result = response.get();
                    LogUtils.d("getThemeList:" + theme + ":" + result);
                    Traveler2ThemeInfo themeInfo = GsonUtils.fromJson(result, Traveler2ThemeInfo.class);
                    if (themeInfo != null && themeInfo.data != null && themeInfo.data.dataList != null && themeInfo.data.dataList.size() > 0) {
                        if (TextUtils.equals(theme, "play")) {
                            Traveler2HomInfo.Data info = getItemForChildType(2, 11, 2);
                            if (info != null) {
                                info.themeList = themeInfo.data.dataList;
                            }
                        } else if (TextUtils.equals(theme, "local")) {
                            getItemForType(3, 0, 4);
                        } else if (TextUtils.equals(theme, "eat")) {
                            Traveler2HomInfo.Data info = getItemForChildType(2, 12, 3);
                            if (info != null) {
                                info.themeList = themeInfo.data.dataList;
                            }
                        } else if (TextUtils.equals(theme, "cheats")) {
                            // The cheats reply fills two rows. Row 16 at position 5 gets the full
                            // list. If there are at least 2 items, row 17 at position 6 gets a
                            // fresh list holding only item 1. For example, items [p,q,r] give row
                            // 16 [p,q,r] and row 17 [q].
                            Traveler2HomInfo.Data info = getItemForChildType(4, 16, 5);
                            if (info != null) {
                                info.themeList = themeInfo.data.dataList;
                            }
                            if (themeInfo.data.dataList.size() > 1) {
                                Traveler2HomInfo.Data info2 = getItemForChildType(4, 17, 6);
                                if (info2 != null) {
                                    info2.themeList = new ArrayList<>();
                                }
                                info2.themeList.add(themeInfo.data.dataList.get(1));
                            }
                        } else if (TextUtils.equals(theme, "son")) {
                            Traveler2HomInfo.Data info = getItemForChildType(2, 13, 7);
                            if (info != null) {
                                info.themeList = themeInfo.data.dataList;
                            }
                        } else if (TextUtils.equals(theme, "newly")) {
                            Traveler2HomInfo.Data info = getItemForChildType(2, 15, 13);
                            if (info != null) {
                                info.themeList = themeInfo.data.dataList;
                            }
                        }
                        LogUtil.d("mDataList.size = " + mDataList.size());
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                }
            });

            if (mRequestList == null) {
                mRequestList = new ArrayList<Request<String>>();
            }
            mRequestList.add(request);
        }
    }

    /**
     * Removes the first row matching type when type is 0 or more, otherwise the first row matching
     * typeChild, then refreshes the adapter. Callers pass -1 for the key they do not use. With
     * both keys negative, or no match, nothing changes.
     */
    private void hideItem(int type, int typeChild) {
        if (type >= 0) {
            if (mDataList != null) {
                for (int i = 0; i < mDataList.size(); i++) {
                    Traveler2HomInfo.Data data = mDataList.get(i);
                    if (data.type == type) {
                        mDataList.remove(i);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        } else if (typeChild >= 0) {
            if (mDataList != null) {
                for (int i = 0; i < mDataList.size(); i++) {
                    Traveler2HomInfo.Data data = mDataList.get(i);
                    if (data.typeChild == typeChild) {
                        mDataList.remove(i);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /** 主页点赞 */
    private void initPraise() {
        Request<String> mStringPraise1 = ToNetTraveler2.getInstance().praiseQuery(getActivity(), 1, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("praiseQuery:" + result);
                JSONObject dataJObject = new JSONObject(result).getJSONObject("data");
                int countImage = dataJObject.getInt("praiseCount");
                String praiseImage = dataJObject.getString("isPraise");
                Traveler2HomInfo.Data info = getItemForType(1, 0, 1);
                if (info != null) {
                    info.countImage = countImage;
                    info.praiseImage = TextUtils.equals("No", praiseImage) ? 0 : 1;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });

        Request<String> mStringPraise2 = ToNetTraveler2.getInstance().praiseQuery(getActivity(), 2, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("praiseQuery:" + result);
                JSONObject dataJObject = new JSONObject(result).getJSONObject("data");
                int countImage = dataJObject.getInt("praiseCount");
                String praiseImage = dataJObject.getString("isPraise");
                Traveler2HomInfo.Data info = getItemForType(1, 0, 1);
                if (info != null) {
                    info.countVideo = countImage;
                    info.praiseVideo = TextUtils.equals("No", praiseImage) ? 0 : 1;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });

        if (mRequestList == null) {
            mRequestList = new ArrayList<Request<String>>();
        }
        mRequestList.add(mStringPraise1);
        mRequestList.add(mStringPraise2);
    }

    /** 查询当前目的地的旅咖人数 */
    private void initNumber(final int _destinationLevel) {
        if (mDestinationInfo != null) {
            showLoadingDialog();
            int _code = getDestinationCode(_destinationLevel);
            Request<String> request = ToNetTraveler2.getInstance().getSumSuper(getActivity(), _code + "", _destinationLevel, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    // Dismissing first means the dialog still closes if parsing the reply below
                    // throws.
                    dismissLoadingDialog();

                    String result = response.get();
                    LogUtils.d("getSumSuper:" + result);
                    JSONObject dataJObject = new JSONObject(result).getJSONObject("data");
                    final int count = dataJObject.getInt("countSupers");
                    if (mDataList != null) {
                        // The list is cleared only when the count arrives, so the previous
                        // destination's rows stay visible while the query runs, except after
                        // onClickProvinceText, which clears it early.
                        mDataList.clear();

                        Traveler2HomInfo.Data data3 = new Traveler2HomInfo().create(0);
                        data3.count = count;
                        data3.destinationInfo = mDestinationInfo;
                        mDataList.add(data3);
                        mAdapter.notifyDataSetChanged();
                        if (count > 0) {
                            init();
                        } else {
                            cancelRequest();
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    dismissLoadingDialog();
                }
            });

            if (mRequestList == null) {
                mRequestList = new ArrayList<Request<String>>();
            }
            mRequestList.add(request);
        }
    }

    /**
     * Hides the title bar, builds the adapter over the shared list, restores or defaults the
     * destination, and wires the footer load-more and the scroll-driven add button.
     */
    private void initView() {
        traveler2_home_title_layout.setVisibility(View.GONE);
        traveler2_home_line.setVisibility(View.GONE);
        mDataList = new ArrayList<>();
        mAdapter = new Traveler2HomeAdapter3(this, mDataList);
        mAdapter.setOnClickProvinceTextListener(this);
        vListView.setAdapter(mAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vListView.setNestedScrollingEnabled(true);
        }
        // Recolours the given phrase within the label's existing text using the blue_top colour.
        String s = vAddText4.getText().toString();
        int color = ContextCompat.getColor(getActivity(), R.color.blue_top);
        vAddText4.setText(Utils.setTextColorInText(s, "复制链接", color));
        vAddLayout.setVisibility(View.GONE);

        mDestinationInfo = readDestination();
        // A stored destination is discarded when its destination code, country code or the code
        // for its level is 0. The default is
        // country level 0 with code 100000, which getDestinationCode returns for level 0.
        if (mDestinationInfo == null || mDestinationInfo.destinationCode == 0 ||
                mDestinationInfo.countryCode == 0 || getDestinationCode(mDestinationInfo.destinationLevel) == 0) {
            mDestinationInfo = new Traveler2SearchInfo().createList();
            mDestinationInfo.destinationCode = 100000;
            mDestinationInfo.countryCode = 100000;
            mDestinationInfo.destinationLevel = 0;
            mDestinationInfo.destinationName = "中国";
            mDestinationInfo.countryName = "中国";
        }

        // Gives the adapter the restored or default level before initNumber reads it back.
        if (mDestinationInfo != null) {
            mAdapter.setDestinationLevel(mDestinationInfo.destinationLevel);
        }

        // Pull-to-refresh does nothing; only load-more fetches data, continuing the newest list
        // from mCurrentPage.
        vListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
            }

            @Override
            public void onLoadingMore() {
                initNewPublishLoadMost(mAdapter.getDestinationLevel());
            }
        });

        vListView.setOnRefreshScollListener(new RefreshListView.OnRefreshScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            // Hides the add button while a finger drags the list and brings it back when scrolling
            // stops. A fling changes nothing, so the button keeps whatever state the drag left.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtils.d("scrollState:" + scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滚动停止
                        showBtn();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手指已经触目屏幕,并在滚动当中
                        hideBtn();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 手指离开屏幕,视图将要. --> 滚动停止
                        break;
                    default:
                        break;
                }

            }
        });

        // These delayed runnables only write log lines and change no state.
        vListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("postDelayed:1");
            }
        }, 2000);
        vListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("postDelayed:2");
            }
        }, 2000);
        vListView.removeCallbacks(null);
        vListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("postDelayed:3");
            }
        }, 2000);
        vListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("postDelayed:4");
            }
        }, 2000);
    }

    /**
     * Serialises and parses the destination before a background thread writes it under
     * Destination_name, so the disk write stays off the main thread. A null destination is not
     * written.
     */
    private void saveDestination(Traveler2SearchInfo.List info) {
        if (info != null) {
            final Traveler2SearchInfo.List infoNew = GsonUtils.fromJson(GsonUtils.toJson(info), Traveler2SearchInfo.List.class);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Utils.saveObject(getActivity(), infoNew, Destination_name);
                }
            }).start();
        }
    }

    /**
     * Returns whatever was stored, possibly null. initView validates the result and falls back to
     * the default country.
     */
    private Traveler2SearchInfo.List readDestination() {
        return Utils.readObject(getActivity(), Destination_name, Traveler2SearchInfo.List.class);
    }

    /**
     * The search bar opens the destination search with type home and waits for its result under
     * RequestCode_DestinationInfo. The back view does nothing here.
     */
    @OnClick({R.id.traveler2_home_search_layout, R.id.traveler2_home_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.traveler2_home_search_layout:
                Intent intent = new Intent(getActivity(), Traveler2Search.class);
                intent.putExtra("type", "home");
                startActivityForResult(intent, RequestCode_DestinationInfo);
                break;
            case R.id.traveler2_home_back:
                break;
        }
    }

    /**
     * Handles the add menu. The add button opens it after a login check. Each publish, video or
     * drafts choice starts its screen and then hides the menu. The shadow view takes clicks
     * without acting. The fourth text copies a fixed link to the clipboard and leaves the menu
     * open.
     */
    @OnClick({R.id.traveler2_home_add, R.id.traveler2_home_shadow, R.id.traveler2_home_add_image_1, R.id.traveler2_home_add_image_2, R.id.traveler2_home_add_image_3,
            R.id.traveler2_home_add_text_1, R.id.traveler2_home_add_text_2, R.id.traveler2_home_add_text_3, R.id.traveler2_home_add_text_4, R.id.traveler2_home_close})
    public void onViewAdd(View view) {
        switch (view.getId()) {
            case R.id.traveler2_home_add:
                publish();
                break;
            case R.id.traveler2_home_shadow:
                break;
            case R.id.traveler2_home_add_image_1:
            case R.id.traveler2_home_add_text_1:
                TravelerPublishActivity.startActivity(getActivity());
                vAddLayout.setVisibility(View.GONE);
                break;
            case R.id.traveler2_home_add_image_2:
            case R.id.traveler2_home_add_text_2:
                Intent intent = new Intent(getActivity(), VideoScanActivity.class);
                intent.putExtra("isOpenForTravelerHome", true);
                startActivity(intent);
                vAddLayout.setVisibility(View.GONE);
                break;
            case R.id.traveler2_home_add_image_3:// 看草稿
            case R.id.traveler2_home_add_text_3:// 草稿
                Intent intent2 = new Intent(getActivity(), Traveler2DraftsActivity.class);
                intent2.putExtra("isOpenForTravelerHome", true);
                startActivity(intent2);
                vAddLayout.setVisibility(View.GONE);
                break;
            case R.id.traveler2_home_add_text_4:
                String url = "https://share.example/";
                Utils.copyToClipboard(getActivity(), url);
                break;
            case R.id.traveler2_home_close:
                vAddLayout.setVisibility(View.GONE);
                break;


        }
    }

    /**
     * A logged-in user sees the add menu. Otherwise the login screen opens and the menu stays
     * hidden.
     */
    public void publish() {
        if (AiyouUtils.isLogin()) {
            vAddLayout.setVisibility(View.VISIBLE);
        } else {
            AiyouUtils.openLogin(getActivity());
        }
    }

    /**
     * Only an OK result with data for the search request is used. The returned JSON is handled
     * like a MyBus destination: store it, reset paging and reload. Unlike onEvent, it does not
     * check the string for null or empty before parsing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == RequestCode_DestinationInfo) {
                String json = data.getStringExtra("json");
                LogUtils.d("onActivityResult:" + json);
                mDestinationInfo = GsonUtils.fromJson(json, Traveler2SearchInfo.List.class);
                saveDestination(mDestinationInfo);
                mCurrentPage = 0;
                if (mDestinationInfo != null) {
                    if (mAdapter != null) {
                        mAdapter.setDestinationLevel(mDestinationInfo.destinationLevel);
                        initNumber(mAdapter.getDestinationLevel());
                    } else {
                        initNumber(0);
                    }
                }
            }
        }
    }

    /** 跳转分类列表 */
    public void gotoClassifyList(String type) {
        if (mDestinationInfo != null) {
            Traveler2ClassifyListActivity.startActivity(getActivity(), type, mDestinationInfo.destinationCode, mDestinationInfo.destinationLevel + "");
        }
    }

    /** 滚动停止时把发布按钮移回原位 */
    private void showBtn() {
        float offset = vListView.getBottom() - vAddBtn.getTop();
        float translationY = vAddBtn.getTranslationY();
        if (translationY == offset) {
            LogUtils.d("ACTION_MOVE:showBtn执行了:offset:" + offset);
            ObjectAnimator.ofFloat(vAddBtn, "translationY", offset, 0f).setDuration(300).start();
        }
    }

    /** 滚动时把发布按钮移出列表底部 */
    private void hideBtn() {
        float translationY = vAddBtn.getTranslationY();
        if (translationY == 0f) {
            float offset = vListView.getBottom() - vAddBtn.getTop();
            LogUtils.d("ACTION_MOVE:hideBtn执行了:offset:" + offset);
            ObjectAnimator.ofFloat(vAddBtn, "translationY", 0f, offset).setDuration(300).start();
        }
    }

    @Override
    public void onClickProvinceText() {
        mCurrentPage = 0;
        if (mDataList != null) {
            mDataList.clear();
        }
        int level = mAdapter.getDestinationLevel();
        // A sight (8) steps up to its city (2).
        level = level == 8 ? 2 : level - 1;
        if (level < 0) {
            level = 0;
        }
        mAdapter.setDestinationLevel(level);
        // The level is written onto the destination itself, so getDestinationCode and the saved
        // copy both use the code for the new level.
        mDestinationInfo.destinationLevel = level;
        saveDestination(mDestinationInfo);
        initNumber(mAdapter.getDestinationLevel());
    }


    /**
     * True only when there is an active network and it is Wi-Fi. With no active network it returns
     * false, so the check treats that as non-Wi-Fi.
     */
    private static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Submits the pending publish item held statically by TravelerPublishActivity, passing
     * toSubmit == 2 as the draftOnly flag. It runs only when currentUrl is empty, and it submits
     * after preSubmit only if no file upload has failed. With no pending item it does nothing.
     */
    private void saveTraveler() {
        TravelerPublishItem publishItem = TravelerPublishActivity.publishItem;
        if (publishItem != null) {
            boolean draftOnly = publishItem.toSubmit == 2;
            if (TextUtils.isEmpty(publishItem.currentUrl)) {
                publishItem.preSubmit();
                if (publishItem.getUploadFileFailCount() <= 0) {
                    TravelerPublishTask.getInstance().submit(getActivity(), publishItem, draftOnly);
                }
            }
        }
    }

    /**
     * One dialog is created lazily and reused for every count query.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(getActivity());
        }
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Owns the non-Wi-Fi confirmation dialog and the ids of uploads seen so far. Message 13 checks
     * the network and always re-posts itself 5 seconds later. Clicking either dialog button clears
     * every queued message, so checks resume only when the next upload event queues one.
     */
    private class MyHandler extends Handler {

        /**
         * Weak reference to the activity passed in; the dialog is built from it once, in the
         * constructor.
         */
        private WeakReference<Context> mWeakReference;
        private ConfrimOrCancelDialog dialog;
        /**
         * Distinct upload ids from events; nothing in this class ever removes them.
         */
        private List<Integer> superIds;

        public MyHandler(Context context) {
            mWeakReference = new WeakReference<>(context);
            superIds = new ArrayList<>();
            dialog = new ConfrimOrCancelDialog(mWeakReference.get());
            dialog.initContent("提示", "当前为非WIFI环境，是否继续发布", "取消发布", "继续发布", new ConfrimOrCancelDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(int leftOrRight) {
                    // Choice 1 runs saveTraveler, then posts a failure event for every recorded
                    // id. onEvent handles each by removing that id's indicator.
                    if (leftOrRight == 1) {
                        saveTraveler();
                        for (Integer superId : superIds) {
                            EventBus.getDefault().post(new EventBusVideoUpload(superId, 99, UploadStateType.FAIlURE));
                        }
                    }
                    // Uses the fragment's handler field, which refers to this same instance, to
                    // stop the repeating check after either choice.
                    handler.removeCallbacksAndMessages(null);
                    dialog.dismiss();
                }
            });
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 13:
                    // The dialog opens only off Wi-Fi and only if it is not already showing. The
                    // next check is scheduled whether or not it appears.
                    if (!isWifi(getActivity().getApplicationContext())) {
                        if (dialog != null) {
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    }
                    sendEmptyMessageDelayed(13, 5000);
                    break;
            }
        }

        /**
         * 添加发布作品id
         */
        public void setSuperId(Integer superId) {
            // The contains check keeps each id once, so repeated progress events for one upload
            // post only one failure event.
            if (!superIds.contains(superId)) {
                superIds.add(superId);
            }
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<Integer> getSuperIds() {
            return superIds;
        }
    }

}
