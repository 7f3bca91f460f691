/*
 * Extends NestedScrollView to report which vertical edge the content has reached. On each
 * over-scroll callback it recomputes the top and bottom flags from scrollY and clampedY, then
 * tells the bound listener about exactly one state: top, bottom, or in between.
 * setScrollInternalStatus forces the in-between state and its callback without waiting for a
 * scroll.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.calvotix.ting.android.host.listener.OnScrollerScrollListener;

public class OnEdgeListenerNestedScrollView extends NestedScrollView {
    protected boolean isScrolledToTop = true;// 是否滚动到顶部
    protected boolean isScrolledToBottom = false;// 是否滚动到底部
    /**
     * Only one listener is held; binding again replaces it, and binding null silences all edge
     * callbacks.
     */
    protected OnScrollerScrollListener mOnScrollerScrollListener;// 滚动监听器

    public OnEdgeListenerNestedScrollView(Context context) {
        super(context);
    }

    public OnEdgeListenerNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnEdgeListenerNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindOnSubScrollerScrollListener(OnScrollerScrollListener onScrollerScrollListener) {
        mOnScrollerScrollListener = onScrollerScrollListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // A scrollY of 0 counts as top only when the framework reports the position clamped, and
        // any nonzero scrollY can only be bottom, again only when clamped. Example: scrollY 0 with
        // clampedY false sets neither flag, so the in-between callback fires.
        if (scrollY == 0) {
            isScrolledToTop = clampedY;
            isScrolledToBottom = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = clampedY;
        }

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
