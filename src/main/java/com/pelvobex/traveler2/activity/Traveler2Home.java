/*
 * Builds a destination feed screen as one list of Traveler2HomInfo.Data rows shared with
 * Traveler2HomeAdapter. initView restores a saved destination or falls back to country level.
 * initNumber then fetches a count and, when it is positive, init fires a staggered batch of
 * requests; each reply fills, creates or removes one row, and rows are kept in sortPosition order.
 * The feed requests are collected in mRequestList and the delayed batch is posted on mHandler, so
 * cancelRequest can drop both whenever the destination changes. Upload events arrive through
 * EventBus and drive the upload progress layout plus a repeating non-wifi check in MyHandler that
 * can prompt the user to stop publishing.
 */
package com.pelvobex.traveler2.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.pelvobex.cn.common.widget.ProgressImageView;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.Traveler2HomeAdapter;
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
 * Implements the adapter's province-text callback so that a tap on that text climbs one
 * destination level and reloads the whole feed.
 */
public class Traveler2Home extends BaseActivity implements Traveler2HomeAdapter.OnClickProvinceTextListener
{

    /**
     * Pull-to-refresh list; only its load-more callback does work, paging further newest-publish
     * rows through initNewPublishLoadMost.
     */
    @BindView(R.id.traveler2_home_list_view) RefreshListView vListView;
    private Traveler2HomeAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in initView, so every add, remove or sort here
     * must be followed by notifyDataSetChanged before the list shows it.
     */
    private ArrayList<Traveler2HomInfo.Data> mDataList;
    /**
     * Last newest-publish page requested; both publish loaders increment it before building the
     * request, so the first request asks for page 1. It is reset to 0 whenever the destination or
     * its level changes.
     */
    private int mCurrentPage = 0;
    /**
     * A reply holding exactly this many items is taken to mean more pages may follow, which keeps
     * load-more enabled.
     */
    private int mPageSize = 5;
    /**
     * Created lazily by whichever request method runs first; cancelRequest cancels and clears
     * everything in it.
     */
    private ArrayList<Request<String>> mRequestList;

    /**
     * Current destination; getDestinationCode picks the code that matches the selected level from
     * it, and most request methods return early while it is null.
     */
    public Traveler2SearchInfo.List mDestinationInfo;
    /**
     * Request code used to match the Traveler2Search result in onActivityResult.
     */
    private static final int RequestCode_DestinationInfo = 1000;

    @BindView(R.id.traveler2_home_add_layout) PercentRelativeLayout vAddLayout;
    @BindView(R.id.traveler2_home_add_text_4) TextView vAddText4;
    @BindView(R.id.traveler2_home_add) View vAddBtn;
    @BindView(R.id.traveler2_home_upload_layout) UplaodLayout vUploadLayout;


    /**
     * Set in finish() before the activity is torn down, so code holding this activity can tell
     * that it is closing.
     */
    public boolean isFinish;
    /**
     * Static, so a single player is shared by every instance of this activity; onDestroy of any
     * instance stops, releases and clears it.
     */
    public static MyAliyunVodPlayer mAliyunVodPlayer;
    /**
     * Created by the first upload event rather than in onCreate, so it stays null on screens that
     * never see an upload.
     */
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views must be bound before initView uses them, and initView must set
        // mDestinationInfo and the adapter level before initNumber reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler2_home);
        ButterKnife.bind(this);
        initView();
        initDialog();
        initNumber(mAdapter.getDestinationLevel());
        initVideo();
        // Registered last, after the views and player exist, so a delivered upload event always
        // finds vUploadLayout bound.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus may deliver this on the posting thread, so all work is moved onto the UI thread
     * because it touches views and the handler.
     */
    @Subscribe
    public void onEvent(final EventBusVideoUpload uploadEvent) {
        LogUtils.d("EventBusVideoUpload:", uploadEvent);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadEvent != null) {
                    // The first upload event creates the handler. Every event records its id, so
                    // the dialog can fail those uploads.
                    if (null == handler) {
                        handler = new MyHandler(Traveler2Home.this);
                    }
                    // Each event records its upload id and queues a wifi check 5 seconds later;
                    // handleMessage re-queues that check itself, so checks keep repeating until
                    // removeCallbacksAndMessages clears them.
                    handler.setSuperId(uploadEvent.id);
                    handler.sendEmptyMessageDelayed(13, 5000);
                    // A failed upload drops its progress view at once and clears every queued wifi
                    // check, including the one queued just above.
                    if (uploadEvent.uploadStateType == UploadStateType.FAIlURE) {
                        vUploadLayout.removeProgressView(uploadEvent.id);
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        // Progress updates only touch a view that already exists in the layout;
                        // this path never adds one.
                        updataUploadLayout(uploadEvent.id, uploadEvent.progress);
                        if (uploadEvent.progress == 100) {
                            // At 100 percent the finished progress view stays visible for 3
                            // seconds before it is removed and the checks are cleared.
                            vUploadLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    vUploadLayout.removeProgressView(uploadEvent.id);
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
     * Looks up the progress view by upload id; when none is shown for that id the call does
     * nothing.
     */
    private void updataUploadLayout(int id, int progress) {
        // 已经显示, 更新进度条
        ProgressImageView progressImageView = vUploadLayout.getChildForId(id);
        if (progressImageView != null) {
            progressImageView.setProgress(progress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops upload events from reaching a destroyed activity and its views.
        EventBus.getDefault().unregister(this);
        if (null != handler) {
            // Clears the self-repeating wifi check so no dialog is shown for a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (null != mAliyunVodPlayer) {
            // Stop, release and null the shared static player so a later instance starts with a
            // new one from initVideo.
            mAliyunVodPlayer.stop();
            mAliyunVodPlayer.release();
            mAliyunVodPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses; the player is kept and is released only in onDestroy.
        if (null != mAliyunVodPlayer) {
            mAliyunVodPlayer.pause();
        }
    }

    private void initVideo() {
        // Player starts playback automatically with sound muted.
        mAliyunVodPlayer = new MyAliyunVodPlayer(this);
        mAliyunVodPlayer.setAutoPlay(true);
        mAliyunVodPlayer.setMuteMode(true);
    }

    /**
     * Asks the server whether the user has created supers and, when data.flag is true, shows a
     * hint dialog just once for the current id returned by Utils.getChatActivityId. Failures are
     * ignored and nothing is shown.
     */
    private void initDialog() {
        ToNetTraveler2.getInstance().queryUserIsCreateSuper(Traveler2Home.this, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("queryUserIsCreateSuper:" + data);
                JSONObject obj = new JSONObject(data);
                obj = obj.getJSONObject("data");
                boolean flag = obj.getBoolean("flag");
                if (flag) {
                    // A marker file in the app files directory records that the hint was shown;
                    // its name ends with the current id, so each id gets its own marker.
                    File file = new File(getFilesDir(), "Traveler2Home_dialog" + Utils.getChatActivityId(Traveler2Home.this));
                    if (!file.exists()) {
                        try {
                            // The marker is created before the dialog is shown; if creating it
                            // fails the dialog still shows now and will show again on the next
                            // visit.
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Utils.dialogHint(Traveler2Home.this, "小O提示", "亲，新版旅咖说增加目的地等属性，请及时\n完善您发布的作品哦！",
                                "取消", "前往完善", new DialogHint.CallBack() {
                                    @Override
                                    public void confirm(DialogHint dialog, int click) {
                                        // Only click value 2 opens the user's own publish list;
                                        // every click dismisses the dialog.
                                        if(click == 2) {
                                            AiyouUtils.openMyPublish(Traveler2Home.this);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception,int responseCode,long networkMills) {

            }
        });

    }

    /**
     * Rebuilds the feed for the current destination: it cancels older requests, keeps only rows of
     * type 0 and 1, then issues the section requests in waves posted on mHandler at 0, 200, 400,
     * 600, 800 and 1000 ms so cancelRequest can still drop waves that have not run.
     */
    private void init() {

        cancelRequest();
        // Removing in place needs i-- so the row that shifts into index i is checked too; for
        // example types [0, 1, 5, 8] become [0, 1].
        for (int i = 0; i < mDataList.size(); i++) {
            Traveler2HomInfo.Data data = mDataList.get(i);
            if (data.type != 0 && data.type != 1) {
                mDataList.remove(i);
                i--;
            }
        }

        // The help icons of the last destination go with its help row.
        if (mAdapter.mHelpIcoList != null) {
            mAdapter.mHelpIcoList.clear();
        }
        // Praise counts are requested at once; they fill the type-1 row that the loop above keeps.
        initPraise();


        // 玩法 typeChild == 11
        initTheme("play", mAdapter.getDestinationLevel());

        // Each later wave reads the destination level when it runs, not when it is posted, so it
        // uses the level current at that moment.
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

        // 季节
        // 精选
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
                // 推荐旅咖
                initTourist(mAdapter.getDestinationLevel());
                // 一起去玩
                initTogether();

            }
        }, 800);

        // 旅伴互助
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initHelp(1);
                initHelp(0);
                //最新发布
                initTheme("newly", mAdapter.getDestinationLevel());
            }
        }, 1000);


        // Starts the first newest-publish page at 800 ms, the same time as the tourist and
        // together requests.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initNewPublish(mAdapter.getDestinationLevel());
            }
        }, 800);

    }

    /**
     * Drops every waiting wave posted on mHandler and cancels every request stored in
     * mRequestList, then empties that list so later calls start from nothing.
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

    /**
     * Created when the activity instance is constructed, on the main thread, so the posted waves
     * in init run on the main thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Loads the next newest-publish page and appends its items at the end of the list with no
     * re-sort; each item is a type-9 row with typeChild 19 and sortPosition 14.
     */
    private void initNewPublishLoadMost(int destinationLevel) {
        LogUtils.d("initNewPublishLoadMost:mDestinationInfo:", mDestinationInfo);
        if (mDestinationInfo == null) return;
        mCurrentPage++;
        int destinationCode = getDestinationCode(destinationLevel);
        Request<String> request = ToNetTraveler2.getInstance().getNewPublish(this, mCurrentPage, mPageSize, destinationCode, destinationLevel, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("initNewPublishLoadMost:" + data);
                Traveler2HomeNewInfo resp = GsonUtils.fromJson(data, Traveler2HomeNewInfo.class);
                if (resp != null && resp.data != null && resp.data.dataList != null) {
                    int dataListSize = resp.data.dataList.size();
                    for (int i = 0; i < resp.data.dataList.size(); i++) {
                        Traveler2HomInfo.Data data1 = new Traveler2HomInfo().create(9);
                        data1.newData = resp.data.dataList.get(i);
                        data1.sortPosition = 14;
                        data1.typeChild = 19;
                        mDataList.add(data1);
                    }
                    // Load-more stays enabled only when exactly 5 items came back; a page of 3,
                    // for example, disables it and adds the end row.
                    vListView.completeFootViewNoToast(dataListSize == 5);
                    if (dataListSize < 5) {
                        addBottom();
                    }

                } else {
                    vListView.completeFootViewNoToast(false);
                    addBottom();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception,int responseCode,long networkMills) {
                addBottom();
                vListView.completeFootViewNoToast(false);
                mAdapter.notifyDataSetChanged();
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    /**
     * Appends a single type-10 end row with sortPosition 15, which places it after the publish
     * rows at 14; the last-row check keeps repeated calls from adding a second one.
     */
    private void addBottom() {
        if (mDataList != null) {
            Traveler2HomInfo.Data lastData = mDataList.get(mDataList.size() - 1);
            if (lastData.type != 10) {
                Traveler2HomInfo.Data data1 = new Traveler2HomInfo().create(10);
                data1.sortPosition = 15;
                mDataList.add(data1);
            }
        }
    }


    /**
     * Loads the first newest-publish page; unlike the load-more path, its first item becomes the
     * section heading row with typeChild 18 and a title, and the rest are typeChild 19.
     */
    private void initNewPublish(int destinationLevel) {
        if (mDestinationInfo == null) return;
        mCurrentPage++;
        LogUtil.d("destinationLevel = " + destinationLevel);
        int destinationCode = getDestinationCode(destinationLevel);
        Request<String> request = ToNetTraveler2.getInstance().getNewPublish(this, mCurrentPage, mPageSize, destinationCode, destinationLevel, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("getNewPublish:" + data);
                Traveler2HomeNewInfo resp = GsonUtils.fromJson(data, Traveler2HomeNewInfo.class);
                if (resp != null && resp.data != null && resp.data.dataList != null && resp.data.dataList.size() > 0) {
                    for (int i = 0; i < resp.data.dataList.size(); i++) {
                        Traveler2HomInfo.Data data1 = new Traveler2HomInfo().create(9);
                        data1.newData = resp.data.dataList.get(i);
                        data1.sortPosition = 14;
                        if (i == 0) {
                            data1.typeChild = 18;
                            data1.title = "最新发布";
                        } else {
                            data1.typeChild = 19;
                        }
                        mDataList.add(data1);
                    }

                    // A full page of mPageSize items keeps load-more on; a shorter page turns it
                    // off and adds the end row.
                    vListView.completeFootViewNoToast(resp.data.dataList.size() == mPageSize);
                    if (resp.data.dataList.size() < mPageSize) {
                        addBottom();
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    vListView.completeFootViewNoToast(false);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception,int responseCode,long networkMills) {
                vListView.completeFootViewNoToast(false);
                mAdapter.notifyDataSetChanged();
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    /**
     * Merges help icons into the adapter's list, synchronized because the two help replies both
     * call it. The first list is copied as is; a later one is interleaved at odd indices, clamped
     * to the end, then rows with equal createId are thinned so the first one is kept.
     */
    private synchronized void addHelpIco(ArrayList<Traveler2HomeHelpInfo.DataList> list) {
        if (list != null) {
            if (mAdapter.mHelpIcoList == null) mAdapter.mHelpIcoList = new ArrayList<>();
            if (mAdapter.mHelpIcoList.size() == 0) {
                mAdapter.mHelpIcoList.addAll(list);
            } else {
                // 插入到 index*2+1 的位置，超出长度则追加到末尾
                for (int i = 0; i < list.size(); i++) {
                    // Example: existing [A, B, C] and new [x, y, z, w] give positions 1, 3, 5 and
                    // 7, the last clamped to 6, producing [A, x, B, y, C, z, w].
                    int postion = i * 2 + 1;
                    if (postion > mAdapter.mHelpIcoList.size()) {
                        postion = mAdapter.mHelpIcoList.size();
                    }
                    mAdapter.mHelpIcoList.add(postion, list.get(i));
                }

                // 移除id相同的
                for (int i = 0; i < mAdapter.mHelpIcoList.size(); i++) {
                    for (int j = i + 1; j < mAdapter.mHelpIcoList.size(); j++) {
                        if (mAdapter.mHelpIcoList.get(i).createId == mAdapter.mHelpIcoList.get(j).createId) {
                            mAdapter.mHelpIcoList.remove(j);
                            j--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests page 1 of up to 10 help entries of one mutual type for the destination name; both
     * types write into the single type-8 row at sortPosition 12.
     */
    private void initHelp(final int mutualType) {
        if (mDestinationInfo == null) return;
        Request<String> request = ToNetTraveler2.getInstance().getHelpNoLogin(this, mutualType, 1, 10, mutualType, mDestinationInfo.destinationName, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("getHelpNoLogin:" + data);
                Traveler2HomeHelpInfo resp = GsonUtils.fromJson(data, Traveler2HomeHelpInfo.class);
                if (resp != null && resp.data != null && resp.data.dataList != null && resp.data.dataList.size() > 0) {
                    Traveler2HomInfo.Data item = getItemForType(8, 0, 12);
                    if (item != null) {
                        // The reply's what value selects the list: 0 fills helpList0 and any other
                        // value fills helpList1; it is also stored as the row's typeChild.
                        item.typeChild = what;
                        if (what == 0) {
                            item.helpList0 = resp.data.dataList;
                        } else {
                            item.helpList1 = resp.data.dataList;
                        }
                        mAdapter.notifyDataSetChanged();
                        // Icons are merged only after the row exists and the adapter has been
                        // refreshed.
                        addHelpIco(resp.data.dataList);
                    }
                } else {
                    // 没有数据则隐藏该项
                    hideHelp(mutualType);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception,int responseCode,long networkMills) {
                hideHelp(mutualType);
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);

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
        hideItem(8, -1);
    }

    /**
     * Requests the together list by destination name through a static call, not getInstance(); a
     * reply with entries fills the type-7 row at sortPosition 11.
     */
    private void initTogether() {
        if (mDestinationInfo == null) return;
        Request<String> request = ToNetTraveler2.getTogetherListNoLogin(this, mDestinationInfo.destinationName, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("getTogetherListNoLogin:" + data);
                Traveler2HomeTogetherInfo resp = GsonUtils.fromJson(data, Traveler2HomeTogetherInfo.class);
                if (resp != null && resp.data != null && resp.data.dataList != null && resp.data.dataList.size() > 0) {
                    Traveler2HomInfo.Data item = getItemForType(7, 0, 11);
                    if (item != null) {
                        // The title is built from the destination name at the time the reply
                        // arrives.
                        item.title = "一起游 I " + mDestinationInfo.destinationName;
                        item.together = resp.data.dataList;
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // 没有数据则隐藏该项
                    hideItem(7, -1);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception,int responseCode,long networkMills) {
                hideItem(7, -1);
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    /**
     * Requests up to 6 recommended supers for the level's destination code; a reply with entries
     * fills the type-6 row at sortPosition 10, and an empty or failed reply removes that row.
     */
    private void initTourist(int destinationLevel) {
        if (mDestinationInfo == null) return;
        LogUtil.d("destinationLevel = " + destinationLevel);
        int destinationCode = getDestinationCode(destinationLevel);
        Request<String> request = ToNetTraveler2.getInstance().getRecommendSuper(this, 1, 6, destinationCode, destinationLevel, null, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("getRecommendSuper:" + data);
                Traveler2HomeTouristInfo resp = GsonUtils.fromJson(data, Traveler2HomeTouristInfo.class);
                if (resp != null && resp.data != null && resp.data.dataList != null && resp.data.dataList.size() > 0) {
                    Traveler2HomInfo.Data item = getItemForType(6, 0, 10);
                    if (item != null) {
                        item.title = mDestinationInfo.destinationName + " I 最佳旅咖";
                        item.touristList = resp.data.dataList;
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // 没有数据则隐藏该项
                    hideItem(6, -1);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception,int responseCode,long networkMills) {
                hideItem(6, -1);
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    /**
     * Maps a level to the matching code: 0 country, 1 province, 2 city, 8 sight. Any other level,
     * or a null destination, gives 0. For example level 2 returns cityCode. initView treats a
     * result of 0 as an invalid stored destination.
     */
    private int getDestinationCode(int destinationLevel) {
        int destinationCode = 0;
        if (mDestinationInfo == null) {
            return 0;
        }
        switch (destinationLevel) {
            case 0:
                destinationCode = mDestinationInfo.countryCode;
                break;
            case 1:
                destinationCode = mDestinationInfo.provinceCode;
                break;
            case 2:
                destinationCode = mDestinationInfo.cityCode;
                break;
            case 8:
                destinationCode = mDestinationInfo.sightCode;
                break;
        }
        return destinationCode;
    }

    /**
     * Requests up to 6 choice items; a reply with entries fills the type-5 row at sortPosition 9,
     * and an empty or failed reply removes it.
     */
    private void initChoice(int destinationLevel) {
        if (mDestinationInfo == null) return;
        LogUtil.d("destinationLevel = " + destinationLevel);
        int destinationCode = getDestinationCode(destinationLevel);
        Request<String> request = ToNetTraveler2.getInstance().getChoiceList(this, 1, 6, destinationCode, destinationLevel, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("getChoiceList:" + data);
                Traveler2ThemeInfo resp = GsonUtils.fromJson(data, Traveler2ThemeInfo.class);
                if (resp != null && resp.data != null && resp.data.dataList != null && resp.data.dataList.size() > 0) {
                    Traveler2HomInfo.Data item = getItemForType(5, 0, 9);
                    if (item != null) {
                        item.themeList = resp.data.dataList;
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // 没有数据则隐藏该项
                    hideItem(5, -1);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception,int responseCode,long networkMills) {
                hideItem(5, -1);
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    private void initSeason(int destinationLevel) {
        if (mDestinationInfo == null) return;
        LogUtil.d("destinationLevel = " + destinationLevel);
        // The season is computed once and captured, so the label stored on the row always matches
        // the season that was sent in the request.
        final String season = AiyouUtils.getSeason();
        int destinationCode = getDestinationCode(destinationLevel);
        Request<String> request = ToNetTraveler2.getInstance().getSeasonList(this, 1, 6, destinationCode, destinationLevel, season, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("getSeasonList:" + data);
                Traveler2ThemeInfo resp = GsonUtils.fromJson(data, Traveler2ThemeInfo.class);
                if (resp != null && resp.data != null && resp.data.dataList != null && resp.data.dataList.size() > 0) {
                    // Several rows share type 2, so the season row is found by typeChild 14 rather
                    // than by type; it sits at sortPosition 8.
                    Traveler2HomInfo.Data item = getItemForChildType(2, 14, 8);
                    if (item != null) {
                        item.themeList = resp.data.dataList;
                        item.setSeason(season);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // 没有数据则隐藏该项
                    hideItem(-1, 14);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception,int responseCode,long networkMills) {
                hideItem(-1, 14);
            }
        });

        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);

    }

    /**
     * Find-or-create by typeChild: it returns the first row whose typeChild matches; otherwise it
     * creates a row of the given type and typeChild, appends it, and re-sorts so the row lands at
     * its sortPosition.
     */
    private Traveler2HomInfo.Data getItemForChildType(int type, int typeChild, int sortPosition) {
        Traveler2HomInfo.Data data = null;
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                data = mDataList.get(i);
                if (data.typeChild == typeChild) return data;
            }
        }
        data = new Traveler2HomInfo().create(type, typeChild);
        data.sortPosition = sortPosition;
        mDataList.add(data);
        sort();
        return data;
    }

    /**
     * Same find-or-create as getItemForChildType but matching on type alone, so it suits only
     * types held by a single row; the type-2 theme rows use the typeChild lookup instead.
     */
    private Traveler2HomInfo.Data getItemForType(int type, int typeChild, int sortPosition) {
        Traveler2HomInfo.Data data = null;
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                data = mDataList.get(i);
                if (data.type == type) return data;
            }
        }
        data = new Traveler2HomInfo().create(type, typeChild);
        data.sortPosition = sortPosition;
        mDataList.add(data);
        sort();
        return data;
    }

    /**
     * Orders rows by ascending sortPosition. Collections.sort is stable, so rows with the same
     * position, such as the publish rows at 14, keep their insertion order.
     */
    private void sort() {
        Collections.sort(mDataList, new Comparator<Traveler2HomInfo.Data>() {
            @Override
            public int compare(Traveler2HomInfo.Data lhs, Traveler2HomInfo.Data rhs) {
                // Subtraction is safe here because the positions used in this class are small
                // values from 1 to 15.
                return lhs.sortPosition - rhs.sortPosition;
            }
        });
    }

    /**
     * Requests up to 6 items for one theme, sending the level as a string. Rows are created only
     * when a reply has entries, so an empty or failed reply leaves no row to remove.
     */
    private void initTheme(final String theme, int destinationLevel) {
        if (mDestinationInfo == null) return;
        LogUtil.d("destinationLevel = " + destinationLevel);
        int destinationCode = getDestinationCode(destinationLevel);
        Request<String> request = ToNetTraveler2.getInstance().getThemeList(this, 1, 6, destinationCode, destinationLevel + "", theme, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("getThemeList:" + theme + ":" + data);
                Traveler2ThemeInfo resp = GsonUtils.fromJson(data, Traveler2ThemeInfo.class);
                if (resp != null && resp.data != null && resp.data.dataList != null && resp.data.dataList.size() > 0) {
                    // Theme to row: play is typeChild 11 at 2, eat 12 at 3, son 13 at 7, newly 15
                    // at 13, and cheats 16 at 5 plus 17 at 6, all found by typeChild.
                    if (TextUtils.equals(theme, "play")) {
                        Traveler2HomInfo.Data item = getItemForChildType(2, 11, 2);
                        if (item != null) {
                            item.themeList = resp.data.dataList;
                        }
                    } else if (TextUtils.equals(theme, "local")) {
                        // local only makes sure the type-3 row exists at sortPosition 4; its items
                        // are not stored on the row.
                        getItemForType(3, 0, 4);
                    } else if (TextUtils.equals(theme, "eat")) {
                        Traveler2HomInfo.Data item = getItemForChildType(2, 12, 3);
                        if (item != null) {
                            item.themeList = resp.data.dataList;
                        }
                    } else if (TextUtils.equals(theme, "cheats")) {
                        Traveler2HomInfo.Data item = getItemForChildType(4, 16, 5);
                        if (item != null) {
                            item.themeList = resp.data.dataList;
                        }
                        // With more than one cheats item, a second row at sortPosition 6 gets a
                        // new list holding only the item at index 1, while the first row keeps the
                        // whole list.
                        if (resp.data.dataList.size() > 1) {
                            item = getItemForChildType(4, 17, 6);
                            if (item != null) {
                                item.themeList = new ArrayList<>();
                            }
                            item.themeList.add(resp.data.dataList.get(1));
                        }
                    } else if (TextUtils.equals(theme, "son")) {
                        Traveler2HomInfo.Data item = getItemForChildType(2, 13, 7);
                        if (item != null) {
                            item.themeList = resp.data.dataList;
                        }
                    } else if (TextUtils.equals(theme, "newly")) {
                        Traveler2HomInfo.Data item = getItemForChildType(2, 15, 13);
                        if (item != null) {
                            item.themeList = resp.data.dataList;
                        }
                    }
                    LogUtil.d("mDataList.size = " + mDataList.size());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception,int responseCode,long networkMills) {

            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);

    }

    /*
        -1为无效值
     */
    private void hideItem(int type, int typeChild) {
        // type is checked first and typeChild is used only when type is negative; for example
        // hideItem(-1, 14) removes the season row. Only the first matching row is removed before
        // the adapter is refreshed.
        if (type >= 0) {
            if (mDataList != null) {
                for (int i = 0; i < mDataList.size(); i++) {
                    Traveler2HomInfo.Data data = mDataList.get(i);
                    if (data.type == type) {
                        mDataList.remove(i);
                        mAdapter.notifyDataSetChanged();
                        break;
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
                        break;
                    }
                }
            }
        }
    }


    /**
     * Sends two praise queries, 1 and 2, whose replies fill the image and the video counts of the
     * same type-1 row at sortPosition 1. An isPraise of "No" maps to 0 and any other value to 1;
     * failed queries are ignored.
     */
    private void initPraise() {
        Request<String> mStringPraise1 = ToNetTraveler2.getInstance().praiseQuery(this, 1, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("praiseQuery:" + data);
                JSONObject obj = new JSONObject(data);
                obj = obj.getJSONObject("data");
                int praiseCount = obj.getInt("praiseCount");
                String isPraise = obj.getString("isPraise");

                // Whichever reply comes first creates the row, and the second one finds it by
                // type.
                Traveler2HomInfo.Data item = getItemForType(1, 0, 1);
                if (item != null) {
                    item.countImage = praiseCount;
                    item.praiseImage = TextUtils.equals("No", isPraise) ? 0 : 1;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception,int responseCode,long networkMills) {

            }
        });

        Request<String> mStringPraise2 = ToNetTraveler2.getInstance().praiseQuery(this, 2, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("praiseQuery:" + data);
                JSONObject obj = new JSONObject(data);
                obj = obj.getJSONObject("data");
                int praiseCount = obj.getInt("praiseCount");
                String isPraise = obj.getString("isPraise");
                Traveler2HomInfo.Data item = getItemForType(1, 0, 1);
                if (item != null) {
                    item.countVideo = praiseCount;
                    item.praiseVideo = TextUtils.equals("No", isPraise) ? 0 : 1;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception,int responseCode,long networkMills) {

            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(mStringPraise1);
        mRequestList.add(mStringPraise2);
    }


    /**
     * Entry point for each destination load. It fetches the count of supers and, on success,
     * replaces the whole list with a header row of type 0 that carries the count and the
     * destination.
     */
    private void initNumber(final int _destinationLevel) {
        if (mDestinationInfo == null) return;
        showLoadingDialog();
        int destinationCode = getDestinationCode(_destinationLevel);
        Request<String> request = ToNetTraveler2.getInstance().getSumSuper(this, destinationCode + "", _destinationLevel, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                dismissLoadingDialog();
                String data = response.get();
                LogUtils.d("getSumSuper:" + data);
                JSONObject obj = new JSONObject(data);
                obj = obj.getJSONObject("data");
                int value = obj.getInt("countSupers");

                if (mDataList != null) {
                    mDataList.clear();
                    Traveler2HomInfo.Data data1 = new Traveler2HomInfo().create(0);
                    data1.count = value;
                    data1.destinationInfo = mDestinationInfo;
                    mDataList.add(data1);
                    mAdapter.notifyDataSetChanged();
                    // A count above 0 builds the remaining sections through init; a count of 0
                    // cancels outstanding requests so only the header row remains, and no old
                    // section rows come back.
                    if (value > 0) {
                        init();
                    } else {
                        cancelRequest();
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception,int responseCode,long networkMills) {
                // On failure only the loading dialog is closed, and the current rows stay as they
                // are.
                dismissLoadingDialog();
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    private void initView() {
        mDataList = new ArrayList<>();
        // The adapter gets the same list instance, so changes made here show after
        // notifyDataSetChanged.
        mAdapter = new Traveler2HomeAdapter(this, mDataList);
        mAdapter.setOnClickProvinceTextListener(this);
        vListView.setAdapter(mAdapter);


        String applyAgent = vAddText4.getText().toString();
        int parseColor = ContextCompat.getColor(this, R.color.blue_top);
        // Recolours the part of the label's own text that matches the given phrase with the
        // blue_top colour.
        vAddText4.setText(Utils.setTextColorInText(applyAgent, "复制链接", parseColor));
        // The add menu starts hidden and is opened by publish().
        vAddLayout.setVisibility(View.GONE);

        // A stored destination is used only when its destination code, country code and the code
        // for its level are non-zero. Otherwise the page
        // falls back to China at country level, code 100000, and that fallback is not saved.
        mDestinationInfo = readDestination();
        if (mDestinationInfo == null || mDestinationInfo.destinationCode == 0
                || mDestinationInfo.countryCode == 0
                || getDestinationCode(mDestinationInfo.destinationLevel) == 0
                ) {
            mDestinationInfo = new Traveler2SearchInfo().createList();
            mDestinationInfo.destinationCode = 100000;
            mDestinationInfo.countryCode = 100000;
            mDestinationInfo.destinationLevel = 0;
            mDestinationInfo.destinationName = "中国";
            mDestinationInfo.countryName = "中国";
        }

        if (mDestinationInfo != null) {
            // Here mDestinationInfo is always set, since the block above replaces a missing one,
            // so the adapter always receives a level.
            mAdapter.setDestinationLevel(mDestinationInfo.destinationLevel);
        }

        vListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                // Load-more asks for the next page at the adapter's current level.
                initNewPublishLoadMost(mAdapter.getDestinationLevel());
            }

        });


        vListView.setOnRefreshScollListener(new RefreshListView.OnRefreshScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtils.d("scrollState:" + scrollState);
                // An idle list shows the add button, a finger-driven scroll hides it, and a fling
                // leaves it where it is.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        showBtn();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        hideBtn();
                        break;
                    default:
                        break;
                }
            }
        });
        vListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("postDelayed:1");
            }
        },2000);
        vListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("postDelayed:2");
            }
        },2000);
        vListView.removeCallbacks(null);
        vListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("postDelayed:3");
            }
        },2000);
        vListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("postDelayed:4");
            }
        },2000);
    }

    /**
     * The JSON round trip makes a separate copy, so the background write saves a snapshot that
     * later edits to mDestinationInfo, such as a level change, cannot alter. The write runs on a
     * new thread, off the UI thread.
     */
    private void saveDestination(Traveler2SearchInfo.List destinationInfo) {
        if (destinationInfo != null) {
            String json = GsonUtils.toJson(destinationInfo);
            final Traveler2SearchInfo.List infoNew = GsonUtils.fromJson(json, Traveler2SearchInfo.List.class);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Utils.saveObject(Traveler2Home.this, infoNew, Destination_name);
                }
            }).start();

        }
    }

    /**
     * Storage key under which the destination is saved and read back.
     */
    private final String Destination_name = "Destination_name";

    /**
     * Reads the saved destination; initView treats a null result as no saved destination.
     */
    private Traveler2SearchInfo.List readDestination() {
        return Utils.readObject(
                Traveler2Home.this, Destination_name, Traveler2SearchInfo.List.class);
    }

    @OnClick({R.id.traveler2_home_search_layout, R.id.traveler2_home_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.traveler2_home_back:
                finish();
                break;
            case R.id.traveler2_home_search_layout:
                // The "home" type extra is sent to the search screen, which returns the chosen
                // destination as JSON under "json".
                Intent intent = new Intent(this, Traveler2Search.class);
                intent.putExtra("type", "home");
                startActivityForResult(intent, RequestCode_DestinationInfo);
                break;
        }
    }

    @OnClick({R.id.traveler2_home_add,
            R.id.traveler2_home_shadow,
            R.id.traveler2_home_add_image_1,
            R.id.traveler2_home_add_text_1,
            R.id.traveler2_home_add_image_2,
            R.id.traveler2_home_add_text_2,
            R.id.traveler2_home_add_image_3,
            R.id.traveler2_home_add_text_3,
            R.id.traveler2_home_add_text_4,
            R.id.traveler2_home_close})
    public void onViewAdd(View view) {
        switch (view.getId()) {
            // The add button opens the menu only when logged in; see publish().
            case R.id.traveler2_home_add:
                publish();
                break;
            // The shadow has a click handler that does nothing, so taps on it are consumed instead
            // of reaching the views beneath.
            case R.id.traveler2_home_shadow:

                break;
            case R.id.traveler2_home_add_image_1:
            case R.id.traveler2_home_add_text_1:
                // Each of the three menu options opens its screen and closes the menu.
                TravelerPublishActivity.startActivity(this);
                vAddLayout.setVisibility(View.GONE);
                break;
            case R.id.traveler2_home_add_image_2:
            case R.id.traveler2_home_add_text_2: {
                Intent intent = new Intent(this, VideoScanActivity.class);
                intent.putExtra("isOpenForTravelerHome", true);
                startActivity(intent);
                vAddLayout.setVisibility(View.GONE);
            }
            break;
            case R.id.traveler2_home_add_image_3:
            case R.id.traveler2_home_add_text_3:
                Intent intent = new Intent(this, Traveler2DraftsActivity.class);
                intent.putExtra("isOpenForTravelerHome", true);
                startActivity(intent);
                vAddLayout.setVisibility(View.GONE);
                break;
            // Copies a fixed link to the clipboard and leaves the menu open.
            case R.id.traveler2_home_add_text_4: {
                String url = "https://download.example/";
                Utils.copyToClipboard(this, url);
            }
            break;
            case R.id.traveler2_home_close:
                vAddLayout.setVisibility(View.GONE);
                break;
        }
    }


    public void publish() {
        // Logged-out users are sent to login instead, and the menu stays hidden.
        if (AiyouUtils.isLogin()) {
            vAddLayout.setVisibility(View.VISIBLE);
        } else {
            AiyouUtils.openLogin(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled; cancelled searches leave the
        // current feed untouched.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == RequestCode_DestinationInfo) {
                String json = data.getStringExtra("json");
                LogUtils.d("onActivityResult:" + json);
                mDestinationInfo = GsonUtils.fromJson(json, Traveler2SearchInfo.List.class);
                // The new destination is saved, and the page counter is reset so the next publish
                // request starts again at page 1.
                saveDestination(mDestinationInfo);
                mCurrentPage = 0;

                if (mDestinationInfo != null) {
                    // The adapter's level is set first because initNumber and the requests it
                    // triggers read the level from the adapter.
                    if (null != mAdapter) {
                        mAdapter.setDestinationLevel(mDestinationInfo.destinationLevel);
                        initNumber(mAdapter.getDestinationLevel());
                    } else {
                        initNumber(0);
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        // The flag is set before super.finish() so it is already true during teardown.
        isFinish = true;
        super.finish();
    }

    public void gotoClassifyList(String classify) {
        if (mDestinationInfo != null) {
            // Uses the general destinationCode rather than the level-specific code from
            // getDestinationCode.
            Traveler2ClassifyListActivity.startActivity(this, classify, mDestinationInfo.destinationCode, mDestinationInfo.destinationLevel + "");
        }
    }


    private void showBtn() {
        // offset is the distance from the button's top to the list's bottom; for example a list
        // bottom of 1800 and a button top of 1650 give 150. The slide back to 0 runs only when the
        // button sits fully moved down, so repeated idle states do not restart it.
        float offset = vListView.getBottom() - vAddBtn.getTop();
        float translationY = vAddBtn.getTranslationY();
        if(translationY == offset) {
            LogUtils.d("ACTION_MOVE:showBtn执行了:offset:" + offset);
            ObjectAnimator.ofFloat(vAddBtn, "translationY", offset, 0).setDuration(300).start();
        }
    }

    private void hideBtn() {
        float translationY = vAddBtn.getTranslationY();
        // Slides down only from the resting position 0, over 300 ms, so repeated touch scrolls do
        // not stack animations.
        if (translationY == 0) {
            float offset;
            offset = vListView.getBottom() - vAddBtn.getTop();
            LogUtils.d("ACTION_MOVE:hideBtn执行了:offset:" + offset);
            ObjectAnimator.ofFloat(vAddBtn, "translationY", 0, offset).setDuration(300).start();
        }
    }

    float mDownY;
    float mDensityTouth;

    @Override
    public void onClickProvinceText() {
        // The page counter and the list are reset first, so nothing from the old level stays
        // visible while the new count loads.
        mCurrentPage = 0;
        if (mDataList != null) {
            mDataList.clear();
        }
        int level = mAdapter.getDestinationLevel();
        // A sight (8) steps up to its city (2).
        level = level == 8 ? 2 : level - 1;
        // Example: level 1 steps to 0, and level 0 gives -1, which is clamped back to 0, so
        // country level reloads the same level.
        if (level < 0) {
            level = 0;
        }
        mAdapter.setDestinationLevel(level);
        // The level is written both to the adapter and to the destination, and the destination is
        // saved so the next visit restores this level.
        mDestinationInfo.destinationLevel = level;
        saveDestination(mDestinationInfo);
        initNumber(mAdapter.getDestinationLevel());
    }

    /**
     * 当前是否为wifi连接
     */
    private static boolean isWifi(Context mContext) {
        // Returns true only when an active network exists and its type is wifi; with no active
        // network it returns false, so the upload prompt can show.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Resubmits the static pending publish item only when its currentUrl is empty. isTrueSubmit is
     * true when toSubmit equals 2 and is passed through to submit.
     */
    private void saveTraveler() {
        TravelerPublishItem publishItem = TravelerPublishActivity.publishItem;
        if (publishItem != null) {
            boolean isTrueSubmit = publishItem.toSubmit == 2;
            if (TextUtils.isEmpty(publishItem.currentUrl)) {
                publishItem.preSubmit();
                // After preSubmit, any failed file upload stops the submission here.
                if (publishItem.getUploadFileFailCount() > 0) {
                    return;
                }
                TravelerPublishTask.getInstance().submit(getActivity(), publishItem, isTrueSubmit);
            }
        }
    }

    /**
     * Inner, not static, because it calls saveTraveler, isWifi and the outer handler field. It
     * owns one prompt dialog and the list of upload ids seen so far.
     */
    private class MyHandler extends Handler {

        private WeakReference<Context> mWeakReference;

        /**
         * Holds each upload id once, filled by setSuperId from onEvent.
         */
        private List<Integer> superIds;

        private ConfrimOrCancelDialog dialog;

        public MyHandler(Context context) {
            mWeakReference = new WeakReference<Context>(context);
            superIds = new ArrayList<>();
            // The dialog is built once here and reused by every wifi check.
            dialog = new ConfrimOrCancelDialog(mWeakReference.get());
            dialog.initContent("提示", "当前为非WIFI环境，是否继续发布", "取消发布", "继续发布", new ConfrimOrCancelDialog.ButtonClickListener() {

                @Override
                public void onButtonClick(int leftOrRight) {
                    // A click value of 1 resubmits the pending item and posts a failure event at
                    // progress 99 for each recorded id; onEvent then removes those progress views.
                    if (leftOrRight == 1) {
                        saveTraveler();
                        for (Integer superId : superIds) {
                            EventBus.getDefault().post(new EventBusVideoUpload(superId, 99, UploadStateType.FAIlURE));
                        }


                    }
                    // Either button clears all queued checks on the outer handler, which is this
                    // handler, ending the repeat loop.
                    handler.removeCallbacksAndMessages(null);
                    dialog.dismiss();
                }
            });
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 13 shows the prompt when not on wifi and it is not already showing, then
            // always re-queues itself in 5 seconds, so the checks continue until the queue is
            // cleared.
            if (msg.what == 13) {
                if (null != mWeakReference && !isWifi(getApplicationContext())) {
                    if (null != dialog && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
                sendEmptyMessageDelayed(13, 5000);
            }


        }

        /**
         * Duplicate ids are ignored, so repeated progress events for one upload store it once.
         */
        public void setSuperId(Integer superId) {
            if (!superIds.contains(superId)) {
                this.superIds.add(superId);
            }
        }

        /**
         * Returns the live list itself, so callers see later additions and changes they make
         * affect this handler.
         */
        public List<Integer> getSuperIds() {
            return superIds;
        }
    }
}
