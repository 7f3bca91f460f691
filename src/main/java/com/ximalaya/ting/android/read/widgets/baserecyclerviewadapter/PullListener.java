package com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter;

/**
 * description ：listview回调
 */
public interface PullListener {
    /**
     * 开始刷新
     *
     * @param refreshLayout
     * @param percent       当前下拉的的距离对于刷新view的最大下拉距离的百分比
     */
    void onPullingUp(RefreshLayout refreshLayout, float percent);


    /**
     * 上拉距离超过view最大上拉的动画
     *
     * @param refreshLayout
     * @param percent
     */
    void onPullUpReleasing(RefreshLayout refreshLayout, float percent);


    /**
     * 开始加载更多
     * 超过指定的上拉距离 开始回弹时候的回调
     *
     * @param refreshLayout
     */
    void onLoadMore(RefreshLayout refreshLayout);


    /**
     * 松开手指加载更多取消的回调
     */
    void onLoadmoreCanceled();


    /**
     * 正在刷新中
     *
     * @param refreshLayout
     * @param percent       下拉百分比  下拉距离/ 最大下拉距离
     */
    void onPullingDown(RefreshLayout refreshLayout, float percent);


    /**
     * 超过下拉最大距离的动画
     *
     * @param refreshLayout
     * @param percent
     */
    void onPullDownReleasing(RefreshLayout refreshLayout, float percent);


    /**
     * 开始刷新
     * 超过下拉距离并且释放手指回弹动画结束
     *
     * @param refreshLayout
     */
    void onRefresh(RefreshLayout refreshLayout);


    /**
     * 释放手指下拉刷新取消的回调
     */
    void onRefreshCanceled();


    /**
     * 刷新完成之后的回调
     * 刷新完之后会立即收起来 调用该方法
     */
    void onFinishRefresh();


    /**
     * 加载更多完成之后的回调 加载完成之后
     * 刷新完之后会立即收起来 调用该方法
     */
    void onFinishLoadMore();
}
