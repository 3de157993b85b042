// Stand-in for the GrowingIO SDK's HeatPoint, not the library: the click counts of one element of a page.
package com.growingio.android.sdk.models;

public class HeatPoint {
    private final HeatValue[] values;

    public HeatPoint(HeatValue[] values) {
        this.values = values;
    }

    public HeatValue[] getValues() {
        return values;
    }

    public static class HeatValue {
        private final int value;

        public HeatValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
