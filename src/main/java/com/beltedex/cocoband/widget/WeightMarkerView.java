/*
 * Marker view for an MPAndroidChart chart that shows a highlighted entry's value with its unit and
 * its date above the point. Each refresh also posts an EventBus event carrying the entry's index,
 * derived from its x value.
 */
package com.beltedex.cocoband.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.beltedex.cocoband.bean.HandleEvent;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.DateUtil;
import com.beltedex.watchassistant.R;

import org.greenrobot.eventbus.EventBus;

public class WeightMarkerView extends MarkerView {

    private TextView valueText;
    private TextView timeText;

    public WeightMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        valueText = (TextView) findViewById(R.id.text_value);
        timeText = (TextView) findViewById(R.id.text_time);
    }

    @Override
    public MPPointF getOffset() {
        // The offset moves the marker left by half its width and up by its full height, so it sits
        // centred directly above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    // 回调每次改变
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Rounds to one decimal place, for example 65.37 becomes 653.7, then 654, then 65.4; the
        // value is not converted here, and only the unit label depends on the metric setting.
        float value = Math.round(e.getY() * 10.0f) / 10.0f;
        valueText.setText(value + (BandManager.isMetricUnit() ? "kg" : "lb"));

        // Each entry's data must be a Long timestamp; any other type fails this cast.
        Long timestamp = (Long) e.getData();
        timeText.setText(DateUtil.format("MM/dd EEE", timestamp));

        // The index is x minus 1, so an entry at x = 3 posts index 2; the event is posted on every
        // refresh.
        EventBus.getDefault().post(new HandleEvent(14).setIndex((int) (e.getX() - 1)));
    }
}
