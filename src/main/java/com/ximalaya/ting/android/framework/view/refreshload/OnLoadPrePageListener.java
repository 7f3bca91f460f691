package com.ximalaya.ting.android.framework.view.refreshload;

/**
 * 下拉加载Listener
 */
public interface OnLoadPrePageListener {
    /**
     * 加载上一页
     */
    public void onLoadPrePage() ;
}
