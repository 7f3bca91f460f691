package com.ximalaya.ting.android.hybridview.view;

import android.view.View;

/**
 * A loading indicator a tip view can show while a page loads.
 */
public interface ILoadingView {

    View getView();

    void showLoading();

    void hideLoading();

    boolean isShowing();
}
