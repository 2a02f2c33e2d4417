/*
 * Draws a filled dot plus a ring that grows from the dot's edge to the view's half-size while
 * fading out; a repeating 0-to-1 animator drives the ring, and its duration is one beat.
 */
package views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.cyvelio.pulse.R;

/**
 * A heart dot that beats at the given pulse: a ring grows and fades out once per beat.
 */
public class PulseWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;

    public PulseWaveView(Context context) {
        super(context);
        paint.setColor(context.getResources().getColor(R.color.pulse_colorAccent));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            // Each animation frame stores its progress and redraws, so onDraw only reads fraction.
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /** One beat lasts 60000 / bpm ms. */
    public void setDurationBasedOnBPM(int bpm) {
        // At 72 bpm a beat lasts 60000 / 72 = 833 ms; a bpm of 0 or less is raised to 1, giving
        // 60000 ms instead of dividing by zero.
        animator.setDuration(60000L / Math.max(bpm, 1));
    }

    public void startPulse() {
        // Calling start again would restart the beat from zero, so repeated calls leave a running
        // pulse alone.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void resetPulse() {
        animator.cancel();
        fraction = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 100 x 80 view, radius is 40: the dot has radius 20, and the ring goes from 20 to
        // 40 while its alpha falls from 255 to 0.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius / 2, paint);
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius / 2 + radius / 2 * fraction, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the update listener from invalidating a view that is no longer shown.
        animator.cancel();
    }
}
