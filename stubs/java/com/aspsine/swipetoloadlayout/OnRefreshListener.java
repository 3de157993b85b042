// Stand-in for SwipeToLoadLayout's OnRefreshListener, not the library.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
