/*
 * Shows a feed screen made of two lists: a horizontal header list filled by getTop10, and a paged
 * list filled by getPiazzaList. initList loads both first pages together, and a loading dialog
 * stays up until both replies of the latest batch have come back. A floating publish button opens
 * a shadowed menu with a "new post" button and a "drafts" button, and closes it again. A vertical
 * drag on the list slides that button off the bottom edge or back into view. Publishing depends on
 * the user's grade, cached in ContentUrl.grade, and on the fetched publish count; an EventBus
 * refresh event reloads the lists and closes the menu.
 */
package com.pelvobex.traveler.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.adapter.HeadRecyclerAdapter;
import com.pelvobex.traveler.adapter.TravelerPiazzaAdapter;
import com.pelvobex.traveler.bean.EventBusRefreshPiazza;
import com.pelvobex.traveler.bean.TravelerPiazzaData;
import com.pelvobex.traveler.bean.TravelerPiazzaInfo;
import com.pelvobex.traveler.bean.TravelerTop10Data;
import com.pelvobex.traveler.bean.TravelerTop10Inof;
import com.pelvobex.traveler.http.ToHttp;
import com.pelvobex.traveler.widget.DialogHintTravler;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.AnimUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  动态广场
 */
public class TravelerPiazza extends Activity implements View.OnClickListener, RefreshListView.OnRefreshListener,View.OnTouchListener {
    private RefreshListView mListView;
    private View mNewBtn;
    private View mDraftBtn;
    private ImageView mPublishBtn;
    private View mPiazzaShadow;
    private TravelerPiazzaAdapter mAdapter;
    private LoadingDialogRios mLoading;
    /**
     * The same list instance is handed to HeadRecyclerAdapter, so it is only changed in place with
     * clear/addAll, followed by a notify.
     */
    private ArrayList<TravelerTop10Data> mDataListRecycler;
    private HeadRecyclerAdapter mRecycHeadAdapter;

    /**
     * Set to 10 by initList and reused by onLoadingMore; a page shorter than this is how the list
     * learns there is nothing more to load.
     */
    private int mPageSize;                                          //每页的项数
    /**
     * 1-based. initList resets it to 1, and onLoadingMore raises it before each request and lowers
     * it again when the request fails.
     */
    private int mCurrentPage;                                        //当前页
    /**
     * Shared with TravelerPiazzaAdapter, so it must be changed in place and never reassigned.
     */
    private List<TravelerPiazzaData> mDataList;                   // 查询出来分页的数据集合

    /**
     * initList sets this to 2, one per request it fires. Each of those callbacks calls completed
     * once, on success or failure; callbacks of an earlier initList still pending do not.
     */
    private int mAllRequest;                                        //未完成的请求数
    /**
     * Raised by every initList call. Callbacks compare their captured copy with it, so replies
     * from an older batch cannot run mAllRequest down and dismiss the dialog while the newer batch
     * is still loading.
     */
    private int mListRequestId;
    /**
     * -1 means the count is not known yet; it is replaced only by a successful getPublishCount
     * reply.
     */
    private int mPubLishCount = -1;                                 //发布数目
    /**
     * Stays 0 until the first ACTION_MOVE and is then computed once: a density of 3 gives 60 px.
     */
    private float mDensityTouth;                                    //触发显示/隐藏的滑动阈值

    /**
     * initView must run first, because it creates mListView and mLoading. initHeader then builds
     * the adapters that initList fills, and the subscriber is registered only after setup is done.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_piazza);
        initView();
        initHeader();
        initList();
        initUserInfo();
        initPublichCount();
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onResume() {
        // Re-fetches the count every time the screen comes to the front, which includes right
        // after onCreate has already asked once.
        super.onResume();
        initPublichCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the finished activity is not held by EventBus.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusRefreshPiazza event) {
        // Reloads the header and the first page, then plays the close animation on the menu.
        initList();
        clickAddBtn(false);
    }
    /**
     * Reads data.sumCount from the reply's JSON. On failure nothing changes, so the count keeps
     * its previous value.
     */
    private void initPublichCount(){
        ToHttp.getInstance().getPublishCount(this, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String datas = response.get();
                JSONObject jsonObject = new JSONObject(datas);
                JSONObject data = jsonObject.getJSONObject("data");
                // Stays -1 if the request fails; the publish button then asks again.
                mPubLishCount = data.getInt("sumCount");
                LogUtils.d("mPubLishCount:" + mPubLishCount + "   getPublishCount:" + datas);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * 获取用户信息
     */
    private void initUserInfo(){
        // Only asks when no grade is cached. The result goes into the static ContentUrl.grade, so
        // later calls anywhere skip the request.
        if(TextUtils.isEmpty(ContentUrl.grade)){
            ToHttp.getInstance().getUserInfo(this, 0, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String userInfo = response.get();
                    LogUtils.d("getUserInfo:" + userInfo);
                    JSONObject jsonObject = new JSONObject(userInfo);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject userInfos = data.getJSONObject("userInfo");
                    ContentUrl .grade = userInfos.getString("grade");
                    LogUtils.d("getUserInfo:" + ContentUrl .grade );
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        }
    }

    /**
     * 初始化广场列表
     */
    private void initList() {
        // The dialog is dismissed once this count reaches 0.
        mAllRequest = 2;
        final int requestId = ++mListRequestId;
        mLoading.show();
        //TOP10接口
        ToHttp.getInstance().getTop10(this, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getTop10:" + json);
                TravelerTop10Inof top10Inof = GsonUtils.fromJson(json, TravelerTop10Inof.class);
                // The reply counts as usable only if it parsed, retcode is "0" and data.list is
                // non-null. Otherwise the header keeps its old entries and a toast is shown.
                if(top10Inof != null && TextUtils.equals("0", top10Inof.retcode) && top10Inof.data != null && top10Inof.data.list != null) {
                    mDataListRecycler.clear();
                    mDataListRecycler.addAll(top10Inof.data.list);
                    mRecycHeadAdapter.notifyDataSetChanged();
                }else {
                    Utils.toast(TravelerPiazza.this, "查询失败,请稍后再试");
                }
                // Counts down on success and on a bad reply alike, so one failing request cannot
                // leave the dialog up.
                if (requestId == mListRequestId) completed();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (requestId == mListRequestId) completed();
            }
        });


        //广场列表接口:第一页
        mCurrentPage = 1;
        mPageSize = 10;
        ToHttp.getInstance().getPiazzaList(this, 0, mCurrentPage, mPageSize, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getPiazzaList:" + json);
                TravelerPiazzaInfo piazzaInfo = GsonUtils.fromJson(json, TravelerPiazzaInfo.class);
                LogUtils.d("getPiazzaList:2:", piazzaInfo);
                if(piazzaInfo != null && TextUtils.equals("0", piazzaInfo.retcode) && piazzaInfo.data != null && piazzaInfo.data.dataList != null) {
                    mDataList.clear();
                    mDataList.addAll(piazzaInfo.data.dataList);
                    mAdapter.notifyDataSetChanged();
                    // Tells the list whether the page came back full: 10 of 10 allows another
                    // load, while 7 of 10 marks the last page.
                    mListView.completeFootViewNoToast(piazzaInfo.data.dataList.size() == mPageSize);
                }else {
                    Utils.toast(TravelerPiazza.this, "查询失败,请稍后再试");
                }
                if (requestId == mListRequestId) completed();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TravelerPiazza.this, "查询失败,请稍后再试");
                // Passes true, the same value as for a full page.
                mListView.completeFootViewNoToast(true);
                if (requestId == mListRequestId) completed();
            }
        });
    }
    /**
     * Runs once per reply of the current batch: 2 → 1 after the first reply and 1 → 0 after the
     * second, which dismisses the dialog.
     */
    private void completed(){
        mAllRequest -- ;
        if(mAllRequest == 0){//所有请求结束
            mLoading.dismiss();
        }
    }

    private void initView() {
        mListView = (RefreshListView) findViewById(R.id.traveler_piazza_listvist);
        View searchBtn = findViewById(R.id.traveler_piazza_search);
        View backBtn = findViewById(R.id.traveler_piazza_back);
        mDraftBtn = findViewById(R.id.traveler_piazza_draft);
        mPublishBtn = (ImageView) findViewById(R.id.traveler_piazza_publish);
        mPiazzaShadow = findViewById(R.id.traveler_piazza_shadow);
        mNewBtn = findViewById(R.id.traveler_piazza_new);

        searchBtn.setOnClickListener(this);
        mDraftBtn.setOnClickListener(this);
        mNewBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        mPublishBtn.setOnClickListener(this);

        mLoading = new LoadingDialogRios(this);
        mListView.setOnRefreshListener(this);
        // onTouch returns false, so the list still scrolls normally under this listener.
        mListView.setOnTouchListener(this);
    }

    private void initHeader() {
        // The header is a horizontal RecyclerView inflated without a parent and added to the list
        // as its header row.
        View layout = View.inflate(this, R.layout.traveler_piazza_listview_header, null);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.traveler_piazza_head_recyclerview);
        LinearLayoutManager mRLayoutManager = new LinearLayoutManager(this);
        mRLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mRLayoutManager);
        mDataListRecycler = new ArrayList<>();
        mRecycHeadAdapter = new HeadRecyclerAdapter(this, mDataListRecycler);
        recyclerView.setAdapter(mRecycHeadAdapter);

        mListView.addHeaderView(layout);

        mDataList = new ArrayList<>();
        mAdapter = new TravelerPiazzaAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.traveler_piazza_back) {//返回
            finish();
        } else if (id == R.id.traveler_piazza_search) {//搜索页
            Intent intent = new Intent(this, TravelerSearch.class);
            startActivity(intent);
        } else if (id == R.id.traveler_piazza_draft) {//草稿箱
            try {
                clickAddBtn(false);
                // The drafts screen is looked up by class name at runtime. If it is absent, the
                // exception is printed and nothing opens, but the menu has already been closed.
                Class<?> classRemote = Class.forName("com.pelvobex.cn.ui.activity.lvkashow.DraftActivity");
                Intent intent = new Intent(this, classRemote);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.traveler_piazza_new) {//发布动态
            LogUtils.d("ContentUrl.grade:" + ContentUrl.grade + "   mPubLishCount:" + mPubLishCount);
            // With no grade known, the user is told to retry while the grade is fetched again.
            if(TextUtils.isEmpty(ContentUrl.grade)) {
                Utils.toast(this, "正在查询等级!请稍后再试.");
                initUserInfo();
            }else {
                // Only the "COMMON" grade goes through the hint dialog; any other non-empty grade
                // opens the publish screen directly.
                if(TextUtils.equals(ContentUrl.grade, "COMMON")) {
                    // With the count unknown, this returns early, so the menu is left open while
                    // the count is re-fetched.
                    if (mPubLishCount == -1) {
                        initPublichCount();
                        Utils.toast(this, "正在查询发布数量!请稍后再试.");
                        return;
                    }
                    DialogHintTravler dialogHintTravler = new DialogHintTravler();
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", mPubLishCount);
                    bundle.putBoolean("cancel", true);
                    dialogHintTravler.setArguments(bundle);
                    dialogHintTravler.setCallBack(new DialogHintTravler.CallBack() {
                        @Override
                        public void result(DialogHintTravler dialogHintTravler, int result) {
                            // Result 0 opens the membership web page. Result 1 opens the publish
                            // screen only below 5 posts: a count of 3 gives 5-3=2 and opens it,
                            // while a count of 5 does nothing.
                            if (result == 0) {//升级会员
                                AiyouUtils.openWebUrl(TravelerPiazza.this, "https://admin.example:18811/web_app/webApp/view/myIO/myIoMember.html?isAPP=true");
                            } else if (result == 1) {//继续编辑
                                if ((5 - mPubLishCount) > 0) {
                                    Intent intent = new Intent(TravelerPiazza.this, TravelerPublish.class);
                                    startActivity(intent);
                                }
                            }
                            // Dismissed for every result, including values other than 0 and 1.
                            dialogHintTravler.dismiss();
                        }
                    });
                    dialogHintTravler.show(getFragmentManager(), "DialogHintTravler");
                }else {
                    Intent intentNew = new Intent(this, TravelerPublish.class);
                    startActivity(intentNew);
                }
                // Closes the menu whether the dialog was shown or the publish screen was opened.
                clickAddBtn(false);
            }
        } else if (id == R.id.traveler_piazza_publish) {//发布按钮
            // A logged-in user toggles the menu; anyone else is sent to the login screen instead.
            if(AiyouUtils.isLogin()){
                clickAddBtn();
            }else {
                AiyouUtils.openLogin(this);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下返回键
            // Alpha sits at exactly 1 only once the open animation has finished. While the menu is
            // open, back closes it instead of leaving the screen; during an animation, back
            // behaves as usual.
            if (mPiazzaShadow.getAlpha() == 1.0f) {
                clickAddBtn(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Close animation: fades the shadow, turns the plus sign back, and shrinks both menu buttons
     * onto the publish button.
     */
    private void clickAddBtn(boolean end) {
        int time = 300;
        // 动画处理，时间300毫秒
        // 动画1、遮罩
        ObjectAnimator.ofFloat(mPiazzaShadow, "alpha", 1, 0).setDuration(time).start();

        // 动画2、+号 从135°旋转回0°
        ObjectAnimator.ofFloat(mPublishBtn, "rotation", 135f, 0).setDuration(time).start();

        //发布动态按钮居中的偏差
        final int w = (mNewBtn.getWidth() - mPublishBtn.getWidth()) / 2;
        final int sx1 = mPublishBtn.getLeft() - mNewBtn.getLeft() - w;
        final int sy1 = mPublishBtn.getTop() - mNewBtn.getTop() - w;

        // Built so that translating by -sx2 puts the draft button's left at publishLeft - w, the
        // same spot sx1 gives the new button. It uses w, which comes from the new button's width.
        final int sx2 = mDraftBtn.getLeft() - mPublishBtn.getLeft() + w;

        // 动画3、发布动态按钮
        ObjectAnimator.ofFloat(mNewBtn, "translationX", 0, sx1).setDuration(time).start();
        ObjectAnimator.ofFloat(mNewBtn, "translationY", 0, sy1).setDuration(time).start();
        ObjectAnimator.ofFloat(mNewBtn, "scaleX", 1f, 0.5f).setDuration(time).start();
        ObjectAnimator.ofFloat(mNewBtn, "scaleY", 1f, 0.5f).setDuration(time).start();
        // 动画4、草稿箱按钮
        ObjectAnimator.ofFloat(mDraftBtn, "translationX", 0, -sx2).setDuration(time).start();
        ObjectAnimator.ofFloat(mDraftBtn, "translationY", 0, sy1).setDuration(time).start();
        ObjectAnimator.ofFloat(mDraftBtn, "scaleX", 1f, 0.5f).setDuration(time).start();
        ObjectAnimator.ofFloat(mDraftBtn, "scaleY", 1f, 0.5f).setDuration(time).start();

        // 动画结束后把按钮移出屏幕
        AnimUtils.vOfFloat(time, new AnimUtils.OnListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPiazzaShadow.setClickable(false);
                mNewBtn.setTranslationX(5000);
                mDraftBtn.setTranslationX(5000);
            }
        });
    }

    /**
     * Toggle: if the menu is fully open it closes it; otherwise it plays the close animation in
     * reverse.
     */
    private void clickAddBtn() {
        if (mPiazzaShadow.getAlpha() == 1.0f) {
            clickAddBtn(false);
            return;
        }

        // 动画处理，时间300毫秒
        int time = 300;

        // 动画1、遮罩
        mPiazzaShadow.setClickable(true);
        ObjectAnimator.ofFloat(mPiazzaShadow, "alpha", 0.0f, 1f).setDuration(time).start();

        // 动画2、+号 顺时针给它旋转135°
        ObjectAnimator.ofFloat(mPublishBtn, "rotation", 0f, 135.0f).setDuration(time).start();

        //发布动态按钮居中的偏差
        final int w = (mNewBtn.getWidth() - mPublishBtn.getWidth()) / 2;
        final int sx1 = mPublishBtn.getLeft() - mNewBtn.getLeft() - w;
        final int sy1 = mPublishBtn.getTop() - mNewBtn.getTop() - w;

        final int sx2 = mDraftBtn.getLeft() - mPublishBtn.getLeft() + w;

        // 动画3、发布动态按钮
        ObjectAnimator.ofFloat(mNewBtn, "translationX", sx1, 0).setDuration(time).start();
        ObjectAnimator.ofFloat(mNewBtn, "translationY", sy1, 0).setDuration(time).start();
        ObjectAnimator.ofFloat(mNewBtn, "scaleX", 0.5f, 1).setDuration(time).start();
        ObjectAnimator.ofFloat(mNewBtn, "scaleY", 0.5f, 1).setDuration(time).start();
        // 动画4、草稿箱按钮
        ObjectAnimator.ofFloat(mDraftBtn, "translationX", -sx2, 0).setDuration(time).start();
        ObjectAnimator.ofFloat(mDraftBtn, "translationY", sy1, 0).setDuration(time).start();
        ObjectAnimator.ofFloat(mDraftBtn, "scaleX", 0.5f, 1).setDuration(time).start();
        ObjectAnimator.ofFloat(mDraftBtn, "scaleY", 0.5f, 1).setDuration(time).start();
    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        // Raised before the request. If page 3 fails, it drops back to 2, and the next load-more
        // asks for page 3 again.
        mCurrentPage ++;
        ToHttp.getInstance().getPiazzaList(this, 0, mCurrentPage, mPageSize, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getPiazzaList:" + json);
                TravelerPiazzaInfo piazzaInfo = GsonUtils.fromJson(json, TravelerPiazzaInfo.class);
                LogUtils.d("getPiazzaList:2:", piazzaInfo);
                if(piazzaInfo != null && TextUtils.equals("0", piazzaInfo.retcode) && piazzaInfo.data != null && piazzaInfo.data.dataList != null) {
                    // Appends to the loaded rows rather than replacing them, unlike the first-page
                    // load.
                    mDataList.addAll(piazzaInfo.data.dataList);
                    mListView.completeFootViewNoToast(piazzaInfo.data.dataList.size() == mPageSize);
                    mAdapter.notifyDataSetChanged();
                }else {
                    // Rolls the page back on a bad reply and leaves loading enabled.
                    mCurrentPage --;
                    Utils.toast(TravelerPiazza.this, "查询失败,请稍后再试");
                    mListView.completeFootViewNoToast(true);
                }
            }
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TravelerPiazza.this, "查询失败,请稍后再试");
                if (mCurrentPage > 1)
                    mCurrentPage --;
                mListView.completeFootViewNoToast(true);
            }
        });
    }

    /**
     * 0 means no start point is recorded yet; -1 means this gesture has already triggered, and it
     * stays so until ACTION_UP or ACTION_CANCEL resets it to 0.
     */
    private float mDownY;
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mDensityTouth == 0) {
                    mDensityTouth = Utils.getDensity(this) * 20;//滑动的阈值
                }

                // The start point is taken from the first move event of the gesture, not from
                // ACTION_DOWN.
                if (mDownY == 0) {//记录开始按下的起始坐标值
                    mDownY = ev.getRawY();
                } else if (mDownY != -1) {
                    float move = ev.getRawY() - mDownY;//滑动的距离
                    LogUtils.d("ACTION_MOVE:" + move + "   mDownY:" + mDownY + "  mDensityTouth:" + mDensityTouth);

                    // With a 60 px threshold and a start of 800, a finger at 870 gives move 70 and
                    // shows the button; a finger at 730 gives -70 and hides it.
                    if (move > mDensityTouth) {//超过限定距离
                        mDownY = -1;//本次滑动已处理
                        showBtn();
                    } else if (move < -mDensityTouth) {//超过限定距离
                        mDownY = -1;//本次滑动已处理
                        hideBtn();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = 0;
                break;
        }
        return false;
    }
    private void showBtn() {
        // px is the gap from the button's top to the list's bottom, so translating by px moves the
        // button just below the list's lower edge.
        float px = mListView.getBottom() - mPublishBtn.getTop();
        LogUtils.d("ACTION_MOVE:showBtn执行了:offset:" + px);
        float translationY = mPublishBtn.getTranslationY();
        // Only acts while the button is pushed down, so repeated calls do not restart the
        // animation.
        if (translationY > 0) {
            ObjectAnimator translationX = ObjectAnimator.ofFloat(mPublishBtn, "translationY", px, 0);// translationY:px。偏移量
            translationX.setDuration(300).start();
        }

    }
    private void hideBtn() {
        float px = mListView.getBottom() - mPublishBtn.getTop();
        LogUtils.d("ACTION_MOVE:hideBtn执行了:offset:" + px);
        float translationY = mPublishBtn.getTranslationY();
        // Only hides from the resting position, which prevents restarting the slide-out while it
        // is already hidden.
        if (translationY == 0) {
            ObjectAnimator translationX = ObjectAnimator.ofFloat(mPublishBtn, "translationY", 0, px);
            translationX.setDuration(300).start();
        }
    }
}
