/*
 * Gives a plain ScrollView the same edge reporting as the nested variant. Each over-scroll
 * recomputes the top and bottom flags from scrollY and clampedY and sends one of three listener
 * callbacks. setScrollInternalStatus lets callers force the in-between state.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calvotix.ting.android.host.listener.OnScrollerScrollListener;

public class OnEdgeListenerScrollView extends ScrollView {
    /**
     * Single bound listener; the edge callbacks are skipped while it is null.
     */
    protected OnScrollerScrollListener mOnScrollerScrollListener;
    protected boolean isScrolledToTop = true;// 是否滚动到顶部
    protected boolean isScrolledToBottom = false;// 是否滚动到底部

    public OnEdgeListenerScrollView(Context context) {
        super(context);
    }

    public OnEdgeListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnEdgeListenerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindOnSubScrollerScrollListener(OnScrollerScrollListener onScrollerScrollListener) {
        mOnScrollerScrollListener = onScrollerScrollListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // Top requires scrollY 0 and a clamped position, and bottom requires a nonzero scrollY and
        // a clamped position. Example: scrollY 350 with clampedY true sets only the bottom flag.
        if (scrollY == 0) {
            isScrolledToTop = clampedY;
            isScrolledToBottom = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = clampedY;
        }

        // The branches are exclusive, so each over-scroll produces exactly one callback, with top
        // checked before bottom.
        if (isScrolledToTop) {
            if (mOnScrollerScrollListener != null) {
                mOnScrollerScrollListener.onSubScrollerScrollToTop();
            }
        } else if (isScrolledToBottom) {
            if (mOnScrollerScrollListener != null) {
                mOnScrollerScrollListener.onSubScrollerScrollToBottom();
            }
        } else {
            if (mOnScrollerScrollListener != null) {
                mOnScrollerScrollListener.onSubScrollerScrollToInternal();
            }
        }
    }

    /**
     * 当前不在顶部和不在底部的时候使用
     */
    public void setScrollInternalStatus() {
        isScrolledToTop = false;
        isScrolledToBottom = false;
        if (mOnScrollerScrollListener != null) {
            mOnScrollerScrollListener.onSubScrollerScrollToInternal();
        }
    }
}
