package com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs;

/** One tab of a CommonNavigator. */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** Leaving: leavePercent goes 0 to 1 while the page moves away from this tab. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** Entering: enterPercent goes 0 to 1 while the page moves onto this tab. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
