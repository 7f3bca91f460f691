/*
 * Base for full pages: after the parent builds mContainerView, it pushes the content below the
 * status bar by adding the status bar height to the top padding and can paint a background color.
 * Subclasses override shouldAutoFitStatusBar and getBackgroundColor to change either step.
 */
package com.calvotix.ting.android.host.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.util.BaseUtil;

public abstract class BasePageFragment extends BaseFragment2 {
    /**
     * Integer.MAX_VALUE is the ARGB color 0x7FFFFFFF, so that exact color can never be applied as
     * a background.
     */
    protected static final int BACKGROUND_COLOR_NONE = Integer.MAX_VALUE;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (shouldAutoFitStatusBar()) {
            int statusBarHeight = BaseUtil.getStatusBarHeight(mContext);
            // Adds to the existing top padding; for example, 10px of padding and a 24px status bar
            // give 34px, and a height of 0 leaves the padding unchanged.
            if (statusBarHeight > 0) {
                mContainerView.setPadding(
                        mContainerView.getPaddingLeft(),
                        mContainerView.getPaddingTop() + statusBarHeight,
                        mContainerView.getPaddingRight(),
                        mContainerView.getPaddingBottom()
                );
            }
        }

        int color = getBackgroundColor();
        if (color != BACKGROUND_COLOR_NONE) {
            mContainerView.setBackgroundColor(color);
        }

        return mContainerView;
    }

    protected int getBackgroundColor() {
        return BACKGROUND_COLOR_NONE;
    }

    protected boolean shouldAutoFitStatusBar() {
        return true;
    }
}
