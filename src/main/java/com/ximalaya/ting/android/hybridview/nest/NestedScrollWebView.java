/*
 * Adds vertical nested scrolling to the web view. On each move, the drag is first offered to the
 * nested parent. The remainder goes to the page, and whatever the page did not scroll is offered
 * to the parent again. All NestedScrollingChild calls go to one NestedScrollingChildHelper. Event
 * coordinates are corrected for how far the parent moved this view, so the page sees a steady
 * finger position.
 */
package com.ximalaya.ting.android.hybridview.nest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.ximalaya.ting.android.hybridview.ScrollWebView;

/**
 * A web view that takes part in nested scrolling (e.g. inside a CoordinatorLayout): vertical
 * drags are offered to the parent before and after the page scrolls.
 */
public class NestedScrollWebView extends ScrollWebView implements NestedScrollingChild {

    private final NestedScrollingChildHelper mChildHelper;
    /**
     * Filled by the helper with how far this view moved in its window during the last nested
     * dispatch; index 1 is vertical.
     */
    private final int[] mScrollOffset = new int[2];
    /**
     * Filled by the parent in pre-scroll with the distance it took; index 1 is vertical.
     */
    private final int[] mScrollConsumed = new int[2];
    /**
     * Y of the last handled event, after subtracting the view's own movement, so each move's dy
     * covers only the finger's travel.
     */
    private int mLastY;
    /**
     * Total vertical shift of this view during the current gesture, added to each copied event;
     * reset on ACTION_DOWN.
     */
    private int mNestedOffsetY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChildHelper = new NestedScrollingChildHelper(this);
        // The helper is assigned only after super(...) returns, which is why
        // setNestedScrollingEnabled checks for null.
        setNestedScrollingEnabled(true);
    }

    /**
     * Touches are watched on their way to the view that draws the page (which may be an inner
     * view), so drags are offered to the nested scrolling parent either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A copy is offset and dispatched, so the caller's event is not changed; the copy is
        // recycled at the end.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsetY = 0;
        }
        int y = (int) ev.getY();
        event.offsetLocation(0, mNestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int dy = mLastY - y;
                // The parent gets the whole drag first. For example, a 20 px upward move where the
                // parent consumes 15 leaves dy = 5 for the page.
                if (dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset)) {
                    dy -= mScrollConsumed[1];
                    mLastY = y - mScrollOffset[1];
                    event.offsetLocation(0, -mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                } else {
                    mLastY = y;
                }
                // The content view's scrollY is compared before and after dispatch to learn how
                // far the page itself scrolled.
                int oldY = getContentView().getScrollY();
                result = super.dispatchTouchEvent(event);
                int scrolled = getContentView().getScrollY() - oldY;
                // The part the page could not scroll goes back to the parent. For example, with dy
                // = 5 and the page already at its end, scrolled = 0 and 5 is passed on as
                // unconsumed.
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, mScrollOffset)) {
                    event.offsetLocation(0, mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                    mLastY -= mScrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_DOWN:
                result = super.dispatchTouchEvent(event);
                mLastY = y;
                // Starts a vertical nested scroll after the down event reaches the page, so each
                // gesture is negotiated with the parent again.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            default:
                result = super.dispatchTouchEvent(event);
                // Every other action, including up, cancel and extra pointers, ends the nested
                // scroll.
                stopNestedScroll();
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        if (mChildHelper != null) {
            mChildHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
