package com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs;

/** A tab that tells the bounds of its content, so an indicator can wrap the content. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
