// Stand-in for MPAndroidChart's HorizontalBarChart (the library is not served): one horizontal
// bar per entry, x = slot from the bottom, y = bar length, in the data set's colours, with the
// x-axis labels on the left, the value next to each bar and an optional shadow band.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Lays out and draws one horizontal bar per entry, with x running up the height and y across the
 * width, after reserving room for the x labels on the left and the values on the right.
 */
public class HorizontalBarChart extends Chart<BarData> {

    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Vertical position of an x value. */
    private float slot(float x) {
        float span = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mContent.bottom - (x - mXAxis.getAxisMinimum()) / span * mContent.height();
    }

    /** Horizontal position of a bar value. */
    private float length(float y) {
        float span = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        return mContent.left + (y - mAxisLeft.getAxisMinimum()) / span * mContent.width();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float[] b = mData.getBounds();
        float half = mData.getBarWidth() / 2f;
        mXAxis.calculate(b[0] - half, b[1] + half);
        mAxisLeft.calculate(Math.min(0f, b[2]), Math.max(0f, b[3]));
        Paint xText = mXAxis.textPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        Paint yText = mAxisLeft.textPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        Paint values = new Paint(Paint.ANTI_ALIAS_FLAG);
        int step = Math.max(1, (int) Math.ceil((b[1] - b[0]) / (mXAxis.getLabelCount() - 1)));
        if (mXAxis.isEnabled()) {
            float w = 0;
            for (float x = b[0]; x <= b[1]; x += step) {
                w = Math.max(w, xText.measureText(mXAxis.getFormattedLabel(x)));
            }
            mContent.left += w + dp(6);
        }
        if (mAxisLeft.isEnabled()) {
            mContent.top += yText.getTextSize() * 1.5f;
        }
        float valueRoom = 0;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            values.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                valueRoom = Math.max(valueRoom, values.measureText(ValueFormatter.format(set.getEntryForIndex(i).getY())));
            }
        }
        if (mDrawValueAboveBar) {
            mContent.right -= valueRoom + dp(6);
        }

        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            values.setTextSize(dp(set.getValueTextSize()));
            // Values here are always drawn and always dark grey, while the library reads the data
            // set's value text colour and honours its draw-values switch.
            values.setColor(Color.DKGRAY);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = slot(e.getX() + half), bottom = slot(e.getX() - half);
                mPaint.setStyle(Paint.Style.FILL);
                if (mDrawBarShadow) {
                    // The shadow is a fixed translucent black across the whole row, unlike the
                    // library, which uses each bar data set's own shadow colour, light grey by
                    // default.
                    mPaint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(mContent.left, top, mContent.right, bottom, mPaint);
                }
                float from = length(0f), to = length(e.getY() * mPhaseY);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(Math.min(from, to), top, Math.max(from, to), bottom, mPaint);
                if (set.getBarBorderWidth() > 0f) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dp(set.getBarBorderWidth()));
                    mPaint.setColor(set.getBarBorderColor());
                    canvas.drawRect(Math.min(from, to), top, Math.max(from, to), bottom, mPaint);
                }
                String value = ValueFormatter.format(e.getY());
                float textY = (top + bottom) / 2f + values.getTextSize() / 3f;
                if (mDrawValueAboveBar) {
                    canvas.drawText(value, Math.max(from, to) + dp(4), textY, values);
                } else {
                    canvas.drawText(value, Math.max(from, to) - values.measureText(value) - dp(4), textY, values);
                }
            }
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
                canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
            }
            xText.setTextAlign(Paint.Align.RIGHT);
            for (float x = b[0]; x <= b[1]; x += step) {
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setStrokeWidth(dp(1));
                    canvas.drawLine(mContent.left, slot(x), mContent.right, slot(x), mPaint);
                }
                canvas.drawText(mXAxis.getFormattedLabel(x), mContent.left - dp(6), slot(x) + xText.getTextSize() / 3f, xText);
            }
        }
        if (mAxisLeft.isEnabled()) {
            yText.setTextAlign(Paint.Align.CENTER);
            int n = mAxisLeft.getLabelCount();
            for (int i = 0; i < n; i++) {
                float y = mAxisLeft.getAxisMinimum() + i * (mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum()) / (n - 1);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setStrokeWidth(dp(1));
                    canvas.drawLine(length(y), mContent.top, length(y), mContent.bottom, mPaint);
                }
                canvas.drawText(mAxisLeft.getFormattedLabel(y), length(y), mContent.top - dp(4), yText);
            }
        }
    }
}
