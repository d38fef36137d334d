// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), a chart renderer no registry here serves:
// a chart with x and y axes and a visible x window. The window starts at the whole x range
// (the axis bounds, else the data's); setVisibleXRangeMaximum narrows it and the move/center
// calls shift it at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean pinchZoom;
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private boolean drawGridBackground;
    /**
     * Kept but never called, as this view handles no touches; the library calls it on each chart
     * gesture.
     */
    private OnChartGestureListener gestureListener;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewXStart = -Float.MAX_VALUE;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setVisibleXRangeMaximum(float range) {
        this.visibleXRangeMaximum = range;
        moveViewToX(viewXStart);
    }

    /** Puts the left edge of the visible window at x, kept inside the x range. */
    public void moveViewToX(float x) {
        viewXStart = Math.max(xMin(), Math.min(x, xMax() - visibleRange()));
        invalidate();
    }

    /** Centers the window on x; the y value and axis do not move a window of x only. */
    public void centerViewToAnimated(float x, float y, YAxis.AxisDependency axis, long duration) {
        // The duration is ignored and the window moves at once, where the library animates the
        // move over that time.
        moveViewToX(x - visibleRange() / 2f);
    }

    public float getLowestVisibleX() {
        return Math.max(xMin(), viewXStart);
    }

    public float getHighestVisibleX() {
        return Math.min(xMax(), getLowestVisibleX() + visibleRange());
    }

    private float xMin() {
        return xAxis.boundMin(data == null ? 0 : data.getXMin());
    }

    private float xMax() {
        return xAxis.boundMax(data == null ? 0 : data.getXMax());
    }

    private float visibleRange() {
        return Math.min(visibleXRangeMaximum, xMax() - xMin());
    }
}
