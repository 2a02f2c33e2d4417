/*
 * Keeps a 90-value sliding window of the pulse signal and redraws it on each add. The curve is
 * scaled to the window's own range so it fills the view height.
 */
package heartrate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.TextureView;

/**
 * Draws the last seconds of the pulse signal as a line on a TextureView.
 */
public class GraphView {
    private final TextureView textureView;
    private final float[] values = new float[90];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public GraphView(TextureView textureView) {
        this.textureView = textureView;
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void add(float value) {
        // Shifting left by one keeps the newest value last; count tracks how many slots hold real
        // values, up to 90.
        System.arraycopy(values, 1, values, 0, values.length - 1);
        values[values.length - 1] = value;
        count = Math.min(count + 1, values.length);
        // Values are still stored while the view has no canvas, so drawing resumes with the full
        // history.
        Canvas canvas = textureView.isAvailable() ? textureView.lockCanvas() : null;
        if (canvas == null) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = values.length - count; i < values.length; i++) {
            min = Math.min(min, values[i]);
            max = Math.max(max, values[i]);
        }
        float step = (float) canvas.getWidth() / (values.length - 1);
        // The range floor of 1 keeps a flat signal from dividing by zero; for example, height 300
        // and range 0.5 give a scale of 300.
        float scale = canvas.getHeight() / Math.max(max - min, 1f);
        Path path = new Path();
        for (int i = values.length - count; i < values.length; i++) {
            float y = canvas.getHeight() - (values[i] - min) * scale;
            if (i == values.length - count) {
                path.moveTo(i * step, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        textureView.unlockCanvasAndPost(canvas);
    }
}
