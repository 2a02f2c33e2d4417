// Stand-in for MPAndroidChart's ILineDataSet (the library is not served): the type of a line
// chart's data sets (LineDataSet).
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
