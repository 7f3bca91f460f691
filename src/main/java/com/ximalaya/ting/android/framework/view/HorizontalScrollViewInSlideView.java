/*
 * A horizontal scroller meant to sit inside another touch-handling ViewGroup. While a gesture is
 * under way it asks a configured ancestor not to intercept touches, and on release or cancel it
 * lets that ancestor intercept again. The ancestor and an enable flag are set from outside, and
 * scroll changes are passed on to an optional listener that takes no arguments.
 */
package com.ximalaya.ting.android.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewInSlideView extends HorizontalScrollView {
    private ViewGroup mDisallowInterceptTouchEventView;
    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;
    private boolean mIsEnableIntercept = true;

    public HorizontalScrollViewInSlideView(Context context) {
        super(context);
    }

    public HorizontalScrollViewInSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewInSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both a target view and the enabled flag are needed; if either is missing, the method
        // only defers to the superclass and the ancestor keeps its normal interception.
        if (mDisallowInterceptTouchEventView != null && mIsEnableIntercept) {
            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Blocking on DOWN as well as MOVE stops the parent from the very first event,
                    // before it could claim a horizontal drag.
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    // UP and CANCEL both end the gesture, so the block is lifted and the parent
                    // can handle its next gesture.
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // The return value still comes from HorizontalScrollView, so this view's own choice to
        // take the drag is unchanged.
        return super.onInterceptTouchEvent(ev);
    }


    public void setDisallowInterceptTouchEventView(ViewGroup viewGroup) {
        mDisallowInterceptTouchEventView = viewGroup;
    }

    public void setEnableIntercept(boolean enableIntercept) {
        mIsEnableIntercept = enableIntercept;
    }

    public void setOnScrollListener(ViewTreeObserver.OnScrollChangedListener l) {
        onScrollChangedListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets no coordinates, so callers must read the scroll position themselves.
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged();
        }
    }
}
