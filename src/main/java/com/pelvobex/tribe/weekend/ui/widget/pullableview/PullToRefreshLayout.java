package com.pelvobex.tribe.weekend.ui.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 下拉刷新、上拉加载的容器：它的第一个子 View 实现 Pullable。Pulling the child down from its top
 * past a threshold asks the listener to refresh; pulling it up from its bottom asks it to load
 * more. The child follows the finger at half speed and springs back on release; refreshFinish /
 * loadmoreFinish end a pending refresh or load.
 */
public class PullToRefreshLayout extends RelativeLayout {
    /** 刷新成功 */
    public static final int SUCCEED = 0;
    /** 刷新失败 */
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        /** 刷新操作 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 加载操作 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener mListener;
    private float downY;
    private float pullDistance;
    private boolean isRefreshing;
    private boolean isLoading;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    private View pullableView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private float threshold() {
        return 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = pullableView();
        if (!(view instanceof Pullable)) {
            return super.dispatchTouchEvent(ev);
        }
        Pullable pullable = (Pullable) view;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / 2;
                if ((dy > 0 && pullable.canPullDown()) || (dy < 0 && pullable.canPullUp())) {
                    pullDistance = dy;
                    view.setTranslationY(pullDistance);
                } else {
                    pullDistance = 0;
                    view.setTranslationY(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setTranslationY(0);
                if (mListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (pullDistance >= threshold() && !isRefreshing) {
                        isRefreshing = true;
                        mListener.onRefresh(this);
                    } else if (pullDistance <= -threshold() && !isLoading) {
                        isLoading = true;
                        mListener.onLoadMore(this);
                    }
                }
                pullDistance = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 完成刷新操作
     *
     * @param refreshResult SUCCEED or FAIL
     */
    public void refreshFinish(int refreshResult) {
        isRefreshing = false;
    }

    /**
     * 完成加载操作
     *
     * @param refreshResult SUCCEED or FAIL
     */
    public void loadmoreFinish(int refreshResult) {
        isLoading = false;
    }
}
