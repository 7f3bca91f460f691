/*
 * RecyclerView counterpart of the list view listener: after each scroll it reports top, bottom or
 * internal to the bound OnScrollerScrollListener, and it does nothing until one is bound.
 */
package com.calvotix.ting.android.host.listener;

import androidx.recyclerview.widget.RecyclerView;

public class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private final String TAG = getClass().getSimpleName();
    private OnScrollerScrollListener mOnSubScrollerScrollListener;
    private RecyclerView mRecyclerView;

    public OnRecyclerViewScrollListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void bindOnSubScrollerScrollListener(OnScrollerScrollListener onSubScrollerScrollListener) {
        mOnSubScrollerScrollListener = onSubScrollerScrollListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mOnSubScrollerScrollListener == null) {
            return;
        }
       // canScrollVertically(-1) returning false means there is no room to scroll up; top is
       // tested first, so content shorter than the view always reports top.
       if (!recyclerView.canScrollVertically(-1)) {
                mOnSubScrollerScrollListener.onSubScrollerScrollToTop();
       } else if (!recyclerView.canScrollVertically(1)) {
                mOnSubScrollerScrollListener.onSubScrollerScrollToBottom();
        } else {
                mOnSubScrollerScrollListener.onSubScrollerScrollToInternal();
       }

    }
}
