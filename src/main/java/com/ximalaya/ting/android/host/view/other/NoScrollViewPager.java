/*
 * Adds a lock on swiping: while setNoScroll(true) is in force, touches are neither intercepted nor
 * handled by the pager, so pages move only through setCurrentItem and children still receive their
 * touches.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages can be locked against swiping (setNoScroll(true)); the pages then change
 * only through setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {
    private boolean mNoScroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits before super when locked, so the pager's drag tracking never sees these
        // events.
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
