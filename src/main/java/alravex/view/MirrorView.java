package alravex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.Random;

/**
 * CD exercise: a figure and its mirror image, left and right of the centre, for the eyes to
 * converge on until the two merge, and to diverge from again.
 */
public class MirrorView extends View {
    private final int width;
    private final int height;
    private final int shift;
    private final int mirror;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * shift moves both figures that many pixels toward the centre; mirror is one of
     * getRandomMirror's figures.
     */
    public MirrorView(Context context, int width, int height, int shift, int color, int mirror) {
        super(context);
        this.width = width;
        this.height = height;
        this.shift = shift;
        this.mirror = mirror;
        paint.setColor(color);
    }

    /**
     * 0 a triangle, 1 an L, 2 a half disc.
     */
    public static int getRandomMirror() {
        return new Random().nextInt(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(width, height) / 8f;
        float x = width / 4f + shift;
        float y = height / 2f;
        for (int side = 0; side < 2; side++) {
            canvas.save();
            if (side == 1) {
                canvas.scale(-1, 1, width / 2f, y);
            }
            if (mirror == 0) {
                Path path = new Path();
                path.moveTo(x - size, y - size);
                path.lineTo(x + size, y);
                path.lineTo(x - size, y + size);
                path.close();
                canvas.drawPath(path, paint);
            } else if (mirror == 1) {
                canvas.drawRect(x - size, y - size, x - size / 2, y + size, paint);
                canvas.drawRect(x - size, y + size / 2, x + size, y + size, paint);
            } else {
                canvas.drawArc(x - size, y - size, x + size, y + size, -90, 180, true, paint);
            }
            canvas.restore();
        }
    }
}
