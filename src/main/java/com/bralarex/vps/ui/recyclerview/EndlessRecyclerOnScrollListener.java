/*
 * Checks only when scrolling stops, not on every scroll step, so one stop at the end gives one
 * call. onLoadNextPage does nothing here, and subclasses override it to load.
 */
package com.bralarex.vps.ui.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Scroll listener for a RecyclerView with a LinearLayoutManager (or GridLayoutManager): when the
 * list comes to rest with its last item shown, onLoadNextPage is called.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // An empty list never triggers. The count is the layout manager's, so it includes any
        // header and footer rows. Example: with 20 items, a last visible position of 19 triggers.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof LinearLayoutManager
                && layoutManager.getChildCount() > 0
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    @Override
    public void onLoadNextPage(View view) {
    }
}
