package com.ximalaya.ting.android.framework.view.refreshload;

/** Told when a refresh-and-load-more list is pulled to refresh or scrolled to load more. */
public interface IRefreshLoadMoreListener {

    void onRefresh();

    void onMore();
}
