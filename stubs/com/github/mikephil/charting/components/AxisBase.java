// Stand-in for MPAndroidChart's AxisBase (the library is not served): range, grid, axis line,
// labels and limit lines of one chart axis.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the range, grid, line, label and limit-line settings of one axis; calculate fills each
 * unset end from the data.
 */
public abstract class AxisBase extends ComponentBase {

    boolean mDrawGridLines = true;
    boolean mDrawAxisLine = true;
    float mAxisLineWidth = 1f;
    DashPathEffect mGridDash;
    int mLabelCount = 6;
    ValueFormatter mFormatter;
    final List<LimitLine> mLimitLines = new ArrayList<>();
    boolean mLimitLinesBehindData;
    boolean mCustomMin, mCustomMax;
    public float mAxisMinimum, mAxisMaximum;

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Takes the data's range for each end of the axis that was not set; keeps a non-zero span. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomMin) mAxisMinimum = dataMin;
        if (!mCustomMax) mAxisMaximum = dataMax;
        // With a zero span only the unset end moves by 1 when one end was set (minimum 5 set, data
        // 5 gives 5 to 6), while the library moves both ends.
        if (mAxisMaximum - mAxisMinimum == 0f) {
            if (!mCustomMax) mAxisMaximum += 1f;
            if (!mCustomMin || mCustomMax) mAxisMinimum -= 1f;
        }
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDash;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setAxisLineWidth(float widthDp) {
        mAxisLineWidth = widthDp;
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (mFormatter != null) {
            return mFormatter.getAxisLabel(value, this);
        }
        return ValueFormatter.format(value);
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        mLimitLinesBehindData = behind;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mLimitLinesBehindData;
    }
}
