/*
 * Stands in for the wheel picker library of the goal screen (not served on Maven Central): a
 * vertical wheel of text items; dragging turns it, the middle row is the selected item.
 */
package wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private static final int VISIBLE_SIDE = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int position;
    private int itemTextColor = 0xFF888888;
    private int selectedItemTextColor = 0xFF000000;
    private int itemTextSize = 48;
    private boolean atmospheric;
    private boolean curved;
    private boolean cyclic;
    private boolean indicator;
    private float downY;
    private float dragY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getItemTextColor() { return itemTextColor; }
    public void setItemTextColor(int color) { itemTextColor = color; invalidate(); }
    public int getSelectedItemTextColor() { return selectedItemTextColor; }
    public void setSelectedItemTextColor(int color) { selectedItemTextColor = color; invalidate(); }
    public int getItemTextSize() { return itemTextSize; }
    public void setItemTextSize(int size) { itemTextSize = size; requestLayout(); }
    public boolean isAtmospheric() { return atmospheric; }
    public void setAtmospheric(boolean atmospheric) { this.atmospheric = atmospheric; invalidate(); }
    public boolean isCurved() { return curved; }
    public void setCurved(boolean curved) { this.curved = curved; invalidate(); }
    public boolean isCyclic() { return cyclic; }
    public void setCyclic(boolean cyclic) { this.cyclic = cyclic; invalidate(); }
    public void setIndicator(boolean indicator) { this.indicator = indicator; invalidate(); }

    /** 12 or 24 matters only for time items; amounts are shown as given. */
    public void setHourFormat(int hourFormat) { }

    public List<?> getData() { return data; }

    /** New items; the selected position, also one chosen just before for them, is kept within them. */
    public void setData(List<?> data) {
        this.data = data;
        setSelectedItemPosition(Math.min(position, data.size() - 1));
    }

    public int getCurrentItemPosition() { return position; }

    public void setSelectedItemPosition(int position) {
        this.position = Math.max(0, position);
        invalidate();
    }

    private int itemHeight() {
        return (int) (itemTextSize * 1.4f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * (2 * VISIBLE_SIDE + 1), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = data.size();
        float centerY = getHeight() / 2f;
        int step = itemHeight();
        for (int offset = -VISIBLE_SIDE; offset <= VISIBLE_SIDE; offset++) {
            int index = position + offset;
            if (cyclic && size > 0) {
                index = ((index % size) + size) % size;
            }
            if (index < 0 || index >= size) {
                continue;
            }
            float scale = curved ? 1f - 0.15f * Math.abs(offset) : 1f;
            paint.setTextSize(itemTextSize * scale);
            paint.setColor(offset == 0 ? selectedItemTextColor : itemTextColor);
            if (atmospheric && offset != 0) {
                paint.setAlpha(255 - 80 * Math.abs(offset));
            }
            float y = centerY + offset * step + dragY - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, y, paint);
        }
        if (indicator) {
            paint.setColor(selectedItemTextColor);
            canvas.drawLine(0, centerY - step / 2f, getWidth(), centerY - step / 2f, paint);
            canvas.drawLine(0, centerY + step / 2f, getWidth(), centerY + step / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragY = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int target = position - Math.round((event.getY() - downY) / itemHeight());
                int size = data.size();
                dragY = 0;
                setSelectedItemPosition(cyclic && size > 0 ? ((target % size) + size) % size : Math.min(target, size - 1));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
