// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), a chart renderer no registry here serves:
// what a chart reads from any of its data sets.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    boolean addEntry(T e);

    /** The entry whose x is closest to the given x, or null when the set is empty. */
    T getEntryForXValue(float x);

    float getXMin();

    float getXMax();
}
