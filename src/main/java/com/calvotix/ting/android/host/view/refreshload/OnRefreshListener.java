/*
 * Called when the user pulls down to refresh the content.
 */
package com.calvotix.ting.android.host.view.refreshload;

/**
 * 刷新监听器
 * <p>下拉刷新监听器</p>
 */
public interface OnRefreshListener {

    void onRefresh();
}
