// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), a chart renderer no registry here serves:
// the horizontal axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Only BOTTOM here, which is also the default; MPAndroidChart's default is TOP.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }
}
