/*
 * Converts a holder's position in the wrapped list to a position in the inner data adapter.
 */
package com.bralarex.vps.ui.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Position helpers for a RecyclerView whose adapter may be a HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewUtils {

    /**
     * The holder's position in the inner (data) adapter, not counting header views.
     */
    public static int getAdapterPosition(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            // Example: with 2 headers, a holder at 5 gives 3; a header holder at 1 gives -1.
            return holder.getAdapterPosition() - ((HeaderAndFooterRecyclerViewAdapter) adapter).getHeaderViewsCount();
        }
        return holder.getAdapterPosition();
    }
}
