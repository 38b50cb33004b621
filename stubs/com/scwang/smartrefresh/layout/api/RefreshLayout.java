// Stand-in replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): the layout as its listeners
// see it, written from this app's calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();
}
