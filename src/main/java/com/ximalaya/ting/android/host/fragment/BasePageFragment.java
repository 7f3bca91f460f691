/*
 * Base for page-level fragments. After the parent builds the container view, it can push content
 * below the status bar by adding the bar's height to the top padding, and it can paint a
 * background color. Subclasses control both through two overridable hooks. By default padding is
 * on and no color is set.
 */
package com.ximalaya.ting.android.host.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.util.BaseUtil;

/**
 * Fragment的基类，
 * 一般跟整个页面相关的fragment继承
 *
 */
public abstract class BasePageFragment extends BaseFragment2 {
    /**
     * 无背景颜色
     */
    protected static final int NO_BACKGROUND_COLOR = Integer.MAX_VALUE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent's onCreateView runs first; the padding and color are then applied to
        // mContainerView, which is returned instead of the parent's return value.
        super.onCreateView(inflater, container, savedInstanceState);
        if (isStatusBarPaddingEnabled()) {
            int statusBarHeight = BaseUtil.getStatusBarHeight(mContext);
            // A zero or negative height leaves the padding unchanged.
            if (statusBarHeight > 0) {
                // The status bar height is added to the existing top padding rather than replacing
                // it, so padding from the layout is kept.
                mContainerView.setPadding(mContainerView.getPaddingLeft(),
                        mContainerView.getPaddingTop() + statusBarHeight,
                        mContainerView.getPaddingRight(),
                        mContainerView.getPaddingBottom());
            }
        }
        int backgroundColor = getContainerBackgroundColor();
        // Integer.MAX_VALUE is the "no color" sentinel, so that exact ARGB value can never be
        // applied as a background.
        if (backgroundColor != NO_BACKGROUND_COLOR) {
            mContainerView.setBackgroundColor(backgroundColor);
        }
        return mContainerView;
    }

    /**
     * 设置容器的背景色
     *
     * @return 颜色值，如果返回 {@link #NO_BACKGROUND_COLOR}则不设置
     */
    protected int getContainerBackgroundColor() {
        return NO_BACKGROUND_COLOR;
    }

    /**
     * 是否内容在系统充填的状态栏下面
     * true : 需要内容放到状态栏高度下面
     */
    protected boolean isStatusBarPaddingEnabled() {
        return true;
    }
}
