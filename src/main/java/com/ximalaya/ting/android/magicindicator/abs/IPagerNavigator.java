package com.ximalaya.ting.android.magicindicator.abs;

/** What a {@link com.ximalaya.ting.android.magicindicator.MagicIndicator} shows: follows the pager's scrolling. */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
