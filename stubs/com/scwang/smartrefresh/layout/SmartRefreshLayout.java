// Stand-in replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a layout holding one content
// view. Pulled down while the content is at its top it refreshes, pulled up while the content is at its end it loads
// more; a plain text header/footer shows meanwhile until the finish* call. Written from this app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pulls the content to refresh or to load more, with plain text indicators. Unlike the library,
 * this stub reads none of the srl XML attributes. It also takes a header or footer view declared
 * in XML as ordinary content instead of using it as the indicator.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int trigger;
    private TextView header;
    private TextView footer;
    private View content;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadMoreSet;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private int dragging; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        header = indicator(Gravity.TOP);
        footer = indicator(Gravity.BOTTOM);
    }

    /** The content is the first child that is not the header or the footer. */
    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount() && content == null; i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) content = child;
            }
            bringChildToFront(header);
            bringChildToFront(footer);
        }
        return content;
    }

    private TextView indicator(int gravity) {
        TextView v = new TextView(getContext());
        v.setGravity(Gravity.CENTER);
        v.setVisibility(GONE);
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, trigger, gravity));
        return v;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        if (!loadMoreSet) enableLoadMore = listener != null;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        loadMoreSet = true;
        enableLoadMore = enabled;
    }

    public void setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
    }

    public void setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
    }

    /**
     * Returns to rest at once in this stub, while the library first shows a finished state and
     * animates the header back.
     */
    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        settle();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        settle();
        return this;
    }

    /**
     * Hides the footer at once in this stub, while the library's classic footer stays visible with
     * a no-more-data message.
     */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        settle();
        return this;
    }

    private void settle() {
        if (content() != null) content.setTranslationY(0);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private boolean canPullDown() {
        return enableRefresh && !refreshing && !loading && content() != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return enableLoadMore && !noMoreData && !refreshing && !loading && content() != null
                && !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((refreshing && disableContentWhenRefresh) || (loading && disableContentWhenLoading)) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging != 0;
    }

    /** Notes where a gesture starts and whether it has become a pull down or up. */
    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 0) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && canPullDown()) dragging = 1;
            else if (dy < -touchSlop && canPullUp()) dragging = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the gesture, or once it was taken from the child.
        track(ev);
        if (dragging == 0) return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = dragging > 0 ? Math.max(0, dy) : Math.min(0, dy);
                content.setTranslationY(offset / 2);
                TextView shown = dragging > 0 ? header : footer;
                shown.setText(Math.abs(offset / 2) >= trigger ? "释放立即刷新" : (dragging > 0 ? "下拉刷新" : "上拉加载更多"));
                shown.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
                boolean far = Math.abs(dy / 2) >= trigger;
                int direction = dragging;
                dragging = 0;
                settle();
                if (far && direction > 0) startRefresh();
                else if (far && direction < 0) startLoadMore();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                settle();
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        noMoreData = false;
        header.setText("正在刷新…");
        header.setVisibility(VISIBLE);
        content.setTranslationY(trigger);
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        footer.setText("正在加载…");
        footer.setVisibility(VISIBLE);
        content.setTranslationY(-trigger);
        if (onLoadMoreListener != null) onLoadMoreListener.onLoadMore(this);
    }
}
