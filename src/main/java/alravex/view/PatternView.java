package alravex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * STAR exercise background: the circle (radius half the width) on whose points the star moves,
 * and its centre.
 */
public class PatternView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternView(Context context) {
        super(context);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, cx, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, 8, paint);
    }
}
