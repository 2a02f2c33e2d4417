// Stand-in for MPAndroidChart's LineChart (the library is not served): draws each line data set
// as a line through its points with circles, values and an optional fill, over a grid with axis
// labels and limit lines. A touch marks the nearest point with the MarkerView; with scaling on,
// a pinch zooms along x and a drag then moves the view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

/**
 * Draws each line data set as a path with circles, values and an optional fill, between grid
 * lines, axis labels and limit lines, inside the content rectangle left after room is taken for
 * labels. Pinch and drag change mZoom and mShift, which px applies to every x, and a touch stores
 * the nearest entry that the marker and highlight lines use on the next draw.
 */
public class LineChart extends Chart<LineData> implements LineDataProvider {

    private Entry mHighlighted;
    private int mHighlightedSet;
    private float mZoom = 1f, mShift, mLastX;
    private final ScaleGestureDetector mScaleDetector;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom is along x only and clamped to 1 to 10 times, whereas the library's pinch
                // also scales y by default and has no upper zoom limit.
                float zoom = Math.max(1f, Math.min(10f, mZoom * detector.getScaleFactor()));
                float focus = detector.getFocusX() - mContent.left - dp(16);
                mShift = (mShift + focus) * zoom / mZoom - focus;
                mZoom = zoom;
                clampShift();
                invalidate();
                return true;
            }
        });
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    private void clampShift() {
        mShift = Math.max(0f, Math.min(mShift, (mContent.width() - 2 * dp(16)) * (mZoom - 1f)));
    }

    /** Screen x of a value; the first and last points keep a margin for their circles and values. */
    private float px(float x) {
        // The 16 dp inset at both ends has no counterpart in the library, which puts the first and
        // last x on the content edges unless axis space is set.
        float span = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum(), inset = dp(16);
        return mContent.left + inset + (x - mXAxis.getAxisMinimum()) / span * (mContent.width() - 2 * inset) * mZoom - mShift;
    }

    private float py(float y) {
        float span = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        return mContent.bottom - (y - mAxisLeft.getAxisMinimum()) / span * mContent.height();
    }

    /** Label values of an axis: labelCount even steps over its range. */
    private static float[] labels(AxisBase axis, boolean whole) {
        int n = axis.getLabelCount();
        float min = axis.getAxisMinimum(), step = (axis.getAxisMaximum() - min) / (n - 1);
        if (whole) {
            step = Math.max(1f, (float) Math.ceil(step));
            n = (int) ((axis.getAxisMaximum() - min) / step) + 1;
        }
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = min + i * step;
        }
        return values;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float[] b = mData.getBounds();
        mXAxis.calculate(b[0], b[1]);
        mAxisLeft.calculate(b[2], b[3]);
        Paint xText = mXAxis.textPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        Paint yText = mAxisLeft.textPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
        float[] xs = labels(mXAxis, true), ys = labels(mAxisLeft, false);
        if (mAxisLeft.isEnabled()) {
            float w = 0;
            for (float y : ys) {
                w = Math.max(w, yText.measureText(mAxisLeft.getFormattedLabel(y)));
            }
            mContent.left += w + dp(4);
        }
        if (mXAxis.isEnabled()) {
            float h = xText.getTextSize() * 1.5f;
            if (mXAxis.getPosition() == com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM) {
                mContent.bottom -= h;
            } else {
                mContent.top += h;
            }
        }
        clampShift();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(dp(1));
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setPathEffect(mXAxis.getGridDashPathEffect());
            for (float x : xs) {
                float p = px(x);
                if (p >= mContent.left && p <= mContent.right) canvas.drawLine(p, mContent.top, p, mContent.bottom, mPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mPaint.setPathEffect(mAxisLeft.getGridDashPathEffect());
            for (float y : ys) {
                canvas.drawLine(mContent.left, py(y), mContent.right, py(y), mPaint);
            }
        }
        mPaint.setPathEffect(null);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas, false);

        int saved = canvas.save();
        canvas.clipRect(mContent.left, mContent.top - dp(20), mContent.right, mContent.bottom);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            drawDataSet(canvas, (LineDataSet) mData.getDataSetByIndex(s));
        }
        canvas.restoreToCount(saved);
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas, false);
        drawLimitLines(canvas, true);

        if (mXAxis.isEnabled()) {
            xText.setTextAlign(Paint.Align.CENTER);
            float y = mXAxis.getPosition() == com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM
                    ? mContent.bottom + xText.getTextSize() * 1.2f : mContent.top - xText.getTextSize() * 0.4f;
            for (float x : xs) {
                float p = px(x);
                if (p >= mContent.left && p <= mContent.right) canvas.drawText(mXAxis.getFormattedLabel(x), p, y, xText);
            }
        }
        if (mAxisLeft.isEnabled()) {
            yText.setTextAlign(Paint.Align.RIGHT);
            for (float y : ys) {
                canvas.drawText(mAxisLeft.getFormattedLabel(y), mContent.left - dp(4), py(y) + yText.getTextSize() / 3f, yText);
            }
        }
        if (mHighlighted != null && mMarker != null) {
            // A freshly made Highlight is passed, whereas the library hands the marker the
            // Highlight it built for the touched entry.
            mMarker.refreshContent(mHighlighted, new Highlight());
            mMarker.draw(canvas, px(mHighlighted.getX()), py(mHighlighted.getY()));
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
        if (count == 0) return;
        Path line = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) line.moveTo(px(e.getX()), py(e.getY()));
            else line.lineTo(px(e.getX()), py(e.getY()));
        }
        if (set.drawFilled) {
            float fillY = set.fillFormatter != null ? set.fillFormatter.getFillLinePosition(set, this) : mAxisLeft.getAxisMinimum();
            Path fill = new Path(line);
            fill.lineTo(px(set.getEntryForIndex(count - 1).getX()), py(fillY));
            fill.lineTo(px(set.getEntryForIndex(0).getX()), py(fillY));
            fill.close();
            if (set.fillDrawable != null) {
                int saved = canvas.save();
                canvas.clipPath(fill);
                set.fillDrawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                set.fillDrawable.draw(canvas);
                canvas.restoreToCount(saved);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.fillColor);
                // Fill alpha is fixed at 85, the library's default, and no per-set alpha is read
                // here.
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor(0));
        mPaint.setStrokeWidth(dp(set.lineWidth));
        mPaint.setPathEffect(set.lineDash);
        canvas.drawPath(line, mPaint);
        mPaint.setPathEffect(null);
        Paint values = new Paint(Paint.ANTI_ALIAS_FLAG);
        values.setTextSize(dp(set.getValueTextSize()));
        values.setTextAlign(Paint.Align.CENTER);
        float r = dp(set.circleRadius);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.circleColor);
            canvas.drawCircle(x, y, r, mPaint);
            if (set.drawCircleHole) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, r / 2f, mPaint);
            }
            if (set.drawIcons && e.getIcon() != null) {
                int half = (int) r;
                e.getIcon().setBounds((int) x - half, (int) y - 3 * half, (int) x + half, (int) y - half);
                e.getIcon().draw(canvas);
            }
            values.setColor(set.getColor(i));
            // Values are always drawn in the line colour, while the library checks the set's
            // draw-values switch and uses its value text colour.
            canvas.drawText(ValueFormatter.format(e.getY()), x, y - r - dp(3), values);
        }
        if (mHighlighted != null && set.highlightDash != null && set == mData.getDataSetByIndex(mHighlightedSet)) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setPathEffect(set.highlightDash);
            canvas.drawLine(px(mHighlighted.getX()), mContent.top, px(mHighlighted.getX()), mContent.bottom, mPaint);
            canvas.drawLine(mContent.left, py(mHighlighted.getY()), mContent.right, py(mHighlighted.getY()), mPaint);
            mPaint.setPathEffect(null);
        }
    }

    /** Draws the limit lines, or their labels, which always go over the data. */
    private void drawLimitLines(Canvas canvas, boolean labels) {
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            float y = py(l.getLimit());
            mPaint.setStrokeWidth(dp(l.getLineWidth()));
            if (!labels) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(l.getLineColor());
                mPaint.setPathEffect(l.getDashPathEffect());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
                mPaint.setPathEffect(null);
                continue;
            }
            if (l.getLabel() == null || l.getLabel().isEmpty()) continue;
            Paint text = l.textPaint(new Paint(Paint.ANTI_ALIAS_FLAG));
            boolean right = l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                    || l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean top = l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                    || l.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP;
            text.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float gap = dp(4) + mPaint.getStrokeWidth() / 2f;
            canvas.drawText(l.getLabel(), right ? mContent.right - dp(4) : mContent.left + dp(4),
                    top ? y - gap : y + gap + text.getTextSize(), text);
        }
    }

    /** Marks the data point whose x lies nearest to the touch. */
    private void highlightNearest(float touchX) {
        float best = Float.MAX_VALUE;
        mHighlighted = null;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = (LineDataSet) mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float d = Math.abs(px(set.getEntryForIndex(i).getX()) - touchX);
                if (d < best) {
                    best = d;
                    mHighlighted = set.getEntryForIndex(i);
                    mHighlightedSet = s;
                }
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1 || mScaleDetector.isInProgress()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This stub marks the nearest point on touch down by x distance alone, while the
                // library highlights on a tap and also weighs y distance between data sets.
                highlightNearest(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragEnabled && mZoom > 1f) {
                    mShift -= event.getX() - mLastX;
                    clampShift();
                    invalidate();
                } else {
                    highlightNearest(event.getX());
                }
                break;
            default:
        }
        mLastX = event.getX();
        return true;
    }
}
