/*
 * Implements the refresh and load-more callbacks with a fixed pause: each schedules a message 5000
 * ms ahead and, when it arrives, reports SUCCEED to the same layout without loading any data.
 */
package com.pelvobex.cn.ui.widget.pullableview;

import android.os.Handler;
import android.os.Message;

public class PullListener implements PullToRefreshLayout.OnRefreshListener {



    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The handler binds to the calling thread's Looper, so the finish call later runs on that
        // thread.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }
}
