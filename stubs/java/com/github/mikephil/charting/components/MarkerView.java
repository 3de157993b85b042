// Stand-in for MPAndroidChart 2.x's MarkerView, not the library: the view drawn at a highlighted value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        // Only inflates; the library also measures and lays out the view at wrap-content size.
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public abstract void refreshContent(Entry e, Highlight highlight);

    /**
     * Shift of the marker's left edge from the value's position, in pixels.
     */
    public abstract int getXOffset();

    /**
     * Shift of the marker's top edge from the value's position, in pixels.
     */
    public abstract int getYOffset();
}
