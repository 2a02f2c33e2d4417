/*
 * Draws eight petals around the view's centre, turning once every 20 seconds by the uptime clock,
 * and schedules its own redraw every 50 ms.
 */
package alravex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.View;

import alravex.Utils;

/**
 * FLOWER exercise: a flower whose eight petals turn once in 20 s, for the eyes to follow.
 */
public class MassageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MassageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PointF centre = new PointF(getWidth() / 2f, getHeight() / 2f);
        float r = Math.min(centre.x, centre.y) / 3;
        // The angle comes from the clock, not from a frame count, so skipped frames do not slow
        // the turn. For example, 5000 ms into a cycle gives 5000 × 360 / 20000 = 90 degrees.
        float turn = (SystemClock.uptimeMillis() % 20000) * 360f / 20000;
        paint.setColor(0xFFE91E63);
        for (int i = 0; i < 8; i++) {
            PointF petal = Utils.polarToPointF(r, turn + i * 45, centre);
            canvas.drawCircle(petal.x, petal.y, r / 2, paint);
        }
        paint.setColor(0xFFFFC107);
        canvas.drawCircle(centre.x, centre.y, r / 2, paint);
        // The next frame is requested from inside onDraw, so the animation runs for as long as the
        // view keeps being drawn.
        postInvalidateDelayed(50);
    }
}
