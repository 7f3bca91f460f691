/*
 * Draws the recording pulse by redrawing itself every animation frame while running. Each onDraw
 * derives all ring sizes and alphas from the time since start(), then posts the next frame. stop()
 * and detaching clear the flag; the next onDraw then returns without posting, which ends the loop.
 * start() restarts the clock only when the view is not already running.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings spreading out from the centre while recording: start() sets them going, stop() clears
 * them. Each ring grows from the inner radius to the edge of the view in 1.5 s and fades out; a
 * new ring starts every half second.
 */
public class RecordDiffuseView extends View {
    private static final long RING_DURATION = 1500;
    private static final long RING_INTERVAL = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private long mStartTime;

    public RecordDiffuseView(Context context) {
        this(context, null);
    }

    public RecordDiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordDiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#F86442"));
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    public void stop() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRunning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRunning) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Rings grow from half the smaller half-side to the full half-side, so they fit the view's
        // shorter dimension.
        float maxRadius = Math.min(cx, cy);
        float minRadius = maxRadius / 2f;
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        int baseAlpha = mPaint.getAlpha();
        // ringStart is a ring's age: the youngest ring is elapsed mod 500, and older rings are 500
        // ms apart, up to 1.5 s. At elapsed 1200 the ages are 200, 700 and 1200. At elapsed 300
        // only one ring exists, because the 800 ms age is larger than elapsed and stops the loop.
        for (long ringStart = elapsed % RING_INTERVAL; ringStart < RING_DURATION; ringStart += RING_INTERVAL) {
            if (ringStart > elapsed) {
                break;
            }
            float fraction = ringStart / (float) RING_DURATION;
            float radius = minRadius + (maxRadius - minRadius) * fraction;
            // Alpha falls linearly from 0x66 when a ring starts to 0 when it reaches full size.
            mPaint.setAlpha((int) (0x66 * (1f - fraction)));
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
        // Restored so the shared paint does not keep the last ring's alpha.
        mPaint.setAlpha(baseAlpha);
        postInvalidateOnAnimation();
    }
}
