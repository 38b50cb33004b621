/*
 * Answers pull-to-refresh and load-more by waiting 5000 ms and then reporting SUCCEED to the same
 * layout, without loading anything. Each callback creates a Handler on the calling thread's
 * Looper, so it must run on a thread that has one, such as the UI thread.
 */
package com.pelvobex.tribe.weekend.ui.widget.pullableview;

import android.os.Handler;
import android.os.Message;

/**
 * 这个类封装了下拉刷新的逻辑
 */
public class PullListener implements PullToRefreshLayout.OnRefreshListener {
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

}
