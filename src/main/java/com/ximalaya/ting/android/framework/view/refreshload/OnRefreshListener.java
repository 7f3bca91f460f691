package com.ximalaya.ting.android.framework.view.refreshload;

/**
 * 下拉刷新Listener
 */
public interface OnRefreshListener {
    /**
     * 刷新
     */
    public void onRefresh() ;
}
