/*
 * Pull-to-refresh container around NestedListView. When list extras are enabled, it keeps a second
 * copy of the header and footer loading layouts inside the list, so the refresh indicator scrolls
 * with the rows. handleStyledAttributes builds those copies and adds the header frame to the list
 * at once. The footer frame is added only when InternalListView.setAdapter first runs.
 * onRefreshing hides the container's own loading layout and shows the in-list copy, and onReset
 * swaps them back and restores the scroll offset. InternalListView adds guards for touch blocking,
 * header and footer timing, and layout and drawing exceptions. A static handler shared by every
 * instance decides whether layout errors are rethrown.
 */
package com.ximalaya.ting.android.framework.view.refreshload;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.IListViewCatchException;
import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class PullToRefreshNestedListView extends PullToRefreshAdapterViewBase<NestedListView> {
    /**
     * Static, so one handler set here applies to every instance. When it is null, layoutChildren
     * swallows only Exceptions.
     */
    public static IListViewCatchException mListViewCatchException;
    /**
     * Set through disableTouchScroll and read by InternalListView's touch methods.
     */
    private boolean mDisableTouchScroll;
    /**
     * The in-list copies are created only in handleStyledAttributes when extras are enabled.
     * Otherwise both stay null.
     */
    protected LoadingLayout mFooterLoadingView;
    private LoadingLayout mHeaderLoadingView;
    /**
     * Read from ptrListViewExtrasEnabled, with a default of true. When false, onRefreshing,
     * onReset and createLoadingLayoutProxy fall straight back to the base behaviour.
     */
    private boolean mListViewExtrasEnabled;
    /**
     * Holds the footer loading copy. It is attached to the list as a footer the first time
     * setAdapter is called.
     */
    private FrameLayout mLvFooterLoadingFrame;

    public PullToRefreshNestedListView(Context context) {
        super(context);
    }

    public PullToRefreshNestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshNestedListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshNestedListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    public static void setListViewCatchException(IListViewCatchException catchException) {
        mListViewCatchException = catchException;
    }

    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected void onRefreshing(boolean doScroll) {
        ListAdapter adapter = mRefreshableView.getAdapter();

        // The base handles the refresh on its own when extras are off, when the view should not
        // show while refreshing, or when there is no adapter yet.
        if (!mListViewExtrasEnabled || !getShowViewWhileRefreshing() || null == adapter) {
            super.onRefreshing(doScroll);
            return;
        }

        // Called with false so the base does not animate its own layout into view. The scroll
        // needed for the in-list copy is done below instead.
        super.onRefreshing(false);

        final LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
        final int selection, scrollToY;

        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                origLoadingView = getFooterLayout();
                // In the end modes a missing footer layout ends the method here, after the base
                // has already entered refreshing.
                if (origLoadingView == null) {
                    return;
                }
                listViewLoadingView = mFooterLoadingView;
                oppositeListViewLoadingView = mHeaderLoadingView;
                selection = mRefreshableView.getCount() - 1;
                // Shifts the container's offset by the footer height, because the in-list footer
                // now takes that space. For example, a scrollY of 150 and a footer size of 120
                // give a scrollToY of 30.
                scrollToY = getScrollY() - getFooterSize();
                break;
            case PULL_FROM_START:
            default:
                origLoadingView = getHeaderLayout();
                listViewLoadingView = mHeaderLoadingView;
                oppositeListViewLoadingView = mFooterLoadingView;
                selection = 0;
                // The same shift toward the header. A scrollY of -150 with a header size of 120
                // gives -30.
                scrollToY = getScrollY() + getHeaderSize();
                break;
        }

        // The container's own layout is reset and its views hidden, so only the in-list indicator
        // is visible while refreshing.
        origLoadingView.reset();
        origLoadingView.hideAllViews();
        if (oppositeListViewLoadingView != null) {
            oppositeListViewLoadingView.setVisibility(View.GONE);
        }
        if (listViewLoadingView != null) {
            listViewLoadingView.setVisibility(View.VISIBLE);
        }
        if (listViewLoadingView != null) {
            listViewLoadingView.refreshing();
        }
        if (doScroll) {
            // Loading-layout visibility changes are disabled before the jump. The view then moves
            // to the computed offset, the list selects the matching end row, and a smooth scroll
            // to 0 settles the in-list indicator in place.
            disableLoadingLayoutVisibilityChanges();
            setHeaderScroll(scrollToY);
            mRefreshableView.setSelection(selection);
            smoothScrollTo(0);
        }
    }

    protected void onReset() {
        int selection;
        int scrollY;
        LoadingLayout originalLoadingLayout, listViewLoadingLayout;
        boolean difference;
        if (!mListViewExtrasEnabled) {
            super.onReset();
            return;
        }

        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                if (originalLoadingLayout == null) {
                    return;
                }
                listViewLoadingLayout = this.mFooterLoadingView;
                selection = mRefreshableView.getCount() - 1;
                scrollY = getFooterSize();
                // True when the last visible row is within one of the last index. For example, 20
                // rows give a selection of 19, and a last visible position of 18 gives |18 - 19| =
                // 1, so difference is true.
                difference = Math.abs(mRefreshableView.getLastVisiblePosition() - selection) <= 1;
                break;
            case PULL_FROM_START:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = this.mHeaderLoadingView;
                selection = 0;
                // Negative because pulling from the start scrolls the container above its origin.
                scrollY = -getHeaderSize();
                difference = Math.abs(mRefreshableView.getFirstVisiblePosition() - selection) <= 1;
                break;
        }

        // A swap back is needed only when onRefreshing actually made the in-list copy visible.
        if (null != listViewLoadingLayout && listViewLoadingLayout.getVisibility() == View.VISIBLE) {
            originalLoadingLayout.showInvisibleViews();
            listViewLoadingLayout.reset();
            listViewLoadingLayout.setVisibility(View.GONE);

            // If the ListView header loading layout is showing, then we need to
            // flip so that the original one is showing instead
            if (difference && getState() != State.MANUAL_REFRESHING) {
                // Skipped for manual refreshes and when the list is more than one row away from
                // that end, so a user who has scrolled away is not jumped back.
                mRefreshableView.setSelection(selection);
                setHeaderScroll(scrollY);
            }
        }
        // Reached on every extras path except the early return for a missing footer layout.
        super.onReset();
    }

    protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // The in-list copies are added to the proxy so that text and icon settings apply to both
        // versions of each side, but only for the sides the current mode shows.
        LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);
        if (mListViewExtrasEnabled) {
            Mode mode = getMode();
            if (includeStart && mode.showHeaderLoadingLayout()) {
                proxy.addLayout(this.mHeaderLoadingView);
            }
            if (includeEnd && mode.showFooterLoadingLayout()) {
                proxy.addLayout(this.mFooterLoadingView);
            }
        }
        return proxy;
    }

    protected NestedListView createListView(Context context, AttributeSet attrs) {
        // On API level 9 and above, the list is the subclass that forwards overscroll to
        // OverscrollHelper.
        if (Build.VERSION.SDK_INT >= 9) {
            return new InternalListViewSDK9(context, attrs);
        }
        return new InternalListView(context, attrs);
    }

    protected NestedListView createRefreshableView(Context context, AttributeSet attrs) {
        NestedListView lv = createListView(context, attrs);
        // Gives the list the standard android.R.id.list id, so code that looks the list up by that
        // id finds it.
        lv.setId(android.R.id.list);
        return lv;
    }

    /**
     * Uses mRefreshableView, so it must run after the refreshable list has been created.
     */
    protected void handleStyledAttributes(TypedArray a) {
        super.handleStyledAttributes(a);
        this.mListViewExtrasEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);
        if (this.mListViewExtrasEnabled) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each loading view fills the frame's
            // width and wraps its height.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER_HORIZONTAL);
            FrameLayout frame = new FrameLayout(getContext());
            if (null == this.mHeaderLoadingView) {
                // An existing layout is reused after being detached from its old parent. Adding a
                // view that still has a parent would throw.
                this.mHeaderLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
            } else if (mHeaderLoadingView.getParent() != null && mHeaderLoadingView instanceof ViewGroup) {
                ((ViewGroup) mHeaderLoadingView.getParent()).removeView(mHeaderLoadingView);
            }
            mHeaderLoadingView.setVisibility(View.GONE);
            frame.addView(mHeaderLoadingView, lp);
            // Added here, before any adapter exists, because InternalListView ignores header
            // additions once an adapter is set. The null data and false selectable flag keep the
            // frame out of item selection.
            mRefreshableView.addHeaderView(frame, null, false);
            this.mLvFooterLoadingFrame = new FrameLayout(getContext());
            if (null == this.mFooterLoadingView) {
                this.mFooterLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
            } else if (this.mFooterLoadingView.getParent() != null && mFooterLoadingView instanceof ViewGroup) {
                ((ViewGroup) mFooterLoadingView.getParent()).removeView(mFooterLoadingView);
            }
            if (null != mFooterLoadingView) {
                mFooterLoadingView.setVisibility(View.GONE);
                this.mLvFooterLoadingFrame.addView(mFooterLoadingView, lp);
            }
            // Scrolling while refreshing is turned on unless the attribute was given explicitly.
            if (!a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
                setScrollingWhileRefreshingEnabled(true);
            }
        }
    }

    /**
     * Returns the in-list copies for the start and end modes. If those are null, because extras
     * are off or the copies are not created yet, null is returned rather than falling through to
     * super.
     */
    public LoadingLayout getLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
        if (mode == Mode.PULL_FROM_START) {
            return mHeaderLoadingView;
        }

        if (mode == Mode.PULL_FROM_END) {
            return mFooterLoadingView;
        }
        return super.getLoadingLayout(context, mode, scrollDirection, attrs);
    }

    protected LoadingLayout getListViewLoadingView() {
        switch (getCurrentMode()) {
            // MANUAL_REFRESH_ONLY counts as the end side, matching onRefreshing and onReset.
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                return this.mFooterLoadingView;
            case PULL_FROM_START:
            default:
                return this.mHeaderLoadingView;
        }
    }

    /**
     * When true, the inner list consumes every touch without scrolling and never intercepts
     * touches meant for its children.
     */
    public void disableTouchScroll(boolean disabe) {
        this.mDisableTouchScroll = disabe;
    }

    protected class InternalListView extends NestedListView implements EmptyViewMethodAccessor {
        /**
         * Ensures the footer frame is added only once, even if setAdapter is called repeatedly.
         */
        private boolean mAddedLvFooter = false;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public boolean onTouchEvent(MotionEvent event) {
            if (PullToRefreshNestedListView.this.mDisableTouchScroll) {
                // Returning true marks the event as handled, so the list itself never scrolls from
                // it.
                return true;
            }

            return super.onTouchEvent(event);
        }

        public boolean onInterceptTouchEvent(MotionEvent evt) {
            if (mDisableTouchScroll) {
                return false;
            }
            return super.onInterceptTouchEvent(evt);
        }

        public void addFooterView(View v) {
            // Header and footer additions made after an adapter is set are only logged and
            // dropped. The log text says the call must come before setAdapter.
            if (getAdapter() == null) {
                super.addFooterView(v);
            } else {
                Log.e("ERROR", "PullToRefreshListView addFooterView" + "必须在setAdapter前调用" + getClass().getName());
            }
        }

        public void addFooterView(View v, Object data, boolean isSelectable) {
            if (getAdapter() == null) {
                super.addFooterView(v, data, isSelectable);
            } else {
                Log.e("ERROR", "PullToRefreshListView addFooterView" + "必须在setAdapter前调用" + getClass().getName());
            }
        }

        public void addHeaderView(View v) {
            if (getAdapter() == null) {
                super.addHeaderView(v);
            } else {
                Log.e("ERROR", "PullToRefreshListView addHeaderView" + "必须在setAdapter前调用" + getClass().getName());
            }
        }

        public void addHeaderView(View v, Object data, boolean isSelectable) {
            if (getAdapter() == null) {
                super.addHeaderView(v, data, isSelectable);
            } else {
                Log.e("ERROR", "PullToRefreshListView addHeaderView" + "必须在setAdapter前调用" + getClass().getName());
            }
        }

        protected void layoutChildren() {
            // With a handler, any Throwable is logged and then rethrown unless onException returns
            // true. Without a handler, only Exceptions are logged and swallowed, and Errors still
            // propagate.
            if (mListViewCatchException != null) {
                try {
                    super.layoutChildren();
                } catch (Throwable th) {
                    Log.e("ERROR", "PullToRefreshListView 开发此模块的同学注意前方高能！！！layoutChildren异常！" + th);
                    th.printStackTrace();
                    if (!mListViewCatchException.onException(th)) {
                        throw th;
                    }
                }
            } else {
                try {
                    super.layoutChildren();
                } catch (Exception e) {
                    Log.e("ERROR", "PullToRefreshListView 开发此模块的同学注意前方高能！！！layoutChildren异常！" + e);
                    e.printStackTrace();
                }
            }
        }

        protected void dispatchDraw(Canvas canvas) {
            try {
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        public boolean dispatchTouchEvent(MotionEvent ev) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                // False reports the event as not handled to the parent.
                return false;
            }
        }

        public void setEmptyView(View emptyView) {
            // Routed to the outer container, which manages the empty view. setEmptyViewInternal is
            // the path that reaches ListView's own implementation.
            PullToRefreshNestedListView.this.setEmptyView(emptyView);
        }

        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        public void setAdapter(ListAdapter adapter) {
            // Adds the footer frame before the adapter is set, because addFooterView here refuses
            // once an adapter exists. This happens only once and only if the frame was created.
            if (!(PullToRefreshNestedListView.this.mLvFooterLoadingFrame == null || this.mAddedLvFooter)) {
                addFooterView(PullToRefreshNestedListView.this.mLvFooterLoadingFrame, null, false);
                mAddedLvFooter = true;
            }
            super.setAdapter(adapter);
        }
    }

    final class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            // After the list's own overscroll, the deltas are forwarded so the container can show
            // its pull effect. The list's return value is kept unchanged.
            OverscrollHelper.overScrollBy(PullToRefreshNestedListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
            return returnValue;
        }
    }
}
