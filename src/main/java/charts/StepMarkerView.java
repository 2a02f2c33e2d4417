/*
 * Chart marker that shows the touched entry's y value as a whole number in the layout's
 * marker_text view.
 */
package charts;

import android.content.Context;
import android.widget.TextView;

import com.alretec.pedometer.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Shows the steps of the touched day of the step chart. */
public class StepMarkerView extends MarkerView {
    private final TextView text;

    public StepMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        text = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The int cast truncates toward zero, so a y of 1234.9 is shown as "1234".
        text.setText(String.valueOf((int) e.getY()));
    }
}
