// Stand-in for MPAndroidChart 2.x's Legend, not the library: a row of colour keys and labels under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
