// Stand-in for the SmartRefreshLayout library (its served kernel is built on android.support, not androidx):
// only the members this app calls, written from its callers.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    RefreshLayout autoRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setEnableLoadMore(boolean enabled);
}
