package com.bralarex.vps.ui.recyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * SpanSizeLookup that lets header and footer items take the given span size.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private int mSpanSize = 1;
    private HeaderAndFooterRecyclerViewAdapter mAdapter;

    /**
     * constructor
     * @param adapter adapter.
     * @param spanSize span size used for header and footer items.
     */
    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.mAdapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        // An adapter is required. A null adapter makes this throw on the first layout pass instead
        // of returning a span.
        if (mAdapter == null) {
            throw new RuntimeException("you must setAdapter for RecyclerView first.");
        }
        // Header and footer positions span mSpanSize columns and every other item spans one. A
        // spanSize equal to the grid's span count gives each header and footer its own row.
        boolean isHeaderOrFooter = mAdapter.isHeader(position) || mAdapter.isFooter(position);
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
