/*
 * Extends ListView with a pull-to-refresh header and a load-more footer. Touch moves change the
 * header's top padding and drive a small state machine: PULL_REFRESH, RELEASE_REFRESH and
 * REFRESHING. On release a ScrollAnim animates the padding, and if it ends in REFRESHING,
 * OnRefreshListener.onPullRefresh is called. The scroll listener installed in init calls
 * onLoadingMore when the list settles on its last row, guarded by onLoadingMoreIng. Callers report
 * back through completeRefreshShowToast or completeNoToastRefresh for the header, and through a
 * completeFootView variant for the footer, and these reset the state and flags.
 */
package com.pelvobex.tribe.weekend.ui.widget;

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
     * Values for currentState. Touch handling moves between PULL_REFRESH, RELEASE_REFRESH and
     * REFRESHING.
     */
    private final int PULL_REFRESH = 0;// 下拉刷新中
    private final int RELEASE_REFRESH = 1;// 释放刷新中
    private final int REFRESHING = 2;// 刷新中
    private final int COMPLETE = 3;// 完成
    private int currentState = 0;
    /**
     * Measured once in initHeaderView. The header's top padding runs from -headerViewHeight, which
     * hides it, upward as the user pulls.
     */
    private int headerViewHeight;// 下拉刷新高度
    private View headerView;// 下拉刷新view
    private TextView tv_state;// 刷新状态
    private TextView tv_time;// 刷新时间
    private float deltaY;// 手指移动的高度
    /**
     * Raw screen Y of the press that may start a pull. It is set only when the first visible
     * position is 0, and reset to -1 on up or cancel.
     */
    private int downY;
    private OnRefreshListener listener;
    private Toast toast;
    private boolean isLoadingMore = false; // 判断是否已经滑到可以加载更多的条件(是否滑到了底部)
    /**
     * 脚布局(加载更多)
     */
    private View footerView;
    private TextView mFooterTextView;
    private ProgressBar mFooterProgress;

    /**
     * True while a header animation runs; onTouchEvent then consumes every event without
     * scrolling.
     */
    private boolean noTouch = false;

    /**
     * 头布局动画
     */
    private ImageView mHeaderAnim;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Header top padding from the last move, which the release animations start from.
     */
    public int paddingTop = 0;

    /**
     * 头布局的动画
     */
    private int anim_state = 0;
    /**
     * anim_state is set to one of these three values before each animToHiddenHead call. ScrollAnim
     * reads it to choose its duration and padding curve.
     */
    private int anim_complete = 3;
    private int anim_release_or_refresh = 2;
    private int anim_pullRefresh = 1;

    // 上次刷新的时间
    private long uptimeMillisRefresh;

    // 是否需要脚布局
    public boolean openFooter = true;

    private MyOnScrollListener myOnScrollListener;

    // 是否正在加载更多
    private boolean onLoadingMoreIng = false;

    /**
     * Rotation animator for the arrow during a refresh. It is created anew by each
     * playHeaderAnimForRotate call and cancelled when the refresh completes.
     */
    private ObjectAnimator mAnimRotation;

    private boolean initSet = true;
    /**
     * True while a ScrollAnim runs. It stops a new press from resetting paddingTop while the
     * running animation still reads it.
     */
    private boolean animationGoing;

    /**
     * 构造方法1:主要代码中使用使用
     */
    public MyRefreshListView(Context context) {
        super(context);
        init();
    }

    /**
     * 构造方法2:主要java代码+xml使用
     *
     * @param context
     * @param attrs
     */
    public MyRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads openFooter from the no-namespace XML attributes, defaulting to true. It must be
        // read before init, because initFooterView uses it to decide whether to add the footer at
        // all.
        openFooter = attrs.getAttributeBooleanValue(null, "openFooter", true);
        init();
    }

    /**
     * Outside code gets scroll events through this hook, because init installs its own
     * OnScrollListener. That listener forwards both callbacks here before doing its own work.
     */
    public void setMyOnScrollListener(MyOnScrollListener myOnScrollListener) {
        this.myOnScrollListener = myOnScrollListener;
    }

    /**
     * Order matters: the header is added before the footer, and setFooterOpen needs the footer
     * views that initFooterView creates.
     */
    private void init() {
        initHeaderView();
        LogUtils.d("openFooter:" + openFooter);
        initFooterView();
        initToast();
        setFooterOpen(openFooter);

        // 当滑动listview的时候去判断,listview滑动到了最后一个条目,是否需要展示脚布局
        setOnScrollListener(new OnScrollListener() {
            // Cached from onScroll so onScrollStateChanged can tell whether the last visible
            // position is the final row; the count includes the header and footer rows.
            private int totalItemCount;

            // 当滑动状态发生改变的时候回调的方法
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (myOnScrollListener != null) {
                    myOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                // 滑动的状态是空闲的状态
                // 必须滑到最后一个条目
                LogUtils.d("isOnLoadingMore:onScrollStateChanged:" + isOnLoadingMore);
                // Load-more fires only when the footer is enabled, more pages are expected,
                // scrolling has stopped and the last row is visible. E.g. 20 data rows plus header
                // and footer give totalItemCount 22, so the trigger needs last visible position
                // 21.
                if (openFooter && isOnLoadingMore && footerView != null && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == totalItemCount - 1) {
                    // 1.显示脚布局
                    if (getFooterViewsCount() == 0) {
                        isOnLoadingMore = true;
                        setFooterOpen(true);
                    }
                    // 2.重新该listview的数据
                    if (listener != null) {
                        // onLoadingMoreIng blocks repeat calls until a completeFootView variant
                        // clears it. mOldCountItem records the count before new rows arrive, so
                        // completion can scroll to where they begin.
                        if (!onLoadingMoreIng) {
                            Log.d("----------------", "onScrollStateChanged: listener.onLoadingMore():" + scrollState);
                            onLoadingMoreIng = true;
                            updateFootView();
                            mOldCountItem = getCount();
                            listener.onLoadingMore();
                        }

                    }
                }
            }

            // 当滑动listview的时候会持续回调的方法
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                this.totalItemCount = totalItemCount;
                if (myOnScrollListener != null) {
                    myOnScrollListener.onScroll(view, firstVisibleItem,
                            visibleItemCount, totalItemCount);
                }
                if (openFooter && footerView != null) {
                    // When every row fits on screen there is nothing to page through, so the
                    // footer is hidden and load-more is turned off. Otherwise a hidden footer is
                    // shown again with the state stored in hasMorePages, which also restores
                    // isOnLoadingMore.
                    if (visibleItemCount == totalItemCount) {
                        isOnLoadingMore = false;
                        setFooterOpen(false);
                    } else {
                        // 列表未全部显示时恢复脚布局
                        if (mFooterTextView.getVisibility() != View.VISIBLE) {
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

    /**
     * Only the progress bar and text change. The footer view itself stays in the list, so
     * getFooterViewsCount is not affected.
     */
    private void setFooterOpen(boolean open) {
        mFooterProgress.setVisibility(open ? View.VISIBLE : View.GONE);
        mFooterTextView.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化toast
     */
    private void initToast() {
        // Built once and reused. It shows the toast_dialog layout centred each time a completion
        // method with a toast is called.
        toast = new Toast(getContext());
        View toastView = View.inflate(getContext(),
                R.layout.toast_dialog, null);
        toast.setView(toastView);
        Utils.getDensity(getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    /**
     * 初始化头布局
     */
    private void initHeaderView() {
        headerView = View
                .inflate(getContext(), R.layout.refreshlistview_header, null);
        // 头布局无效化
        headerView.setEnabled(false);

        mHeaderAnim = (ImageView) headerView.findViewById(R.id.iv_arrow);
        tv_state = (TextView) headerView.findViewById(R.id.tv_state);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);

        // measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
        // layout. A negative top padding of that size then hides it above the list.
        headerView.measure(0, 0);
        headerViewHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        addHeaderView(headerView);
    }

    /**
     * 初始化脚布局
     */
    private void initFooterView() {
        footerView = View.inflate(getContext(),
                R.layout.refreshlistview_footer, null);
        mFooterProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        mFooterTextView = (TextView) footerView.findViewById(R.id.foot_text);
        mFooterTextView.setText("加载更多...");
        // When openFooter is false the footer is never added. Its child views still exist, though,
        // so setFooterOpen and setFooterTextState keep working.
        if (openFooter)
            addFooterView(footerView);
    }

    //更新脚布局
    private void updateFootView() {
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterTextView.setText("正在更新...");
    }

    /**
     * Frame animation on the arrow view. stopHeaderAnim stops it and puts back the static
     * refresh_listview_header1 image.
     */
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

    /**
     * 旋转刷新动画
     */
    public void playHeaderAnimForRotate() {
        // Ten full turns every 5000 ms, restarted up to 10000 times, so the arrow keeps spinning
        // until stopHeaderAnimForRotate cancels it.
        mAnimRotation = ObjectAnimator.ofFloat(mHeaderAnim, "rotation", 0, 360.0f * 10).setDuration(5000);
        mAnimRotation.setRepeatMode(ValueAnimator.RESTART);
        mAnimRotation.setRepeatCount(10000);
        mAnimRotation.start();
    }

    public void stopHeaderAnimForRotate() {
        if (mAnimRotation != null)
            mAnimRotation.cancel();
    }

    /**
     * 完成刷新,显示提示
     */
    public void completeRefreshShowToast() {
        // 刷新完成(指的就是用户下来刷新的View)
        currentState = PULL_REFRESH;
        // With anim_complete, ScrollAnim runs for 350 ms and slides the padding from 0 to
        // -headerViewHeight.
        anim_state = anim_complete;
        setSelection(0);// 滑动到第一下啊条目

        animToHiddenHead();
        mHeaderAnim.setVisibility(View.VISIBLE);
        stopHeaderAnimForRotate();
        tv_state.setText("下拉刷新");
        tv_time.setText("最后刷新：" + getCurrentTime());

        // 显示提示
        toast.show();
    }

    /**
     * 完成刷新隐藏提示
     */
    public void completeNoToastRefresh() {
        // Same reset as completeRefreshShowToast, without showing the toast.
        currentState = PULL_REFRESH;
        anim_state = anim_complete;
        setSelection(0);// 滑动到第一下啊条目

        animToHiddenHead();
        mHeaderAnim.setVisibility(View.VISIBLE);
        stopHeaderAnimForRotate();
        tv_state.setText("下拉刷新");
        tv_time.setText("最后刷新：" + getCurrentTime());
    }

    /**
     * 设置脚布局的显示状态
     *
     * @param hasData 是否有数据
     */
    public void setFooterTextState(boolean hasData) {
        // Besides the footer's look, this sets isOnLoadingMore, which gates the load-more trigger,
        // and hasMorePages, which onScroll reuses when it shows the footer again. Passing false
        // shows "没有了" and stops further onLoadingMore calls.
        mFooterProgress.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mFooterTextView.setText(hasData ? "正在更新..." : "没有了");
        isOnLoadingMore = hasData;
        hasMorePages = hasData;
        LogUtils.d("isOnLoadingMore:" + isOnLoadingMore);
    }

    /**
     * 完成加载更多
     */
    public void completeFootView() {
        toast.show();
        onLoadingMoreIng = false;
        // mOldCountItem - 1 is the position the footer held when loading began. New rows go in
        // before the footer, so this scrolls to the first of them.
        smoothScrollToPosition(mOldCountItem - 1);
    }

    private int mCountOnScroll = 0;
    /**
     * getCount() at the moment loading started, header and footer rows included.
     */
    private int mOldCountItem = 0;
    /**
     * Gates the load-more trigger. It is cleared when all rows fit on screen, when the footer is
     * off, or when setFooterTextState gets false.
     */
    private boolean isOnLoadingMore = true;
    // The last state given to setFooterTextState, restored when the hidden footer shows again.
    private boolean hasMorePages = true;

    /**
     * 完成加载更多
     */
    public void completeFootView(boolean hasData) {
        setFooterTextState(hasData);
        toast.show();
        onLoadingMoreIng = false;
        smoothScrollToPosition(mOldCountItem - 1);
    }

    /**
     * 完成加载更多,不弹窗
     */
    public void completeFootViewNoToast(boolean hasData) {
        setFooterTextState(hasData);
        onLoadingMoreIng = false;
        // Scrolls one position further than the toast variants, to mOldCountItem.
        smoothScrollToPosition(mOldCountItem);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /**
         * 在拦截阶段记录按下的位置
         * */
        switch (ev.getAction()) {
            // The press is also recorded during interception, since onInterceptTouchEvent sees the
            // down event even when a child ends up handling it.
            case MotionEvent.ACTION_DOWN:
                // 判断当前列表是否处于第一个Item
                if (getFirstVisiblePosition() == 0) {
                    // 移动起始点的获取为第一个item时,从down时开始获取
                    downY = (int) ev.getRawY();
                    // A new press starts from the hidden header, not from the last pull.
                    if (!animationGoing) {
                        paddingTop = -headerViewHeight;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the header animates, every touch is swallowed so the padding cannot change
        // mid-animation.
        if (noTouch) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 判断当前列表是否处于第一个Item
                if (getFirstVisiblePosition() == 0) {
                    // 移动起始点的获取为第一个item时,从down时开始获取
                    downY = (int) ev.getRawY();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // During a refresh, moves scroll the list normally and leave the header alone.
                if (currentState == REFRESHING) {// 刷新状态
                    return super.onTouchEvent(ev);
                }

                if (downY == -1 && downY < 10) {// 非法值
                    break;
                }
                // Positive when the finger has moved down from the press.
                deltaY = ev.getRawY() - downY;

                // View.setRotation needs API 11.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // With headerViewHeight 90 the floor is 60. A 300 px pull gives perent (150 -
                    // 60) / 120 = 0.75 and an angle of 315. Pulls up to 60 px give perent -0.25
                    // and an angle of 135. perent is capped at 1, so the angle never exceeds 360.
                    float flooredDeltaY = deltaY > (headerViewHeight * 2 / 3) ? deltaY : (headerViewHeight * 2 / 3);
                    float perent = (flooredDeltaY / 2 - (headerViewHeight * 2 / 3)) / (headerViewHeight + (headerViewHeight / 3));
                    if (perent > 1) {
                        perent = 1;
                    }
                    float angle = 360.0f / 2 * perent + 360 / 2;
                    mHeaderAnim.setRotation(angle);
                }
                // Half the finger travel is applied, so the header moves at half speed; e.g.
                // height 90 and a 300 px pull give padding -90 + 150 = 60.
                paddingTop = (int) (-headerViewHeight + (deltaY) / 2);
                if (paddingTop > -headerViewHeight) {// 至少paddingTop>=-headerViewHeight ，下啦时恰好可以看到HeadHeight 出来
                    // 当前头布局处于可视区域时,当前最顶部显示值的显示一个item(不然当处于REFRESHING状态时看不到头部)
                    if (getFirstVisiblePosition() == 0) {
                        headerView.setPadding(0, paddingTop, 0, 0);

                        // The two thresholds differ. RELEASE_REFRESH is entered once padding
                        // reaches one header height, which is a pull of 4 × height (360 px for
                        // 90). It falls back to PULL_REFRESH only below half a height, a pull
                        // under 3 × height (270 px). Between the two, the state does not change.
                        if (paddingTop >= headerViewHeight) {
                            if (currentState == PULL_REFRESH) {
                                currentState = RELEASE_REFRESH;
                                refreshHeaderView();
                            }
                        } else if (paddingTop < (headerViewHeight / 2)) {
                            if (currentState == RELEASE_REFRESH) {
                                currentState = PULL_REFRESH;
                                refreshHeaderView();
                            }
                        }
                        // Pinning the list to the first item keeps the header in view while its
                        // padding grows.
                        setSelection(0);
                        return super.onTouchEvent(ev);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing before the threshold animates the header back to hidden. Releasing
                // past it enters REFRESHING and animates the padding down to 0, so the header
                // stays fully shown. The refresh callback fires when that animation ends.
                if (currentState == PULL_REFRESH) {
                    if (getFirstVisiblePosition() <= 0) {
                        anim_state = anim_pullRefresh;
                        animToHiddenHead();
                    }

                } else if (currentState == RELEASE_REFRESH) {
                    anim_state = anim_release_or_refresh;
                    currentState = REFRESHING;
                    // 让headerView完全显示
                    animToHiddenHead();
                }
                downY = -1;// 数字还原
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 根据状态改变头布局
     */
    private void refreshHeaderView() {
        // REFRESHING is reached here only from the end of the release animation, which is when the
        // spinner starts.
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

    /**
     * 完成头布局的隐藏
     */
    public void animToHiddenHead() {
        // A new ScrollAnim reads anim_state when it is constructed to pick its duration, so
        // anim_state must be set before this call.
        ScrollAnim anim = new ScrollAnim(headerView);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                noTouch = true;
                animationGoing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Touch is re-enabled first. In REFRESHING, the header text and spinner are
                // updated, the uptime is stored in uptimeMillisRefresh, and then onPullRefresh
                // runs.
                noTouch = false;
                animationGoing = false;
                if (currentState == REFRESHING) {
                    refreshHeaderView();
                    if (listener != null) {
                        // 当前的时间
                        uptimeMillisRefresh = SystemClock.uptimeMillis();
                        listener.onPullRefresh();// 把刷新事件回调给调用者
                    }
                }
            }
        });
        // The animation runs on the list view itself, while its transformation step sets the
        // header's padding.
        startAnimation(anim);
    }

    /**
     * 头布局的动画
     */
    class ScrollAnim extends Animation {
        private View view;

        public ScrollAnim(View headerView) {
            this.view = headerView;
            // 250 ms for the two release cases, 350 ms when hiding after completion.
            setDuration(250);
            if (anim_state == anim_complete) {
                setDuration(350);
            }
        }

        /**
         * Maps interpolatedTime from 0 to 1 onto a padding. anim_complete goes from 0 to -h,
         * anim_release_or_refresh from paddingTop to 0, and anim_pullRefresh from paddingTop to
         * -h. E.g. with h 90 and paddingTop 60, at halfway the release case gives 30 and the pull
         * case gives 150 × 0.5 - 90 = -15.
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (anim_state == anim_complete) {
                int padding = (int) (-headerViewHeight * interpolatedTime);
                this.view.setPadding(0, padding, 0, 0);
            }

            if (anim_state == anim_release_or_refresh) {
                int padding = (int) (paddingTop * (1f - interpolatedTime));
                this.view.setPadding(0, padding, 0, 0);
            }

            if (anim_state == anim_pullRefresh) {
                float pad = (float) (paddingTop + headerViewHeight) * (1f - interpolatedTime);
                int padding = (int) (pad - headerViewHeight);
                this.view.setPadding(0, padding, 0, 0);
            }
        }
    }

    /**
     * 覆写该条目的条目点击事件回调
     *
     * @param listener
     */
    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on footer rows are dropped, and the position is lowered by one to skip
                // the header, so the caller's listener gets data indices; e.g. the first data row,
                // list position 1, arrives as 0.
                if (getCount() - getFooterViewsCount() > position) {
                    listener.onItemClick(parent, view, position - 1, id);
                }
            }
        });
    }

    /**
     * 获取当前系统的时间
     *
     * @return 格式 yy-MM-dd HH:mm
     */
    private String getCurrentTime() {
        // A new formatter each call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
        return sdf.format(new Date());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    // 定义回调下拉刷新的接口
    public interface OnRefreshListener {
        /**
         * Called once the release animation finishes in REFRESHING. The caller ends the refresh
         * with completeRefreshShowToast or completeNoToastRefresh.
         */
        void onPullRefresh();

        /**
         * Called when the list settles on its last row with more pages expected. The caller must
         * answer with a completeFootView variant before the next call can happen.
         */
        void onLoadingMore();
    }

    public interface MyOnScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
