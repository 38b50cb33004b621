/*
 * Builds a scrolling home feed for one destination and keeps it in step with server replies.
 * onCreate wires the views, starts from a fixed default destination and asks for its super count.
 * That reply rebuilds the list from a header row and, when the count is positive, init() fires the
 * section loaders in timed batches. Each loader fills its section through getItemForType or
 * getItemForChildType, or drops it through hideItem, and the adapter draws from the same
 * mDataList, so changes appear after notifyDataSetChanged. Picking a destination in search
 * restarts the chain, upload events drive the upload layout, and vertical drags slide the add
 * button in or out.
 */
package com.pelvobex.traveler2.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.pelvobex.cn.common.widget.ProgressImageView;
import com.pelvobex.cn.widget.RefreshRecyclerView;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.Traveler2HomeAdapterRec;
import com.pelvobex.traveler2.bean.Traveler2HomInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeHelpInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeNewInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeTogetherInfo;
import com.pelvobex.traveler2.bean.Traveler2HomeTouristInfo;
import com.pelvobex.traveler2.bean.Traveler2SearchInfo;
import com.pelvobex.traveler2.bean.Traveler2ThemeInfo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.util.MyAliyunVodPlayer;
import com.pelvobex.traveler2.widget.UplaodLayout;
import com.pelvobex.traveler2.widget.videoscan.VideoScanActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.bean.EventBusVideoUpload;
import com.jalredex.race.widget.DialogHint;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home feed for one destination. Each entry in mDataList is a section identified by type or
 * typeChild, and sections are kept ordered by sortPosition. Every request is tracked in
 * mRequestList so that init() can cancel the ones still pending before it refills the list.
 */
public class Traveler2HomeRec extends BaseActivity implements View.OnTouchListener{

    @BindView(R.id.traveler2_home_rec_list)
    RefreshRecyclerView vRecyclerView;
    @BindView(R.id.traveler2_home_add)  View vAddBtn;
    @BindView(R.id.traveler2_home_add_layout)
    PercentRelativeLayout   vAddLayout;
    @BindView(R.id.traveler2_home_add_text_4)
    TextView                vAddText4;
    @BindView(R.id.traveler2_home_upload_layout)
    UplaodLayout vUploadLayout;
    /**
     * Built in initView over the mDataList instance itself; its mHelpIcoList is also written
     * directly by addHelpIco and init().
     */
    private Traveler2HomeAdapterRec mAdapter;
    /**
     * Empty until a super-count reply arrives; from then on it begins with the type-0 header row
     * that initNumber adds after clearing it.
     */
    private ArrayList<Traveler2HomInfo.Data> mDataList;

    public boolean isFinish;

    /**
     * Incremented before each request, so the first page asked for is 1; onActivityResult resets
     * it to 0 when the destination changes.
     */
    private int mCurrentPage = 0;   // 新的发布频道的页码
    /**
     * A reply holding exactly this many entries lets loading go on; a shorter one ends paging and
     * adds the footer row.
     */
    private int mPageSize    = 5;   // 新的发布频道一页的个数

    public boolean isAutoViewPage = true;   //是否需要自动滚动轮播

    /**
     * Request code for the search screen, matched in onActivityResult.
     */
    private static final int RequestCode_DestinationInfo = 1000;
    /**
     * Created with the activity on the main thread, so the batches posted by init run there;
     * cancelRequest clears every callback it holds.
     */
    private Handler mHandler = new Handler();
    /**
     * Each loader appends its request here, creating the list lazily if no loader has yet; entries
     * leave only when cancelRequest cancels and clears them.
     */
    private ArrayList<Request<String>>      mRequestList;
    /**
     * Public and replaced by onActivityResult; when it is null, each loader that reads it returns
     * at once without sending a request.
     */
    public  Traveler2SearchInfo.List         mDestinationInfo;
    /**
     * Static, so one player is held for every instance of this screen; initVideo replaces it on
     * each onCreate, and onPause and onDestroy act on whichever player it holds.
     */
    public static MyAliyunVodPlayer mAliyunVodPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler2_home_rec);
        // Binding has to come before initView, which reads vAddText4 and vRecyclerView.
        ButterKnife.bind(this);

        initView();

        initDialog();

        // initNumber needs the default destination and the adapter that initView has just set up;
        // without the destination it would return early.
        initNumber();

        initVideo();

        // Registration comes last, so no upload event is delivered to onEvent before the views are
        // bound and set up.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(final EventBusVideoUpload uploadEvent){
        LogUtils.d("EventBusVideoUpload:", uploadEvent);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadEvent != null) {
                    // A failed upload drops its progress view at once; any other state updates the
                    // progress, and at exactly 100 the view is removed 3000 ms later, leaving the
                    // finished view shown for three seconds.
                    if (uploadEvent.uploadStateType == UploadStateType.FAIlURE) {
                        vUploadLayout.removeProgressView(uploadEvent.id);
                    } else {
                        updataUploadLayout(uploadEvent.id, uploadEvent.progress);
                        if (uploadEvent.progress == 100) {
                            vUploadLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    vUploadLayout.removeProgressView(uploadEvent.id);
                                }
                            }, 3000);
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks the progress view up by upload id; when getChildForId returns null the event is
     * dropped.
     */
    private void updataUploadLayout(int id,int progress) {
        ProgressImageView children = vUploadLayout.getChildForId(id);
        if (children != null) {
            children.setProgress(progress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, no further upload events reach this activity's views.
        EventBus.getDefault().unregister(this);
        // The shared player is stopped and then released.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.stop();
            mAliyunVodPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.pause();
        }
    }

    /**
     * Creates a fresh player with autoplay on and sound muted, replacing any earlier one in the
     * static field.
     */
    private void initVideo() {
        mAliyunVodPlayer = new MyAliyunVodPlayer(this);
        mAliyunVodPlayer.setAutoPlay(true);
        mAliyunVodPlayer.setMuteMode(true);
    }

    /**
     * Asks the server whether the current user should see the completion hint; failures are
     * ignored and no dialog appears.
     */
    private void initDialog() {
        ToNetTraveler2.getInstance().queryUserIsCreateSuper(this, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("queryUserIsCreateSuper:" + json);
                JSONObject obj = new JSONObject(json);
                JSONObject data = obj.getJSONObject("data");
                boolean flag = data.getBoolean("flag");
                // A true flag shows the hint once per id from Utils.getChatActivityId: the marker
                // file in the app's files directory is created before the dialog opens, so a later
                // visit finds it and skips the dialog.
                if (flag) {
                    File file = new File(getFilesDir(), "Traveler2Home_dialog" + Utils.getChatActivityId(Traveler2HomeRec.this));
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Utils.dialogHint(Traveler2HomeRec.this, "小O提示", "亲，新版旅咖说增加目的地等属性，请及时\n完善您发布的作品哦！", "取消", "前往完善", new DialogHint.CallBack() {
                            @Override
                            public void confirm(DialogHint dialog, int click) {
                                // A click value of 2 opens the user's published list; every click,
                                // including that one, dismisses the dialog.
                                if (click == 2) {
                                    AiyouUtils.openMyPublish(Traveler2HomeRec.this);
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

    /*
     *初始化，网络请求
    */
    private void init(){
        // removeCallbacksAndMessages inside cancelRequest drops batches not yet run from an
        // earlier call, so a quick destination change does not fire the old destination's loaders.
        cancelRequest();

        // Strips every section except the header (type 0) and the praise row (type 1); after a
        // removal i steps back so the element that slid into slot i is checked too. Example: types
        // [0,2,5,1] become [0,1].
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
        // Requests go out in batches 200 ms apart, ending at 1200 ms with the first new-publish
        // page. Each delayed batch reads mDestinationInfo when it runs, not when it is posted.
        // Reply order does not affect layout, because each section carries a fixed sortPosition
        // and sort() runs on every insert.
        initPraise();
        initTheme("play");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTheme("eat");
                initTheme("local");
            }
        },200);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTheme("cheats");
                initTheme("son");
            }
        }, 200 * 2);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initSeason();
                initChoice();
            }
        }, 200 * 3);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTourist();
                initTogether();
            }
        }, 200 * 4);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initHelp(1);
                initHelp(0);

                initTheme("newly");
            }
        }, 200 * 5);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initNewPublish();
            }
        }, 200 * 6);
    }

    /**
     * Passing null removes every callback and message on mHandler, not one token; only work posted
     * through mHandler is affected.
     */
    private void cancelRequest() {
        mHandler.removeCallbacksAndMessages(null);
        if (mRequestList != null) {
            for (int i = 0; i < mRequestList.size(); i++) {
                Request<String> request = mRequestList.get(i);
                request.cancel();
            }
            // Emptied after cancelling, so the list does not grow across destination changes and
            // old requests are not cancelled again.
            mRequestList.clear();
        }
    }

    /**
     * Loads the next feed page for the scroll-to-end listener.
     */
    private void initNewPublishLoadMost() {
        // After the first page (1), each scroll-to-end asks for 2, 3 and so on, because the page
        // number is advanced before the request is built.
        if (mDestinationInfo == null) {
            return;
        }
        mCurrentPage += 1;

        Request<String> request = ToNetTraveler2.getInstance().getNewPublish(this, mCurrentPage, mPageSize, mDestinationInfo.destinationCode,mDestinationInfo.destinationLevel, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("initNewPublishLoadMost:" + json);
                Traveler2HomeNewInfo themeInfo = GsonUtils.fromJson(json, Traveler2HomeNewInfo.class);
                // Only a reply without a list ends paging here; an empty but present list falls
                // through to the loop below with size 0.
                if (themeInfo == null || themeInfo.data == null || themeInfo.data.dataList == null) {
                    vRecyclerView.loadMoreFinish(false);
                    addBottom();
                } else {
                    // Entries are appended without the heading child type 18 used by the first
                    // page, each as typeChild 19 at sortPosition 14. Example with mPageSize 5: 5
                    // entries keep loading on, while 3 entries stop it and add the footer.
                    int size = themeInfo.data.dataList.size();
                    for (int i = 0; i < themeInfo.data.dataList.size(); i++) {
                        Traveler2HomInfo.Data data = new Traveler2HomInfo().create(9);
                        data.newData = themeInfo.data.dataList.get(i);
                        data.sortPosition = 14;
                        data.typeChild = 19;
                        mDataList.add(data);
                    }
                    vRecyclerView.loadMoreFinish(size == mPageSize);
                    if (size < mPageSize) {
                        addBottom();
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                addBottom();
                vRecyclerView.loadMoreFinish(false);
                mAdapter.notifyDataSetChanged();
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    /**
     * Adds at most one footer row (type 10, sortPosition 15): it checks only the last element, so
     * calling it again while the footer is last adds nothing. It expects a non-empty list, which
     * holds once the header row is in place.
     */
    private void addBottom() {
        if (mDataList == null) {
            return;
        }
        Traveler2HomInfo.Data data = mDataList.get(mDataList.size() - 1);
        if (data.type != 10) {
            data = new Traveler2HomInfo().create(10);
            data.sortPosition = 15;
            mDataList.add(data);
        }
    }

    /**
     * Loads the first page of newest posts. The first entry becomes the section heading row
     * (typeChild 18 with its title) and the rest are plain rows (typeChild 19), all at
     * sortPosition 14 and appended in reply order. An empty reply ends paging without a footer.
     */
    private void initNewPublish() {
        if (mDestinationInfo == null) {
            return;
        }
        mCurrentPage += 1;

        Request<String> request = ToNetTraveler2.getInstance().getNewPublish(this, mCurrentPage, mPageSize, mDestinationInfo.destinationCode,
                mDestinationInfo.destinationLevel, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getNewPublish:" + json);
                Traveler2HomeNewInfo themeInfo = GsonUtils.fromJson(json, Traveler2HomeNewInfo.class);
                if (themeInfo == null || themeInfo.data == null || themeInfo.data.dataList == null || themeInfo.data.dataList.size() <= 0) {
                    vRecyclerView.loadMoreFinish(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < themeInfo.data.dataList.size(); i++) {
                        Traveler2HomInfo.Data data = new Traveler2HomInfo().create(9);
                        data.newData = themeInfo.data.dataList.get(i);
                        data.sortPosition = 14;
                        if (i == 0) {
                            data.typeChild = 18;
                            data.title = "最新发布";
                        } else {
                            data.typeChild = 19;
                        }
                        mDataList.add(data);
                    }
                    vRecyclerView.loadMoreFinish(themeInfo.data.dataList.size() == mPageSize);
                    if (themeInfo.data.dataList.size() < mPageSize) {
                        addBottom();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                vRecyclerView.loadMoreFinish(false);
                mAdapter.notifyDataSetChanged();
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    /**
     * Merges a reply into the adapter's icon list. The first non-empty reply is copied as is; a
     * later one is woven in at positions 1, 3, 5 and so on, capped at the list's end. Then later
     * entries whose createId compares == to an earlier one are removed, keeping the first.
     * Example: [A,B,C] plus [X,Y] gives [A,X,B,Y,C]; [A] plus [X,Y,Z] gives [A,X,Y,Z].
     */
    private synchronized void addHelpIco(ArrayList<Traveler2HomeHelpInfo.DataList> dataList) {
        if (dataList == null){
            return;
        }
        if (mAdapter.mHelpIcoList == null) {
            mAdapter.mHelpIcoList = new ArrayList<>();
        }
        if (mAdapter.mHelpIcoList.size() == 0) {
            mAdapter.mHelpIcoList.addAll(dataList);
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                int postion = i * 2 + 1;
                if (postion > mAdapter.mHelpIcoList.size()) {
                    postion = mAdapter.mHelpIcoList.size();
                }
                mAdapter.mHelpIcoList.add(postion, dataList.get(i));
            }
            // j steps back after each removal so the element that moved into slot j is compared
            // too.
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

    /**
     * 助力标签
     */
    private void initHelp(final int mutualType) {
        // Fetches the first 10 help entries for one mutualType by destination name. Both replies
        // land in the single type-8 row at sortPosition 12, which getItemForType finds by type
        // alone, so the second reply reuses the row the first created.
        if (mDestinationInfo == null) {
            return;
        }

        Request<String> request = ToNetTraveler2.getInstance().getHelpNoLogin(this,mutualType,1,10,mutualType,mDestinationInfo.destinationName, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getHelpNoLogin:" + json);
                Traveler2HomeHelpInfo helpInfo = GsonUtils.fromJson(json, Traveler2HomeHelpInfo.class);
                if (helpInfo != null && helpInfo.data != null && helpInfo.data.dataList != null && helpInfo.data.dataList.size() > 0) {
                    Traveler2HomInfo.Data data = getItemForType(8, 0, 12);
                    if (data != null) {
                        // The reply's what value both tags the row as its typeChild and picks the
                        // list: 0 fills helpList0, any other value fills helpList1.
                        data.typeChild = what;
                        if (what == 0) {
                            data.helpList0 = helpInfo.data.dataList;
                        } else {
                            data.helpList1 = helpInfo.data.dataList;
                        }
                        mAdapter.notifyDataSetChanged();
                        addHelpIco(helpInfo.data.dataList);
                    }
                } else {
                    // An empty or failed reply for either mutualType removes the shared type-8
                    // item, unless the other reply has filled it.
                    hideHelp(mutualType);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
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
        // Example: mutualType 0 comes back empty after the type-1 reply set helpList1, so the loop
        // finds it and the row stays; if helpList1 is still null, the first type-8 row is removed.
        for (Traveler2HomInfo.Data data : mDataList) {
            if (data.type == 8 && (mutualType == 0 ? data.helpList1 : data.helpList0) != null) {
                return;
            }
        }
        hideItem(8, -1);
    }

    /**
     * 一起游
     */
    private void initTogether() {
        // Together-trip list for the destination name, called through the static
        // getTogetherListNoLogin rather than getInstance(). A non-empty reply fills the type-7 row
        // at sortPosition 11 and titles it with the name; an empty or failed reply removes that
        // row.
        if (mDestinationInfo == null) {
            return;
        }

        Request<String> request = ToNetTraveler2.getTogetherListNoLogin(this,  mDestinationInfo.destinationName,new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getTogetherListNoLogin:" + json);
                Traveler2HomeTogetherInfo themeInfo = GsonUtils.fromJson(json, Traveler2HomeTogetherInfo.class);
                if (themeInfo != null && themeInfo.data != null && themeInfo.data.dataList != null && themeInfo.data.dataList.size() > 0) {
                    Traveler2HomInfo.Data data = getItemForType(7, 0, 11);
                    if (data != null) {
                        data.title = "一起游 I " + mDestinationInfo.destinationName;
                        data.together = themeInfo.data.dataList;
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    hideItem(7,-1);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                hideItem(7,-1);
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    /**
     * 精选旅咖
     */
    private void initTourist() {
        // Asks for 6 recommended supers on page 1 for the destination code and level, with a null
        // user id. A non-empty list fills the type-6 row at sortPosition 10 and titles it with the
        // destination name; otherwise that row is removed.
        if (mDestinationInfo == null) {
            return;
        }
        String userId = null;
        Request<String> request = ToNetTraveler2.getInstance().getRecommendSuper(this, 1, 6, mDestinationInfo.destinationCode,
                mDestinationInfo.destinationLevel,userId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getRecommendSuper:" + json);
                Traveler2HomeTouristInfo themeInfo = GsonUtils.fromJson(json, Traveler2HomeTouristInfo.class);
                if (themeInfo != null && themeInfo.data != null && themeInfo.data.dataList != null && themeInfo.data.dataList.size() > 0) {
                    Traveler2HomInfo.Data data = getItemForType(6, 0, 10);
                    if (data != null) {
                        data.title = mDestinationInfo.destinationName + " I 最佳旅咖";
                        data.touristList = themeInfo.data.dataList;
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    hideItem(6,-1);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                hideItem(6,-1);
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    /**
     * 小O精选
     */
    private void initChoice() {
        // Asks for 6 picks on page 1; a non-empty list fills the type-5 row at sortPosition 9, and
        // an empty or failed reply removes it.
        if (mDestinationInfo == null) {
            return;
        }

        Request<String> request = ToNetTraveler2.getInstance().getChoiceList(this, 1, 6, mDestinationInfo.destinationCode,
                mDestinationInfo.destinationLevel, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getChoiceList:" + json);
                Traveler2ThemeInfo themeInfo = GsonUtils.fromJson(json, Traveler2ThemeInfo.class);
                if (themeInfo == null || themeInfo.data == null || themeInfo.data.dataList == null || themeInfo.data.dataList.size() <= 0) {
                    hideItem(5,-1);
                } else {
                    Traveler2HomInfo.Data data = getItemForType(5, 0, 9);
                    if (data != null) {
                        data.themeList = themeInfo.data.dataList;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                hideItem(5,-1);
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }
    /**
     * 当季推荐
     */
    private void initSeason() {
        // The season string is read once and captured, so the row stores the same season the
        // request was made with, even if getSeason would return another value by the time the
        // reply arrives.
        if (mDestinationInfo == null) {
            return;
        }

        final String season = AiyouUtils.getSeason();
        Request<String> request = ToNetTraveler2.getInstance().getSeasonList(this, 1, 6, mDestinationInfo.destinationCode,
                mDestinationInfo.destinationLevel,season,new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getSeasonList:" + json);
                Traveler2ThemeInfo themeInfo = GsonUtils.fromJson(json, Traveler2ThemeInfo.class);
                if (themeInfo == null || themeInfo.data == null || themeInfo.data.dataList == null || themeInfo.data.dataList.size() <= 0) {
                    // The seasonal row shares type 2 with the play, eat, son and newly rows, so it
                    // is removed by typeChild 14; removing by type would take whichever type-2 row
                    // comes first.
                    hideItem(-1,14);
                } else {
                    Traveler2HomInfo.Data data = getItemForChildType(2, 14, 8);
                    if (data != null) {
                        data.themeList = themeInfo.data.dataList;
                        data.setSeason(season);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                hideItem(-1,14);
            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    /**
     * Returns the first row whose typeChild matches, or else creates one with the given type and
     * sortPosition, appends it and re-sorts; the type argument only matters for a new row.
     */
    private Traveler2HomInfo.Data getItemForChildType(int type, int typeChild, int sortPosition) {
        Traveler2HomInfo.Data data;
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                data = mDataList.get(i);
                if (data.typeChild == typeChild) {
                    return data;
                }
            }
        }

        data = new Traveler2HomInfo().create(type,typeChild);

        data.sortPosition = sortPosition;

        mDataList.add(data);
        sort();
        return data;
    }

    /**
     * Same lookup keyed on type; the typeChild argument only matters for a new row. Rows of types
     * 1, 3 and 5 to 8 are only ever created here, so each exists at most once.
     */
    private Traveler2HomInfo.Data getItemForType(int type, int typeChild, int sortPosition) {
        Traveler2HomInfo.Data data;
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                data = mDataList.get(i);
                if (data.type == type) {
                    return data;
                }
            }
        }

        data = new Traveler2HomInfo().create(type, typeChild);

        data.sortPosition = sortPosition;

        mDataList.add(data);
        sort();
        return data;
    }

    /**
     * Orders rows by ascending sortPosition. Collections.sort is stable, so rows with equal
     * positions, such as the new-publish rows all at 14, keep their insertion order. Resulting
     * order: praise 1, play 2, eat 3, local 4, cheats 5 and 6, son 7, season 8, choice 9, supers
     * 10, together 11, help 12, newly 13, new posts 14, footer 15.
     */
    private void sort() {
        Collections.sort(mDataList, new Comparator<Traveler2HomInfo.Data>() {
            @Override
            public int compare(Traveler2HomInfo.Data lhs, Traveler2HomInfo.Data rhs) {
                return (lhs.sortPosition - rhs.sortPosition);
            }
        });
    }

    /**
     * Fetches up to 6 entries of one theme, with destinationLevel turned into a String. Only a
     * non-empty reply changes the list; an empty or failed one adds nothing, and since init() has
     * already cleared the section rows, that section is simply absent.
     */
    private void initTheme(final String theme) {
        if (mDestinationInfo == null) {
            return;
        }

        Request<String> request  = ToNetTraveler2.getInstance().getThemeList(this, 1, 6, mDestinationInfo.destinationCode,
                mDestinationInfo.destinationLevel + "",theme, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getThemeList:" + theme + ":" + json);
                Traveler2ThemeInfo themeInfo = GsonUtils.fromJson(json, Traveler2ThemeInfo.class);
                if (themeInfo != null && themeInfo.data != null && themeInfo.data.dataList != null && themeInfo.data.dataList.size() > 0) {
                    Traveler2HomInfo.Data data;
                    // Each theme maps to a fixed row: play to typeChild 11, eat to 12, son to 13
                    // and newly to 15, all of type 2; local to the type-3 row, which is only
                    // created and gets no list; cheats to typeChild 16 and 17 of type 4.
                    if (TextUtils.equals(theme,"play")){
                        data = getItemForChildType(2, 11, 2);
                        if (data != null) {
                            data.themeList = themeInfo.data.dataList;
                        }
                    }
                    else if (TextUtils.equals(theme,"local")){
                        data = getItemForType(3, 0, 4);
                    } else if (TextUtils.equals(theme,"eat")){
                        data = getItemForChildType(2, 12, 3);
                        if (data != null) {
                            data.themeList = themeInfo.data.dataList;
                        }
                    } else if (TextUtils.equals(theme,"cheats")){
                        data = getItemForChildType(4, 16, 5);
                        if (data != null) {
                            data.themeList = themeInfo.data.dataList;
                        }
                        // With two or more cheats entries a second row (typeChild 17, sortPosition
                        // 6) is added holding just the second entry in a new list, while the first
                        // row keeps the whole list. Example: entries [P,Q,R] give row 16 [P,Q,R]
                        // and row 17 [Q].
                        if (themeInfo.data.dataList.size() > 1) {
                            data = getItemForChildType(4, 17, 6);
                            if (data != null) {
                                data.themeList = new ArrayList<>();
                            }
                            data.themeList.add(themeInfo.data.dataList.get(1));
                        }
                    } else if (TextUtils.equals(theme,"son")){
                        data = getItemForChildType(2, 13, 7);
                        if (data != null) {
                            data.themeList = themeInfo.data.dataList;
                        }
                    } else if (TextUtils.equals(theme,"newly")){
                        data = getItemForChildType(2, 15, 13);
                        if (data != null) {
                            data.themeList = themeInfo.data.dataList;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    /**
     * Removes only the first matching row: by type when type is 0 or more, else by typeChild when
     * that is 0 or more; -1 for both does nothing. The adapter is notified only when a row was
     * removed.
     */
    private void hideItem(int type,int typeChild) {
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
        } else if(typeChild >= 0){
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

    /**
     * 请求实体旅咖，点赞视频个数
     */
    private void initPraise() {
        // Sends two praise queries, 1 and 2, without reading mDestinationInfo. Reply 1 fills the
        // image count and flag of the type-1 row at sortPosition 1, and reply 2 fills the video
        // ones; both reach that one row through getItemForType.
        Request<String> mStringPraise1 = ToNetTraveler2.getInstance().praiseQuery(this,  1, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("praiseQuery:" + json);
                // A reply without a data object or one of these keys throws JSONException out of
                // onSucceed before the row is looked up, so the row is left as it was.
                JSONObject object = new JSONObject(json);
                JSONObject data       = object.getJSONObject("data");
                int praiseCount = data.getInt("praiseCount");
                String isPraise = data.getString("isPraise");

                Traveler2HomInfo.Data data1 = getItemForType(1, 0, 1);
                if (data1 != null) {
                    data1.countImage = praiseCount;
                    // The flag is 0 only for the exact string "No"; any other value, such as "Yes"
                    // or "no", gives 1.
                    data1.praiseImage = !TextUtils.equals("No", isPraise) ? 1 : 0;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
        Request<String> mStringPraise2 = ToNetTraveler2.getInstance().praiseQuery(this,  2, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("praiseQuery:" + json);
                JSONObject object = new JSONObject(json);
                JSONObject data       = object.getJSONObject("data");
                int praiseCount = data.getInt("praiseCount");
                String isPraise = data.getString("isPraise");

                Traveler2HomInfo.Data data1 = getItemForType(1, 0, 1);
                if (data1 != null) {
                    data1.countVideo = praiseCount;
                    data1.praiseVideo = !TextUtils.equals("No", isPraise) ? 1 : 0;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });

        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(mStringPraise1);
        mRequestList.add(mStringPraise2);
    }

    /**
     * 旅咖总数
     */
    private void initNumber(){
        // Starts each load of a destination by requesting its super count, with the code sent as a
        // String. On reply the list is cleared and rebuilt from a header row holding the count and
        // destination, and that header is shown before the other sections are requested.
        if (mDestinationInfo == null) {
            return;
        }

        Request<String> request = ToNetTraveler2.getInstance().getSumSuper(this, mDestinationInfo.destinationCode + "", mDestinationInfo.destinationLevel,
                new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getSumSuper:" + json);

                JSONObject object = new JSONObject(json);
                JSONObject data = object.getJSONObject("data");
                final int countSupers = data.getInt("countSupers");
                // The count is read before anything is cleared, so a malformed reply throws and
                // the previous feed stays on screen.
                if (mDataList == null) return;

                mDataList.clear();

                Traveler2HomInfo.Data info = new Traveler2HomInfo().create(0);
                info.count = countSupers;
                info.destinationInfo = mDestinationInfo;
                mDataList.add(info);

                mAdapter.notifyDataSetChanged();

                // The remaining sections load only when the destination has at least one super.
                // Otherwise only the header is shown, and the last destination's loaders are dropped.
                if (countSupers > 0) init();
                else cancelRequest();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
        if (mRequestList == null) {
            mRequestList = new ArrayList<>();
        }
        mRequestList.add(request);
    }

    private void initView() {
        // The list has to exist before the adapter, which is handed this same instance.
        mDataList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new Traveler2HomeAdapterRec(this, mDataList);
        vRecyclerView.setAdapter(mAdapter);

        // Recolors the given phrase within vAddText4's current text using the blue_top color.
        String text = vAddText4.getText().toString();
        int color = ContextCompat.getColor(this, R.color.blue_top);
        vAddText4.setText(Utils.setTextColorInText(text, "复制链接", color));

        // The add panel stays hidden until publish() shows it for a logged-in user.
        vAddLayout.setVisibility(View.GONE);

        // Default destination used until search returns one; initNumber in onCreate loads its
        // feed.
        mDestinationInfo = new Traveler2SearchInfo().createList();
        mDestinationInfo.destinationCode = 100000;
        mDestinationInfo.destinationLevel = 0;
        mDestinationInfo.destinationName = "中国";

        vRecyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                initNewPublishLoadMost();
            }
        });

        // The touch listener only watches vertical drags to slide the add button.
        vRecyclerView.setOnTouchListener(this);
    }

    @OnClick({ R.id.traveler2_home_search_layout, R.id.traveler2_home_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.traveler2_home_search_layout:    //搜索
                // Search reports back through onActivityResult with RequestCode_DestinationInfo;
                // "home" is passed as the type extra.
                Intent intent = new Intent(this, Traveler2Search.class);
                intent.putExtra("type", "home");
                startActivityForResult(intent,RequestCode_DestinationInfo);
                break;
            case R.id.traveler2_home_back:    //返回
                finish();
                break;
        }
    }

    @OnClick({ R.id.traveler2_home_add, R.id.traveler2_home_shadow,R.id.traveler2_home_add_image_1, R.id.traveler2_home_add_text_1, R.id.traveler2_home_add_image_2, R.id.traveler2_home_add_text_2,
            R.id.traveler2_home_add_image_3, R.id.traveler2_home_add_text_3, R.id.traveler2_home_add_text_4, R.id.traveler2_home_close })
    public void onViewAdd(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.traveler2_home_add:    //添加
                publish();
                break;
            // Does nothing here, but binding a click to the shadow makes it clickable, so taps on
            // it are consumed by this handler.
            case R.id.traveler2_home_shadow:    //半透明
                break;
            case R.id.traveler2_home_add_image_1:  //1
            case R.id.traveler2_home_add_text_1:
                // Each of the three options launches its screen and then closes the panel; an
                // option's image and text behave the same.
                TravelerPublishActivity.startActivity(this);
                vAddLayout.setVisibility(View.GONE);
                break;
            case R.id.traveler2_home_add_image_2: //2
            case R.id.traveler2_home_add_text_2:
                intent = new Intent(this, VideoScanActivity.class);
                intent.putExtra("isOpenForTravelerHome", true);
                startActivity(intent);
                vAddLayout.setVisibility(View.GONE);
                break;
            case R.id.traveler2_home_add_image_3:  //3
            case R.id.traveler2_home_add_text_3:
                intent = new Intent(this, Traveler2DraftsActivity.class);
                intent.putExtra("isOpenForTravelerHome", true);
                startActivity(intent);
                vAddLayout.setVisibility(View.GONE);
                break;
            case R.id.traveler2_home_add_text_4: //复制链接
                // Copies a fixed address to the clipboard and leaves the panel open.
                String url = "https://app.example/";
                Utils.copyToClipboard(this, url);
                break;
            case R.id.traveler2_home_close:
                vAddLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Logged-in users get the add panel; others are sent to login and the panel stays hidden.
     */
    public void publish() {
        if (AiyouUtils.isLogin()) {
            vAddLayout.setVisibility(View.VISIBLE);
        } else {
            AiyouUtils.openLogin(this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result leaves the current feed as it is.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        switch (requestCode) {
            case RequestCode_DestinationInfo:
                String json = data.getStringExtra("json");
                LogUtils.d("onActivityResult:" + json);
                // If fromJson returns null, mDestinationInfo becomes null, initNumber is skipped
                // here, and each later loader that reads it returns early. The page counter is
                // reset so the new destination's posts start at page 1.
                mDestinationInfo = GsonUtils.fromJson(json, Traveler2SearchInfo.List.class);
                mCurrentPage = 0;
                if (mDestinationInfo != null){
                    initNumber();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // The flag is raised before super.finish, so it is already true while the activity is
        // winding down.
        isFinish = true;
        super.finish();
    }

    public void gotoClassifyList(String type) {
        // Opens the category list for the current destination, passing the level as a String; with
        // no destination it does nothing.
        if (mDestinationInfo == null) return;
        Traveler2ClassifyListActivity.startActivity(this, type,mDestinationInfo.destinationCode,mDestinationInfo.destinationLevel + "");
    }

    /**
     * 0 means no baseline yet for this drag, -1 means this drag has already shown or hidden the
     * button, and any other value is the raw Y of the drag's first move event.
     */
    float mDownY;
    /**
     * Drag threshold in pixels, computed on the first move as 20 times the display density; 0
     * means not yet computed.
     */
    float mDensityTouth;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDensityTouth == 0) {
                    mDensityTouth = 20.0f * Utils.getDensity(this);
                }

                // The baseline is taken on the first move event, since ACTION_DOWN does nothing
                // above.
                if (mDownY == 0) {
                    mDownY = event.getRawY();
                    break;
                } else if (mDownY == -1) {
                    return  false;
                }
                float offsetY = event.getRawY() - mDownY;
                LogUtils.d("ACTION_MOVE:"+ offsetY + "   mDownY:" + mDownY + "  mDensityTouth:" + mDensityTouth);
                // Example at density 3: the threshold is 60 px, so dragging down more than 60 px
                // shows the button and up more than 60 px hides it. The -1 marker then blocks
                // further toggles until the finger lifts.
                if (offsetY > mDensityTouth) {
                    mDownY = -1;
                    showBtn();
                } else if(offsetY < -mDensityTouth){
                    mDownY = -1;
                    hideBtn();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling resets the baseline, so the next drag can toggle the
                // button again.
                mDownY = 0;
                break;
        }

        // Returning false leaves every event to the RecyclerView, so scrolling goes on as usual.
        return  false;
    }

    /**
     * offset is the gap from the button's top to the list's bottom; getTop ignores translation, so
     * it stays the same whether the button is shown or hidden. Showing runs only while the button
     * is pushed down (translationY above 0) and animates it back to 0 over 300 ms. Example: list
     * bottom 1800 and button top 1600 give offset 200, animated from 200 to 0.
     */
    private void showBtn() {
        float offset = vRecyclerView.getBottom() - vAddBtn.getTop();
        LogUtils.d("ACTION_MOVE:showBtn执行了:offset:" + offset);
        float translationY = vAddBtn.getTranslationY();
        if (translationY > 0) {
            ObjectAnimator.ofFloat(vAddBtn, "translationY", offset, 0).setDuration(300).start();
        }
    }
    /**
     * Hiding runs only from the resting position (translationY exactly 0) and slides the button
     * down by offset over 300 ms, which puts its top at the list's bottom.
     */
    private void hideBtn() {
        float offset = vRecyclerView.getBottom() - vAddBtn.getTop();
        LogUtils.d("ACTION_MOVE:hideBtn执行了:offset:" + offset);
        float translationY = vAddBtn.getTranslationY();
        if (translationY == 0){
            ObjectAnimator.ofFloat(vAddBtn, "translationY", 0, offset).setDuration(300).start();
        }
    }
}
