/*
 * Grid pull-to-refresh that turns a pull-down into the listener's onRefresh, and reaching the last
 * item or pulling up into onMore. It tracks isLoading and hasMore so load-more is not started
 * twice or past the end. After each load, callers must call onRefreshComplete(boolean). That
 * clears isLoading, stores hasMore, and turns on pull-from-end only when more data exists and the
 * grid has items.
 */
package com.ximalaya.ting.android.framework.view.refreshload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class RefreshLoadMoreGridView extends PullToRefreshGridView implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<GridView> {

    private IRefreshLoadMoreListener refreshLoadMoreListener;
    /**
     * Public. It is set when a refresh or load-more starts and cleared only in
     * onRefreshComplete(boolean).
     */
    public boolean isLoading = false;
    private boolean hasMore = true;

    public RefreshLoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshLoadMoreGridView(Context context) {
        super(context);
        init();
    }

    public RefreshLoadMoreGridView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init();
    }

    public RefreshLoadMoreGridView(Context context, Mode mode) {
        super(context, mode);
        init();
    }

    private void init() {
        setOnLastItemVisibleListener(this);
        setOnRefreshListener(this);
        // Starts in start-only mode. The bottom pull is enabled later by onRefreshComplete.
        setMode(Mode.PULL_FROM_START);
        setPullToRefreshOverScrollEnabled(false);
        setScrollingWhileRefreshingEnabled(true);
    }

    public void setOnRefreshLoadMoreListener(IRefreshLoadMoreListener loadMoreListener) {
        this.refreshLoadMoreListener = loadMoreListener;
    }

    @Override
    public void onLastItemVisible() {
        // Load-more starts only with a non-empty grid, more data, no load in flight and a listener
        // set.
        if (!isEmpty() && hasMore && !isLoading && refreshLoadMoreListener != null) {
            setRefreshing(Mode.PULL_FROM_END);
            isLoading = true;
            refreshLoadMoreListener.onMore();
        }
    }

    /**
     * @param hasMore 是否还有更多
     */
    public void onRefreshComplete(boolean hasMore) {
        onRefreshComplete();
        isLoading = false;
        this.hasMore = hasMore;

        // For example, hasMore true with 0 items still gives PULL_FROM_START, and only a non-empty
        // grid gets BOTH.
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

    private boolean isEmpty() {
        // A missing adapter counts as empty, just like one with a count of 0.
        return getRefreshableView().getAdapter() == null || (getRefreshableView().getAdapter() != null && getRefreshableView().getAdapter().getCount() == 0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // A pull-down resets hasMore, so load-more becomes possible again after a refresh.
        hasMore = true;
        isLoading = true;

        if (refreshLoadMoreListener != null) {
            refreshLoadMoreListener.onRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // A pull-up goes through the same guards as reaching the last item.
        onLastItemVisible();
    }
}
