// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), a chart renderer no registry here serves:
// the chart's description label.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
