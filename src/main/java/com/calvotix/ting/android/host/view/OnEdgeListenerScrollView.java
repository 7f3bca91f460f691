/*
 * A ScrollView that tells one optional listener whether its vertical position is at the top edge,
 * at the bottom edge, or in between. Each onOverScrolled pass works out two edge flags from
 * scrollY and clampedY, then calls one of three listener methods.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calvotix.ting.android.host.listener.OnScrollerScrollListener;

public class OnEdgeListenerScrollView extends ScrollView {

    private OnScrollerScrollListener mOnScrollerScrollListener;

    /**
     * These flags change only inside onOverScrolled, so until the first pass the view counts as
     * being at the top.
     */
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;

    public OnEdgeListenerScrollView(Context context) {
        super(context);
    }


    public OnEdgeListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnEdgeListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void bindOnSubScrollerScrollListener(OnScrollerScrollListener onScrollerScrollListener) {
        mOnScrollerScrollListener = onScrollerScrollListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // At scrollY 0 only the top edge can apply, and clampedY says the scroll was held at a
        // limit. For example, scrollY 0 with clampedY true means top, while scrollY 500 with
        // clampedY true means bottom.
        if (0 == scrollY) {
            isScrolledToTop = clampedY;
            isScrolledToBottom = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = clampedY;
        }

        // Top is checked first, so one callback fires per pass.
        if (isScrolledToTop) {//滑到顶了
            if (null != mOnScrollerScrollListener) {
                mOnScrollerScrollListener.onSubScrollerScrollToTop();
            }
        } else if (isScrolledToBottom) {//滑到底了
            if (null != mOnScrollerScrollListener) {
                mOnScrollerScrollListener.onSubScrollerScrollToBottom();
            }
        } else {
            if (null != mOnScrollerScrollListener) {
                mOnScrollerScrollListener.onSubScrollerScrollToInternal();
            }
        }
    }

}
