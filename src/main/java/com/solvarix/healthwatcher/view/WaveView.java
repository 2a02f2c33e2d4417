/*
 * Draws a filled sine wave. onDraw builds a path from the bottom-left corner up to the middle,
 * along sine points across the width and down to the bottom-right, then fills it with the accent
 * paint. Amplitude and speed come from the wave XML attributes or the setters, and phase shifts
 * the curve sideways. The constructor posts a WaveAnimator on a Handler to run 16 ms later.
 */
package com.solvarix.healthwatcher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cyvelio.pulse.R;

import common.WaveAnimator;

public class WaveView extends View {

    public Paint accentPaint,whitePaint;

    public int centerY;
    public int viewWidth = 0;
    public float currentX;

    /**
     * The sine argument grows by π every 180 px, so one full wave spans 360 px.
     */
    public final int wavePeriod = 180;  // Horizontal scale of the wave
    public int amplitude = 80;   // Height of the wave

    public float phase = 0;

    public final Path wavePath = new Path();
    public Handler handler;

    public float speed = 0.5f;

    public WaveView(Context context, AttributeSet attrs) {

        super(context, attrs);

        initFromAttributes(context, attrs);
    }

    public final void initFromAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.wave, 0, 0);

            // Heights above 10 are capped at 200 px; otherwise the value is multiplied by 20, so
            // the default 8 gives 160 and 10 gives 200.
            int waveHeight = typedArray.getInt(R.styleable.wave_wave_height, 8);/*SET WAVE HEIGHT*/
            if (waveHeight > 10){
                amplitude = 200;
            }else {
                amplitude = waveHeight*20;
            }

            // Speeds above 10 become 0.25; otherwise the value is divided by 8 as a float, so the
            // default 1 gives 0.125 and 10 gives 1.25.
            float waveSpeed = typedArray.getInt(R.styleable.wave_wave_speed, 1);/*SET WAVE SPEED*/
            if (waveSpeed > 10){
                speed = 0.25f;
            }else {
                speed = waveSpeed / 8;
            }
        }

        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setStrokeWidth(2);
        accentPaint.setColor(context.getResources().getColor(R.color.pulse_colorAccent));
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setStrokeWidth(2);
        whitePaint.setColor(context.getResources().getColor(R.color.pulse_white));
        // Start the wave animation loop
        handler = new Handler();
        handler.postDelayed(new WaveAnimator(this), 16);  // delay in ms for animating the wave
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#00000000"));
        centerY = getHeight() / 2;
        viewWidth = canvas.getWidth();

        wavePath.reset();
        wavePath.moveTo(0, getHeight());
        wavePath.lineTo(0, centerY);

        // Generate the wave by plotting points using a sine function
        for (int x = 0; x < viewWidth + 10; x+=10) {  // One point every 10 px; the sine is taken at the next step's x
            currentX = x;
            // Worked point with phase 0 and period 180: at x = 80 the argument is 90π/180 = π/2,
            // so y = centerY + amplitude, which is the lowest point of the curve because screen y
            // grows downward.
            float y = amplitude * (float) Math.sin((x + 10) * Math.PI / wavePeriod + phase) + centerY;
            wavePath.lineTo(currentX, y);
        }

        // Close the path and fill the wave
        wavePath.lineTo(getWidth(), getHeight());

        canvas.drawPath(wavePath, accentPaint);
    }

    /**
     * No cap applies here, unlike the attribute path: 15 gives 300.
     */
    public void setAmplitude(int waveHeight) {

        amplitude = waveHeight*20;

        invalidate();
    }

    public void setSpeed(float waveSpeed) {

        speed = waveSpeed / 8;
        invalidate();
    }
}
