/*
 * A ListView that adds a pull-down-to-refresh header above the rows and a load-more footer below
 * them. The header is hidden by a negative top padding equal to its measured height. While the
 * finger drags, the padding follows half the finger travel and the state moves between pull,
 * release and refreshing. On release, a ScrollAnim animates the padding back and fires
 * onPullRefresh if it ends in the refreshing state. The scroll listener toggles the footer widgets
 * and calls onLoadingMore when scrolling stops on the last row; callers end each cycle with one of
 * the complete methods, which clear the flags that block a second request.
 */
package com.pelvobex.cn.ui.widget;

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

import com.pelvobex.cn.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyRefreshListView extends ListView {
    // 头布局的变量
    private View headerView;
    private ImageView mHeaderAnim;
    private TextView tv_state;
    private TextView tv_time;
    private OnRefreshListener listener;
    private AnimationDrawable mAnimationDrawable;
    private View footerView;
    // 脚布局的变量
    private ProgressBar mFooterProgress;
    private TextView mFooterTextView;

    /**
     * Measured once in initHeaderView. It is both the offset that hides the header and the pull
     * threshold for release.
     */
    private int headerViewHeight;
    private int footerViewHeight;
    private Toast toast;

    // 按下时的Y坐标
    private int downY;
    // listview下拉与上拉的距离
    private float deltaY;

    /**
     * currentState goes from PULL_REFRESH to RELEASE_REFRESH while dragging past thresholds, then
     * to REFRESHING on finger up; the complete methods write 0, which equals PULL_REFRESH.
     */
    private final int PULL_REFRESH = 0;
    private final int RELEASE_REFRESH = 1;
    private final int REFRESHING = 2;
    private final int COMPLETE = 3;

    // 默认状态为下拉刷新
    private int currentState = PULL_REFRESH;

    // 是否正在加载更多
    private boolean isLoadingMore = false;
    // 屏蔽滑动事件
    private boolean noTouch = false;

    // 开始刷新的时间
    private long uptimeMillisRefresh;
    // 手动设置头布局的paddingTop
    public int paddingTop = 0;
    // 动画播放的状态
    private int anim_state = 0;
    /**
     * anim_state picks which padding formula ScrollAnim applies. It is set just before
     * animToHiddenHead, because ScrollAnim reads it in its constructor and on every frame.
     */
    private int anim_complete = 3;
    private int anim_release_or_refresh = 2;
    private int anim_pullRefresh = 1;
    /**
     * True from the start to the end of a ScrollAnim. onInterceptTouchEvent checks it so a new
     * press does not overwrite the paddingTop the animation is interpolating from.
     */
    private boolean animationGoing;

    //控制是否支持加载更多功能
    public boolean openFooter = true;

    // 标记是否正在加载更多
    private boolean onLoadingMoreIng = false;
    private boolean initSet = true;
    // 总数
    private int mCountOnScroll = 0;
    // 更新之前的item数
    private int  mOldCountItem = 0;
    /**
     * Needed because init takes the list's own OnScrollListener slot; callers get the same
     * callbacks through this instead.
     */
    private MyOnScrollListener myOnScrollListener;
    // 是否还有更多数据可加载
    private boolean isOnLoadingMore = true;

    public MyRefreshListView(final Context context) {
        super(context);
        init();
    }

    public MyRefreshListView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read with no namespace and defaults to true when absent. It must be set before init,
        // since initFooterView and setFooterOpen depend on it.
        this.openFooter = attrs.getAttributeBooleanValue(null, "openFooter", true);
        init();
    }
    public void setMyOnScrollListener(MyOnScrollListener myOnScrollListener) {
        this.myOnScrollListener = myOnScrollListener;
    }
    /**
     * The views are inflated before setFooterOpen touches the footer widgets, and the header is
     * added before the footer, so the header sits at position 0.
     */
    private void init() {
        // 初始化头布局
        initHeaderView();
        LogUtils.d("openFooter:"+openFooter);
        // 初始化脚布局，控制是否支持上拉加载功能
        initFooterView();
        // 初始化吐司的样式
        initToast();
        // 开启加载更多
        setFooterOpen(openFooter);
        setOnScrollListener(new OnScrollListener() {
            // Cached from onScroll, because onScrollStateChanged does not receive it. The count
            // includes header and footer rows, so totalItemCount - 1 is the footer's position when
            // the footer is attached.
            private int totalItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (myOnScrollListener!=null) {
                    myOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                LogUtils.d("isOnLoadingMore:onScrollStateChanged:" +isOnLoadingMore);
                if (openFooter && isOnLoadingMore && footerView != null) {
                    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && // 停止状态
                            getLastVisiblePosition() == totalItemCount - 1) { // 判断是否停留到最后一个条目
                        if (getFooterViewsCount() == 0){
                            isOnLoadingMore = true;
                            setFooterOpen(true);
                        }
                        // onLoadingMoreIng holds back further onLoadingMore calls until a
                        // completeFootView variant clears it.
                        if (listener != null && !onLoadingMoreIng) {
                            Log.d("----------------", "onScrollStateChanged: listener.onLoadingMore():"+scrollState);
                            onLoadingMoreIng = true;
                            updateFootView();
                            // 在这里上报更新前的总item数
                            mOldCountItem = getCount();
                            listener.onLoadingMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.totalItemCount = totalItemCount;
                if (myOnScrollListener!=null) {
                    myOnScrollListener.onScroll(view, firstVisibleItem,visibleItemCount,totalItemCount);
                }
                if (openFooter && footerView != null) {
                    // Equal counts mean every row fits on screen. The footer widgets are hidden
                    // and isOnLoadingMore is cleared, which disables the load trigger in
                    // onScrollStateChanged.
                    if (visibleItemCount == totalItemCount){
                        isOnLoadingMore = false;
                        setFooterOpen(false);
                    }else {
                        if (getFooterViewsCount() == 0) {
                            setFooterOpen(true);
                            setFooterTextState(isOnLoadingMore);
                        }
                    }
                }else {
                    // With the footer disabled, loading more stays off on every scroll callback.
                    isOnLoadingMore = false;
                    setFooterOpen(false);
                }
            }
        });
    }

    /**
     * Only the progress bar and text change visibility; the footer row itself stays in the list.
     */
    private void setFooterOpen(boolean isOpen){
        mFooterProgress.setVisibility(isOpen?VISIBLE:GONE);
        mFooterTextView.setVisibility(isOpen?VISIBLE:GONE);
    }
    private void initToast() {
        toast = new Toast(getContext());
        View toastView = View.inflate(getContext(), R.layout.toast_dialog,null);
        toast.setView(toastView);
        Utils.getDensity(getContext());
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
    }
    /**
     * 初始化头布局
     */
    private void initHeaderView() {
        headerView = View.inflate(getContext(), R.layout.refreshlistview_header, null);
        // 设置头布局不能点击，避免点击头布局时，该item中的点击事件失效
        headerView.setEnabled(false);
        // 找到头布局
        mHeaderAnim = (ImageView) headerView.findViewById(R.id.iv_arrow);
        tv_state = (TextView) headerView.findViewById(R.id.tv_state);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        // 测量头布局宽高
        headerView.measure(0,0);
        // 获取头布局的测量高度
        headerViewHeight = headerView.getMeasuredHeight();
        // 隐藏头部局 设置padding值，可以隐藏该控件
        headerView.setPadding(0, -headerViewHeight, 0, 0);

        // 添加头布局
        addHeaderView(headerView);
    }
    /**
     * 初始化脚布局
     */
    private void initFooterView() {
        footerView = View.inflate(getContext(), R.layout.refreshlistview_footer, null);
        mFooterProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        mFooterTextView = (TextView) footerView.findViewById(R.id.foot_text);
        mFooterTextView.setText("加载更多...");

        if (openFooter) {
            addFooterView(footerView);
        }
    }
    /**
     * Shown before onLoadingMore is called, so the footer reads as busy while the caller loads.
     */
    private void updateFootView() {
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterTextView.setText("正在更新...");
    }

    /**
     * 播放刷新头的动画
     */
    public void playHeaderAnim(){
        // The cast to AnimationDrawable throws if the resource set here is not an animation
        // drawable.
        mHeaderAnim.setImageResource(R.drawable.anim_play_refresh_listview);
        mAnimationDrawable = (AnimationDrawable) mHeaderAnim.getDrawable();
        mAnimationDrawable.start();
    }

    /**
     * 停止刷新头的动画
     */
    public void stopHeaderAnim(){
        if(mAnimationDrawable!=null && mAnimationDrawable.isRunning()){
            mAnimationDrawable.stop();
        }
        // Restores the static header image after the frame animation.
        mHeaderAnim.setImageResource(R.drawable.refresh_listview_header1);
    }
    private ObjectAnimator mAnimRotation;

    /**
     * 播放刷新头的动画:从0度开始旋转3600度，循环
     */
    public void playHeaderAnimForRotate(){
        // 3600 degrees over 5000 ms is ten turns per cycle (720 degrees per second), restarted up
        // to 10000 times.
        mAnimRotation = ObjectAnimator.ofFloat(mHeaderAnim,"rotation",0f,3600f).setDuration(5000);
        mAnimRotation.setRepeatMode(ValueAnimator.RESTART);
        mAnimRotation.setRepeatCount(10000);
        mAnimRotation.start();
    }
    /**
     * 停止刷新头的动画
     */
    public void stopHeaderAnimForRotate(){
        if (mAnimRotation != null) {
            mAnimRotation.cancel();
        }
    }
    /**
     * 刷新完成
     */
    public void completeRefreshShowToast(){
        // Setting 0 returns to PULL_REFRESH. anim_complete makes ScrollAnim slide the padding from
        // 0 to minus the height over 350 ms, and setSelection(0) brings the header row back to the
        // top.
        currentState = 0;
        anim_state = anim_complete;
        setSelection(0);
        animToHiddenHead();
        mHeaderAnim.setVisibility(View.VISIBLE);
        stopHeaderAnimForRotate();
        tv_state.setText("下拉刷新");
        tv_time.setText("最后刷新：" + getCurrentTime());
        toast.show();
    }

    /**
     * 刷新完成
     */
    public void completeNoToastRefresh(){
        // Same reset as completeRefreshShowToast, without showing the toast.
        currentState = 0;
        anim_state = anim_complete;
        setSelection(0);
        animToHiddenHead();
        mHeaderAnim.setVisibility(View.VISIBLE);
        stopHeaderAnimForRotate();
        tv_state.setText("下拉刷新");
        tv_time.setText("最后刷新：" + getCurrentTime());
    }
    /**
     * 设置脚布局状态：是否还有更多
     */
    public void  setFooterTextState(boolean state){
        // true shows the progress bar and the updating text. false hides the progress bar, shows
        // the no-more text and clears isOnLoadingMore, which stops further load triggers.
        mFooterProgress.setVisibility(state?View.VISIBLE:View.GONE);
        mFooterTextView.setText(state ? "正在更新...":"没有了");
        isOnLoadingMore = state;
        LogUtils.d("isOnLoadingMore:"+isOnLoadingMore);
    }
    /**
     * Leaves the footer text unchanged and only re-enables the next load.
     */
    public void completeFootView(){
        toast.show();
        onLoadingMoreIng = false;
        // Example: 20 data rows plus header and footer give mOldCountItem 22. After 10 more rows
        // load, position 21 is the first new data row (index 20).
        smoothScrollToPosition(mOldCountItem-1);
    }

    public void completeFootView(boolean state){
        setFooterTextState(state);
        toast.show();
        onLoadingMoreIng = false;
        smoothScrollToPosition(mOldCountItem-1);
    }

    public void completeFootViewNoToast(boolean state){
        setFooterTextState(state);
        onLoadingMoreIng = false;
        // Scrolls one position further than the other variants: with the same numbers, to position
        // 22, the second new row.
        smoothScrollToPosition(mOldCountItem);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The press is also recorded here because a child item may consume ACTION_DOWN,
                // and then onTouchEvent never sees it. It is recorded only when the header row is
                // the first visible position, and a new press then starts from the hidden header.
                if (getFirstVisiblePosition() == 0) {
                    downY = (int) ev.getRawY();
                    if (!animationGoing) {
                        // Resetting to the hidden value means a tap that never moves animates in
                        // the pull formula from -h to -h, so the header stays hidden.
                        paddingTop = -headerViewHeight;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // noTouch is set while ScrollAnim runs. All events are then consumed without reaching
        // ListView, so the list cannot scroll during those 250 or 350 ms.
        if (!noTouch) {

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    if (getFirstVisiblePosition() == 0)
                        downY = (int) ev.getRawY();

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    //按下屏幕后滑动距离不足以显示header view，则为取消下拉刷新，归位停止刷新动作
                    if (currentState == PULL_REFRESH) {
                        if (getFirstVisiblePosition() <= 0) {
                            anim_state = anim_pullRefresh;
                            animToHiddenHead();
                        }
                    } else if (currentState == RELEASE_REFRESH) {
                        anim_state = anim_release_or_refresh;
                        currentState = REFRESHING;
                        animToHiddenHead();
                    }

                    // -1 marks that no press is being tracked.
                    downY = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    //刷新中，此时不允许滑动屏幕
                    if (currentState == REFRESHING) {
                        return super.onTouchEvent(ev);
                    }

                    //没有触屏状态，此时有滑动动作，不合法，不做处理
                    if (downY == -1 && downY < 10) {
                        break;
                    }

                    //滑动距离
                    deltaY = ev.getRawY() - downY;
                    // 高版本系统上根据拉动距离旋转箭头
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        // 拉动箭头动画
                        float deltaY = this.deltaY > headerViewHeight * 2 / 3 ? this.deltaY : headerViewHeight * 2 / 3;
                        float per = (deltaY/2 - (headerViewHeight * 2 /3)) / (headerViewHeight + headerViewHeight/3);
                        if (per > 1) {
                            per = 1;
                        }
                        float conner = 180 * per;
                        conner += 180;
                        mHeaderAnim.setRotation(conner);
                    }
                    // 头布局的paddingTop = -headerViewHeight + 移动距离的一半
                    int paddingTop = (int) (-headerViewHeight + this.deltaY / 2);
                    this.paddingTop = paddingTop;
                    // 如果paddingTop小于头布局高度的相反数，表示头布局还不能显示
                    if ((paddingTop > -headerViewHeight) && (getFirstVisiblePosition() == 0)) {
                        // 让headerView显示出来
                        headerView.setPadding(0, paddingTop, 0, 0);

                        if (paddingTop >= headerViewHeight){
                            if (currentState != RELEASE_REFRESH) {
                                currentState = RELEASE_REFRESH;
                                refreshHeaderView();
                            }
                        }else if (paddingTop < (headerViewHeight/2)){
                            if (currentState == RELEASE_REFRESH) {
                                currentState = PULL_REFRESH;
                                refreshHeaderView();
                            }
                        }

                        // Pinning the list to the header row makes the drag grow the header
                        // instead of scrolling the rows.
                        setSelection(0);
                        return super.onTouchEvent(ev);
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        }

        return true;
    }
    /** 刷新头布局 */
    private void refreshHeaderView(){
        switch (currentState){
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
        }
    }

    /**
     * 头布局返回原来位置
     */
    public void animToHiddenHead() {
        ScrollAnim trAnim = new ScrollAnim(headerView);
        
        trAnim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
                noTouch = true;
                animationGoing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                noTouch = false;
                animationGoing = false;
                if (currentState == REFRESHING) {
                    refreshHeaderView();
                    if (listener != null) {
                        // Records when the refresh callback started.
                        uptimeMillisRefresh = SystemClock.uptimeMillis();
                        listener.onPullRefresh();
                    }
                }
            }
        });
        
        startAnimation(trAnim);
    }

    /**
     * 头布局占了一个位置，回调时将position减一
     * @param listener 设置回调接口
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        
        super.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getCount() - getFooterViewsCount() > position) {
                    listener.onItemClick(parent, view, position - 1, id);
                }
            }
        });
    }
    
    /**
     * 根据时间格式得到当前时间
     */
    private String getCurrentTime() {
        // Formatted in the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
        return format.format(new Date());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }
    /**
     * 刷新监听器
     */
    public  interface OnRefreshListener {
        
        public void onPullRefresh();
        
        public void onLoadingMore();
    }

    /**
     * Used as a per-frame callback that sets the header padding. The Transformation is left
     * untouched, so the list itself does not move.
     */
    class ScrollAnim extends Animation {
        
        private View  view;

        public ScrollAnim(View headView) {
            view = headView;
            // The duration is fixed at construction from anim_state: 350 ms for complete, 250 ms
            // otherwise.
            this.setDuration(250);
            if (anim_state == anim_complete)
                this.setDuration(350);
            
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            
            int padding;
            if (anim_state == anim_complete) {
               
                // Ignores the current padding and goes linearly from 0 to -h. Example h = 100 at t
                // = 0.5 gives -50.
                padding = (int) ( -headerViewHeight * interpolatedTime);
                view.setPadding(0, padding, 0, 0);
            }

            if (anim_state == anim_release_or_refresh) {
                // Interpolates from the drag padding down to 0, leaving the header fully visible
                // for refreshing.
                padding = (int) (paddingTop * (1 - interpolatedTime));
                view.setPadding(0, padding, 0, 0);
            }

            if (anim_state == anim_pullRefresh) {
                // Interpolates from the drag padding to -h: at t = 0 it is paddingTop, at t = 1 it
                // is -h.
                padding = (int) ((paddingTop + headerViewHeight) * (1 - interpolatedTime) - headerViewHeight);
                view.setPadding(0, padding, 0, 0);
            }

        }

    }

    /**
     * Receives the same scroll callbacks, forwarded before the list's own footer handling runs.
     */
    public interface MyOnScrollListener{
        /**
         * 滚动时回调此方法。
         *
         * @param view
         * 触发该事件view
         * @param  firstVisibleItem
         * 当前能看见的第一个列表项ID（从0开始）
         * @param visibleItemCount
         * 当前能看见的列表项个数（小半个也算）
         * @param totalItemCount
         * 列表项共数
         */
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        /**
         * 当滚动状态改变时回调此方法。
         *
         * @param view
         * 触发该事件view
         * @param scrollState
         * 当前滚动状态。有三种状态：
         * 1、OnScrollListener.SCROLL_STATE_IDLE
         * <br>
         * 手指没有碰到屏幕，而且listview不在滑动
         * 2、OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
         * <br>
         * 手指碰到屏幕，且在移动
         * 3、OnScrollListener.SCROLL_STATE_FLING
         * <br>
         * 手指快速移动以后取开屏幕，因为有惯性，屏幕还会继续滑动
         */
        public void onScrollStateChanged(AbsListView view, int scrollState);
    }
}
