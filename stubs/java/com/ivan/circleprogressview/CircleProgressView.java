// Stand-in for com.ivan.circleprogressview (a small progress-ring view no registry here serves):
// a ring in the circle colour, an arc over it in the highlight colour for the progress (0..1,
// clockwise from the top) and a text in the middle.
package com.ivan.circleprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private String middleText = "";
    private int circleColor = Color.LTGRAY;
    private int highLightLineColor = Color.WHITE;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMiddleText(String text) {
        this.middleText = text;
        invalidate();
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        invalidate();
    }

    public void setHighLightLineColor(int color) {
        this.highLightLineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 12f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(circleColor);
        canvas.drawOval(oval, paint);
        paint.setColor(highLightLineColor);
        canvas.drawArc(oval, -90f, 360f * Math.max(0f, Math.min(1f, progress)), false, paint);
        if (middleText != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius / 2.5f);
            canvas.drawText(middleText, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }
}
