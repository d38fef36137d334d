// Stand-in for Material RangeBar (com.appyvet.rangebar), which no registry here serves: a seek bar
// whose one pin sits on the ticks tickStart, tickStart + tickInterval, ... tickEnd (layout
// attributes, 0..5 by 1 when unset). Setting or dragging the pin tells the listener; the left pin
// of a range is not offered, so it reports index 0.
package com.appyvet.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beltedex.watchassistant.R;

public class RangeBar extends View {
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private final float tickStart;
    private final float tickInterval;
    private final int tickCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pinIndex;
    private boolean drawTicks = true;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only tick start, end and interval are read from the layout, so any other RangeBar
        // attributes set in XML are ignored here. The library also takes its colours and sizes
        // from its own attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        tickStart = a.getFloat(R.styleable.RangeBar_tickStart, 0f);
        float tickEnd = a.getFloat(R.styleable.RangeBar_tickEnd, 5f);
        tickInterval = a.getFloat(R.styleable.RangeBar_tickInterval, 1f);
        a.recycle();
        tickCount = (int) ((tickEnd - tickStart) / tickInterval) + 1;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setDrawTicks(boolean drawTicks) {
        this.drawTicks = drawTicks;
        invalidate();
    }

    /** Puts the pin on the tick at index; an index off the bar is refused. */
    public void setSeekPinByIndex(int index) {
        if (index < 0 || index >= tickCount) {
            throw new IllegalArgumentException("Pin index " + index + " is out of bounds (0.." + (tickCount - 1) + ")");
        }
        pinIndex = index;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, 0, index, valueAt(0), valueAt(index));
        }
    }

    private String valueAt(int index) {
        float value = tickStart + index * tickInterval;
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private float xAt(int index) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (tickCount > 1 ? width * index / (tickCount - 1) : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float fraction = width > 0 ? (event.getX() - getPaddingLeft()) / width : 0;
            int index = Math.round(Math.max(0f, Math.min(1f, fraction)) * (tickCount - 1));
            if (index != pinIndex) {
                setSeekPinByIndex(index);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // Colours and sizes are fixed in this stub: a light grey bar and ticks, and a dark grey
        // pin of radius 12 with no value label. The library instead draws its bar, pins and labels
        // in the colours and sizes its attributes give.
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(4f);
        canvas.drawLine(xAt(0), y, xAt(tickCount - 1), y, paint);
        if (drawTicks) {
            for (int i = 0; i < tickCount; i++) {
                canvas.drawCircle(xAt(i), y, 4f, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(xAt(0), y, xAt(pinIndex), y, paint);
        canvas.drawCircle(xAt(pinIndex), y, 12f, paint);
    }
}
