/*
 * Finds or creates the one LoadingFooter on the wrapping adapter, sets its state and tap handler,
 * and scrolls the list to it.
 */
package com.bralarex.vps.ui.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralarex.vps.ui.weight.LoadingFooter;

/**
 * Shows the paging state in a LoadingFooter at the end of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Sets the footer's state, adding the footer first if the list has none. Nothing is shown while
     * the list holds fewer than pageSize items, since it then fits on one page.
     *
     * @param errorListener called when the footer is tapped in the NetWorkError state
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        // A missing or finishing activity changes nothing.
        if (instance == null || instance.isFinishing()) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // Counts only inner items. Example: pageSize 20 with 15 items returns, leaving any
        // footer's state as it was.
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footerView;
        if (adapter.getFooterViewsCount() > 0) {
            // The first footer must be a LoadingFooter, or this cast throws.
            footerView = (LoadingFooter) adapter.getFooterView();
        } else {
            footerView = new LoadingFooter(instance);
            adapter.addFooterView(footerView);
        }
        footerView.setState(state);
        // In every state except NetWorkError the listener is cleared, so tapping does nothing.
        footerView.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // Scrolls to the last row so the footer is seen.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }
}
