/*
 * Draws a horizontal battery gauge: setBattery stores the level and invalidates, and onDraw
 * rebuilds every shape from the current view size, so the gauge follows resizes with no extra
 * state. The outline and cap share one grey stroke paint made once in the constructor, and the one
 * fill paint is reused with only its colour changed on each draw.
 */
package com.beltedex.cocoband.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the band's level, given in percent (0 to 100). The fill turns red at
 * 20 and below.
 */
public class BatteryView extends View {

    /**
     * Starts at 0, which draws a red fill of no width until setBattery is called.
     */
    private int battery;
    private Paint outlinePaint;
    private Paint fillPaint;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setColor(Color.GRAY);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setBattery(int battery) {
        this.battery = battery;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // the last tenth of the width is the terminal cap
        float body = width * 0.9f;
        // Inset by 1 px so the 2 px stroke, centred on the edge, stays inside the view bounds.
        canvas.drawRect(1, 1, body - 1, height - 1, outlinePaint);
        // The cap spans the middle third of the height.
        canvas.drawRect(body, height / 3, width, height * 2 / 3, outlinePaint);
        fillPaint.setColor(battery <= 20 ? Color.RED : Color.GREEN);
        // The fill sits 3 px inside the outline and its width scales with the level, e.g. a 100 px
        // view has a 90 px body, so 50 gives a right edge of 3 + 84 * 0.5 = 45.
        canvas.drawRect(3, 3, 3 + (body - 6) * battery / 100f, height - 3, fillPaint);
    }
}
