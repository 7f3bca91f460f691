/*
 * Turns the overScrollBy arguments of an inner scrolling view into header or footer scroll and
 * state changes on its PullToRefreshBase, along the base's scroll direction. The two shorter
 * overloads default the scroll range and fuzzy threshold to 0 and the scale to 1.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

/** Turns an edge over-scroll of the inner view into a pull of its PullToRefreshBase. */
public final class OverscrollHelper {

    /**
     * A scale of 1 moves the header by the full overshoot.
     */
    static final float DEFAULT_OVERSCROLL_SCALE = 1f;

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
    }

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final int scrollRange, final boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, scrollRange, 0, DEFAULT_OVERSCROLL_SCALE, isTouchEvent);
    }

    /**
     * While not touching (a fling), scrolling past an edge shows the header/footer by the overshoot
     * and settles back; past fuzzyThreshold at the edge, the view is simply reset.
     */
    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final int scrollRange,
                                    final int fuzzyThreshold, final float scaleFactor, final boolean isTouchEvent) {
        // Values come from the X or Y arguments by scroll direction; anything other than
        // HORIZONTAL is treated as vertical.
        final int deltaValue, currentScrollValue, scrollValue;
        switch (view.getPullToRefreshScrollDirection()) {
            case HORIZONTAL:
                deltaValue = deltaX;
                scrollValue = scrollX;
                currentScrollValue = view.getScrollX();
                break;
            case VERTICAL:
            default:
                deltaValue = deltaY;
                scrollValue = scrollY;
                currentScrollValue = view.getScrollY();
                break;
        }
        if (view.isPullToRefreshOverScrollEnabled() && !view.isRefreshing()) {
            final PullToRefreshBase.Mode mode = view.getMode();
            // Only non-touch movement (a fling) is turned into an overscroll pull; touch movement
            // can only reset, in the branch below.
            if (mode.permitsPullToRefresh() && !isTouchEvent && deltaValue != 0) {
                // newScrollValue is where the inner view would scroll to: below 0 is past the
                // start, and above scrollRange is past the end.
                final int newScrollValue = (deltaValue + scrollValue);
                if (newScrollValue < (0 - fuzzyThreshold)) {
                    if (mode.showHeaderLoadingLayout()) {
                        if (currentScrollValue == 0) {
                            view.setState(PullToRefreshBase.State.OVERSCROLLING);
                        }
                        // For example, at scrollY 0 with delta -30, newScrollValue is -30, the
                        // state becomes OVERSCROLLING, and the header scroll is -30 at scale 1.
                        view.setHeaderScroll((int) (scaleFactor * (currentScrollValue + newScrollValue)));
                    }
                } else if (newScrollValue > (scrollRange + fuzzyThreshold)) {
                    if (mode.showFooterLoadingLayout()) {
                        if (currentScrollValue == 0) {
                            view.setState(PullToRefreshBase.State.OVERSCROLLING);
                        }
                        // The footer offset is the overshoot beyond scrollRange: range 500,
                        // scrollY 490 and delta 30 give 520, so the header scroll is 20.
                        view.setHeaderScroll((int) (scaleFactor * (currentScrollValue + newScrollValue - scrollRange)));
                    }
                } else if (Math.abs(newScrollValue) <= fuzzyThreshold
                        || Math.abs(newScrollValue - scrollRange) <= fuzzyThreshold) {
                    // Landing within fuzzyThreshold of either edge resets the state; with the
                    // default threshold of 0, only exactly 0 or scrollRange does.
                    view.setState(PullToRefreshBase.State.RESET);
                }
            } else if (isTouchEvent && PullToRefreshBase.State.OVERSCROLLING == view.getState()) {
                // A touch arriving during an overscroll clears it.
                view.setState(PullToRefreshBase.State.RESET);
            }
        }
    }

    static boolean isAndroidOverScrollEnabled(View view) {
        // True for every overscroll mode except OVER_SCROLL_NEVER.
        return view.getOverScrollMode() != View.OVER_SCROLL_NEVER;
    }
}
