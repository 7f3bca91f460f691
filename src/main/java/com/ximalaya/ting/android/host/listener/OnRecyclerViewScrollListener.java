/*
 * Reports top, bottom or middle to a bound listener on each RecyclerView scroll event, based on
 * whether the view can still scroll up or down.
 */
package com.ximalaya.ting.android.host.listener;

import com.calvotix.ting.android.host.listener.OnScrollerScrollListener;

import androidx.recyclerview.widget.RecyclerView;

public class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private final String TAG = getClass().getSimpleName();
    private RecyclerView mRecyclerView;

    private OnScrollerScrollListener mOnSubScrollerScrollListener;

    public OnRecyclerViewScrollListener(RecyclerView listView) {
        mRecyclerView = listView;
    }

    public void bindOnSubScrollerScrollListener(OnScrollerScrollListener onSubScrollerScrollListener) {
        mOnSubScrollerScrollListener = onSubScrollerScrollListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
		// Events are dropped until a listener is bound.
		if (null == mOnSubScrollerScrollListener) {
			return;
		}
        // Checked first: a view that cannot scroll up reports top, even when it also cannot scroll
        // down because its content is too short to scroll.
        if (!recyclerView.canScrollVertically(-1)) {
            mOnSubScrollerScrollListener.onSubScrollerScrollToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            mOnSubScrollerScrollListener.onSubScrollerScrollToBottom();
        } else {
            // Reached only when it can scroll both up and down.
            mOnSubScrollerScrollListener.onSubScrollerScrollToInternal();
        }
    }
}
