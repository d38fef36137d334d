// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), a chart renderer no registry here serves:
// a bar chart's data and its bar width.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }
}
