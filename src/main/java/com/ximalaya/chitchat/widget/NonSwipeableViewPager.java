/*
 * ViewPager subclass whose swiping can be switched off with setNoScroll. When noScroll is true,
 * both intercepting and handling touches return false, so the pager ignores drags and the touches
 * stay with children or go to parents. Both constructors call disableFillNeighbourTab(false).
 */
package com.ximalaya.chitchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPagerCanDisableFillNeighbourTab;

public class NonSwipeableViewPager extends ViewPagerCanDisableFillNeighbourTab {
    /**
     * Defaults to false, so swiping works until it is turned off.
     */
    private boolean noScroll = false;

    public NonSwipeableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        disableFillNeighbourTab(false);
    }

    public NonSwipeableViewPager(@NonNull Context context) {
        super(context);

        disableFillNeighbourTab(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Returning false declines the gesture, so the pager does not track the drag.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public boolean isNoScroll() {
        return noScroll;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Not intercepting leaves the touch stream with the child views.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
