// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), a chart renderer no registry here serves:
// the plain chart views take no touch gestures, so no gesture is ever reported.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture {
    }
}
