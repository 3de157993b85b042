// Stand-in for SmartRefreshLayout's RefreshLayout interface, not the library: what a refresh layout offers its callers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();

    void setNoMoreData(boolean noMoreData);

    boolean autoRefresh();
}
