// Stand-in for MPAndroidChart's ValueFormatter (the library is not served): turns axis values
// into label text; subclasses give their own labels.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public String getAxisLabel(float value, AxisBase axis) {
        return format(value);
    }

    /** Whole numbers without decimals, others with one. */
    public static String format(float value) {
        if (value == Math.round(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.format(java.util.Locale.getDefault(), "%.1f", value);
    }
}
