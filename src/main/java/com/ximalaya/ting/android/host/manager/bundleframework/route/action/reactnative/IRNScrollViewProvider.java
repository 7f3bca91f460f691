/*
 * Takes a React scroll view id through a setter and returns a ViewGroup from getScrollView.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.reactnative;

import android.view.ViewGroup;

/**
 * 提供用于嵌套滚动的ScrollView
 */
public interface IRNScrollViewProvider {
    void setScrollViewId(int reactScrollViewId);

    ViewGroup getScrollView();
}
