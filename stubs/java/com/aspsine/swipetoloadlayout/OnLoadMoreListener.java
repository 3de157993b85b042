// Stand-in for SwipeToLoadLayout's OnLoadMoreListener, not the library.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
