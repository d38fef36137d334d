/*
 * Chart marker for heart-rate points that shows the entry's time label and its value in BPM,
 * centered above the highlighted point.
 */
package com.beltedex.cocoband.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.beltedex.watchassistant.R;

public class HeartRateMarkerView extends MarkerView {

    private TextView timeView;
    private TextView valueView;

    /**
     * The layout passed in must contain text_time and text_value for refreshContent to fill them.
     */
    public HeartRateMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        timeView = (TextView) findViewById(R.id.text_time);
        valueView = (TextView) findViewById(R.id.text_value);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width and up by the full height puts the marker's bottom
        // center on the point; the width uses integer division, so 101 px gives -50.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Each entry must carry its time as a String in its data, otherwise this cast throws.
        String time = (String) e.getData();
        // The value is truncated, not rounded: 72.8 shows as 72BPM.
        valueView.setText((int)e.getY() + "BPM");
        timeView.setText(time);
        // Called after both texts are set, so the base class lays out the marker with its new
        // content.
        super.refreshContent(e, highlight);
    }
}
