// Stand-in for MPAndroidChart 2.x's CandleEntry, not the library: an entry whose value is its high.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    public CandleEntry(int xIndex, float high) {
        // The library's value is the mean of high and low.
        super(high, xIndex);
    }

    public float getHigh() {
        return getVal();
    }
}
