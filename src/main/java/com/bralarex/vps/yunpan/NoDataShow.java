/*
 * Fills an empty-list panel in one call: it sets the picture and resolves both string ids through
 * the given context. All three views must be non-null.
 */
package com.bralarex.vps.yunpan;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fills the empty-list panel: its picture, title and text.
 */
public class NoDataShow {

    /**
     * Built eagerly and holding no state, so every caller shares this one instance.
     */
    private static final NoDataShow instance = new NoDataShow();

    public static NoDataShow getInstance() {
        return instance;
    }

    public void showImageTextView(Context context, ImageView imageView, int imageId, TextView titleView, int titleId,
                                  TextView contentView, int contentId) {
        imageView.setImageResource(imageId);
        titleView.setText(context.getString(titleId));
        contentView.setText(context.getString(contentId));
    }
}
