// Stand-in for MPAndroidChart 2.x's YAxis, not the library: the value range and its labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    private float axisMaxValue = Float.NaN;
    private boolean startAtZero = true;
    private YAxisValueFormatter valueFormatter;

    public enum AxisDependency {LEFT, RIGHT}

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /**
     * NaN when the top follows the data.
     */
    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        // Takes a value, unlike the library's label index; without a formatter it uses "0.#", not
        // the library's default.
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : new java.text.DecimalFormat("0.#").format(value);
    }
}
