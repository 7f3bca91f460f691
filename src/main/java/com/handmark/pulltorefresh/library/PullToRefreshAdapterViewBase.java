/*
 * Adds list-specific pull rules to PullToRefreshBase. The constructors register this class as the
 * inner list's scroll listener. onScroll and onScrollStateChanged work out whether the end of the
 * list is showing, then forward events to the listener given to setOnScrollListener.
 * isReadyForPullStart and isReadyForPullEnd answer from the first and last visible children, and
 * an empty or missing adapter counts as ready at both ends. setEmptyView moves the empty view into
 * the refreshable view's wrapper frame and also hands it to the list.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh for list-like views (ListView, GridView): ready to pull at the first/last row,
 * tells a listener when the last row shows, and shares an empty view with the list.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements OnScrollListener {

    /**
     * Computed in onScroll only while a last-item listener is set, and read when scrolling goes
     * idle.
     */
    private boolean mLastItemVisible;
    private OnScrollListener mOnScrollListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private View mEmptyView;
    /**
     * When false, onScrollChanged counter-scrolls the empty view so it stays still during a pull.
     */
    private boolean mScrollEmptyView = true;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // Outside scroll listeners must go through setOnScrollListener. Setting one directly on
        // the list would replace this one and stop last-item detection.
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
        mRefreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        mRefreshableView.setOnScrollListener(this);
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {
        if (null != mOnLastItemVisibleListener) {
            // firstVisibleItem + visibleItemCount is one past the last visible position, so this
            // is true once the second-to-last row shows. For example, first 10, count 9 and total
            // 20 give 19 >= 19.
            mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }
        if (null != mOnScrollListener) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int state) {
        // Fires when scrolling settles idle with the end showing, not on every scroll frame, and
        // fires again on each later idle there.
        if (state == OnScrollListener.SCROLL_STATE_IDLE && null != mOnLastItemVisibleListener && mLastItemVisible) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        if (null != mOnScrollListener) {
            mOnScrollListener.onScrollStateChanged(view, state);
        }
    }

    /** Sets the adapter of the list. */
    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) mRefreshableView).setAdapter(adapter);
    }

    /** Shows the view in place of the list while the list is empty. */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();
        if (null != newEmptyView) {
            // Made clickable so taps on the empty view are taken by it.
            newEmptyView.setClickable(true);
            ViewParent newEmptyViewParent = newEmptyView.getParent();
            // A view can have only one parent, so it is detached before being added to the
            // wrapper.
            if (newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }
            // Its own layout params are converted to frame params; when it has none, addView uses
            // the frame's defaults.
            FrameLayout.LayoutParams lp = convertEmptyViewLayoutParams(newEmptyView.getLayoutParams());
            if (null != lp) {
                refreshableViewWrapper.addView(newEmptyView, lp);
            } else {
                refreshableViewWrapper.addView(newEmptyView);
            }
        }
        // Lists implementing EmptyViewMethodAccessor get the view through setEmptyViewInternal,
        // others through AbsListView.setEmptyView; a null view is passed on here too.
        if (mRefreshableView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
        } else {
            mRefreshableView.setEmptyView(newEmptyView);
        }
        mEmptyView = newEmptyView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public final void setScrollEmptyView(boolean doScroll) {
        mScrollEmptyView = doScroll;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != mEmptyView && !mScrollEmptyView) {
            // Scrolling the empty view by the negative of this view's scroll cancels the movement,
            // keeping it in place while the header or footer is pulled.
            mEmptyView.scrollTo(-l, -t);
        }
    }

    private static FrameLayout.LayoutParams convertEmptyViewLayoutParams(ViewGroup.LayoutParams lp) {
        FrameLayout.LayoutParams newLp = null;
        if (null != lp) {
            // Only width and height are copied. Gravity comes from LinearLayout params when
            // present, otherwise it is centred.
            newLp = new FrameLayout.LayoutParams(lp);
            if (lp instanceof android.widget.LinearLayout.LayoutParams) {
                newLp.gravity = ((android.widget.LinearLayout.LayoutParams) lp).gravity;
            } else {
                newLp.gravity = Gravity.CENTER;
            }
        }
        // Null in gives null out, which setEmptyView takes as using the frame's defaults.
        return newLp;
    }

    private boolean isFirstItemVisible() {
        final Adapter adapter = mRefreshableView.getAdapter();
        // With no adapter or no rows, the list counts as at its start, so pulling is allowed.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        // Positions 0 and 1 both qualify; the first child must then sit no higher than the list's
        // top.
        if (mRefreshableView.getFirstVisiblePosition() <= 1) {
            final View firstVisibleChild = mRefreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= mRefreshableView.getTop();
            }
        }
        return false;
    }

    private boolean isLastItemVisible() {
        final Adapter adapter = mRefreshableView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        final int lastItemPosition = mRefreshableView.getCount() - 1;
        final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
        // The last visible position may be the last row or the one before it.
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // getChildAt takes a child index, not an adapter position, so the first visible
            // position is subtracted: first 10 and last 19 give child 9.
            final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
            final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                // Ready only when that child's bottom does not extend below the list's bottom.
                return lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
            }
        }
        return false;
    }
}
