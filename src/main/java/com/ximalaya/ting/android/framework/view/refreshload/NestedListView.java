/*
 * ListView that can act as a nested-scrolling child. Every NestedScrollingChild2/3 method, and the
 * matching ListView methods, are forwarded to one NestedScrollingChildHelper that is created on
 * first use. The two fling dispatches also report the vertical velocity to an optional callback.
 * The helper's own result is passed back unchanged. The constructors do not enable nested
 * scrolling themselves, so that stays at the helper's default until setNestedScrollingEnabled is
 * called.
 */
package com.ximalaya.ting.android.framework.view.refreshload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChild3;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedListView extends ListView implements NestedScrollingChild2, NestedScrollingChild3 {

    /**
     * Receives only the vertical velocity. Both the pre-fling and the fling dispatch call it, so
     * one fling gesture can report the same velocity twice.
     */
    public interface INestedFlingCallBack {
        void onFling(float velocityY);
    }

    /**
     * Built lazily by getScrollingChildHelper rather than in the constructors. An override that is
     * reached before the constructor body has run, for example from the superclass constructor,
     * still gets a helper instead of a null field.
     */
    private NestedScrollingChildHelper mScrollingChildHelper;
    private INestedFlingCallBack mFlingCallBack;

    /**
     * Passing null stops the fling reports. Only the most recent callback is kept.
     */
    public void setFlingCallBack(INestedFlingCallBack callBack) {
        this.mFlingCallBack = callBack;
    }

    /**************start - NestedScrollingChild******************/
    public NestedListView(Context context) {
        super(context);
    }

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private NestedScrollingChildHelper getScrollingChildHelper() {
        if (mScrollingChildHelper == null) {
            mScrollingChildHelper = new NestedScrollingChildHelper(this);
        }
        return mScrollingChildHelper;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return getScrollingChildHelper().startNestedScroll(axes, type);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return getScrollingChildHelper().startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getScrollingChildHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return getScrollingChildHelper().hasNestedScrollingParent(type);
    }

    /**
     * The void NestedScrollingChild3 form. The helper writes the distances the parent took into
     * consumed, so callers read the result from that array instead of a return value.
     */
    @Override
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        getScrollingChildHelper().stopNestedScroll(type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // The callback runs whatever the helper returns, and also when no nested parent is
        // attached.
        boolean oldResult = getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
        if (mFlingCallBack != null) {
            mFlingCallBack.onFling(velocityY);
        }
        return oldResult;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        // The callback also fires here, before the parent has decided on the fling, so listeners
        // see the velocity even when the fling is later taken by the parent.
        boolean oldResult = getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
        if (mFlingCallBack != null) {
            mFlingCallBack.onFling(velocityY);
        }
        return oldResult;
    }
    /**************end - NestedScrollingChild******************/
}
