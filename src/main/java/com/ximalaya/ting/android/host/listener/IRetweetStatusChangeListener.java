/*
 * Callback reporting a changed retweet state for the item with the given original id.
 */
package com.ximalaya.ting.android.host.listener;

public interface IRetweetStatusChangeListener {

    // 转发状态变更时回调的接口
    void onRetweetStatusChanged(long oriId, boolean hasRetweet);
}
