/*
 * Same swipe gate as CustomControlScrollViewPager, built on ViewPagerCanDisableFillNeighbourTab
 * instead of ViewPager. mScrollable starts false, so swiping stays disabled until
 * setScrollable(true). While disabled, the pager intercepts nothing, so children still receive
 * touches, and it consumes touches that reach it directly.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPagerCanDisableFillNeighbourTab;

public class CustomControlScrollViewPagerCanDisableFillNeighbourTab extends ViewPagerCanDisableFillNeighbourTab {
    public CustomControlScrollViewPagerCanDisableFillNeighbourTab(Context context) {
        super(context);
    }

    public CustomControlScrollViewPagerCanDisableFillNeighbourTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mScrollable;

    /**
     * Only delegates to the superclass; the scroll gate lives in the intercept and touch handlers.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled never steals the gesture from child views.
        if (mScrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true while disabled consumes the event, so it is not passed to parents.
        if (mScrollable) {
            return super.onTouchEvent(ev);
        }
        return true;

    }

    /**
     * 设置此pager可否进行滑动(即切换页面)
     *
     * @param scrollable
     */
    public void setScrollable(boolean scrollable) {
        // Controls touch paging only; programmatic page changes are unaffected.
        this.mScrollable = scrollable;
    }

    public boolean isScrollable() {
        return mScrollable;
    }
}
