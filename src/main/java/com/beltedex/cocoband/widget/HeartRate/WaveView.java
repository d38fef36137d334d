/*
 * Runs a countdown on the view's own message queue: start resets the counters and posts the tick
 * runnable, and each tick adds one step to the elapsed time, redraws and posts itself again.
 * onDraw turns the number of steps done into a sideways shift of the wave. running, elapsedMs and
 * stepMs are the state the tick and the drawing share, and stop clears running so onDraw draws
 * nothing.
 */
package com.beltedex.cocoband.widget.HeartRate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Heart-beat wave shown while a measurement runs. start moves the wave one step every stepMs and
 * reports the seconds left through onTick; after totalMs it stops and calls onFinish. stop ends it
 * at once, without onFinish.
 */
public class WaveView extends View {

    public interface OnPainterTrickListener {
        void onFinish();

        void onTick(int second);
    }

    private OnPainterTrickListener listener;
    private Paint paint;
    private Path path = new Path();
    private boolean running;
    private long totalMs;
    private long stepMs;
    private long elapsedMs;

    /**
     * Runs on the UI thread through postDelayed. With totalMs 30000 and stepMs 500 there are 59
     * ticks reporting 29 down to 0 seconds, and the 60th calls onFinish.
     */
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsedMs += stepMs;
            if (elapsedMs >= totalMs) {
                // stop comes before onFinish and the return follows it, so a listener that calls
                // start again begins a fresh run that this tick does not disturb.
                stop();
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                // Seconds left are truncated, so 1999 ms left reports 1 and the last ticks report
                // 0.
                listener.onTick((int) ((totalMs - elapsedMs) / 1000));
            }
            invalidate();
            postDelayed(this, stepMs);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setOnPainterTrickListener(OnPainterTrickListener listener) {
        this.listener = listener;
    }

    public void start(long totalMs, long stepMs) {
        // Cancels any pending tick first, so an earlier run's tick cannot fire into the new
        // counters.
        stop();
        this.totalMs = totalMs;
        this.stepMs = stepMs;
        elapsedMs = 0;
        running = true;
        // The first tick comes one step after start, not at once.
        postDelayed(tick, stepMs);
    }

    public void stop() {
        removeCallbacks(tick);
        running = false;
        invalidate();
    }

    /**
     * A flat line with one beat every quarter of the width, moved left by an eighth of the width
     * each step.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also skips drawing before layout, while the width is still 0.
        if (!running || getWidth() == 0) {
            return;
        }
        float width = getWidth();
        float mid = getHeight() / 2f;
        float beat = width / 4;
        // The step count is a whole number, and half a beat per step wrapped at one beat leaves
        // only two positions, e.g. a width of 400 gives shifts of 0 and 50 in turn.
        float offset = (elapsedMs / stepMs) * (beat / 2) % beat;
        path.reset();
        path.moveTo(0, mid);
        // The first spike starts half a beat in, less the shift; each spike takes a quarter of its
        // beat and the rest of the beat is flat.
        for (float x = beat / 2 - offset; x < width; x += beat) {
            path.lineTo(x, mid);
            path.lineTo(x + beat / 12, mid - getHeight() * 0.4f);
            path.lineTo(x + beat / 6, mid + getHeight() * 0.3f);
            path.lineTo(x + beat / 4, mid);
        }
        // Ends the line at the right edge; a spike that starts just inside the width can reach
        // past it.
        path.lineTo(width, mid);
        canvas.drawPath(path, paint);
    }
}
