/*
 * A ViewPager subclass with switches for swipe handling: setCanSlide(false) makes both touch
 * methods return false, so the pager neither intercepts nor handles gestures. A ScrollListener can
 * claim a touch point for a child view, and setChildCanScroll(false) makes the pager report that
 * it cannot scroll horizontally. IllegalArgumentException from the base touch handling is printed
 * and treated as not handled.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPagerCanDisableFillNeighbourTab;

public class MyViewPagerCanDisableFillNeighbourTab extends ViewPagerCanDisableFillNeighbourTab {
        public interface ScrollListener {
        /**
         * Return true when the child at (x, y) should keep the gesture; the pager then declines to
         * intercept.
         */
        public boolean canChildViewScroll(float x, float y);
    }

    private boolean mCanSlide = true;
    private boolean mChildCanScroll = true;
    private ScrollListener mScrollListener;

    public MyViewPagerCanDisableFillNeighbourTab(Context context) {
        super(context);
    }

    public MyViewPagerCanDisableFillNeighbourTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!mCanSlide){
            return false;
        }

        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            // ignore.
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mCanSlide) {
            return false;
        }

        try {
            // The listener is asked on every intercepted event, before the base class decides
            // whether to take over the swipe.
            if (mScrollListener != null && mScrollListener.canChildViewScroll(event.getX(), event.getY())) {
                return false;
            }
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            // ignore.
            ex.printStackTrace();
        }
        return false;
    }

    public void setCanSlide(boolean canSlide){
        mCanSlide = canSlide;
    }

    public void setChildCanScroll(boolean canScroll) {
        mChildCanScroll = canScroll;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returning false tells callers checking scrollability that the pager cannot move in
        // either direction.
        if (!mChildCanScroll) {
            return false;
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean hasFocus() {
        // Always reports no focus, whatever the children hold.
        return false;
    }
}
