/*
 * Wraps a vertical ScrollView in the pull-to-refresh base so that a downward pull from the top
 * starts a refresh, while a pull from the end never becomes ready. The view registers itself as
 * the base's refresh listener and passes each refresh on to an optional IRefreshLoadMoreListener
 * set from outside. Its inner ScrollView subclass hands each over-scroll to OverscrollHelper
 * together with its own scroll range. It also passes each scroll change to an optional
 * OnScrollChangeListener. Loading headers built by the base are recoloured for dark or light mode
 * and lose their loading drawable.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.XmLoadingLayout;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.view.refreshload.IRefreshLoadMoreListener;

/**
 * @Description 可下拉刷新的ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> implements PullToRefreshBase.OnRefreshListener {

    /**
     * Read by the inner scroll view on each scroll change; while null, changes are not reported.
     */
    private OnScrollChangeListener mScrollChangedListener;
    /**
     * Receiver of onRefresh; while null, a completed pull reaches no one.
     */
    private IRefreshLoadMoreListener mRefreshLoadMoreListener;

    public void setScrollListener(OnScrollChangeListener scrollListener) {
        mScrollChangedListener = scrollListener;
    }

    public void setOnRefreshLoadMoreListener(IRefreshLoadMoreListener listener) {
        mRefreshLoadMoreListener = listener;
    }

    public PullToRefreshScrollView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
        init();
    }

    public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        init();
    }

    /**
     * Each constructor calls this after super. Registering this view as its own listener is what
     * routes refreshes to mRefreshLoadMoreListener, and over-scroll pulling in the base is
     * switched off.
     */
    private void init() {
        setOnRefreshListener(this);
        setPullToRefreshOverScrollEnabled(false);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView;
        // The inner subclass is used instead of a plain ScrollView so that over-scrolls and scroll
        // changes reach this outer view.
        scrollView = new InternalScrollViewSDK9(context, attrs);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull may start only at the very top: at scrollY 0 the pull begins, and at scrollY 1
        // the gesture scrolls the content instead.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Always false, so only the header refresh at the top can ever trigger.
        return false;
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        // Takes whatever the base builds; only XmLoadingLayout instances are recoloured, and any
        // other type is returned untouched.
        LoadingLayout loadingLayout = super.createLoadingLayout(context, mode, attrs);
        if (loadingLayout instanceof XmLoadingLayout) {
            XmLoadingLayout layout = (XmLoadingLayout)loadingLayout;
            // The colour comes from the static dark-mode flag as it stands when the layout is
            // created; an existing layout is not recoloured later.
            layout.setAllViewColor(BaseFragmentActivity.sIsDarkMode ? Color.parseColor("#CFCFCF") : Color.BLACK);
            layout.setLoadingDrawable(null);
        }
        return loadingLayout;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (mRefreshLoadMoreListener != null) {
            mRefreshLoadMoreListener.onRefresh();
        }
    }


    class InternalScrollViewSDK9 extends ScrollView {

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // super runs first so that normal scrolling happens and its result is returned
            // unchanged; the helper call only adds pull handling on top of it.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY,
                    getScrollRange(), isTouchEvent);
            return returnValue;
        }

        /**
         * Largest reachable scrollY is the child height minus the inner viewport (view height less
         * vertical padding), floored at 0. Example: child 1500, height 1000, padding 20 top and 30
         * bottom gives 1500 - 950 = 550. A short child or no child at all gives 0.
         */
        private int getScrollRange() {
            return (getChildCount() > 0) ? Math.max(0, getChildAt(0).getHeight()
                    - (getHeight() - getPaddingBottom() - getPaddingTop())) : 0;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // super is called before the listener, so the scroll state is already updated when the
            // listener runs.
            super.onScrollChanged(l, t, oldl, oldt);
            if (mScrollChangedListener != null) {
                mScrollChangedListener.onChanged(l, t, oldl, oldt);
            }
        }
    }

    /**
     * Receives the new and old horizontal and vertical offsets of the inner ScrollView.
     */
    public interface OnScrollChangeListener {
        void onChanged(int l, int t, int oldl, int oldt);
    }
}
