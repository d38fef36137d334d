// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), a chart renderer no registry here serves:
// the settings an axis keeps. A minimum or maximum set here bounds the chart's range.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean centerAxisLabels;
    protected float granularity = 1f;
    protected float[] gridDash;
    /**
     * Starts at 0 here, where the library's grid color starts gray.
     */
    protected int gridColor;
    protected int labelCount = 6;
    protected IAxisValueFormatter valueFormatter;
    protected Float axisMinimum;
    protected Float axisMaximum;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    /**
     * Only the value is stored; the library's setter also turns granularity on.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        this.gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    /**
     * Not clamped here; the library keeps the label count between 2 and 25.
     */
    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    /** The bound set by setAxisMinimum, or the data's own minimum when none was set. */
    public float boundMin(float dataMin) {
        return axisMinimum != null ? axisMinimum : dataMin;
    }

    /** The bound set by setAxisMaximum, or the data's own maximum when none was set. */
    public float boundMax(float dataMax) {
        return axisMaximum != null ? axisMaximum : dataMax;
    }
}
