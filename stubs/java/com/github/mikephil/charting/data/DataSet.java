// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), a chart renderer no registry here serves:
// the entries of one series and the look it was given.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected final List<T> entries;
    protected final String label;
    protected int color;
    protected int highLightColor;
    protected int valueTextColor;
    protected float valueTextSize;
    protected boolean drawValues = true;
    protected boolean highlightEnabled = true;
    protected YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    /** A null list starts the set empty. */
    public DataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<T>();
        this.label = label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public boolean addEntry(T e) {
        return entries.add(e);
    }

    /**
     * Scans every entry and keeps the first of equally close ones, so entries need not be sorted;
     * MPAndroidChart binary-searches entries it expects sorted by x.
     */
    public T getEntryForXValue(float x) {
        T closest = null;
        for (T e : entries) {
            if (closest == null || Math.abs(e.getX() - x) < Math.abs(closest.getX() - x)) {
                closest = e;
            }
        }
        return closest;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T e : entries) {
            min = Math.min(min, e.getX());
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T e : entries) {
            max = Math.max(max, e.getX());
        }
        return max;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }
}
