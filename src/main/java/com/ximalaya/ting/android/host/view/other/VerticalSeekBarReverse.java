/*
 * Turns AppCompatSeekBar upright by swapping width and height before the parent class sees them
 * and rotating the canvas, so the parent's own layout and drawing stay horizontal. Touches are
 * handled here rather than by the parent: the touch's y position sets the progress, while this
 * class raises the start and stop tracking callbacks itself and keeps the dragging flag.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A vertical SeekBar whose progress grows downwards: 0 at the top, max at the bottom (a seek bar
 * turned a quarter clockwise). Used beside the lyrics, where progress is the distance scrolled
 * from the top. isDragging tells whether the user is moving the thumb now.
 */
public class VerticalSeekBarReverse extends AppCompatSeekBar {
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean mDragging;
    /**
     * Kept here because onTouchEvent must call the start and stop tracking callbacks itself.
     */
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBarReverse(Context context) {
        super(context);
    }

    public VerticalSeekBarReverse(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBarReverse(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isDragging() {
        return mDragging;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes height as width so the parent lays out the track along the view's long side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with swapped specs, then swaps the result back: a bar the parent measures as
        // 300 by 40 ends up 40 wide and 300 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Turns the horizontal drawing a quarter turn about the origin; the translate then moves
        // it back inside the view by the view's width.
        canvas.rotate(90);
        canvas.translate(0, -getWidth());
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The drawing is turned, so the thumb position must be laid out again for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not take the touch, so a parent can.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag while the thumb moves.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackTouch(event);
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Every event is consumed while enabled; the parent class's touch handling never runs.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        // Maps y in the content area onto 0..max, clamping touches above or below the track.
        // Example: height 220 with paddings 10 and 10 gives 200; a touch at y 110 is 100 into the
        // track, so with max 100 progress is round(100 * 100 / 200) = 50.
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Zero or negative room, as before layout, leaves the progress unchanged.
        if (available <= 0) {
            return;
        }
        float y = Math.max(0, Math.min(available, event.getY() - getPaddingTop()));
        setProgress(Math.round(getMax() * y / available));
    }
}
