/*
 * Places a StickyNavLayout inside the pull-to-refresh base so that a downward pull at its top
 * starts a refresh, while a pull from the end is never ready. As in the scroll-view variant, the
 * view is its own refresh listener and passes refreshes to an optional IRefreshLoadMoreListener.
 * Scroll changes of this outer view, not of the StickyNavLayout inside it, go to an optional
 * IOnScrollChangedListener. The loading header is coloured once when it is created, and
 * setAllViewColor can recolour it afterwards through the loading layout proxy.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.XmLoadingLayout;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.view.refreshload.IRefreshLoadMoreListener;

/**
 * @Description 可折叠sticky刷新布局
 */
public class PullToRefreshStickyLayout extends PullToRefreshBase<StickyNavLayout> implements PullToRefreshBase.OnRefreshListener {

    /**
     * Notified from onScrollChanged of this outer view; while null, nothing is reported.
     */
    private IOnScrollChangedListener mOnScrollChangedListener;
    /**
     * Receiver of onRefresh; while null, a completed pull reaches no one.
     */
    private IRefreshLoadMoreListener mRefreshLoadMoreListener;

    public void setOnRefreshLoadMoreListener(IRefreshLoadMoreListener listener) {
        mRefreshLoadMoreListener = listener;
    }

    public PullToRefreshStickyLayout(Context context) {
        super(context);
        init();
    }

    public PullToRefreshStickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshStickyLayout(Context context, Mode mode) {
        super(context, mode);
        init();
    }

    public PullToRefreshStickyLayout(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        init();
    }

    /**
     * Each constructor calls this after super, making this view its own refresh listener and
     * turning off over-scroll pulling in the base.
     */
    private void init() {
        setOnRefreshListener(this);
        setPullToRefreshOverScrollEnabled(false);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected StickyNavLayout createRefreshableView(Context context, AttributeSet attrs) {
        // The base keeps this instance as its refreshable view, and getStickyNavLayout returns the
        // same object.
        StickyNavLayout stickyNavLayout = new StickyNavLayout(context, attrs);
        return stickyNavLayout;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull is ready only while the StickyNavLayout itself sits at scrollY 0.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Always false, so no refresh from the bottom is ever offered.
        return false;
    }

    public StickyNavLayout getStickyNavLayout() {
        return getRefreshableView();
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout loadingLayout = super.createLoadingLayout(context, mode, attrs);
        if (loadingLayout instanceof XmLoadingLayout) {
            XmLoadingLayout layout = (XmLoadingLayout)loadingLayout;
            // The colour follows the dark-mode flag at creation time, and the loading drawable is
            // cleared; layouts that are not XmLoadingLayout keep their defaults.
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

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, then the listener receives the same four offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l,t,oldl,oldt);
        }
    }

    public void setOnScrollChangedListener(IOnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    /**
     * Unlike createLoadingLayout, which colours the layout once, this can be called at any time;
     * nothing happens if the proxy is null.
     */
    public void setAllViewColor(int color) {
        ILoadingLayout loadingLayout = getLoadingLayoutProxy();
        if (loadingLayout != null) {
            loadingLayout.setAllViewColor(color);
        }
    }

    public interface IOnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
