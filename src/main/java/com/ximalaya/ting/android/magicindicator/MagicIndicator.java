/*
 * Hosts one pager navigator as its only child and forwards the pager's three scroll callbacks to
 * it; with no navigator set, the callbacks do nothing. setNavigator swaps navigators by detaching
 * the old one, clearing the children and attaching the new one.
 */
package com.ximalaya.ting.android.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.magicindicator.abs.IPagerNavigator;

/** A tab strip container: holds one navigator (a view) and passes the pager's scroll events to it. */
public class MagicIndicator extends FrameLayout {

    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    /** Shows the navigator (which must be a View) in place of the previous one. */
    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same instance again returns early, so its views are not torn down and
        // rebuilt.
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        mNavigator = navigator;
        removeAllViews();
        // A navigator that is not a View is still kept and receives the scroll callbacks, but it
        // is neither shown nor told it was attached.
        if (mNavigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView((View) mNavigator, lp);
            // Called after addView, so the navigator builds its content once it is in the
            // hierarchy.
            mNavigator.onAttachToMagicIndicator();
        }
    }
}
