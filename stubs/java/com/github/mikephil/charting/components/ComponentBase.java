// Stand-in for MPAndroidChart 2.x's ComponentBase, not the library: whether a part of the chart shows, and its text colour and size.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    boolean enabled = true;
    int textColor = Color.BLACK;
    float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * In dp.
     */
    public void setTextSize(float size) {
        // Stored as given; the library clamps the size to 6 to 24 and converts it to pixels.
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
