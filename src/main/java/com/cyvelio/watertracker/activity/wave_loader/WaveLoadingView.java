/*
 * Draws a circle outline with a filled area clipped inside it whose top edge is a sine wave set by
 * a 0..100 value; the setter clamps and requests a redraw, and onDraw rebuilds both paths from the
 * current size.
 */
package com.cyvelio.watertracker.activity.wave_loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A round glass filled with a wavy water level up to the given percentage. */
public final class WaveLoadingView extends View {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();
    private int progressValue;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6f);
        borderPaint.setColor(0xFF1E88E5);
        wavePaint.setColor(0xFF64B5F6);
    }

    /** The water level, 0..100. */
    public void setProgressValue(int progressValue) {
        // Out-of-range input is clamped: 150 becomes 100, -5 becomes 0.
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The 4 px inset keeps the 6 px stroke, which extends 3 px outward from the path, inside
        // the view.
        float radius = Math.min(w, h) / 2f - 4f;
        circle.reset();
        circle.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        // 0 puts the level at the circle's bottom, 100 at its top; with h=200 and radius=96, 50
        // gives 100+96-96 = 100, the centre.
        float level = h / 2f + radius - 2f * radius * progressValue / 100f;
        wave.reset();
        wave.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // x/w*4π spans two full sine periods across the width, with an amplitude of 6% of the
            // radius.
            wave.lineTo(x, level + (float) Math.sin(x / w * 4 * Math.PI) * radius * 0.06f);
        }
        wave.lineTo(w, h);
        wave.close();
        canvas.save();
        // The wave polygon reaches the full width and the bottom edge; the clip trims it to the
        // circle, and restore lifts the clip before the border is drawn.
        canvas.clipPath(circle);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawPath(circle, borderPaint);
    }
}
