package alravex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * LEAF exercise: a dot at one of nine places on a circle, numbered clockwise from the top, to be
 * followed by the eyes; position -1 shows only the centre point to rest them on.
 */
public class CellView extends View {
    private final int position;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CellView(Context context, int position) {
        super(context);
        this.position = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.8f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r / 20, paint);
        if (position >= 0) {
            double angle = Math.toRadians(position * 40 - 90);
            paint.setColor(Color.GREEN);
            canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), r / 8, paint);
        }
    }
}
