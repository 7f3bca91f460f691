/*
 * Lets this horizontal list keep sideways drags while its parent ViewGroup keeps vertical ones. On
 * each move it compares horizontal and vertical travel from the touch-down point. It then tells
 * the parent whether it may intercept the gesture. Up and outside events give interception back to
 * the parent. Every event, handled or not, still goes on to RecyclerView's own dispatch.
 */
package com.ximalaya.ting.android.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {

    /**
     * Gesture origin in view coordinates, set on down; each move measures from it.
     */
    private int mStartX = 0;
    private int mStartY = 0;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no ViewGroup parent there is nothing to negotiate with, so the event passes
        // straight through.
        if (getParent() == null || !(getParent() instanceof ViewGroup)) {
            return super.dispatchTouchEvent(ev);
        }
        int endX = (int) ev.getX();
        int endY = (int) ev.getY();
        ViewGroup parent = (ViewGroup) getParent();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = endX;
                mStartY = endY;
                break;
            case MotionEvent.ACTION_MOVE:
                int differenceX = Math.abs(endX - mStartX);
                int differenceY = Math.abs(endY - mStartY);
                // Ties go to the parent. A move of 10 right and 10 down lets it intercept; 30
                // right and 5 down (30 > 5) blocks it so this list scrolls.
                if (differenceY >= differenceX) {
                    parent.requestDisallowInterceptTouchEvent(false);
                } else {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            // Cancel only moves the origin, so the parent's intercept setting stays as the last
            // move left it.
            case MotionEvent.ACTION_CANCEL:
                mStartX = endX;
                mStartY = endY;
                break;
            case MotionEvent.ACTION_UP:
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
