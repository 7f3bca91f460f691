/*
 * Offers the pull-to-refresh list API on top of the refresh layout. In initLayout the object
 * registers itself as the layout's refresh and load-more listener. It then passes each onRefresh
 * and onLoadMore to up to two listeners: the OnRefreshLoadMoreListener stored by the overridden
 * setter, first, and an IRefreshLoadMoreListener, second. Scroll events from the list reach every
 * registered AbsListView.OnScrollListener with a null view. Several legacy setters are accepted
 * but do nothing.
 */
package com.ximalaya.ting.android.host.common.viewutil.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.framework.view.refreshload.IRefreshLoadMoreListener;

import java.util.HashSet;

/**
 * Offers the pull-to-refresh list API (modes, scroll and refresh/load-more listeners) on top of SmartRefreshLayout.
 */

public class SmartRefreshRecyclerViewCompat extends SmartRefreshRecyclerView2 implements OnRefreshLoadMoreListener {
    /**
     * Listener handed to the setOnRefreshLoadMoreListener override. It receives the layout's onRefresh
     * and onLoadMore callbacks ahead of refreshLoadMoreListener.
     */
    protected OnRefreshLoadMoreListener refreshListener;
    /**
     * Called after refreshListener, with onRefresh for a refresh and onMore for a load-more.
     */
    protected IRefreshLoadMoreListener refreshLoadMoreListener;

    /**
     * Listeners are kept in a set, so adding the same one twice registers it once.
     */
    public void addScrollListener(AbsListView.OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * true ends the load-more normally; false ends it and marks that there is no more data.
     */
    public void updateLoadMoreState(boolean isSuccess) {
        if (isSuccess) {
            finishLoadMore();
        }else {
            finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * A HashSet does not keep insertion order, so listeners are called in no fixed order.
     */
    protected HashSet<AbsListView.OnScrollListener> scrollListeners = new HashSet<>();

    @Override
    protected void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onRecyclerScrollStateChanged(recyclerView, newState);
        for (AbsListView.OnScrollListener listener :  scrollListeners) {
            // The RecyclerView scroll state constant is passed through unchanged.
            listener.onScrollStateChanged(null,newState);
        }
    }

    @Override
    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        for (AbsListView.OnScrollListener listener :  scrollListeners) {
            // Every argument is null or zero, so this only signals that scrolling happened.
            listener.onScroll(null,0,0,0);
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Registers this object through the parent's setOnRefreshLoadMoreListener, bypassing the override below. Layout
        // callbacks therefore always reach this class, which fans them out.
        super.setOnRefreshLoadMoreListener(this);
    }


    public void removeScrollListener(AbsListView.OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    /**
     * Kept for callers of the pull-to-refresh API; this method and the three setters below have
     * empty bodies.
     */
    public void setMode(PullToRefreshBase.Mode mode) {

    }

    public void setAllHeaderViewColor (int color) {

    }

    public void setFooterViewVisible(int type) {

    }

    public void setHasMore(boolean hasMore) {

    }

    /**
     * This overload differs from the layout's setter only by its parameter type. It stores the
     * second-called listener.
     */
    public void setOnRefreshLoadMoreListener(IRefreshLoadMoreListener listener) {
        refreshLoadMoreListener = listener;
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // refreshListener runs first, then refreshLoadMoreListener.
        if (refreshListener != null) {
            refreshListener.onRefresh(refreshLayout);
        }
        if (refreshLoadMoreListener != null) {
            refreshLoadMoreListener.onRefresh();
        }
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        return this;
    }

    /**
     * Returns the same list as getRecyclerView, typed as RefreshRecyclerView.
     */
    public RefreshRecyclerView getRefreshableView() {
        return refreshRecyclerView;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (refreshListener != null) {
            refreshListener.onLoadMore(refreshLayout);
        }
        if (refreshLoadMoreListener != null) {
            refreshLoadMoreListener.onMore();
        }
    }

    public SmartRefreshRecyclerViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshRecyclerViewCompat(Context context) {
        super(context);
    }
}
