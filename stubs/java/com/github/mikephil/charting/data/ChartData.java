// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), a chart renderer no registry here serves:
// the data sets a chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> dataSets;
    protected boolean drawValues = true;
    protected int valueTextColor;
    private float xMin;
    private float xMax;

    public ChartData() {
        this(new ArrayList<T>());
    }

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    /** Null when there is no data set at that index. */
    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(T set) {
        dataSets.add(set);
        notifyDataChanged();
    }

    /**
     * An index out of range throws here, unlike MPAndroidChart, which logs an error and adds
     * nothing.
     */
    @SuppressWarnings("unchecked")
    public void addEntry(Entry e, int dataSetIndex) {
        ((IDataSet<Entry>) dataSets.get(dataSetIndex)).addEntry(e);
        notifyDataChanged();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Recomputes the x range from the entries. */
    public void notifyDataChanged() {
        // Only the x range is tracked here; MPAndroidChart also recomputes the y range of each
        // axis.
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() > 0) {
                xMin = Math.min(xMin, set.getXMin());
                xMax = Math.max(xMax, set.getXMax());
            }
        }
        if (getEntryCount() == 0) {
            xMin = 0;
            xMax = 0;
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }
}
