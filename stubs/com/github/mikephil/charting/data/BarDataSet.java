// Stand-in for MPAndroidChart's BarDataSet (the library is not served).
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Bar set that adds a border width in dp and a border colour.
 */
public class BarDataSet extends DataSet<BarEntry> {

    private float mBarBorderWidth;
    private int mBarBorderColor;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setBarBorderWidth(float widthDp) {
        mBarBorderWidth = widthDp;
    }

    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    public void setBarBorderColor(int color) {
        mBarBorderColor = color;
    }

    public int getBarBorderColor() {
        return mBarBorderColor;
    }
}
