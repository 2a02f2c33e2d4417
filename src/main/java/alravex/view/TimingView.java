/*
 * Draws the lines that Utils.buildSegments returns and highlights one of them for each second
 * since construction, counting from slot 1. It asks for its own redraw once a second.
 */
package alravex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import alravex.LineSegment;
import alravex.Utils;

/**
 * LINES exercise: the lines of Utils.buildSegments(time, distance), lit one a second in order, so
 * the eyes jump between them for time seconds.
 */
public class TimingView extends View {
    private final LineSegment[] segments;
    private final long start = SystemClock.uptimeMillis();
    private final Paint paint = new Paint();

    public TimingView(Context context, int time, double distance) {
        super(context);
        segments = Utils.buildSegments(context, time, distance);
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, 2500 ms after construction gives 1 + 2 = 3. Once lit passes the last slot,
        // every line is drawn grey.
        int lit = 1 + (int) ((SystemClock.uptimeMillis() - start) / 1000);
        for (int i = 1; i < segments.length; i++) {
            // Slot 0 is null, and for an odd time so is the last slot, so both are skipped.
            if (segments[i] != null) {
                paint.setColor(i == lit ? Color.YELLOW : Color.GRAY);
                canvas.drawLine(segments[i].getStart().x, segments[i].getStart().y,
                        segments[i].getEnd().x, segments[i].getEnd().y, paint);
            }
        }
        postInvalidateDelayed(1000);
    }
}
