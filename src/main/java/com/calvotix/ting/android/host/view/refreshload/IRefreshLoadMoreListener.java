package com.calvotix.ting.android.host.view.refreshload;

/**
 * 刷新加载更多接口
 */
public interface IRefreshLoadMoreListener {

	/**
	 * 刷新
	 */
	void onRefresh();

	/**
	 * 加载更多
	 */
	void onMore();

}
