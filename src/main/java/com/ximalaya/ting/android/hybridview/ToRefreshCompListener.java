package com.ximalaya.ting.android.hybridview;

/**
 * The host's way of fetching the component configuration.
 */
public interface ToRefreshCompListener {

    /** Fetches it; with a listener the result goes there, else it is applied directly. */
    void refresh(RefreshResultListener listener);
}
