/*
 * Keeps a position index for this horizontal list. Direct scroll calls store the requested
 * position at once. After a user drag comes to rest, the scroll listener stores the first
 * completely visible item reported by a LinearLayoutManager. Scrolls that involve no drag never
 * update it, and neither does a drag under any other layout manager. getLastCompletelyVisibleIndex
 * returns the stored value.
 */
package com.ximalaya.ting.android.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrolledIndexRecordHorizontalRecyclerView extends HorizontalRecyclerView {

    /**
     * Zero until the first recorded scroll; it can become -1 (NO_POSITION) when no item is fully
     * visible after a drag.
     */
    private int mLastCompletelyVisibleIndex;

    public ScrolledIndexRecordHorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public int getLastCompletelyVisibleIndex() {
        return mLastCompletelyVisibleIndex;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // Stores the requested position, not what ends up fully visible once the scroll finishes.
        mLastCompletelyVisibleIndex = position;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        mLastCompletelyVisibleIndex = position;
    }

    public ScrolledIndexRecordHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrolledIndexRecordHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initialisers run before this constructor body, so the listener already exists
        // here; both shorter constructors chain to this one.
        addOnScrollListener(mOnScrollListener);
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        // Set only by a drag, so programmatic scrolls reaching idle are ignored.
        private boolean mHasDragged;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == SCROLL_STATE_DRAGGING) {//开始拖拽
                mHasDragged = true;
            } else if (newState == SCROLL_STATE_IDLE && mHasDragged) {//拖拽结束
                mHasDragged = false;
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    mLastCompletelyVisibleIndex = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
            }
        }
    };

}
