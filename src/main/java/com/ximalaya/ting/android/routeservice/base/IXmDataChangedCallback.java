/*
 * Listener with one callback for initial data and one for later changes.
 */
package com.ximalaya.ting.android.routeservice.base;

/**
 * 监听数据变化
 */
public interface IXmDataChangedCallback {
    /**
     * 数据初始化时的回调
     */
    void onDataInit();

    void onDataChanged();
}
