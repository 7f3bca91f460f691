package com.calvotix.ting.android.host.listener;

/**
 * Receives top, bottom or in-between position changes from the scroll listeners.
 */
public interface OnScrollerScrollListener {
    void onSubScrollerScrollToTop();
    void onSubScrollerScrollToBottom();
    void onSubScrollerScrollToInternal();
}
