/*
 * Extends ListView with a pull-down refresh header and a load-more footer. Touch moves turn the
 * finger's travel into the header's top padding and switch between the pull, release and
 * refreshing states. On release, a ScrollAnim settles the header, and when that animation ends
 * onPullRefresh is called; the caller ends the refresh with a complete method, which animates the
 * header away again. An idle scroll at the last row calls onLoadingMore once, until a
 * completeFootView variant clears the busy flag. The fields currentState, anim_state and
 * paddingTop link the touch handler, the animation and the callbacks.
 */
package com.pelvobex.highttrain.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyRefreshListView extends ListView {
    /**
     * Header states kept in currentState. COMPLETE is never assigned here, because the complete
     * methods go straight back to PULL_REFRESH.
     */
    private final int PULL_REFRESH = 0;// 下拉刷新
    private final int RELEASE_REFRESH = 1;// 松开刷新
    private final int REFRESHING = 2;// 正在刷新
    private final int COMPLETE = 3;// 刷新完成

    private ImageView mHeaderAnim;

    private int currentState = PULL_REFRESH;

    private View headerView;
    private int headerViewHeight;
    /**
     * Raw screen Y of the ACTION_DOWN, recorded only while the first row is visible. It is reset
     * to -1 on up or cancel, so later moves are ignored until a new down is recorded.
     */
    private int downY;
    private float deltaY;

    /**
     * 是否处于加载更多状态
     */
    private boolean isLoadingMore = false;
    /**
     * True while a ScrollAnim runs; onTouchEvent then consumes every event so a drag cannot fight
     * the animation.
     */
    private boolean noTouch = false;

    private OnRefreshListener listener;

    private Toast toast;
    private TextView tv_state;
    private TextView tv_time;
    /**
     * Last header top padding computed from a move. It is the start point for the release and
     * pull-back animations.
     */
    public int paddingTop = 0;

    /**
     * Selects which branch of ScrollAnim.applyTransformation runs, and its duration. It must be
     * set before animToHiddenHead is called, because ScrollAnim reads it in its constructor.
     */
    private int anim_state = 0;
    private ObjectAnimator mAnimRotation;

    private int anim_complete = 3;
    private int anim_release_or_refresh = 2;
    private int anim_pullRefresh = 1;

    private View footerView;
    public boolean openFooter = true;

    private ProgressBar mFooterProgress;
    private TextView mFooterTextView;

    private AnimationDrawable mAnimationDrawable;

    //加载下一页完成,非正在加载更多
    private boolean onLoadingMoreIng = false;

    //初始化属性
    private boolean initSet = true;

    /**
     * Whether reaching the bottom may trigger load-more. onScroll clears it when every row fits on
     * screen, and setFooterTextState sets it.
     */
    private boolean isOnLoadingMore = true;
    // The last state given to setFooterTextState, restored when the hidden footer shows again.
    private boolean hasMorePages = true;
    private long uptimeMillisRefresh;

    private MyOnScrollListener myOnScrollListener;
    private boolean animationGoing;
    private int footerViewHeight;

    public void setMyOnScrollListener(MyOnScrollListener myOnScrollListener) {
        this.myOnScrollListener = myOnScrollListener;
    }

    public MyRefreshListView(Context context) {
        super(context);
        init();
    }

    public MyRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before init because initFooterView decides from openFooter whether the footer is
        // added at all. The attribute is looked up with no namespace and defaults to true.
        openFooter = attrs.getAttributeBooleanValue(null, "openFooter", true);
        init();
    }

    private void init() {
        //初始化头
        initHeaderView();
        LogUtils.d("openFooter:" + openFooter);
        //初始化底
        initFooterView();
        initToast();
        setFooterOpen(openFooter);


        // The list installs its own scroll listener, so outside code should use
        // setMyOnScrollListener; calling setOnScrollListener again would replace this one and stop
        // load-more.
        setOnScrollListener(new OnScrollListener() {
            private int totalItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (null != myOnScrollListener) {
                    myOnScrollListener.onScrollStateChanged(view, scrollState);
                }

                LogUtils.d("isOnLoadingMore:onScrollStateChanged:" + isOnLoadingMore);
                //滚动到底部
                if (openFooter && isOnLoadingMore && footerView != null && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == totalItemCount - 1) {
                    if (getFooterViewsCount() == 0) {
                        isOnLoadingMore = true;
                        setFooterOpen(true);
                    }
                    if (listener != null && !onLoadingMoreIng) {
                        Log.d("----------------", "onScrollStateChanged: listener.onLoadingMore():" + scrollState);
                        onLoadingMoreIng = true;

                        updateFootView();
                        // getCount includes the header and footer, so the completeFootView methods
                        // can scroll back to the old footer position once new rows arrive.
                        mOldCountItem = getCount();
                        listener.onLoadingMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.totalItemCount = totalItemCount;
                if (null != myOnScrollListener) {
                    myOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (openFooter && footerView != null) {
                    //设置是否添加底部
                    if (visibleItemCount == totalItemCount) {
                        isOnLoadingMore = false;
                        setFooterOpen(false);
                    } else {
                        // The footer text becomes visible again only after it was hidden;
                        // hasMorePages restores whether it shows the busy text or the no-more
                        // text.
                        if (mFooterTextView.getVisibility() != VISIBLE) {
                            setFooterOpen(true);
                            setFooterTextState(hasMorePages);
                        }
                    }
                } else {
                    isOnLoadingMore = false;
                    setFooterOpen(false);
                }
            }

        });
    }

    private int mCountOnScroll = 0, mOldCountItem = 0;

    /**
     * Only toggles the visibility of the footer's progress bar and text; the footer view stays
     * attached to the list.
     */
    private void setFooterOpen(boolean open) {
        mFooterProgress.setVisibility(open ? VISIBLE : GONE);
        mFooterTextView.setVisibility(open ? VISIBLE : GONE);
    }

    private void initToast() {
        toast = new Toast(getContext());
        View toastView = View.inflate(getContext(), R.layout.toast_dialog, null);
        toast.setView(toastView);
        Utils.getDensity(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    private void initHeaderView() {
        headerView = View.inflate(getContext(), R.layout.refreshlistview_header, null);

        headerView.setEnabled(false);
        mHeaderAnim = (ImageView) headerView.findViewById(R.id.iv_arrow);

        tv_state = (TextView) headerView.findViewById(R.id.tv_state);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        // Measuring with 0, 0 (an unspecified spec) gives the header's natural height. The same
        // height used as negative top padding pushes the header fully above the list.
        headerView.measure(0, 0);
        headerViewHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        addHeaderView(headerView);
    }

    private void initFooterView() {
        footerView = View.inflate(getContext(), R.layout.refreshlistview_footer, null);
        mFooterProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        mFooterTextView = (TextView) footerView.findViewById(R.id.foot_text);
        mFooterTextView.setText("加载更多...");

        if (openFooter) {
            addFooterView(footerView);
        }
    }

    private void updateFootView() {
        mFooterProgress.setVisibility(VISIBLE);
        mFooterTextView.setText("正在更新...");
    }

    public void playHeaderAnim() {
        mHeaderAnim.setImageResource(R.drawable.anim_play_refresh_listview);
        mAnimationDrawable = (AnimationDrawable) mHeaderAnim.getDrawable();
        mAnimationDrawable.start();
    }

    public void stopHeaderAnim() {
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        mHeaderAnim.setImageResource(R.drawable.refresh_listview_header1);
    }

    public void playHeaderAnimForRotate() {
        // 3600 degrees over 5000 ms is ten turns, so two per second, restarted up to 10000 times.
        // A new animator is built on each call, and stopHeaderAnimForRotate cancels only the
        // latest one.
        mAnimRotation = ObjectAnimator.ofFloat(mHeaderAnim, "rotation", 0.0F, 3600F).setDuration(5000);
        mAnimRotation.setRepeatMode(ValueAnimator.RESTART);
        mAnimRotation.setRepeatCount(10000);
        mAnimRotation.start();
    }

    public void stopHeaderAnimForRotate() {
        if (mAnimRotation != null) {
            mAnimRotation.cancel();
        }
    }

    /**
     * Ends a pull refresh. anim_state is set before animToHiddenHead so that ScrollAnim takes the
     * 350 ms branch, which moves the padding from 0 to minus the header height.
     */
    public void completeRefreshShowToast() {
        currentState = PULL_REFRESH;
        anim_state = anim_complete;
        setSelection(0);
        animToHiddenHead();
        mHeaderAnim.setVisibility(View.VISIBLE);
        stopHeaderAnimForRotate();
        tv_state.setText("下拉刷新");
        tv_time.setText("最后刷新：" + getCurrentTime());
        toast.show();
    }

    public void completeNoToastRefresh() {
        currentState = PULL_REFRESH;
        anim_state = anim_complete;
        setSelection(0);
        animToHiddenHead();
        mHeaderAnim.setVisibility(View.VISIBLE);
        stopHeaderAnimForRotate();
        tv_state.setText("下拉刷新");
        tv_time.setText("最后刷新：" + getCurrentTime());
    }

    /**
     * true means more pages exist: the progress bar and busy text are shown and load-more stays
     * armed. false shows the no-more text and stops further onLoadingMore calls.
     */
    public void setFooterTextState(boolean loading) {
        mFooterProgress.setVisibility(loading ? VISIBLE : GONE);
        mFooterTextView.setText(loading ? "正在更新..." : "没有了");
        isOnLoadingMore = loading;
        hasMorePages = loading;
        LogUtils.d("isOnLoadingMore:" + isOnLoadingMore);
    }

    /**
     * One of the three completeFootView methods must be called after each onLoadingMore, because
     * only they clear onLoadingMoreIng.
     */
    public void completeFootView() {
        toast.show();
        onLoadingMoreIng = false;
        smoothScrollToPosition(mOldCountItem - 1);
    }

    public void completeFootView(boolean loading) {
        setFooterTextState(loading);
        toast.show();
        onLoadingMoreIng = false;
        smoothScrollToPosition(mOldCountItem - 1);
    }

    /**
     * Scrolls to mOldCountItem rather than mOldCountItem - 1, which is one row further than the
     * other two complete methods.
     */
    public void completeFootViewNoToast(boolean loading) {
        setFooterTextState(loading);
        onLoadingMoreIng = false;
        smoothScrollToPosition(mOldCountItem);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If a child row takes the down event, onTouchEvent never sees it, so the start Y
                // is also recorded here.
                if (getFirstVisiblePosition() == 0) {
                    downY = (int) ev.getRawY();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 头部动画进行中时直接消费触摸事件
        if (noTouch) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getFirstVisiblePosition() == 0) {// 如果首个元素可见，才需要记录按下时的Y坐标
                    downY = (int) ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // currentState decides what a lift does: in the pull state the header slides back
                // up, in the release state refreshing starts, and while refreshing nothing
                // changes.
                switch (currentState) {
                    case PULL_REFRESH:// 如果现在的状态是下拉刷新，则现在应该隐藏HEAD
                        if (getFirstVisiblePosition() <= 0) {
                            anim_state = anim_pullRefresh;
                            animToHiddenHead();
                        }
                        break;
                    case RELEASE_REFRESH:// 松开刷新时，开始刷新流程
                        anim_state = anim_release_or_refresh;
                        currentState = REFRESHING;
                        animToHiddenHead();
                        break;
                    case REFRESHING://正在刷新
                        break;
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                //当HEAD处于正在刷新时，不处理滑动，直到刷新完成
                if (currentState == REFRESHING)
                    return super.onTouchEvent(ev);
                // downY is -1 after an up or cancel when no new down was recorded at the top. Such
                // moves are left to ListView.
                if (downY == -1 && downY < 10) {
                    break;
                }
                deltaY = ev.getRawY() - downY;//滑动的距离

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // With a header height of 90, the floor is 60. A deltaY of 300 gives (150 -
                    // 60) / 120 = 0.75 and an angle of 315. Any deltaY of 60 or less gives -0.25
                    // and an angle of 135.
                    float flooredDeltaY = deltaY > headerViewHeight * 2 / 3 ? deltaY : headerViewHeight * 2 / 3;
                    float yPerent = (((flooredDeltaY / 2) - headerViewHeight * 2 / 3) / (headerViewHeight + (headerViewHeight * 1 / 3)));
                    if (yPerent > 1) {
                        yPerent = 1;
                    }
                    float angle = 180f + yPerent * 180;
                    mHeaderAnim.setRotation(angle);
                }
                // With a header height of 90: deltaY 180 gives padding 0 (header fully shown), and
                // deltaY 360 gives 90, which reaches the release state. Dropping back below 45
                // (deltaY under 270) returns to the pull state, so the two thresholds form a gap
                // that stops flicker.
                paddingTop = (int) (-headerViewHeight + deltaY / 2);//讲距离乘以0.5，这样刷新布局根据deltaY来函数的线性延伸

                if (paddingTop > -headerViewHeight && getFirstVisiblePosition() == 0) {// 首个元素可见时才拉出头部
                    headerView.setPadding(0, paddingTop, 0, 0);
                    if (paddingTop >= headerViewHeight) {// 完全显示
                        if (currentState == PULL_REFRESH) {// 由下拉刷新状态变到松开刷新状态
                            currentState = RELEASE_REFRESH;
                            refreshHeaderView();// 刷新刷新状态
                        }
                    } else if (paddingTop < headerViewHeight / 2) {
                        if (currentState == RELEASE_REFRESH) {
                            currentState = PULL_REFRESH;
                            refreshHeaderView();// 刷新刷新状态
                        }
                    }
                    // Keeps the list pinned at the top while the header is being stretched, so the
                    // drag does not also scroll the rows.
                    setSelection(0);
                    return super.onTouchEvent(ev);
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 刷新头状态更新
     */
    private void refreshHeaderView() {
        switch (currentState) {
            case PULL_REFRESH:
                tv_state.setText("下拉刷新");
                break;
            case RELEASE_REFRESH:
                tv_state.setText("松开刷新");
                break;
            case REFRESHING:
                playHeaderAnimForRotate();
                tv_state.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    public void animToHiddenHead() {
        ScrollAnim scrollAnim = new ScrollAnim(headerView);
        scrollAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                noTouch = true;
                animationGoing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                noTouch = false;
                animationGoing = false;
                // Only a release leaves the state at REFRESHING, so the spinner starts and
                // onPullRefresh is called only after the header has settled. A completed or
                // cancelled pull ends here without a callback.
                if (currentState == REFRESHING) {
                    refreshHeaderView();// 刷新UI
                    if (listener != null) {
                        uptimeMillisRefresh = SystemClock.uptimeMillis();
                        listener.onPullRefresh();// 刷新回调
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(scrollAnim);
    }

    class ScrollAnim extends Animation {
        private View view;

        public ScrollAnim(View headerView) {
            super();
            view = headerView;
            setDuration(250);
            if (anim_state == anim_complete) {
                setDuration(350);
            }
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The complete branch always starts from padding 0 whatever the current padding,
            // moving to minus the header height.
            if (anim_state == anim_complete) {
                float firstDeltaY = -headerViewHeight;
                int top = (int) (firstDeltaY * interpolatedTime);
                view.setPadding(0, top, 0, 0);//此时当前view为headerView，高度为headerViewHeight
            }

            if (anim_state == anim_release_or_refresh) {
                // The release branch shrinks paddingTop to 0, leaving the header fully visible
                // while refreshing.
                int top = (int) (paddingTop * (1.0F - interpolatedTime));
                view.setPadding(0, top, 0, 0);//此时当前view为headerView，高度为headerViewHeight
            }

            if (anim_state == anim_pullRefresh) {
                // The pull branch moves from paddingTop to minus the header height. With a height
                // of 90 and paddingTop of 30, it starts at 30, passes -30 halfway and ends at -90.
                float firstDeltaY2 = (paddingTop + headerViewHeight);
                float pad = firstDeltaY2 * (1 - interpolatedTime);

                int top = (int) (pad - headerViewHeight);
                view.setPadding(0, top, 0, 0);//此时当前view为headerView，高度为headerViewHeight
            }
        }
    }

    /**
     * Receives the scroll events that the internal listener forwards before it does its own footer
     * handling.
     */
    public interface MyOnScrollListener {
        public void onScrollStateChanged(AbsListView view, int scrollState);

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past getCount minus the footer count are footer rows, and those
                // clicks are dropped. Other positions are shifted down by one for the single
                // header, so the first data row arrives as 0.
                if (getCount() - getFooterViewsCount() > position) {
                    listener.onItemClick(parent, view, position - 1, id);
                }
            }
        };
        super.setOnItemClickListener(itemClickListener);
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间字符串
     */
    private String getCurrentTime() {
        // Pattern with a two-digit year followed by hours and minutes, shown after the
        // last-refresh label.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
        return format.format(new Date());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * onPullRefresh should be answered with completeRefreshShowToast or completeNoToastRefresh.
     * onLoadingMore should be answered with a completeFootView variant.
     */
    public interface OnRefreshListener {
        /**
         * 刷新回调函数
         */
        public void onPullRefresh();

        public void onLoadingMore();
    }
}
