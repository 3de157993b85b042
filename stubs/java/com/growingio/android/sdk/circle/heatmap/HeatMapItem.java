// Stand-in for the GrowingIO SDK's heat map item, not the library: one dot of the overlay and its value.
package com.growingio.android.sdk.circle.heatmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class HeatMapItem {
    final int value;
    View view;
    private Bitmap bitmap;

    HeatMapItem(int value) {
        this.value = value;
    }

    void createView(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        view = image;
    }

    boolean shouldShow() {
        return true;
    }

    void updateLayout() {
        view.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
    }
}
