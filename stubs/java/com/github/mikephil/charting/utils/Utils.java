// Stand-in for MPAndroidChart 2.x's Utils, not the library.
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class Utils {

    /**
     * With digitCount decimals, and with thousands separators when asked: 1234.5 with 0 and true
     * gives "1,235".
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString()).format(number);
    }
}
