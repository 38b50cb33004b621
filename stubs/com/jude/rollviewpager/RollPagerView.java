// Stand-in replacement for RollViewPager (com.jude.rollviewpager): a banner — a ViewPager that turns to the next
// page every few seconds while on screen, with a dot indicator at the bottom and a tap listener.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RollPagerView extends FrameLayout {
    private final ViewPager viewPager;
    private final GestureDetector tapDetector;
    private PagerAdapter mAdapter;
    private HintView hintView;
    private OnItemClickListener onItemClickListener;
    private int playDelay = 3000;
    private boolean attached;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % mAdapter.getCount());
            }
            schedule();
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        // The attributes go only to FrameLayout, so the library's own rollviewpager_* XML
        // attributes, such as the play delay and the hint colour, are not read in this stub.
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) hintView.setCurrent(position);
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null && mAdapter != null && mAdapter.getCount() > 0) {
                    onItemClickListener.onItemClick(viewPager.getCurrentItem());
                }
                return false;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(observer);
        mAdapter = adapter;
        viewPager.setAdapter(adapter);
        if (adapter != null) adapter.registerDataSetObserver(observer);
        initHint();
        schedule();
    }

    public PagerAdapter getmAdapter() {
        return mAdapter;
    }

    public void setHintView(HintView hintView) {
        if (this.hintView instanceof View) removeView((View) this.hintView);
        this.hintView = hintView;
        if (hintView instanceof View) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = Util.dip2px(getContext(), 8);
            addView((View) hintView, lp);
        }
        initHint();
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
        schedule();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void initHint() {
        if (hintView == null) return;
        hintView.initView(mAdapter == null ? 0 : mAdapter.getCount());
        hintView.setCurrent(viewPager.getCurrentItem());
    }

    private void schedule() {
        removeCallbacks(next);
        if (attached && playDelay > 0 && mAdapter != null && mAdapter.getCount() > 1) {
            postDelayed(next, playDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(next);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
