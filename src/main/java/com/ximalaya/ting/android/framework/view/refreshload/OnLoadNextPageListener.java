package com.ximalaya.ting.android.framework.view.refreshload;

/**
 * 上拉加载listener
 */
public interface OnLoadNextPageListener {
    /**
     * 加载下一页
     */
    public void onLoadNextPage() ;
}
