/*
 * Adapts SmartRefreshRecyclerView2 to older listener interfaces. It installs itself as the
 * layout's refresh and load-more listener and fans each event out to a SmartRefresh listener and
 * an IRefreshLoadMoreListener, either of which may be null, and it relays RecyclerView scroll
 * events to AbsListView.OnScrollListener objects.
 */
package com.calvotix.ting.android.host.common.viewutil.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.framework.view.refreshload.IRefreshLoadMoreListener;

import java.util.HashSet;

public class SmartRefreshRecyclerViewCompat extends SmartRefreshRecyclerView2 implements OnRefreshLoadMoreListener {

    protected OnRefreshLoadMoreListener mOnRefreshLoadMoreListener;

    protected IRefreshLoadMoreListener mIRefreshLoadMoreListener;

    /**
     * A set, so a listener added twice is called once and call order is undefined; adding or
     * removing listeners inside a callback makes the loop's iterator throw
     * ConcurrentModificationException.
     */
    protected HashSet<AbsListView.OnScrollListener> mOnScrollListeners = new HashSet<>();

    public SmartRefreshRecyclerViewCompat(Context context) {
        super(context);
    }

    public SmartRefreshRecyclerViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        // Only stores the listener; the layout keeps this object as its listener and onRefresh and
        // onLoadMore forward to the stored one.
        this.mOnRefreshLoadMoreListener = listener;
        return this;
    }

    @Override
    protected void initHeaderAndFooter() {
        super.initHeaderAndFooter();
        // Calls the parent method directly because the override above would only store this
        // object.
        super.setOnRefreshLoadMoreListener(this);
    }

    public RefreshRecyclerView getRefreshableView() {
        return mRecyclerView;
    }


    public void setOnRefreshLoadMoreListener(IRefreshLoadMoreListener listener) {
        this.mIRefreshLoadMoreListener = listener;
    }

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListeners.add(listener);
    }

    public void removeOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListeners.remove(listener);
    }

    @Override
    protected void handOnRecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.handOnRecyclerViewScrolled(recyclerView, dx, dy);
        for (AbsListView.OnScrollListener listener : mOnScrollListeners) {
            // No AbsListView exists, so listeners get null and zero counts and can use the call
            // only as a scroll signal.
            listener.onScroll(null, 0, 0, 0);
        }
    }

    @Override
    protected void handOnRecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.handOnRecyclerViewScrollStateChanged(recyclerView, newState);
        for (AbsListView.OnScrollListener listener : mOnScrollListeners) {
            // RecyclerView's idle, dragging and settling values 0, 1 and 2 pass unchanged,
            // matching AbsListView's idle, touch-scroll and fling values.
            listener.onScrollStateChanged(null, newState);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each listener that is set is called, the SmartRefresh one first.
        if (mOnRefreshLoadMoreListener != null) {
            mOnRefreshLoadMoreListener.onLoadMore(refreshLayout);
        }
        if (mIRefreshLoadMoreListener != null) {
            mIRefreshLoadMoreListener.onMore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (mOnRefreshLoadMoreListener != null) {
            mOnRefreshLoadMoreListener.onRefresh(refreshLayout);
        }
        if (mIRefreshLoadMoreListener != null) {
            mIRefreshLoadMoreListener.onRefresh();
        }
    }

    public void onRefreshComplete(boolean hasMore) {
        // hasMore false ends the refresh through the layout's no-more-data variant instead of the
        // plain finish.
        if (hasMore) {
            finishRefresh();
        } else {
            finishRefreshWithNoMoreData();
        }
    }

    public void setMode(PullToRefreshBase.Mode pMode) {

    }

    /**
     * 无用了 使用setFooterHide
     * @param hasMore
     */

    public void setHasMore(boolean hasMore) {

    }


    /**
     * 无用了 使用setFooterHide
     * @param silent
     */
    public void setFooterViewVisible(int silent) {

    }

    /**
     * 无用方法
     * @param headTitleColor
     */
    public void setAllHeaderViewColor(@ColorInt int headTitleColor) {

    }
}
