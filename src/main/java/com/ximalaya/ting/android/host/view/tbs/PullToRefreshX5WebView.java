/*
 * Puts a ScrollWebView inside a vertical pull-to-refresh container. Every constructor installs a
 * listener that reloads the page when a refresh is pulled. It also installs a chrome client that
 * ends the refresh once loading progress reaches 100. The pull checks compare the web view's
 * scroll position with its top, and with its scaled content height at the bottom. On API 9 and up,
 * the inner view also passes each over-scroll to OverscrollHelper so the container can react.
 * Saved state is written to and restored from the same Bundle by both the base class and the web
 * view.
 */
package com.ximalaya.ting.android.host.view.tbs;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.hybridview.ScrollWebView;

public class PullToRefreshX5WebView extends PullToRefreshBase<ScrollWebView> {

    /**
     * This listener is static and shared by every instance. It needs no instance state because it
     * reloads whichever view is passed to it.
     */
    private static final OnRefreshListener<ScrollWebView> defaultOnRefreshListener = new OnRefreshListener<ScrollWebView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ScrollWebView> refreshView) {
            refreshView.getRefreshableView().reload();
        }
    };
    /**
     * This is an instance field initializer, so it runs after super(...) returns. The client is
     * therefore ready when each constructor assigns it.
     */
    private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                PullToRefreshX5WebView.this.onRefreshComplete();
            }
        };
    };

    /**
     * Stores the attributes used to build the web view, so that reCreateWebView can pass them in
     * again.
     */
    private AttributeSet mAttributeSet;

    public PullToRefreshX5WebView(Context context) {
        super(context);
        setOnRefreshListener(defaultOnRefreshListener);
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    public PullToRefreshX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(defaultOnRefreshListener);
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    public PullToRefreshX5WebView(Context context, Mode mode) {
        super(context, mode);
        setOnRefreshListener(defaultOnRefreshListener);
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    public PullToRefreshX5WebView(Context context, Mode mode,
            AnimationStyle style) {
        super(context, mode, style);
        setOnRefreshListener(defaultOnRefreshListener);
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any Throwable from the base call is swallowed, so a change of over-scroll mode never
        // throws to the caller.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {}
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollWebView createRefreshableView(Context context,
            AttributeSet attrs) {

        mAttributeSet = attrs;
        ScrollWebView webView;
        // overScrollBy only exists on View from API level 9. Earlier versions get a plain
        // ScrollWebView with no over-scroll forwarding.
        if (Build.VERSION.SDK_INT >= 9) {
            webView = new InternalWebViewSDK9(context, attrs);
        } else {
            webView = new ScrollWebView(context, attrs);
        }
        webView.setId(R.id.webview);
        return webView;
    }

    private void reCreateWebView() {
        createRefreshableView(getContext(), mAttributeSet);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is only allowed when the page is scrolled exactly to its top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {

        // The content height times the scale gives the on-screen height. For example, content 1000
        // at scale 1.5 is 1500; with a view height of 600, a pull from the end becomes possible
        // once scrollY reaches 900.
        float exactContentHeight = (float) Math.floor(mRefreshableView.getContentHeight() * mRefreshableView.getScale());
        return mRefreshableView.getScrollY() >= (exactContentHeight - mRefreshableView.getHeight());
    }

    @Override
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
        // The web view restores its state from the same Bundle the base class just read.
        super.onPtrRestoreInstanceState(savedInstanceState);
        mRefreshableView.restoreState(savedInstanceState);
    }

    @Override
    protected void onPtrSaveInstanceState(Bundle saveState) {
        super.onPtrSaveInstanceState(saveState);
        mRefreshableView.saveState(saveState);
    }

    final class InternalWebViewSDK9 extends ScrollWebView {

        /**
         * These two constants are passed unchanged to OverscrollHelper as its threshold and scale
         * arguments.
         */
        static final int OVERSCROLL_FUZZY_THRESHOLD = 2;

        static final float OVERSCROLL_SCALE_FACTOR = 1.5f;

        public InternalWebViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // The base result is computed first and returned as it is. The helper call only adds
            // its side effect on the pull container.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshX5WebView.this, deltaX, scrollX, deltaY, scrollY,
                    getScrollRange(), OVERSCROLL_FUZZY_THRESHOLD, OVERSCROLL_SCALE_FACTOR, isTouchEvent);

            return returnValue;
        }

        /**
         * The range is floor(content height × scale) minus the inner height of this view, never
         * below 0. Content of 1500 in a 600-pixel view with no padding gives 900, and content
         * shorter than the view gives 0.
         */
        private int getScrollRange() {

            return (int) Math.max(
                    0,
                    Math.floor(((ScrollWebView) PullToRefreshX5WebView.this.mRefreshableView).getContentHeight()
                            * ((ScrollWebView) PullToRefreshX5WebView.this.mRefreshableView).getScale())
                            - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }
    }

}
