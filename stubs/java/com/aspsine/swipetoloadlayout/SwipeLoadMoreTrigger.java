// Stand-in for SwipeToLoadLayout's SwipeLoadMoreTrigger, not the library: told when loading more starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
