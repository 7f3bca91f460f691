package com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs;

import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** The mark under (or behind) the selected tab of a CommonNavigator. */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The positions of all tabs, after each layout. */
    void onPositionDataProvide(List<PositionData> dataList);
}
