// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), a chart renderer no registry here serves:
// a bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/**
 * Setters only store flags that nothing reads; MPAndroidChart's BarChart renders by them.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }
}
