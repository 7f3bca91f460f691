/*
 * ViewPager whose swipe paging can be switched off. mScrollable starts false, so swiping is
 * disabled until setScrollable(true) is called. While disabled, the pager never intercepts touches
 * and swallows any touches that reach it.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomControlScrollViewPager extends ViewPager {
    public CustomControlScrollViewPager(Context context) {
        super(context);
    }

    public CustomControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mScrollable;

    /**
     * Only delegates to the superclass, so all gating happens in the two methods below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled lets child views receive every touch.
        if (mScrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScrollable) {
            return super.onTouchEvent(ev);
        }
        // Consuming touches while disabled keeps them from being passed to parent views.
        return true;

    }

    /**
     * 设置此pager可否进行滑动(即切换页面)
     *
     * @param scrollable
     */
    public void setScrollable(boolean scrollable) {
        // Affects only touch paging; setCurrentItem still changes pages.
        this.mScrollable = scrollable;
    }

    public boolean isScrollable() {
        return mScrollable;
    }
}
