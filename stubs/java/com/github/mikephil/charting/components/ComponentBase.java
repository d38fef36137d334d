// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), a chart renderer no registry here serves:
// the settings every chart component keeps.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean enabled = true;
    /**
     * Starts at 0 here, where the library starts text black.
     */
    protected int textColor;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
