/*
 * Supplies a large ad view, reports its height changes through a listener, and takes an index and
 * a load request.
 */
package com.ximalaya.ting.android.host.listener;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 大广告需要显示的广告UI
 */
public interface IColumnLargeAdProvider {

    void setIndex(int index);

    ViewGroup getView(Context context, IColumnLargeAdProvider.IAdHeightChangeListener listener);

    void loadPlayAd(boolean b);

    /**
     * Receives the old and the new height of the ad view.
     */
    interface IAdHeightChangeListener {

        void onHeightChange(int oldHeight,int newHeight);

    }

}
