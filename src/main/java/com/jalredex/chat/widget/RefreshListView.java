/*
 * Extends a ListView with a pull-down refresh header and a load-more footer. A drag that starts
 * with the first row visible grows the header's top padding and turns its arrow. Letting go past
 * the threshold animates the header open, starts a spin animation and then calls onPullRefresh;
 * the caller later collapses the header with a complete*Refresh method. The inner scroll listener
 * calls onLoadingMore when the list comes to rest on its last row, and the onLoadingMoreIng flag
 * blocks further calls until a completeFootView* method clears it. currentState drives the header
 * text and the gesture handling, while anim_state picks the padding curve the next ScrollAnim
 * follows.
 */
package com.jalredex.chat.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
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
import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RefreshListView extends ListView {
    private View headerView;
    private View footerView;
    /**
     * Natural height of the header, measured once in initHeaderView; a top padding of minus this
     * value hides the header completely.
     */
    private int headerViewHeight;
    private TextView tv_state;
    private TextView tv_time;
    private ImageView mHeaderAnim;
    private AnimationDrawable mAnimationDrawable;

    private ProgressBar mFooterProgress;
    private TextView mFooterTextView;
    private OnRefreshListener listener;
    private OnRefreshScrollListener scrollistener;
    private Toast toast;
    private ObjectAnimator mAnimRotation;
    /**
     * Spin animators started by playHeaderAnimForRotate. Every call adds one, and
     * stopHeaderAnimForRotate cancels and clears them all.
     */
    private ArrayList<ObjectAnimator> mObjectAnimators;
    /**
     * Raw screen Y of the ACTION_DOWN that began a drag at the top of the list, or -1 once the
     * gesture has ended; a drag is only measured while this is not -1.
     */
    private int downY = 0;
    /**
     * Finger travel since downY during the current drag, reset to 0 when the finger lifts.
     */
    private float deltaY;
    /**
     * Header states held in currentState; COMPLETE is only used as the value of anim_complete.
     */
    private final int PULL_REFRESH = 0;
    private final int RELEASE_REFRESH = 1;
    private final int REFRESHING = 2;
    private final int COMPLETE = 3;
    private int currentState = PULL_REFRESH;
    private boolean isLoadingMore = false;
    /**
     * True while a header ScrollAnim runs; onTouchEvent then swallows every event so a drag cannot
     * fight the animation.
     */
    private boolean noTouch = false;
    /**
     * Header top padding last set by a drag; the open and snap-back animations start from this
     * value.
     */
    public int paddingTop = 0;
    private int anim_state = PULL_REFRESH;// 动画的状态 1-下拉;2-释放或刷新;3-完成
    /**
     * The anim_* values reuse the state numbers as keys that tell ScrollAnim which curve to run:
     * collapse from 0, open down to 0, or collapse from paddingTop.
     */
    private int anim_complete = COMPLETE;
    private int anim_release_or_refresh = REFRESHING;
    private int anim_pullRefresh = RELEASE_REFRESH;
    public boolean openFooter = true;
    private boolean onLoadingMoreIng = false;//在上拉状态不触发onLoadingMore
    /**
     * Whether load-more may still fire; cleared when every row fits on one screen or when
     * setFooterTextState(false) reports no more pages.
     */
    private boolean isOnLoadingMore = true;
    // The last state given to setFooterTextState, restored when the hidden footer shows again.
    private boolean hasMorePages = true;

    /**
     * 由openHeaderView()手动打开头部时为true
     */
    public boolean isManualOpen;
    /**
     * 是否开启下拉刷新头部
     */
    private boolean openHeader;

    /**
     * This constructor leaves openHeader false, so such a list handles touches as a plain ListView
     * with no pull-down header.
     */
    public RefreshListView(Context context) {
        super(context);
        init();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //先获取自定义的参数openHeader
        openHeader = attrs.getAttributeBooleanValue(null, "openHeader", true);
        openFooter = attrs.getAttributeBooleanValue(null, "openFooter", true);
        init();
    }
    /**
     * Order matters: setFooterOpen reads the footer views, so initFooterView must run first, and
     * initFooterView reads openFooter, which the attribute constructor has already set.
     */
    private void init() {

        initHeaderView();
        LogUtils.d("openFooter:" + openFooter);
        initFooterView();
        initToast();
        setFooterOpen(openFooter);
        //用于停止刷新时动画的停止
        mObjectAnimators = new ArrayList<>();
        setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last totalItemCount seen in onScroll, counting the header and footer rows, used to
            // tell when the last row is on screen.
            private int totalItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when the list has just come to rest with its last row, normally the
                // footer, in view.
                if (openFooter
                        //判断是否开启加载更多（默认开启）
                        && isOnLoadingMore
                        && footerView != null
                        //list已经不再移动时
                        && scrollState == SCROLL_STATE_IDLE
                        //判断是否滚动到底部
                        && getLastVisiblePosition() == totalItemCount - 1) {
                    //判断添加底部
                    if (getFooterViewsCount() == 0) {
                        isOnLoadingMore = true;
                        setFooterOpen(true);
                    }
                    // onLoadingMoreIng makes this fire once until a completeFootView* call resets
                    // it, so coming to rest at the bottom again does not ask for the same page
                    // twice.
                    if (listener != null && !onLoadingMoreIng) {
                        LogUtils.d("----------------", "onScrollStateChanged: listener.onLoadingMore():" + scrollState);
                        onLoadingMoreIng = true;
                        //首先更新加载更多上拉提示栏
                        updateFootView();
                        listener.onLoadingMore();
                    }
                }
                if (scrollistener != null) {
                    scrollistener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.totalItemCount = totalItemCount;
                //如果加载更多没有打开或者footview没有设置
                if (!openFooter || footerView == null) {
                    isOnLoadingMore = false;
                    setFooterOpen(false);
                } else {
                    // When every row, including header and footer, fits on screen there is nothing
                    // more to load. Once the list scrolls, the footer shows again with the state
                    // last given to setFooterTextState.
                    if (visibleItemCount == totalItemCount) {//如果只有一页数据
                        isOnLoadingMore = false;
                        setFooterOpen(false);
                    } else {
                        //列表里有数据，执行加载更多
                        if (mFooterTextView.getVisibility() != View.VISIBLE) {
                            setFooterOpen(true);
                            setFooterTextState(hasMorePages);
                        }
                    }
                }
                //返还接受的监听状态
                if (scrollistener != null) {
                    scrollistener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * Shows or hides the footer's progress bar and text together; the footer row itself stays
     * attached to the list.
     */
    private void setFooterOpen(boolean open) {
        mFooterProgress.setVisibility(open ? View.VISIBLE : View.GONE);
        mFooterTextView.setVisibility(!open ? View.GONE : View.VISIBLE);
    }

    private void initToast() {
        // Built once with a custom layout and reused by every completion method that shows a
        // toast.
        toast = new Toast(getContext());

        View toastView = View.inflate(getContext(), R.layout.toast_dialog, null);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    private void initHeaderView() {
        headerView = View.inflate(getContext(), R.layout.refreshlistview_header, null);
        headerView.setEnabled(false);
        mHeaderAnim = (ImageView) headerView.findViewById(R.id.iv_arrow);
        tv_state = (TextView) headerView.findViewById(R.id.tv_state);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        // Measuring with 0, an unspecified spec, gives the header's natural height before layout;
        // the negative top padding then pushes it fully above the list.
        headerView.measure(0, 0);
        headerViewHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        addHeaderView(headerView);
    }

    private void initFooterView() {
        footerView = View.inflate(getContext(), R.layout.refreshlistview_footer, null);
        mFooterProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        mFooterTextView = (TextView) footerView.findViewById(R.id.foot_text);
        //默认开启加载更多
        mFooterTextView.setText("加载更多...");
        if (openFooter) {
            addFooterView(footerView);
        }
    }

    /**
     * 更新加载更多
     */
    private void updateFootView() {
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterTextView.setText("正在更新...");
    }

    /**
     * 开启刷新动画
     */
    public void playHeaderAnim() {
        // Swaps the arrow for a frame animation; stopHeaderAnim puts back the static image.
        mHeaderAnim.setImageResource(R.drawable.anim_play_refresh_listview);
        mAnimationDrawable = (AnimationDrawable) mHeaderAnim.getDrawable();
        mAnimationDrawable.start();
    }

    /**
     * 关闭刷新动画
     */
    public void stopHeaderAnim() {

        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) mAnimationDrawable.stop();
        mHeaderAnim.setImageResource(R.drawable.refresh_listview_header1);
    }

    /**
     * 开启刷新动画
     */
    public void playHeaderAnimForRotate() {
        // Turns the arrow ten times every 5000 ms, which is 720 degrees per second, restarting up
        // to 10000 times, so it keeps spinning until stopHeaderAnimForRotate cancels it.
        mAnimRotation = ObjectAnimator.ofFloat(mHeaderAnim
                , "rotation"
                , new float[]{0, 360 * 10});
        mAnimRotation.setDuration(5000);
        mAnimRotation.setRepeatMode(ObjectAnimator.RESTART);
        mAnimRotation.setRepeatCount(10000);
        mAnimRotation.start();
        if (mObjectAnimators == null) mObjectAnimators = new ArrayList<ObjectAnimator>();
        // Kept in the list so a later stop can cancel every spin started, including ones stacked
        // by repeated calls.
        mObjectAnimators.add(mAnimRotation);
    }

    /**
     * 关闭刷新动画
     */
    public void stopHeaderAnimForRotate() {

        if (mObjectAnimators != null) {
            for (int i = 0; i < mObjectAnimators.size(); i++) {
                ObjectAnimator objectAnimator = mObjectAnimators.get(i);
                if (objectAnimator != null)
                    objectAnimator.cancel();
            }
            mObjectAnimators.clear();
        } else {
            if (mAnimRotation != null)
                mAnimRotation.cancel();
        }
    }

    /**
     * 完成下拉刷新，隐藏头部并提示
     */
    public void completeRefreshShowToast() {
        // The state goes back to PULL_REFRESH before the animation, so onAnimationEnd does not
        // call onPullRefresh again; anim_complete makes ScrollAnim run 350 ms from padding 0 to
        // minus the header height.
        isManualOpen = false;
        currentState = PULL_REFRESH;
        anim_state = anim_complete;
        // Scrolls to the top so the collapsing header is on screen.
        setSelection(0);
        animToHiddenHead();
        mHeaderAnim.setVisibility(View.VISIBLE);
        stopHeaderAnimForRotate();
        tv_state.setText("下拉刷新");
        tv_time.setText("最后刷新：" + getCurrentTime());
        toast.show();
    }

    /**
     * 完成下拉刷新，隐藏头部不提示
     */
    public void completeNoToastRefresh() {
        // Same steps as completeRefreshShowToast without the toast; here the spin is stopped
        // before the state is reset.
        stopHeaderAnimForRotate();
        isManualOpen = false;
        currentState = PULL_REFRESH;
        anim_state = anim_complete;
        setSelection(0);
        animToHiddenHead();
        mHeaderAnim.setVisibility(View.VISIBLE);
        tv_state.setText("下拉刷新");
        tv_time.setText("最后刷新：" + getCurrentTime());
    }

    /**
     * 抽取更新底部加载更多
     *
     * @param hasMAx 是否还有更多
     */
    @Deprecated
    public void setFooterTextState(boolean hasMAx) {
        //显示加载更多
        mFooterProgress.setVisibility(hasMAx ? View.VISIBLE : View.GONE);
        mFooterTextView.setText(hasMAx ? "正在更新..." : "没有了");
        //是否继续加载更多
        isOnLoadingMore = hasMAx;
        // Recorded so onScroll can put the same text back after the footer was hidden for a list
        // that fit on one screen.
        hasMorePages = hasMAx;
        LogUtils.d("isOnLoadingMore:" + isOnLoadingMore);
    }

    /**
     * 调用onLoadingMore()后完成加载更多所用 带toast
     */
    @Deprecated
    public void completeFootView() {
        // Leaves the footer text as it was and clears only the flag, so the next rest at the
        // bottom can ask for another page.
        toast.show();
        onLoadingMoreIng = false;
    }

    /**
     * 调用onLoadingMore()后完成加载更多所用 不带toast
     */
    @Deprecated
    public void completeFootViewNoToast() {
        onLoadingMoreIng = false;
    }

    /**
     * 调用onLoadingMore()后完成加载更多所用 带toast
     *
     * @param show 进度条是否显示
     */
    public void completeFootView(boolean show) {
        // Passing false hides the progress bar, shows the no-more text and stops further load-more
        // requests.
        setFooterTextState(show);
        toast.show();
        onLoadingMoreIng = false;
    }

    /**
     * 调用onLoadingMore()后完成加载更多所用 不带toast
     *
     * @param show 进度条是否显示
     */
    public void completeFootViewNoToast(boolean show) {
        setFooterTextState(show);
        onLoadingMoreIng = false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getFirstVisiblePosition() == 0) {
                    // The start point is also recorded here because a row that handles ACTION_DOWN
                    // keeps it from reaching this list's onTouchEvent.
                    downY = (int) ev.getRawY();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a header animation runs, every event is consumed and ignored.
        if (noTouch) return true;
        if (!openHeader) return super.onTouchEvent(ev);//header未开启时按默认处理

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getFirstVisiblePosition() == 0) {
                    downY = (int) ev.getRawY();
                    LogUtils.d("downY:" + downY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //如果当前未初始化
                if (downY != -1) {
                    if (currentState == PULL_REFRESH) {
                        LogUtils.d("downY:getFirstVisiblePosition():" + getFirstVisiblePosition() + "  deltaY:" + deltaY);
                        if (getFirstVisiblePosition() <= 0) {
                            // A downward drag still in PULL_REFRESH snaps the partly shown header
                            // back out of view. For example, with paddingTop 10 and a header
                            // height of 90, the padding moves from 10 to -90.
                            if (deltaY > 9) {
                                anim_state = anim_pullRefresh;
                                animToHiddenHead();
                            }
                        }
                    } else if (currentState == RELEASE_REFRESH) {
                        // Released past the threshold: the header animates to padding 0, and the
                        // refresh starts when that animation ends.
                        anim_state = anim_release_or_refresh;
                        currentState = REFRESHING;
                        animToHiddenHead();
                    }
                    LogUtils.d("downY:currentState:" + currentState);
                    downY = -1;
                    deltaY = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves scroll the list as usual and leave the header alone.
                if (currentState == REFRESHING) return super.onTouchEvent(ev);
                //手指移动的距离
                deltaY = ev.getRawY() - downY;
                // Upward drags, drags under 10 px and drags that did not start at the top fall
                // through to normal scrolling.
                if (downY == -1 || deltaY < 10) return super.onTouchEvent(ev);
                // setRotation is applied from SDK level 11. Below that the arrow keeps its angle
                // while the padding still follows the drag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    //----------------------------------旋转header---------------------------------
                    //180-360
                    float dy;
                    // The arrow turns from 180 toward 360 degrees as the drag grows. With a header
                    // height of 90, dy is at least 60 and percent = (dy / 2 - 60) / 120; a 300 px
                    // drag gives 0.75, which is 315 degrees, and percent reaches 1 at 360 px.
                    // Drags under 120 px give a negative percent and an angle below 180.
                    if (deltaY > headerViewHeight * 2 / 3) dy = deltaY;
                    else dy = headerViewHeight * 2 / 3;
                    float percent = (dy / 2 - headerViewHeight * 2 / 3) / (headerViewHeight + headerViewHeight * 1 / 3);
                    if (percent > 1) percent = 1;
                    float conner = 180 + percent * 180;
                    mHeaderAnim.setRotation(conner);
                    //-------------------------------------------------------------------------------
                }
                // Padding follows half the finger travel. With a header height of 90, a 200 px
                // drag gives -90 + 100 = 10. RELEASE_REFRESH is reached at 360 px (padding 90),
                // and the state drops back to PULL_REFRESH below padding 45 (270 px), so the gap
                // between the two limits keeps the text from flickering.
                paddingTop = (int) (-headerViewHeight + deltaY / 2);
                if (paddingTop > -headerViewHeight && getFirstVisiblePosition() == 0) {
                    headerView.setPadding(0, paddingTop, 0, 0);

                    if (paddingTop >= headerViewHeight) {
                        if (currentState == PULL_REFRESH) {
                            currentState = RELEASE_REFRESH;
                            refreshHeaderView();
                        }
                    } else if (paddingTop < headerViewHeight / 2) {
                        if (currentState == RELEASE_REFRESH) {
                            currentState = PULL_REFRESH;
                            refreshHeaderView();
                        }
                    }
                    // Keeps the header row pinned at the top, so the drag stretches it instead of
                    // scrolling the list.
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
     * Shows the header fully and starts the spin with no animation or gesture. onPullRefresh is
     * not called here, so the caller starts its own load and later ends it with a complete*Refresh
     * method.
     */
    public void openHeaderView() {
        isManualOpen = true;
        headerView.setPadding(0, 0, 0, 0);
        anim_state = anim_release_or_refresh;
        currentState = REFRESHING;
        refreshHeaderView();
    }

    /**
     * 根据当前的状态（currentState）来更新header(即刷新头)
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
                // Each entry into REFRESHING starts another spin animator; all of them are stopped
                // together later.
                playHeaderAnimForRotate();
                tv_state.setText("正在刷新...");
                break;

            default:
                break;
        }
    }

    //--------------------------动画-------------------------------------------------

    public void animToHiddenHead() {
        // The padding curve depends on anim_state, which must be set before this call because
        // ScrollAnim also reads it in its constructor to pick the duration.
        ScrollAnim scrollAnim = new ScrollAnim(headerView);
        scrollAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                noTouch = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                noTouch = false;
                //当状态（下拉加载）为正在刷新时,用户松手执行操作
                if (currentState == REFRESHING) {
                    refreshHeaderView();
                    if (listener != null) {
                        // The listener runs only after the header has finished opening, so
                        // onPullRefresh comes once for each released drag.
                        listener.onPullRefresh();
                    }
                }
            }

        });
        startAnimation(scrollAnim);
    }

    /**
     * Changes only the header's top padding on each frame. anim_complete runs from 0 to minus the
     * height, anim_release_or_refresh from paddingTop down to 0, and anim_pullRefresh from
     * paddingTop to minus the height.
     */
    class ScrollAnim extends Animation {

        private View view;

        public ScrollAnim(View view) {
            this.view = view;
            setDuration(250);
            if (anim_state == anim_complete) setDuration(350);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (anim_state == anim_complete) {
                int scaleHeight = (int) (-headerViewHeight * (1 * interpolatedTime));
                view.setPadding(0, scaleHeight, 0, 0);
            } else if (anim_state == anim_release_or_refresh) {
                int scaleHeight = (int) (paddingTop * (1 - interpolatedTime));
                view.setPadding(0, scaleHeight, 0, 0);
            } else if (anim_state == anim_pullRefresh) {
                int scaleHeight = (int) ((paddingTop + headerViewHeight) * (1 - interpolatedTime) - headerViewHeight);
                view.setPadding(0, scaleHeight, 0, 0);
            }
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        //当listView的条目点击后，会执行点击回调方法
        //位置需减去头部的一个条目
        super.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //-----------------------接口回调------------------------
                if (getCount() - getFooterViewsCount() > position) {
                    listener.onItemClick(parent, view, position - 1, id);//再次修正
                }
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {

        //当listView的条目长按后，会执行长按回调方法
        //位置需减去头部的一个条目
        super.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //-----------------------接口回调------------------------
                if (getCount() - getFooterViewsCount() > position) {
                    listener.onItemLongClick(parent, view, position - 1, id);//再次修正
                }

                // Always returns true, so a long click is consumed even on a footer row that was
                // not passed on.
                return true;
            }
        });
    }

    //-----------------------------------------------------------------------------
    //--------------------------------接口-----------------------------------------
    //-----------------------------------------------------------------------------

    /**
     * 下拉刷新与加载更多的回调
     */
    public interface OnRefreshListener {

        /**
         * 下拉刷新的时候回调
         */
        public void onPullRefresh();

        /**
         * 加载更多的时候回调
         */
        public void onLoadingMore();
    }

    /**
     * Receives every scroll callback after this view's own load-more handling, because
     * setOnScrollListener is used inside the view and a second listener set that way would replace
     * it.
     */
    public interface OnRefreshScrollListener {

        /**
         * 列表滚动时调用
         *
         * @param view
         * @param firstVisibleItem
         * @param visibleItemCount
         * @param totalItemCount
         */
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        /**
         * 当滑动状态改变时调用
         */
        public void onScrollStateChanged(AbsListView absListView, int state);
    }

    private String getCurrentTime() {
        // Uses the default locale and time zone; a new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
        return format.format(new Date());
    }

    /**
     * 初始化下拉刷新的监听
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化滚动的监听
     */
    public void setOnRefreshScollListener(OnRefreshScrollListener listener) {
        this.scrollistener = listener;
    }

}
