/*
 * A SwipeMenuRecyclerView that lays items out in a vertical list and installs its own footer as
 * the load-more view. All three constructors chain to the three-argument one, so init runs once
 * per instance. The library then drives the footer through the LoadMoreView callbacks, which
 * switch the footer and its spinner between visible, invisible and gone.
 */
package com.pelvobex.cn.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvobex.cn.common.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 继承自SwipeMenuRecyclerView，支持上拉加载更多
 */
public class RefreshRecyclerView extends SwipeMenuRecyclerView {
    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Runs after super so that getContext() and the base class are ready before the layout
        // manager and footer are set.
        init();
    }

    private void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.setLayoutManager(linearLayoutManager);

        //设置底部加载更多view
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(getContext());
        // One view serves both roles. As a footer it sits at the end of the list, and as the
        // load-more view it receives the library's status callbacks that change what the footer
        // shows.
        addFooterView(loadMoreView);
        setLoadMoreView(loadMoreView);
    }

    @Override
    public void setLoadMoreListener(SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener) {
        super.setLoadMoreListener(mLoadMoreListener);
    }

    public void loadMoreFinish(boolean hasMore) {
        // Always reports dataEmpty as false; the footer's onLoadFinish acts on hasMore alone.
        loadMoreFinish(false, hasMore);
    }


    class DefineLoadMoreView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView, View.OnClickListener {

        private View mLoadingView;
        private LoadMoreListener mLoadMoreListener;

        public DefineLoadMoreView(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.CENTER);
            // Hidden until a load-more callback makes it visible.
            setVisibility(GONE);

            int dp60 = 0;
            final Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Converts 60 dp to pixels with rounding. Density 2.0 gives 120.5, cast to 120;
            // density 1.5 gives 90.5, cast to 90.
            dp60 = (int) ((60 * displayMetrics.density) + 0.5);
            setMinimumHeight(dp60);

            LayoutInflater.from(context).inflate(R.layout.layout_fotter_loadmore, this);

            mLoadingView = findViewById(R.id.loading_view);

            setOnClickListener(this);
        }

        @Override
        public void onLoading() {
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(VISIBLE);
        }

        @Override
        public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
            // With no more pages the footer stays visible and the spinner is gone. With more
            // pages, INVISIBLE hides the footer but keeps its space.
            if (!hasMore) {
                setVisibility(VISIBLE);
                mLoadingView.setVisibility(GONE);
            } else {
                setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
            this.mLoadMoreListener = loadMoreListener;
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
        }

        @Override
        public void onLoadError(int errorCode, String errorMessage) {
            setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
