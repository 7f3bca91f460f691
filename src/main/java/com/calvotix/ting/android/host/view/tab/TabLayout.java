package com.calvotix.ting.android.host.view.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip of the user pages (set up with a ViewPager); the Material tab layout does the work.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
