/*
 * Pull-to-refresh wrapper whose refreshable child is a HybridView and which scrolls vertically.
 * The top counts as reached when scrollY is 0; the bottom when scrollY reaches the scaled web
 * content height minus the view's own height. The inner WebView's state is saved and restored with
 * the base state. Loading layouts are tinted black by default and have no loading drawable, and
 * refreshing always passes false for the scroll flag.
 */
package com.ximalaya.ting.android.host.hybrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.XmLoadingLayout;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.hybridview.HybridView;

public class PullToRefreshHybridView extends PullToRefreshBase<HybridView> {

	public PullToRefreshHybridView(Context context) {
		super(context);
	}

	public PullToRefreshHybridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public PullToRefreshHybridView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshHybridView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}
	
	@Override
	public void setOverScrollMode(int overscrollmode) {
		// Any Throwable from the base call is swallowed, so setting the over-scroll mode never
		// fails the caller.
		try {
			super.setOverScrollMode(overscrollmode);
		} catch (Throwable t) {
		}
	}
	
	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	
	@Override
	protected HybridView createRefreshableView(Context context,
                                               AttributeSet attrs) {
		HybridView webView;
		webView = new HybridView(context,attrs);
        // A fixed id lets the inner view be found by id and lets Android key its saved view state.
        webView.setId(R.id.host_pull_web_view);
		return webView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		if(mRefreshableView!=null&&mRefreshableView.getWebView()!=null){
			// Content height times scale gives the content size in pixels. For example, a height
			// of 2000 at scale 1.5 gives 3000; with a view 800 high, the bottom is reached at
			// scrollY >= 2200. Without a WebView the end is never ready.
			return mRefreshableView.getScrollY() >= ((float) Math.floor(mRefreshableView.getWebView().getContentHeight()
					* mRefreshableView.getWebView().getScale()) - mRefreshableView.getHeight());
		}else{
			return false;
		}
	}

	@Override
	protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
		super.onPtrRestoreInstanceState(savedInstanceState);
		// The WebView restores its history from the same bundle the base class reads.
		if(mRefreshableView!=null&&mRefreshableView.getWebView()!=null)
		mRefreshableView.getWebView().restoreState(savedInstanceState);
	}

	@Override
	protected void onPtrSaveInstanceState(Bundle saveState) {
		super.onPtrSaveInstanceState(saveState);
		if(mRefreshableView!=null&&mRefreshableView.getWebView()!=null)
		mRefreshableView.getWebView().saveState(saveState);
	}
    /**
     * 0 means unset and is replaced by black in createLoadingLayout.
     */
    private int allHeaderViewColor;

    public void setAllHeaderViewColor(int color) {
        // Applies the color to the current header only; allHeaderViewColor is left unchanged.
        if (getHeaderLayout() != null && getHeaderLayout() instanceof XmLoadingLayout) {
            getHeaderLayout().setAllViewColor(color);
        }
    }

    @Override
    protected void onRefreshing(boolean doScroll) {
        // The caller's doScroll is ignored and false is always passed on.
        super.onRefreshing(false);
    }

    @Override
    public LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout loadingLayout = super.createLoadingLayout(context, mode, attrs);
        if (loadingLayout instanceof XmLoadingLayout) {
            XmLoadingLayout xmLoadingLayout = (XmLoadingLayout) loadingLayout;
            // 0, transparent black and the field's default, becomes opaque black.
            if(allHeaderViewColor==0){
                allHeaderViewColor = Color.BLACK;
            }
            xmLoadingLayout.setAllViewColor(allHeaderViewColor);
            xmLoadingLayout.setLoadingDrawable(null);
        }

        return loadingLayout;
    }
}
