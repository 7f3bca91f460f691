/*
 * Wraps a pull-to-refresh GridView and passes pull-down refreshes and reaching the end on to a
 * single listener. isLoading and hasMore decide whether reaching the end asks for another page.
 * After each load, the caller must call onRefreshComplete(boolean). That call clears isLoading,
 * records whether more pages exist and switches the pull mode, so pull-up is offered only when
 * there is more data and the grid has items.
 */
package com.calvotix.ting.android.host.view.refreshload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 *  刷新加载更多gridview
 * <p> 能处理下拉刷新及上拉加载的自定义GridView控件
 */
public class RefreshLoadMoreGridView extends PullToRefreshGridView implements
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<GridView> {

	/** 是否正在加载中 **/
	public boolean isLoading = false;
	/** 是否有更多 **/
	private boolean hasMore = true;

	/** 刷新加载更多监听事件 **/
	private com.ximalaya.ting.android.framework.view.refreshload.IRefreshLoadMoreListener refreshLoadMoreListener;

	public RefreshLoadMoreGridView(Context context) {
		super(context);
		init();
	}

	public RefreshLoadMoreGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RefreshLoadMoreGridView(Context context, Mode mode) {
		super(context, mode);
		init();
	}

	public RefreshLoadMoreGridView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		init();
	}

	/** 初始化 **/
	private void init() {
		setOnLastItemVisibleListener(this);
		setOnRefreshListener(this);
		// Starts with pull-down only; pull-up is enabled later by onRefreshComplete(true) once the
		// grid has items.
		setMode(Mode.PULL_FROM_START);
		setPullToRefreshOverScrollEnabled(false);
		setScrollingWhileRefreshingEnabled(true);
	} 

	/**
	 * 设置刷新加载更多监听
	 * 
	 * @param listener
	 */
	public void setOnRefreshLoadMoreListener(com.ximalaya.ting.android.framework.view.refreshload.IRefreshLoadMoreListener listener) {
		refreshLoadMoreListener = listener;
	}

	/**
	 * 滚动到底部时加载更多
	 */
	@Override
	public void onLastItemVisible() {
		// With no adapter, no items, no more pages or a load already running, nothing is
		// requested.
		if (!isEmpty() && hasMore && !isLoading) {
			if (refreshLoadMoreListener != null) {
				// The footer spinner is shown before isLoading is set and the listener is called.
				setRefreshing(Mode.PULL_FROM_END);
				isLoading = true;
				refreshLoadMoreListener.onMore();
			}
		}
	}

	/**
	 * 加载更多完毕
	 */
	public void onRefreshComplete(boolean hasMoreData) {
		onRefreshComplete();
		isLoading = false;
		hasMore = hasMoreData;

		// For example, hasMoreData true with 20 items gives BOTH, while hasMoreData true with 0
		// items gives pull-down only.
		if (hasMore) {
			if (!isEmpty()) {
				setMode(Mode.BOTH);
			} else {
				setMode(Mode.PULL_FROM_START);
			}
		} else {
			setMode(Mode.PULL_FROM_START);
		}
	}

	@Override
	@Deprecated
	public void onRefreshComplete() {
		super.onRefreshComplete();
	}

	/**
	 * 判断gridview是否为空
	 */
	private boolean isEmpty() {
		return getRefreshableView().getAdapter() == null
				|| getRefreshableView().getAdapter().getCount() == 0;
	}

	/** 下拉刷新 **/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
		// A refresh resets hasMore, so paging can continue after an earlier last page.
		hasMore = true;
		isLoading = true;
		if (refreshLoadMoreListener != null) {
			refreshLoadMoreListener.onRefresh();
		}
	}

	/** 上拉时加载更多 **/
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
		onLastItemVisible();
	}

}
