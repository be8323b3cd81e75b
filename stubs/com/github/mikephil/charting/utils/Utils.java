// Stand-in for MPAndroidChart (2.x API): number formatting for chart labels.
package com.github.mikephil.charting.utils;

import java.util.Locale;

public class Utils {

    /** The number rounded to digitCount decimals, with "," between thousands when asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.US, "%" + (separateThousands ? "," : "") + "." + digitCount + "f", number);
    }
}
