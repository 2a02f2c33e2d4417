// Stand-in for MPAndroidChart's chart base classes (the library is not served): a small view
// holding the data, the axes, legend, description, marker, touch switches and the grow-in
// animation shared by LineChart and HorizontalBarChart.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * This stub extends View, while MPAndroidChart's Chart extends ViewGroup, so it cannot hold child
 * views.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected MarkerView mMarker;
    protected boolean mTouchEnabled = true, mDragEnabled = true, mScaleEnabled = true;
    protected boolean mPinchZoom, mDrawGridBackground;
    protected float mPhaseX = 1f, mPhaseY = 1f;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * This stub only redraws. In MPAndroidChart it also recomputes the data range, axes, legend
     * and offsets before the redraw.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Draws the data in from left to right over the given time. */
    public void animateX(int durationMillis) {
        animate(durationMillis, true);
    }

    /** Grows the values from the axis over the given time. */
    public void animateY(int durationMillis) {
        animate(durationMillis, false);
    }

    private void animate(int durationMillis, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) {
                mPhaseX = (float) a.getAnimatedValue();
            } else {
                mPhaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    protected static float dp(float value) {
        return Utils.convertDpToPixel(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while MPAndroidChart draws its no-data text.
        if (mData == null || mData.getBounds() == null) {
            return;
        }
        float pad = dp(8);
        mContent.set(getPaddingLeft() + pad, getPaddingTop() + pad,
                getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad - legendHeight());
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawChart(canvas);
        drawLegend(canvas);
    }

    /** Draws axes and data into mContent, which it may shrink to make room for labels. */
    protected abstract void drawChart(Canvas canvas);

    protected float legendHeight() {
        return mLegend.isEnabled() ? mLegend.textPaint(mPaint).getTextSize() * 2f : 0f;
    }

    /** One form and label per data set, in a row under the chart. */
    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        Paint text = mLegend.textPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        float gap = dp(6), formSize = dp(8), width = 0f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = (DataSet<?>) mData.getDataSetByIndex(i);
            width += formSize + gap + text.measureText(set.getLabel() == null ? "" : set.getLabel()) + 2 * gap;
        }
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER: x = (getWidth() - width) / 2f; break;
            case RIGHT: x = getWidth() - getPaddingRight() - dp(8) - width; break;
            default: x = getPaddingLeft() + dp(8);
        }
        float y = getHeight() - getPaddingBottom() - dp(8) - legendHeight() / 2f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = (DataSet<?>) mData.getDataSetByIndex(i);
            mPaint.setColor(set.getColor(0));
            if (mLegend.getForm() == Legend.LegendForm.LINE && set instanceof LineDataSet) {
                LineDataSet line = (LineDataSet) set;
                formSize = dp(line.formSize);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(line.formLineWidth));
                mPaint.setPathEffect(line.formLineDash);
                canvas.drawLine(x, y, x + formSize, y, mPaint);
                mPaint.setPathEffect(null);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, y - formSize / 2f, x + formSize, y + formSize / 2f, mPaint);
            }
            x += formSize + gap;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y + text.getTextSize() / 3f, text);
            x += text.measureText(label) + 2 * gap;
        }
    }
}
