package alravex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

/**
 * EYEMOVE exercise: two eyes, open or closed, whose pupils move one step along the mode's path on
 * each move call (a full swing or circle takes 100 steps).
 */
public class EyeMoveView extends View {

    public enum MoveMode {OPEN_CLOSE, TOPDOWN, LEFTRIGHT, CIRCULAR_CLOCKWISE, CIRCULAR_ANTICLOCKWISE}

    private static final int STEPS = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private MoveMode mode;
    private int step;
    private PointF left;
    private PointF right;
    private boolean leftOpen;
    private boolean rightOpen;

    public EyeMoveView(Context context, int width, int height, MoveMode mode) {
        super(context);
        paint.setStrokeWidth(8);
        configure(width, height, mode);
    }

    /**
     * Sets the size and mode, with the pupils back at the start of the path.
     */
    public void configure(int width, int height, MoveMode mode) {
        this.width = width;
        this.height = height;
        this.mode = mode;
        step = 0;
    }

    /**
     * Draws the eyes at these centres, each open or closed, keeping the pupils where they are.
     */
    public void showEyes(PointF left, boolean leftOpen, PointF right, boolean rightOpen) {
        this.left = left;
        this.leftOpen = leftOpen;
        this.right = right;
        this.rightOpen = rightOpen;
        postInvalidate();
    }

    /**
     * Like showEyes, with the pupils one step further along the path of mode.
     */
    public void move(PointF left, boolean leftOpen, PointF right, boolean rightOpen, MoveMode mode) {
        this.mode = mode;
        step++;
        showEyes(left, leftOpen, right, rightOpen);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        if (left == null) {
            return;
        }
        float eye = Math.min(width / 4f, height / 2f) * 0.8f;
        float reach = eye * 2 / 3;
        double angle = 2 * Math.PI * step / STEPS;
        float dx = 0;
        float dy = 0;
        if (mode == MoveMode.TOPDOWN) {
            dy = (float) (reach * Math.sin(angle));
        } else if (mode == MoveMode.LEFTRIGHT) {
            dx = (float) (reach * Math.sin(angle));
        } else if (mode == MoveMode.CIRCULAR_CLOCKWISE || mode == MoveMode.CIRCULAR_ANTICLOCKWISE) {
            dx = (float) (reach * Math.cos(angle));
            dy = (float) (reach * Math.sin(angle)) * (mode == MoveMode.CIRCULAR_CLOCKWISE ? 1 : -1);
        }
        drawEye(canvas, left, leftOpen, eye, dx, dy);
        drawEye(canvas, right, rightOpen, eye, dx, dy);
    }

    private void drawEye(Canvas canvas, PointF centre, boolean open, float eye, float dx, float dy) {
        paint.setColor(Color.WHITE);
        if (!open) {
            canvas.drawLine(centre.x - eye, centre.y, centre.x + eye, centre.y, paint);
            return;
        }
        canvas.drawCircle(centre.x, centre.y, eye, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(centre.x + dx, centre.y + dy, eye / 3, paint);
    }
}
