/*
 * Wraps a vertical pager so that touch paging can be switched on and off at runtime with one flag.
 * Paging starts off, because the flag defaults to false, until setScrollable(true) is called.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomControlVerticalScrollViewPager extends VerticalViewPager
{
    private boolean mScrollable;

    public CustomControlVerticalScrollViewPager(Context context) {
        super(context);
    }

    public CustomControlVerticalScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mScrollable) {
            return super.onInterceptTouchEvent(event);
        }

        // With paging off, not intercepting lets children receive the gesture. onTouchEvent
        // returning true then consumes leftover events without moving the pager.
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mScrollable) {
            return super.onTouchEvent(event);
        }

        return true;
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    public boolean isScrollable() {
        return mScrollable;
    }


}
