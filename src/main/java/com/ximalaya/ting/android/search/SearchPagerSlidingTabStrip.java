/*
 * Extends the tab strip so one registered listener receives its horizontal scroll changes and
 * touch events, and can show every tab title in bold, not only the active one. getScrollRange
 * reports how far the row of tabs can scroll.
 */
package com.ximalaya.ting.android.search;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.ximalaya.ting.android.xmutil.Logger;

public class SearchPagerSlidingTabStrip extends PagerSlidingTabStrip {

    /**
     * When true, all tab titles are made bold after the base class has styled them.
     */
    private boolean mDeactivateTextBold;

    public interface IScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
        boolean onTouch(MotionEvent ev, int scrollX);
    }

    public SearchPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public SearchPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangedListener != null) {
            mScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.d("dbg", "scrollx:" + getScrollX());
        Logger.d("dbg", "scrollx:" + getScrollRange());
        if (mScrollChangedListener != null) {
            // The listener's return value is ignored; the event always reaches the base class.
            mScrollChangedListener.onTouch(ev, getScrollX());
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void setTextViewTabStyle(TextView textView, Drawable tabUnderlineDrawable, boolean isActiveTab) {
        super.setTextViewTabStyle(textView, tabUnderlineDrawable, isActiveTab);
        // Runs after the base styling, so the bold typeface replaces the one the base class set.
        if (mDeactivateTextBold && textView != null) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void updateActivateTab(int activePosition) {
        super.updateActivateTab(activePosition);
        if (!mDeactivateTextBold || tabsContainer == null) {
            return;
        }
        // Bounded by both tabCount and the child count so the container is never indexed past its
        // end; tabs that are not TextViews are left as they are.
        for (int i = 0; i < Math.min(tabCount, tabsContainer.getChildCount()); i++) {
            View view = tabsContainer.getChildAt(i);
            if (view != null && view instanceof TextView) {
                ((TextView)view).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    public void setDeactivateTextBold(boolean deactivateTextBold) {
        mDeactivateTextBold = deactivateTextBold;
    }

    @Override
    public int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Row width minus the strip's inner width, never below zero. Example: row 1200 px,
            // strip 1080 px with 20 px padding on each side gives 1200 - 1040 = 160; a 900 px row
            // gives 0.
            scrollRange = Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        }
        return scrollRange;
    }

    /**
     * Holds one listener; a new call replaces it and null removes it.
     */
    private IScrollChangedListener mScrollChangedListener;
    public void addScrollChangedListener(IScrollChangedListener scrollChangedListener) {
        mScrollChangedListener = scrollChangedListener;
    }
}
