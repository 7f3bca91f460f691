/*
 * View helpers for live pages: detaching a view from its parent, centring a view in a FrameLayout
 * or RelativeLayout, and a small-screen test based on the top Activity's screen height.
 */
package com.ximalaya.ting.android.live.host.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.MainApplication;

public class LiveHostViewUtil {
    /**
     * 屏幕高度小于等于该值的设备视为小屏
     */
    public static final int SMALL_SCREEN_HEIGHT = 1280;

    /**
     * Does nothing when view or its parent is null; otherwise the parent is cast to ViewGroup.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Only FrameLayout and RelativeLayout parents are handled; any other parent, including null,
     * leaves the view where it is.
     */
    public static void addInCenterParent(View view, ViewGroup parent) {
        if (view == null) return;

        if (parent instanceof FrameLayout) {

            // Already in this parent: the view is shown and raised instead of re-added, which
            // keeps its layout params and avoids adding a child twice.
            if (parent == view.getParent()) {
                view.setVisibility(View.VISIBLE);
                view.bringToFront();
            } else {
                // Detach first, because addView throws IllegalStateException when the view still
                // has another parent.
                removeFromParent(view);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                parent.addView(view, params);
            }

        } else if (parent instanceof RelativeLayout) {

            if (parent == view.getParent()) {
                view.setVisibility(View.VISIBLE);
                view.bringToFront();
            } else {
                removeFromParent(view);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                parent.addView(view, params);
            }
        }
    }

    public static boolean isSmallScreen() {
        // Inclusive bound: a height of exactly 1280 counts as small, 1281 does not.
        return BaseUtil.getScreenHeight(MainApplication.getTopActivity()) <= SMALL_SCREEN_HEIGHT;
    }
}
