// Stand-in for MPAndroidChart's Highlight (the library is not served): the touch that selected
// the entry handed to the chart's MarkerView. The marker here reads only the entry.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
