package com.ximalaya.ting.android.magicindicator;

import androidx.viewpager.widget.ViewPager;

/** Binds a MagicIndicator to a ViewPager and selects the pager's current page at once. */
public class MagicIndicatorHelper {

    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
        if (magicIndicator != null && viewPager != null) {
            magicIndicator.onPageSelected(viewPager.getCurrentItem());
        }
    }
}
