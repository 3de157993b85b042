// Stand-in for MPAndroidChart 2.x's XAxis, not the library: the labels of the x values.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private XAxisPosition position = XAxisPosition.TOP;
    private int spaceBetweenLabels = 4;

    /**
     * Only two positions; the library also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition {TOP, BOTTOM}

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /**
     * The least room between two labels, in characters; labels are skipped to keep it.
     */
    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
