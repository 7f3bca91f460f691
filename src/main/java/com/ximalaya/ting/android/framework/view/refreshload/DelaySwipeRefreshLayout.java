/*
 * Delays showing the refresh spinner. A start request posts an action that calls the parent's
 * setRefreshing(true) after 500 ms. A stop request cancels that action and hides the spinner at
 * once, so a load that ends within 500 ms never shows it. Detaching from the window also cancels
 * the pending action.
 */
package com.ximalaya.ting.android.framework.view.refreshload;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class DelaySwipeRefreshLayout extends SwipeRefreshLayout {

    private final Runnable mShowLoadingAction = new Runnable() {
        @Override
        public void run() {
            DelaySwipeRefreshLayout.super.setRefreshing(true);
        }
    };

    public DelaySwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public DelaySwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(mShowLoadingAction);
        super.onDetachedFromWindow();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            removeCallbacks(mShowLoadingAction);
            super.setRefreshing(false);
            return;
        }
        if (isRefreshing()) {
            return;
        }
        // isRefreshing() stays false while the show is only pending, so a repeated start request
        // cancels it and posts it again, restarting the 500 ms wait.
        removeCallbacks(mShowLoadingAction);
        postDelayed(mShowLoadingAction, 500);
    }

}
