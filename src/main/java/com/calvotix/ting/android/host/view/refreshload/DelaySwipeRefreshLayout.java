/*
 * Shows the refresh spinner only if a refresh is still running 500 ms after setRefreshing(true);
 * setRefreshing(false) cancels the pending display, so quick loads never flash the spinner.
 */
package com.calvotix.ting.android.host.view.refreshload;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 支持延时显示的SwipeRefreshLayout
 * <p>
 * 请求大约500ms没有完成才会显示LoadingView
 */
public class DelaySwipeRefreshLayout extends SwipeRefreshLayout {

    public DelaySwipeRefreshLayout(Context context) {
        super(context);
    }

    public DelaySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls the superclass directly, skipping the delay in the override.
     */
    private final Runnable mShowLoadingAction = new Runnable() {
        public void run() {
            DelaySwipeRefreshLayout.super.setRefreshing(true);
        }
    };

    @Override
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            removeCallbacks(mShowLoadingAction);
            super.setRefreshing(false);
            return;
        }
        // If the spinner already shows, another true call changes nothing.
        if (isRefreshing()) {
            return;
        }
        // Repeated true calls restart the 500 ms wait instead of queuing several displays.
        removeCallbacks(mShowLoadingAction);
        postDelayed(mShowLoadingAction, 500);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the delayed display from firing after the view leaves the window.
        removeCallbacks(mShowLoadingAction);
        super.onDetachedFromWindow();
    }
}
