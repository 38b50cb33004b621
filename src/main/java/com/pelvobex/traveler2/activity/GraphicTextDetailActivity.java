/*
 * Shows one traveler post, either an image-and-text article or a video, in a single RecyclerView
 * whose rows are appended by a chain of network requests. The detail request builds the header and
 * content rows, then related works, clan info, related recommendations, rewards and the first
 * comment page are each requested only after the previous call returns, so rows land in that
 * order. A video post also gets an inline player area driven by the player held statically on
 * Traveler2Home, a network watchdog that pauses and resumes it, and a pager of destination tags. A
 * bottom action bar for comment, collect, like, reward, share and report slides in and out with
 * vertical drags and when the list reaches its last row. EventBus events from other screens reload
 * comments, rewards and the like count, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.pelvobex.traveler2.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.pelvobex.cn.entitys.ShareWH;
import com.pelvobex.cn.widget.RefreshRecyclerView;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.http.ToHttp;
import com.pelvobex.traveler2.adapter.GraphicTextDetailRecycleViewAdapter;
import com.pelvobex.traveler2.adapter.Traveler2HeadPageAdapter;
import com.pelvobex.traveler2.adapter.Traveler2VideoAdapter;
import com.pelvobex.traveler2.adapter.Traveler2VideoHolder;
import com.pelvobex.traveler2.bean.CommentItem;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.RelevantRecommendItem;
import com.pelvobex.traveler2.bean.RewardItem;
import com.pelvobex.traveler2.bean.Traveler2Detail;
import com.pelvobex.traveler2.bean.Traveler2DetailItem;
import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.pelvobex.traveler2.bean.UserInfo;
import com.pelvobex.traveler2.bean.req.RecycleViewItemData;
import com.pelvobex.traveler2.fragment.RedPacketRewardFragment;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.pelvobex.traveler2.util.MyAliyunVodPlayer;
import com.pelvobex.traveler2.util.NetWatchdog;
import com.pelvobex.traveler2.widget.RecordUtilsTraveler2;
import com.jalredex.chat.bean.EventBusInvert;
import com.jalredex.chat.bean.GroupInfo2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.BusTraveler2CreateRead;
import com.jalredex.race.bean.EventBusGraphicReward;
import com.jalredex.race.bean.EventBusRefreshReward;
import com.jalredex.race.bean.EventBusTraveler2AddComment;
import com.jalredex.race.bean.EventBusTraveler2Praise;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Acts as its own touch listener on the RecyclerView, so vertical drags can toggle the bottom bar
 * without taking the scroll away from the list.
 */
public class GraphicTextDetailActivity extends BaseActivity implements View.OnTouchListener{
    private View vAllLayout;
    private View vNoList;
    /**
     * Detail of the shown post; null until the detail request succeeds, so every action handler
     * checks it first. The like and collect handlers change its praise, praiseCount and enshrine
     * fields in place, and the adapter picks them up on the next notify.
     */
    public Traveler2Detail mData;
    /**
     * Post type taken from the detail: "Video" turns on the player area and "Image" turns on the
     * image-and-text rows; any other value takes the non-image branches.
     */
    public String mType;
    private NetWatchdog mNetWatchdog;
    public UserInfo mUserInfo;
    private View vBtnEdit;
    private ImageView vIvReport;
    private ImageView vIvBack;
    private TextView vViewPagerTitle;
    private ImageView vViewPageLeft;
    private ImageView vViewPageRight;
    private ViewPager vViewPager;
    private Traveler2HeadPageAdapter mPageAdapter;
    private ArrayList<ArrayList<DestinationInfo>> mPageData;
    private ImageView vAddress;
    /**
     * Static reference to the latest detail activity whose response passed the length check in
     * initData. When a later instance loads a Video post it finishes the one stored here.
     * onDestroy clears the field only if it still points at the instance being destroyed.
     */
    private static Activity mContextFinish;
    /**
     * Set by onActivityResult when the full-screen player returns RESULT_OK; onResume uses it once
     * to rebuild the inline player controls and then clears it.
     */
    private boolean isContinue;

    private ImageView mIvBg;

    /**
     * Opens the detail for a post id. An id of 0 starts nothing, which matches the default of 0
     * that initData reads when the extra is missing.
     */
    public static void  openTravelerDetail(Context context, int superId){
        if (superId != 0) {
            Intent intent = new Intent(context,GraphicTextDetailActivity.class);
            intent.putExtra("superId",superId);
            context.startActivity(intent);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new configuration; no views are rebuilt here.
        super.onConfigurationChanged(newConfig);
        LogUtils.d("onConfigurationChanged:"+newConfig.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic_text_detail);
        // Must be set before initView and initData, because their listeners and request callbacks
        // use mContext as both Context and Activity.
        mContext = this;
        // Order matters: initView creates mDataList and the adapter that initData's callbacks
        // append to, and setListener uses views that initView found.
        initView();
        initData();
        setListener();
        // Events posted before this line are not delivered to this activity.
        EventBus.getDefault().register(this);
    }

    private Traveler2VideoAdapter mTraveler2VideoAdapter;
    /**
     * Creates and starts a NetWatchdog that ties the inline video to connectivity. It is called
     * only for Video posts, after initVideo has built mTraveler2VideoAdapter. The two callbacks
     * work as a pair: a lost connection pauses a Started player and shows the holder's no-network
     * view, and a regained connection resumes only when that view is showing.
     */
    private void setNewStateListener() {
        mNetWatchdog = new NetWatchdog(this);
        mNetWatchdog.setNetConnectedListener(new NetWatchdog.NetConnectedListener() {
            @Override
            public void onReNetConnected(boolean isReconnect) {
                LogUtils.d("onReNetConnected:true:"+isReconnect);
                if (mTraveler2VideoAdapter != null) {
                    Traveler2VideoHolder holder = mTraveler2VideoAdapter.getHolder();
                    MyAliyunVodPlayer vodPlayer = mTraveler2VideoAdapter.getVodPlayer();
                    // Both the overlay and the Paused state are required, so a video the user
                    // paused by hand, with no overlay shown, stays paused after reconnecting.
                    if (holder != null && holder.vNotNet != null
                            && holder.vNotNet.getVisibility() == View.VISIBLE
                            && vodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
                        vodPlayer.start();
                        holder.vNotNet.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onNetUnConnected() {
                LogUtils.d("onReNetConnected:false:");
                if (mTraveler2VideoAdapter != null) {
                    Traveler2VideoHolder holder = mTraveler2VideoAdapter.getHolder();
                    MyAliyunVodPlayer vodPlayer = mTraveler2VideoAdapter.getVodPlayer();
                    // Only a Started player is paused, so a video that is already paused or
                    // stopped gets no overlay.
                    if (holder != null && holder.vNotNet != null
                            && vodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
                        vodPlayer.pause();
                        holder.vNotNet.setVisibility(View.VISIBLE);
                    }
                }

            }
        });


        // Watching starts only after both callbacks are set.
        mNetWatchdog.startWatch();
    }

    @Override
    protected void onPause() {
        // Stops any voice-recording playback started from content rows and pauses the shared
        // player. That player is a static on Traveler2Home, so it may also be playing content
        // started from another screen.
        super.onPause();
        RecordUtilsTraveler2.getInstance(mContext).stopPlay();
        if (Traveler2Home.mAliyunVodPlayer != null) {
            Traveler2Home.mAliyunVodPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row so that changes made on other screens, such as like counts or
        // collection state, show after returning.
        mAdapter.notifyDataSetChanged();
        // Runs only after the full-screen player returned OK and left the shared player Paused.
        // isContinue is cleared first, so a later resume does not rebuild again.
        if (isContinue && Traveler2Home.mAliyunVodPlayer != null && Traveler2Home.mAliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Paused) {
            isContinue = false;
            // A fresh VideoHolder binds the same layout views again. setVideoOther then attaches
            // them to the post's video URL.
            Traveler2VideoHolder holder = new VideoHolder();
            holder.initReplayView(this);
            mTraveler2VideoAdapter = Traveler2VideoAdapter.setVideoOther(this, holder, mData.videoUrl, false);
            mTraveler2VideoAdapter.setPlayBtn(holder,2);
        }
    }

    private ImageView vCaptionBtn;

    /**
     * Binds the video-only views, loads the cover image and wires the destination-tag pager, then
     * calls setVideo. It runs from the detail callback, so mData is normally set already. The
     * pager starts hidden. The address icon reveals it, hides the back button and refreshes the
     * arrow states for the current page.
     */
    private void initVideo() {
        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        vViewPager = (ViewPager) findViewById(R.id.traveler2_home_item_new_item_viewpager);
        vViewPagerTitle = (TextView) findViewById(R.id.traveler2_home_item_new_item_viewpager_title);
        vViewPageLeft = (ImageView) findViewById(R.id.activity_graphic_text_detail_toleft);
        vViewPageRight = (ImageView) findViewById(R.id.activity_graphic_text_detail_toright);
        vAddress = (ImageView) findViewById(R.id.item_graphic_text_detaillist_header_video_address);
        if(mData != null){
            // xUtils loads the post cover into the background image, using the shared image
            // options.
            x.image().bind(mIvBg,mData.imgUrl, Utils.getXimageOption_180());
        }
        if(vViewPager != null){
            // The tag pager stays hidden until the address icon is tapped.
            setViewpageVisiable(false);
            vAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setViewpageVisiable(true);
                    setBackVisibility(false);
                    setLeftAndRight(vViewPager.getCurrentItem());
                }
            });
            vViewPageRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves one page with smooth scrolling. ViewPager clamps the index to its page
                    // range, and setLeftAndRight also disables the arrow at either end.
                    vViewPager.setCurrentItem(vViewPager.getCurrentItem() + 1,true);
                }
            });
            vViewPageLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves back one page; at page 0 the left arrow is already disabled.
                    vViewPager.setCurrentItem(vViewPager.getCurrentItem() - 1,true);
                }
            });
            vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position,
                                           float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the arrow states matched to the page whether the user swiped or tapped
                    // an arrow.
                    setLeftAndRight(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        setVideo(mData);
    }

    /**
     * Enables the arrows by page position. With 3 pages, position 0 gives left off and right on,
     * position 2 gives left on and right off, and position 1 turns both on. With one page, or
     * before any pages exist, both are off.
     */
    private void setLeftAndRight(int position) {
        if (mPageData != null && mPageData.size() > 1) {
            if (position == 0) {
                vViewPageLeft.setEnabled(false);
                vViewPageRight.setEnabled(true);
            }else if (position == mPageData.size() - 1) {
                vViewPageLeft.setEnabled(true);
                vViewPageRight.setEnabled(false);
            }else{
                vViewPageLeft.setEnabled(true);
                vViewPageRight.setEnabled(true);
            }
        }else{
            vViewPageRight.setEnabled(false);
            vViewPageLeft.setEnabled(false);
        }
    }

    /**
     * Shows or hides the pager, its title and both arrows together. It needs the views that
     * initVideo finds, so it cannot run before that.
     */
    public void  setViewpageVisiable(boolean visiable) {
        vViewPageLeft.setVisibility(visiable?View.VISIBLE:View.GONE);
        vViewPageRight.setVisibility(visiable?View.VISIBLE:View.GONE);
        vViewPager.setVisibility(visiable?View.VISIBLE:View.GONE);
        vViewPagerTitle.setVisibility(visiable?View.VISIBLE:View.GONE);
    }

    /**
     * Same object as this, set in onCreate. It serves as the Context for requests and as the
     * Activity for startActivityForResult and the fragment manager.
     */
    private Activity mContext;
    /**
     * Post id from the intent extra, 0 if absent. Every request for the detail, comments, rewards
     * and recommendations is keyed by it.
     */
    private int mSuperId;

    /**
     * Binds the video holder's fields to views in this activity's layout rather than to a list
     * row. As an inner class, its findViewById calls go to the activity. It must be created after
     * setContentView, and it starts with the seek area hidden.
     */
    class VideoHolder extends Traveler2VideoHolder{
        public VideoHolder() {
            vTextureViewLayout = (RelativeLayout) findViewById(R.id.traveler2_home_item_new_item_SurfaceView);
            vPlay = (ImageView) findViewById(R.id.traveler2_home_item_new_item_play);
            vFullScreen = (ImageView) findViewById(R.id.item_graphic_text_detaillist_header_video_fullscreen);
            vSeekLayout = findViewById(R.id.traveler2_home_item_new_item_seek_layout);
            vDuration0 = (TextView) findViewById(R.id.traveler2_home_item_new_item_duration_0);
            vDuration1 = (TextView) findViewById(R.id.traveler2_home_item_new_item_duration_1);
            vDuration = (TextView) findViewById(R.id.traveler2_home_item_new_item_duration);
            vSeekBar = (SeekBar) findViewById(R.id.traveler2_home_item_new_item_seekBar);
            vSeekLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a holder and the video adapter for it, then wires the play action, the post id, full
     * screen and the destination pager. A null detail skips everything. The address icon shows
     * only when the post has at least one linked destination tag.
     */
    private void setVideo(Traveler2Detail data) {
        if (data != null) {
            final Traveler2VideoHolder videoHolder = new VideoHolder();
            videoHolder.initReplayView(this);
            // The adapter receives the post type, video length and URL, and is kept in
            // mTraveler2VideoAdapter so the network watchdog can reach its holder and player.
            mTraveler2VideoAdapter = Traveler2VideoAdapter.setVideo(mContext, videoHolder, mType, data.videoTime, data.videoUrl, false);
            mTraveler2VideoAdapter.playClick(videoHolder, data.videoUrl);
            mTraveler2VideoAdapter.setSuperId(mSuperId);
            videoHolder.destinationInfo = data.destinationInfo;
            vAddress.setVisibility(data.videojoinSight != null && data.videojoinSight.size() > 0 ? View.VISIBLE : View.GONE);
            setViewPager(data);
            videoHolder.vFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Full screen opens only while the shared player exists. A playing video is
                    // paused first, so it does not keep running behind the full-screen activity.
                    if (Traveler2Home.mAliyunVodPlayer != null) {
                        if (Traveler2Home.mAliyunVodPlayer.isPlaying()) {
                            if (mTraveler2VideoAdapter != null) {
                                mTraveler2VideoAdapter.pasue(videoHolder);
                            }

                        }
                        if(data != null){
                            // The whole detail goes across as JSON along with the share text. The
                            // result arrives under RequestCode_video, and onActivityResult turns
                            // it into isContinue.
                            Intent intent = new Intent(mContext, GraphicVideoPlayer.class);
                            intent.putExtra("json", GsonUtils.toJson(data));
                            intent.putExtra("ShareContent", mShareContent);
                            mContext.startActivityForResult(intent,RequestCode_video);
                        }

                    }

                }
            });
        }

    }

    /**
     * Splits the destination tags into pages of at most three wrapped lines. Each "#name#" label
     * is measured with a TextView sized like the tag text, and a 20dp gap is added after each
     * label. The first page list is always created, so an empty tag list still yields one empty
     * page with both arrows disabled.
     */
    private void setViewPager(Traveler2Detail data) {
        if (data != null && data.videojoinSight != null && data.videojoinSight.size() >= 0) {
            mPageData = new ArrayList<>();
            ArrayList<DestinationInfo> destinationInfos = new ArrayList<>();
            mPageData.add(destinationInfos);
            int measuredWidth;
            int width = Utils.getScreenWidth(mContext);
            int len = width;
            int lineNumber = 0;
            TextView holderView = new TextView(mContext);
            // The resource string is parsed as a factor of screen width, so measured text scales
            // with the device.
            float fsize = Utils.getScreenWidth(this)* Utils.parseFloat(getResources().getString(R.string.fone_size));
            holderView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fsize);
            // Gap between tags in pixels; for example, density 3 gives 60 px.
            int minMargin = (int) (Utils.getDensity(mContext)*20);

            // Wrap the "#name#" tags into lines by measured width; a new page starts after three lines
            for(int i = 0;i<data.videojoinSight.size();i++){
                // len holds the width left on the current line; each tag uses up its measured
                // width plus the gap.
                String s = "#"+data.videojoinSight.get(i).destinationName+"#";
                measuredWidth = (int)holderView.getPaint().measureText(s);
                len = len - measuredWidth - minMargin;
                if (len < 1) {
                    len = width - measuredWidth -minMargin;
                    lineNumber++;
                }
                // A fourth line opens a new page whose first entry is this tag. len already
                // describes the line this tag sits on, so it carries over to the new page
                // unchanged.
                if (lineNumber > 2) {
                    lineNumber = 0;
                    destinationInfos = new ArrayList<>();
                    destinationInfos.add(data.videojoinSight.get(i));
                    mPageData.add(destinationInfos);
                }else{
                    destinationInfos.add(data.videojoinSight.get(i));
                }



            }
            LogUtils.d("mPageData:",mPageData);
            // The adapter gets the page lists plus the pager and title view; the arrows are then
            // set for page 0.
            mPageAdapter = new Traveler2HeadPageAdapter(mContext,mPageData);
            mPageAdapter.setView(vViewPager,vViewPagerTitle);
            vViewPager.setAdapter(mPageAdapter);
            setLeftAndRight(0);
        }

    }

    /**
     * Appends 30 destinations named with a fixed prefix, a random run of 0 to 11 repeated
     * characters and a suffix _0 to _29. A null argument is replaced by a new local list.
     */
    private void testAddData( ArrayList<DestinationInfo> destinationInfos) {
        if (destinationInfos == null) {
            destinationInfos = new ArrayList<>();
        }
        Random random = new Random();
        for(int i = 0;i<30;i++){
            DestinationInfo destinationInfo = new DestinationInfo();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("测试");
            int rand = random.nextInt(12);
            for(int k = 0;k<rand;k++){
                stringBuilder.append("水");
            }
            stringBuilder.append("_"+i);
            destinationInfo.destinationName = stringBuilder.toString();
            destinationInfos.add(destinationInfo);
        }


    }

    @Subscribe
    public void onEventMainThread(EventBusTraveler2AddComment addComment) {
        // A comment was added on another screen: reload the first comment page and scroll toward
        // the new rows.
        GetQueryCommentPageList(true);

    }

    @Subscribe
    public void onEventMainThread(EventBusRefreshReward refreshReward) {
        // A reward changed elsewhere: update the reward row in place rather than reloading the
        // chain.
        GetRewardDetailRefresh();
    }

    @Subscribe
    public void onEventMainThread(EventBusTraveler2Praise praise) {
        // The event's number is applied as a like-count delta. 1 adds one and marks the post
        // liked; any other value is added and marks it not liked.
        if (praise != null) {
            praiseUpdate(praise.number);
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusGraphicReward eventBusGraphicReward) {
        LogUtils.d("EventBusGraphicReward");
        // The 500 ms delay is posted through vIvReward, so openReward runs on the UI thread after
        // the event. Nothing happens if the view is not bound yet.
        if(vIvReward != null){
            vIvReward.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openReward();
                }
            },500);
        }

    }



    @Override
    protected void onDestroy() {
        // Stops the adapter's handler, unregisters from EventBus so no events reach a finished
        // activity, and stops the shared player outright rather than pausing it. The watchdog
        // exists only for Video posts, hence its null check.
        if (mAdapter != null) {
            mAdapter.stopHandler();
        }
        EventBus.getDefault().unregister(this);
        if (Traveler2Home.mAliyunVodPlayer != null) {
            Traveler2Home.mAliyunVodPlayer.stop();
        }
        if (mNetWatchdog != null) {
            mNetWatchdog.stopWatch();
        }
        // Clears the static reference only when it still points at this instance, so a newer
        // detail activity's reference survives.
        if (mContextFinish == this) {
            mContextFinish = null;
        }

        super.onDestroy();
    }





    private View vBottomLayout;
    private View vVideoLayout;
    private RefreshRecyclerView vRecyclerView;
    /**
     * Stops any video still running in the shared player before this screen binds its own views.
     * It keeps the empty view and the video area hidden until the detail arrives. It creates the
     * adapter over mDataList, the same list every request callback appends to, and hooks up
     * load-more paging and the bottom-bar gestures.
     */
    private void initView() {
        LogUtils.d("initViewinitViewinitView");
        if (Traveler2Home.mAliyunVodPlayer != null) {
            Traveler2Home.mAliyunVodPlayer.stop();
        }
        vBottomLayout = findViewById(R.id.rl_bottom_bar);
        vVideoLayout = findViewById(R.id.activity_graphic_text_detail_video_layout);
        vNoList = findViewById(R.id.activity_graphic_text_detail_nolist);
        vNoList.setVisibility(View.GONE);
        vAllLayout = findViewById(R.id.activity_graphic_text_detail_layout);
        // The video area appears only when the detail turns out to be a Video post.
        vVideoLayout.setVisibility(View.GONE);
        vRecyclerView = (RefreshRecyclerView) findViewById(R.id.activity_graphic_text_detail_SwipeMenuRecyclerView);
        vBtnEdit = findViewById(R.id.btn_edit);
        vIvReport = (ImageView) findViewById(R.id.iv_report);
        vIvBack = (ImageView) findViewById(R.id.activity_graphic_text_detail_back);
                vCaptionBtn = (ImageView) findViewById(R.id.activity_graphic_text_detail_btn);
                // The caption button appears only for a Video post that has a "Character" item.
                vCaptionBtn.setVisibility(View.GONE);
        vIvCollection = (ImageView) findViewById(R.id.iv_collection);
        vIvShare = (ImageView) findViewById(R.id.iv_share);
        vIvLike = (ImageView) findViewById(R.id.iv_like);
        vIvReward = (ImageView) findViewById(R.id.iv_reward);
        mDataList = new ArrayList<>();
        mAdapter = new GraphicTextDetailRecycleViewAdapter(this,mDataList);
        vRecyclerView.setAdapter(mAdapter);
        // Load-more fetches the next comment page.
        vRecyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                GetQueryCommentPageListAdd();
            }
        });

        // onTouch always returns false, so the list keeps scrolling normally under the gesture
        // handling.
        vRecyclerView.setOnTouchListener(this);


        vRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的itemPosition
                    int lastItemPosition = -1;
                    // Each layout manager type reports its last visible row differently, so the
                    // position is read per type. It stays -1 for any other manager, which cannot
                    // match the last index.
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                        lastItemPosition = gridLayoutManager.findLastVisibleItemPosition();

                    } else if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) manager;
                        lastItemPosition = linearManager.findLastVisibleItemPosition();

                    } else if (manager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
                        // A staggered grid reports one last position per span, and the largest is
                        // taken; spans reporting 10 and 11 give 11.
                        int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(into);
                        lastItemPosition = findMax(into);
                    }

                    // 判断是否滚动到底部
                    if (lastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // Reaching the last row always brings the bar back, even when the last
                        // drag hid it; with 12 rows, a last visible position of 11 triggers it.
                        showBtn();
                    }
                }
            }

            //找到数组中的最大值
            private int findMax(int[] lastPositions) {
                // Starts from the first span's value, so at least one span is assumed.
                int max = lastPositions[0];
                for (int value : lastPositions) {
                    if (value > max) {
                        max = value;
                    }
                }
                return max;
            }
        });
    }

    /**
     * Gesture state for onTouch: 0 means no anchor yet, -1 means the bar was already toggled
     * during this gesture, and any other value is the raw Y of the anchor.
     */
    float mDownY;
    /**
     * Drag threshold in pixels, equal to 20dp. It is computed on the first move and then reused.
     */
    float mDensityTouth;
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                break;
            case MotionEvent.ACTION_MOVE :
                if (mDensityTouth == 0) {
                    mDensityTouth = Utils.getDensity(this)*20;
                }
                if(mDownY == 0) {
                    // This first move only records the anchor; it does not compare.
                    mDownY = event.getRawY();
                    break;
                }
                // -1 means the bar was already toggled during this gesture
                if(mDownY == -1) return false;
                float offsetY = event.getRawY() - mDownY;
                LogUtils.d("ACTION_MOVE:"+offsetY+"   mDownY:"+mDownY+"  mDensityTouth:"+mDensityTouth);
                if (offsetY > (mDensityTouth)) {
                    mDownY = -1;
                    showBtn();
                }else if(offsetY < (-mDensityTouth)){
                    mDownY = -1;
                    hideBtn();
                }
                break;
            case MotionEvent.ACTION_CANCEL :
            case MotionEvent.ACTION_UP :
                // Resetting to 0 lets the next gesture set a new anchor.
                mDownY = 0;
                break;
        }
        return false;
    }

    /**
     * Slides the bar back from its own height to 0 over 300 ms. It acts only while the bar is
     * translated down; at 0 it does nothing, so repeated calls do not restart the animation.
     */
    private void showBtn() {
        float height = vBottomLayout.getHeight();
        LogUtils.d("ACTION_MOVE:showBtn执行了:offset:"+height);

        float translationY = vBottomLayout.getTranslationY();
        if (translationY > 0) {
            ObjectAnimator.ofFloat(vBottomLayout, "translationY", new float[]{height, 0}).setDuration(300).start();
        }

    }

    /**
     * Slides the bar down by its own height over 300 ms. It acts only from the fully shown
     * position (translation exactly 0), so calls while hidden or mid-animation do nothing.
     */
    private void hideBtn() {
        float height = vBottomLayout.getHeight();
        LogUtils.d("ACTION_MOVE:hideBtn执行了:offset:"+height);
        float translationY = vBottomLayout.getTranslationY();
        if (translationY == 0) {
            ObjectAnimator.ofFloat(vBottomLayout, "translationY", new float[]{0, height}).setDuration(300).start();
        }

    }

    /**
     * Hidden while the destination pager is open, and used to show the back button again.
     */
    public void setBackVisibility(boolean visibility){
        vIvBack.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Wires the bottom bar and the header buttons. Editing, collecting and liking require login
     * and open the login screen otherwise. Reporting needs the loaded detail. Reward does its own
     * login check in openReward, and back just finishes.
     */
    private void setListener() {
        vBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AiyouUtils.isLogin()) {
                    EditCommentActivity.StartActEditComment(mContext,mSuperId);

                } else {
                    AiyouUtils.openLogin(mContext);
                }
            }
        });
        vIvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null) {
                    // The report page gets the author's nickname, which is empty when the detail
                    // has no user info, plus the post id and title. Nickname and title are
                    // URL-encoded so they stay valid inside the query string.
                    String name = "";
                    if (mUserInfo != null) {
                        name = mUserInfo.nickName;
                    }
                    AiyouUtils.openWebUrl(mContext,"https://admin.travel-app.example:18811/travel_web_app/webApp/view/myTourSay/videoReport.html?reportName="+Uri.encode(name)+"&reportId="+mData.superId+"&headLine="+Uri.encode(mData.title));
                }

            }
        });
        vIvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AiyouUtils.isLogin()) {
                    favorite();
                }else{
                    AiyouUtils.openLogin(mContext);
                }

            }
        });
        vIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AiyouUtils.isLogin()) {
                    praise();
                }else {
                    AiyouUtils.openLogin(mContext);
                }

            }
        });

        vIvReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReward();
            }
        });

        vIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shared();
            }
        });
        vIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the red-packet reward dialog for the loaded post, or the login screen for a guest. It
     * is called from the reward button and from the delayed EventBusGraphicReward handler.
     */
    private void openReward() {
        if (AiyouUtils.isLogin()) {
            if (mData != null) {
                RedPacketRewardFragment redPacketDialog = new RedPacketRewardFragment(mData);
                redPacketDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "tag");
            }

        } else {
            AiyouUtils.openLogin(mContext);
        }
    }

    /**
     * Toggles the like on the server. The button stays disabled and a loading dialog shows until a
     * reply or failure arrives, which blocks repeat taps. A reply with retcode "0" and isPraise
     * "Yes" selects the button and adds 1; "No" deselects it and subtracts 1. Any other retcode
     * leaves the state as it was.
     */
    private void praise() {
        if (mData != null) {
            vIvLike.setEnabled(false);
            showLoadingDialog();
            ToHttp.getInstance().savePraise(this, 0, mData.superId + "", new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    // Re-enabled and dismissed before parsing, so a body that fails JSON parsing
                    // still leaves the button usable and no dialog hanging.
                    vIvLike.setEnabled(true);
                    dismissLoadingDialog();
                    String result = response.get();
                    LogUtils.d("savePraise:"+result);
                    JSONObject jsonObject = new JSONObject(result);
                    String retcode = jsonObject.optString("retcode");
                    if (TextUtils.equals("0", retcode)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String praise = data.getString("isPraise");
                        if (TextUtils.equals(praise, "Yes")) {
                            Utils.toast(mContext,"点赞成功");
                            vIvLike.setSelected(true);
                            praiseUpdate(1);
                        } else if (TextUtils.equals(praise, "No")) {
                            Utils.toast(mContext,"点赞取消");
                            vIvLike.setSelected(false);
                            praiseUpdate(-1);
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    vIvLike.setEnabled(true);
                    Utils.toast(mContext,"点赞失败,请稍后再试");
                    dismissLoadingDialog();
                }
            });
        }

    }

    /**
     * Applies a delta to the like count and derives praise from it: +1 means liked, and -1 or any
     * other value means not liked. For example, a count of 7 with -1 becomes 6. Before the detail
     * loads it does nothing.
     */
    private void praiseUpdate(int i) {
        if (mData != null) {
            mData.praiseCount += i;
            mData.praise = i == 1;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the share payload. The share page address for this post fills the title link, link
     * and site link. The text, comment and site fields all take mShareContent, or a fixed default
     * label when that is empty. The payload is posted as JSON in an EventBusInvert with the post
     * id on the default EventBus; this method does not share by itself.
     */
    private void shared() {
        if (mData != null) {
            String superUrl = "https://admin.travel-app.example:18811/travel_web_app/webApp/view/travelerSay/sharePage.html?superId="+mData.superId;
            ShareWH shareWH = new ShareWH();
            shareWH.title = mData.title;
            shareWH.titleUrl = superUrl;
            shareWH.text = TextUtils.isEmpty(mShareContent) ? "旅咖说":mShareContent;
            shareWH.url = superUrl;
            shareWH.comment = shareWH.text;
            shareWH.site = shareWH.text;
            shareWH.siteUrl = superUrl;
            shareWH.imageUrl = mData.imgUrl;
            EventBusInvert eventBusInvert =  new EventBusInvert();
            eventBusInvert.travelerId = mData.superId;
            eventBusInvert.json = GsonUtils.getGson().toJson(shareWH);
            EventBus.getDefault().post(eventBusInvert);
        }

    }

    private ImageView vIvLike;
    private ImageView vIvCollection;
    private ImageView vIvShare;
    private ImageView vIvReward;
    private void favorite() {
        // Sends no request when Utils.getChatActivityId is empty or the detail has not loaded.
        if (TextUtils.isEmpty(Utils.getChatActivityId(this)) || mData == null) return;
        vIvCollection.setEnabled(false);
        showLoadingDialog();
        ToHttp.getInstance().setFavorite(this, 0, mData.superId + "", new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                dismissLoadingDialog();
                String result = response.get();
                LogUtils.d("setFavorite:"+result);
                JSONObject jsonObject = new JSONObject(result);
                String retcode = jsonObject.getString("retcode");
                JSONObject data = jsonObject.optJSONObject("data");
                // Success needs retcode "0" and a data object. cancelOrCollect "1" means now
                // collected, and any other value means now uncollected; both the button and
                // mData.enshrine follow.
                if (TextUtils.equals("0", retcode) && data != null) {
                    String cancelOrCollect = data.getString("cancelOrCollect");
                    if (TextUtils.equals("1",cancelOrCollect)) {
                        vIvCollection.setSelected(true);
                        mData.enshrine = true;
                        Utils.toast(mContext,"收藏成功");
                    }else{
                        mData.enshrine = false;
                        vIvCollection.setSelected(false);
                        Utils.toast(mContext,"收藏取消");
                    }


                } else {
                    Utils.toast(mContext,"收藏失败");
                }
                vIvCollection.setEnabled(true);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                dismissLoadingDialog();
                Utils.toast(mContext,"收藏失败");
                vIvCollection.setEnabled(true);
            }
        });
    }


    /**
     * Single ordered source for the adapter. The request chain and the comment methods append or
     * replace rows here, and each change is followed by notifyDataSetChanged.
     */
    private List<RecycleViewItemData> mDataList;
    private GraphicTextDetailRecycleViewAdapter mAdapter;
    /**
     * Reads superId and requests the post detail. Success builds the header and content rows, sets
     * up the video area for Video posts, and starts the request chain with GetRelateWorks. Failure
     * only dismisses the loading dialog and logs, leaving the list empty.
     */
    private void initData() {

        mSuperId = getIntent().getIntExtra("superId", 0);
        showLoadingDialog();
        ToNetTraveler2.getInstance().querySuperDetailByKeyId(mContext, 1, mSuperId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                dismissLoadingDialog();
                String data1 = response.get();
                LogUtils.ld("querySuperDetailByKeyId:"+data1);
                // A response shorter than 60 characters counts as no post: the empty view replaces
                // the whole layout and no further requests start.
                if (data1.length() < 60) {
                    vNoList.setVisibility(View.VISIBLE);
                    vAllLayout.setVisibility(View.GONE);
                }else{
                    Traveler2DetailItem item = GsonUtils.fromJson(data1,Traveler2DetailItem.class);
                    if (item != null && item.data != null) {
                        mData = item.data;
                        mType = mData.type;
                        mUserInfo = item.data.userInfo;
                        // For a Video post, the detail activity stored in mContextFinish is
                        // finished before this one's player is set up.
                        if(TextUtils.equals(mType,"Video")){
                            if (mContextFinish != null) {
                                mContextFinish.finish();
                            }

                            vVideoLayout.setVisibility(View.VISIBLE);
                            initVideo();
                            setNewStateListener();
                            // When the viewer is the post's author, a BusTraveler2CreateRead event
                            // with the post id is posted.
                            if (mUserInfo != null && TextUtils.equals(""+mUserInfo.userId, Utils.getChatActivityId(mContext))) {
                                EventBus.getDefault().post(new BusTraveler2CreateRead(mSuperId));
                            }
                        }
                        // The header row always comes first; content rows follow in the order the
                        // server sent the items.
                        mDataList.add(new RecycleViewItemData(item.data,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_LIST_HEADER));
                        vIvCollection.setSelected(mData.enshrine);
                        vIvLike.setSelected(mData.praise);
                        List<ProductInfo> productInfoList = item.data.productInfoList;
                        if (productInfoList != null) {
                            if(TextUtils.equals(mData.type,"Video")){
                                // For Video posts the first "Character" item shows the caption
                                // button, and the loop stops at that first match. Its click passes
                                // the post title and the whole product list as JSON to
                                // Traveler2VideoRead.
                                for(final ProductInfo productInfo: productInfoList){
                                    if(productInfo.businessType != null && productInfo.businessType.equals("Character")){
                                        vCaptionBtn.setVisibility(View.VISIBLE);
                                        vCaptionBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(GraphicTextDetailActivity.this, Traveler2VideoRead.class);
                                                intent.putExtra("title",mData.title);
                                                intent.putExtra("json", GsonUtils.toJson(productInfoList));
                                                startActivity(intent);
                                            }
                                        });
                                        break;
                                    }
                                }
                            }
                            // Image posts turn Images, Character, Title and Voice items into their
                            // own row types. Other post types use Character items only for the
                            // share text. In both branches the first non-empty Character remark
                            // becomes mShareContent. Help, Together, Line, Week, Super and Theme
                            // items go through addActivityItem for either type.
                            for(ProductInfo productInfo: productInfoList){
                                if(TextUtils.equals(mType,"Image")){
                                    if(productInfo.businessType != null && productInfo.businessType.equals("Images")){
                                        mDataList.add(new RecycleViewItemData(productInfo,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_DETAIL_IMAGES));
                                    }else if(productInfo.businessType != null && productInfo.businessType.equals("Character")){
                                        if (TextUtils.isEmpty(mShareContent)) {
                                            mShareContent = productInfo.remark;
                                        }
                                        mDataList.add(new RecycleViewItemData(productInfo,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_DETAIL_CHARACTER));
                                    }else if(productInfo.businessType != null && productInfo.businessType.equals("Title")){
                                        mDataList.add(new RecycleViewItemData(productInfo,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_DETAIL_CHARACTER_TITLE));
                                    }else if(productInfo.businessType != null && productInfo.businessType.equals("Voice")){
                                        mDataList.add(new RecycleViewItemData(productInfo,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_SOUND_RECORDING));
                                    }
                                }else{
                                    if (productInfo.businessType != null && productInfo.businessType.equals("Character")) {
                                        if (TextUtils.isEmpty(mShareContent)) {
                                            mShareContent = productInfo.remark;
                                        }
                                    }

                                }
                                if(productInfo.businessType != null && productInfo.businessType.equals("Help")){
                                    addActivityItem(productInfo);
                                    continue;
                                }
                                if(productInfo.businessType != null && productInfo.businessType.equals("Together")){
                                    addActivityItem(productInfo);
                                    continue;
                                }
                                if(productInfo.businessType != null && productInfo.businessType.equals("Line")){
                                    addActivityItem(productInfo);
                                    continue;
                                }
                                if(productInfo.businessType != null && productInfo.businessType.equals("Week")){
                                    addActivityItem(productInfo);
                                    continue;
                                }
                                if(productInfo.businessType != null && productInfo.businessType.equals("Super")){
                                    addActivityItem(productInfo);
                                    continue;
                                }
                                if(productInfo.businessType != null && productInfo.businessType.equals("Theme")){
                                    addActivityItem(productInfo);
                                    continue;
                                }
                            }
                            // One notify covers all content rows added by the loop.
                            mAdapter.notifyDataSetChanged();
                        }
                        // The rest of the chain starts only when the detail has user info. Without
                        // it, no related, clan, recommend, reward or comment rows are requested
                        // from here.
                        if (item.data.userInfo != null) {
                            GetRelateWorks(item.data.userInfo.userId);
                        }

                    }
                    // Recorded whenever the body passed the length check, whether or not it parsed
                    // into a detail.
                    mContextFinish = GraphicTextDetailActivity.this;
                }

            }

            // Image posts show every activity item inline. Other posts collect them in
            // mActivityList and show only the first two as rows; from the third on, extra items
            // stay only in the list and the second item gets activityFoot = 1. For example, with
            // four activity items, items 1 and 2 become rows, items 3 and 4 are kept only in
            // mActivityList, and item 2 is flagged.
            private void addActivityItem(ProductInfo productInfo) {
                RecycleViewItemData<ProductInfo> itemData = new RecycleViewItemData<>(productInfo,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_Activities);
                if (TextUtils.equals(mType,"Image")) {
                    mDataList.add(itemData);
                }else{
                    if (mActivityList == null) {
                        mActivityList = new ArrayList<>();
                    }
                    mActivityList.add(itemData);
                    if (mActivityList.size() > 2) {
                        mActivityList.get(1).activityFoot = 1;
                    }else{
                        mDataList.add(itemData);
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                dismissLoadingDialog();
                LogUtils.d("请求错误:",exception.toString());
            }
        });
    }
    /**
     * All activity items of a non-Image post, including those not shown as rows; null when the
     * post has none or is an Image post.
     */
    public ArrayList<RecycleViewItemData> mActivityList;

    /**
     * First step of the chain. It adds the publish-time row, then requests page 1 of up to 50
     * published works by the author and adds them as one row when data comes back. On success or
     * failure it continues with GetClanInfo, so the later sections still load.
     */
    private void GetRelateWorks(int userId) {
        mDataList.add(new RecycleViewItemData(null,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_Publish_Time));
        mAdapter.notifyDataSetChanged();
        ToNetTraveler2.getInstance().queryMySuperDetailNoToken(mContext, 2, 1, 50,"publish", userId+"", new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("queryMySuperDetailNoToken:"+data);
                Traveler2ListItem item = GsonUtils.fromJson(data,Traveler2ListItem.class);
                if (item != null && item.data != null) {
                    mDataList.add(new RecycleViewItemData(item.data,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_RELATED_WORKS));
                    mAdapter.notifyDataSetChanged();
                }
                GetClanInfo(userId);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                GetClanInfo(userId);
            }

        });
    }



    private void GetClanInfo(int userId) {
        // Requests the author's groups with the LEADER role.
        ToNetTraveler2.getInstance().getGroupInfo2(this, "" + userId, "LEADER", 5, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("getGroupInfo2:"+data);
                GroupInfo2 item = GsonUtils.fromJson(data,GroupInfo2.class);
                // Only the first group becomes a clan row, and only when the list is non-empty.
                // Either way the chain moves on to GetRelatedRecommend.
                if (item != null && item.data != null && item.data.list != null && item.data.list.size() > 0) {
                    mDataList.add(new RecycleViewItemData<>(item.data.list.get(0),GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_CLAN));
                    mAdapter.notifyDataSetChanged();
                }
                GetRelatedRecommend();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                GetRelatedRecommend();
            }
        });
    }

    /**
     * Always produces a recommendation row: with data when the list is non-empty, and with null
     * data when it is empty or the request fails. Then it continues with GetRewardDetail.
     */
    private void GetRelatedRecommend() {

        ToNetTraveler2.getInstance().queryRelevantRecommend(mContext, 4, mSuperId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("queryRelevantRecommend:"+data);
                RelevantRecommendItem item = GsonUtils.fromJson(data,RelevantRecommendItem.class);
                if (item != null && item.getData() != null && item.getData().getList() != null && item.getData().getList().size() > 0) {
                    mDataList.add(new RecycleViewItemData(item.getData(),GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_Related_Recommend));
                    mAdapter.notifyDataSetChanged();
                }else{
                    mDataList.add(new RecycleViewItemData(null,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_Related_Recommend));
                    mAdapter.notifyDataSetChanged();
                }
                GetRewardDetail();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                GetRewardDetail();
                mDataList.add(new RecycleViewItemData(null,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_Related_Recommend));
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Requests the first 5 rewards for this post and adds one reward row carrying the whole
     * RewardItem when data is present. Then it loads the first comment page without scrolling,
     * which ends the chain.
     */
    public  void   GetRewardDetail () {

        ToNetTraveler2.getInstance().queryRewardDetail(mContext, 0, mSuperId+"", "SuperDetail", 1, 5, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("queryRewardDetail:"+data);
                RewardItem item = GsonUtils.fromJson(data,RewardItem.class);
                if (item != null && item.data != null) {
                    mDataList.add(new RecycleViewItemData(item,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_DETAIL_REWARD));
                    mAdapter.notifyDataSetChanged();
                }
                GetQueryCommentPageList(false);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                GetQueryCommentPageList(false);
            }
        });

    }

    /**
     * Sends the same request as GetRewardDetail but updates in place: the first existing reward
     * row gets the new payload through setT, and a reward row is appended at the end only if none
     * exists. Failures are ignored, and no later request is triggered.
     */
    public  void   GetRewardDetailRefresh () {

        ToNetTraveler2.getInstance().queryRewardDetail(mContext, 0, mSuperId+"", "SuperDetail", 1, 5, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("queryRewardDetail:"+data);
                RewardItem item = GsonUtils.fromJson(data,RewardItem.class);

                if (item != null && item.data != null) {
                    RecycleViewItemData itemData = null;
                    for(int i = 0;i < mDataList.size();i++){
                        RecycleViewItemData itemData1 = mDataList.get(i);
                        if (itemData1.getDataType() == GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_DETAIL_REWARD) {
                            itemData1.setT(item);
                            itemData = itemData1;
                            break;
                        }
                    }
                    if (itemData == null) {
                        itemData = new RecycleViewItemData<>(item,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_DETAIL_REWARD);
                        mDataList.add(itemData);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });

    }

    /**
     * 1-based comment page; a full reload resets it to 1 and load-more increments it.
     */
    private int mCurrentPage;
    /**
     * Five comments per page, so page 2 covers comments 6 to 10.
     */
    private int mPageSize = 5;
    /**
     * Reloads the first comment page. A non-empty result replaces all comment rows and any bottom
     * row with the new page. An empty result or a failure keeps the existing rows, ends load-more
     * and appends a bottom row.
     */
    private void GetQueryCommentPageList (final boolean isAddComment) {
        mCurrentPage = 1;
        ToNetTraveler2.getInstance().queryCommentPageList(this, 0, mSuperId + "", "SUPERS", mCurrentPage, mPageSize, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("queryRewardDetail:"+data);
                CommentItem item = GsonUtils.fromJson(response.get(), CommentItem.class);
                if (item != null && item.data != null && item.data.dataList != null && item.data.dataList.size() > 0) {
                    List<CommentItem.Data.DataList> dataList = item.data.dataList;
                    RecycleViewItemData itemData;
                    // Drop the previous comment rows and the bottom row before reloading
                    for(int i = 0;i < mDataList.size();i++){
                        // Removing while walking forward shifts later rows down, so i steps back
                        // to check the same index again; two adjacent comment rows at 8 and 9 are
                        // both removed this way.
                        itemData = mDataList.get(i);
                        if (itemData.getDataType() == GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_COMMENT || itemData.getDataType() == GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_Bottom){
                            mDataList.remove(i);
                            i--;
                        }

                    }
                    // Count of rows kept, which is also the index of the first new comment row.
                    int lastCount = mDataList.size();
                    for (int i = 0;i < dataList.size();i++) {
                        CommentItem.Data.DataList data1 = dataList.get(i);
                        if (i == 0) {
                            // Only the first comment row carries the total comment count.
                            data1.commentCount = item.data.totalCount;
                        }
                        mDataList.add(new RecycleViewItemData(data1,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_COMMENT));
                    }

                    if (isAddComment) {
                        // Scrolls to lastCount + 1. With 9 rows kept, the new comments start at
                        // index 9, so this is position 10, the second new comment.
                        vRecyclerView.scrollToPosition(lastCount + 1);
                    }
                    mAdapter.notifyDataSetChanged();
                    // Passed true after new rows arrived and false when none did.
                    vRecyclerView.loadMoreFinish(true);
                }else{
                    vRecyclerView.loadMoreFinish(false);
                    addBottonItem();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                vRecyclerView.loadMoreFinish(false);
                addBottonItem();
            }
        });
    }

    /**
     * Increments the page before requesting, so after a full reload the next call asks for page 2.
     * New comments are appended after the existing rows, and no other rows are touched. An empty
     * result or a failure ends load-more and appends a bottom row.
     */
    private void GetQueryCommentPageListAdd() {
        mCurrentPage ++;
        ToNetTraveler2.getInstance().queryCommentPageList(this, 0, mSuperId + "", "SUPERS", mCurrentPage, mPageSize, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String data = response.get();
                LogUtils.d("queryRewardDetail:"+data);
                CommentItem item = GsonUtils.fromJson(response.get(), CommentItem.class);
                if (item != null && item.data != null && item.data.dataList != null && item.data.dataList.size() > 0) {
                    List<CommentItem.Data.DataList> dataList = item.data.dataList;
                    for (int i = 0;i < dataList.size();i++) {
                        CommentItem.Data.DataList data1 = dataList.get(i);

                        mDataList.add(new RecycleViewItemData<>(data1,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_COMMENT));
                    }

                    mAdapter.notifyDataSetChanged();
                    vRecyclerView.loadMoreFinish(true);
                }else{
                    vRecyclerView.loadMoreFinish(false);
                    addBottonItem();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                vRecyclerView.loadMoreFinish(false);
                addBottonItem();
            }
        });

    }

    /**
     * Appends the closing bottom row; the next successful full reload removes it again.
     */
    private void addBottonItem() {
        mDataList.add(new RecycleViewItemData(null,GraphicTextDetailRecycleViewAdapter.HOLDER_TYPE_ITEM_Bottom));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RequestCode_video) {
            isContinue = true;
        }
    }

    /**
     * Request code used when starting the full-screen player and checked in onActivityResult.
     */
    private static final int RequestCode_video = 0;
    /**
     * Share text: the first non-empty Character remark of the post, also handed to the full-screen
     * player. It stays empty when no such item exists, and shared then falls back to its default
     * label.
     */
    private String mShareContent = "";
}
