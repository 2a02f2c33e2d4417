// Stand-in for MPAndroidChart's LineDataSet (the library is not served): one line series with
// its line, circle, fill and legend form settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public boolean drawIcons = true;
    public DashPathEffect lineDash;
    public DashPathEffect highlightDash;
    public int circleColor = Color.DKGRAY;
    public float lineWidth = 2.5f;
    public float circleRadius = 8f;
    public boolean drawCircleHole = true;
    public float formLineWidth = 3f;
    public DashPathEffect formLineDash;
    public float formSize = 8f;
    public boolean drawFilled;
    public IFillFormatter fillFormatter;
    public Drawable fillDrawable;
    public int fillColor = Color.DKGRAY;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        lineDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /**
     * The width is stored as given, while MPAndroidChart's LineDataSet clamps it to between 0 and
     * 10 and converts it from dp to pixels.
     */
    public void setLineWidth(float widthDp) {
        lineWidth = widthDp;
    }

    /**
     * The radius is stored as given, while MPAndroidChart converts it from dp to pixels and
     * ignores any radius below 1.
     */
    public void setCircleRadius(float radiusDp) {
        circleRadius = radiusDp;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setFormLineWidth(float widthDp) {
        formLineWidth = widthDp;
    }

    public void setFormLineDashEffect(DashPathEffect effect) {
        formLineDash = effect;
    }

    public void setFormSize(float sizeDp) {
        formSize = sizeDp;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setFillColor(int color) {
        fillColor = color;
        fillDrawable = null;
    }
}
