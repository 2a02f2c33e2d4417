// Stand-in for MPAndroidChart's ChartData (the library is not served): the data sets of one chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {

    protected final List<T> mDataSets;

    protected ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<>() : dataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    /** The chart reads the entries afresh at every draw, so there is nothing to recompute here. */
    public void notifyDataChanged() {
    }

    public void setValueTextSize(float sizeDp) {
        for (T set : mDataSets) {
            ((DataSet<?>) set).setValueTextSize(sizeDp);
        }
    }

    /** Smallest and largest x and y over all entries: {xMin, xMax, yMin, yMax}, null when empty. */
    public float[] getBounds() {
        float[] b = null;
        for (T set : mDataSets) {
            DataSet<?> s = (DataSet<?>) set;
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                if (b == null) {
                    b = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                }
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        return b;
    }
}
