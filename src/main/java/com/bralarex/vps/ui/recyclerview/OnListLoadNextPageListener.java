package com.bralarex.vps.ui.recyclerview;

import android.view.View;

/**
 * Listener for loading the next page of a list.
 */
public interface OnListLoadNextPageListener {

    /**
     * Called when the next page should be loaded.
     * @param view the related view.
     */
    void onLoadNextPage(View view);
}
