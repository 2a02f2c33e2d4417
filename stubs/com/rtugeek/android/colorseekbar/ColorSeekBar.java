// Stand-in for ColorSeekBar 1.7.x (not served): the manual bpm picker.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvelio.pulse.R;

/**
 * Stand-in for ColorSeekBar 1.7.x (not served): a colour bar whose thumb picks a position from 0 to
 * the layout's maxPosition; each move reports the position and the colour under the thumb.
 */
public class ColorSeekBar extends View {
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    /**
     * The gradient is fixed to these four colours in this stub, while the library builds its bar
     * from colour seeds given in the layout or in code.
     */
    private static final int[] COLORS = {0xFF2196F3, 0xFF4CAF50, 0xFFFFC107, 0xFFF44336};
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maxPosition;
    private int position;
    private float thumbHeight = 30;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorSeekBar);
        maxPosition = a.getInteger(R.styleable.ColorSeekBar_maxPosition, 100);
        a.recycle();
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(4, 0, 0, Color.GRAY);
    }

    public void setThumbHeight(float thumbHeight) {
        this.thumbHeight = thumbHeight;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public float getColorBarValue() {
        return position;
    }

    private int colorAt(float fraction) {
        float scaled = fraction * (COLORS.length - 1);
        int i = Math.min((int) scaled, COLORS.length - 2);
        float t = scaled - i;
        int from = COLORS[i];
        int to = COLORS[i + 1];
        return Color.rgb((int) (Color.red(from) + t * (Color.red(to) - Color.red(from))),
                (int) (Color.green(from) + t * (Color.green(to) - Color.green(from))),
                (int) (Color.blue(from) + t * (Color.blue(to) - Color.blue(from))));
    }

    private float left() {
        return thumbHeight / 2 + getPaddingLeft();
    }

    private float barWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - thumbHeight / 2 - left());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float fraction = Math.max(0, Math.min(1, (event.getX() - left()) / barWidth()));
        position = Math.round(fraction * maxPosition);
        invalidate();
        if (listener != null) {
            // The alpha position is always 255 here because this stub draws no alpha bar, while
            // the library reports the position of its alpha bar.
            listener.onColorChangeListener(position, 255, colorAt(fraction));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        barPaint.setShader(new LinearGradient(left(), 0, left() + barWidth(), 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(left(), y - thumbHeight / 4, left() + barWidth(), y + thumbHeight / 4,
                thumbHeight / 4, thumbHeight / 4, barPaint);
        canvas.drawCircle(left() + barWidth() * position / maxPosition, y, thumbHeight / 2, thumbPaint);
    }
}
