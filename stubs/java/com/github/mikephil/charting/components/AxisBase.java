// Stand-in for MPAndroidChart 2.x's AxisBase, not the library: grid lines and the axis line.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    boolean drawGridLines = true;
    boolean drawAxisLine = true;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }
}
