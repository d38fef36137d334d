// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), a chart renderer no registry here serves:
// the chart's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Only BOTTOM here; the library's alignment also has TOP and CENTER.
     */
    public enum LegendVerticalAlignment {
        BOTTOM
    }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }
}
