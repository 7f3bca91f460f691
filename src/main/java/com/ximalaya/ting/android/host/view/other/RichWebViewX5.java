/*
 * Shows rich text in an X5 web view and reports what happens in it through the RichWebView
 * listener interfaces kept in its fields. The constructor wires three paths: a JavaScript bridge
 * that reports picture taps and content resizes, a long-click listener on the engine's inner view
 * that blocks text selection until enableSelectCopy, and a WebViewClient that turns link loads,
 * page finish, main-frame errors and renderer loss into listener calls. Content goes in through
 * setData as HTML built by RichWebViewSys.buildHtml. Each callback reads its listener field when
 * it fires, so listeners may be set at any time, and a null listener makes its callback do
 * nothing.
 */
package com.ximalaya.ting.android.host.view.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ximalaya.ting.android.host.view.ImageViewer;

import java.util.List;

/**
 * The X5 body of RichWebView, doing what RichWebViewSys does on the X5 web view: rich text laid
 * out by RichWebViewAttr, picture and link callbacks and height changes.
 */
public class RichWebViewX5 extends WebView {
    private RichWebView.IRenderProcessListener mRenderProcessListener;
    private RichWebView.IContentChangeListener mContentChangeListener;
    private RichWebView.IOnImageClickListener mImageClickListener;
    private RichWebView.URLClickListener mUrlClickListener;
    private RichWebView.IOnPageFinishedListener mPageFinishedListener;
    private RichWebView.IOnPageErrorListener mPageErrorListener;
    private RichWebView.IShareSelectListener mShareSelectListener;
    private boolean mShareSelect;
    /**
     * When true, dispatchTouchEvent hands interception back to the parent after every event.
     */
    private boolean mInterceptScroll;
    /**
     * Whether long presses may start the engine's text selection; the inner view's long-click
     * listener consumes the press while this is false.
     */
    private boolean mSelectCopy;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichWebViewX5(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        // JavaScript must be on for the bridge below to be reached from page script.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(false);
        // The bridge is exposed to page scripts under RichWebViewSys.JS_NAME; its Target callbacks
        // forward to whichever listener is set at that moment, and picture taps that arrive with a
        // null list are dropped.
        addJavascriptInterface(new RichWebViewSys.Bridge(new RichWebViewSys.Bridge.Target() {
            @Override
            public void onImages(List<ImageViewer.ImageUrl> images, int index) {
                if (mImageClickListener != null && images != null) {
                    mImageClickListener.onClick(images, index);
                }
            }

            @Override
            public void onResize() {
                if (mContentChangeListener != null) {
                    mContentChangeListener.onContentChange();
                }
            }
        }), RichWebViewSys.JS_NAME);
        // getView() is the engine's inner view that actually receives touches, so the long-click
        // settings go there; when it is null nothing is set and selection is not blocked here.
        View page = getView();
        if (page != null) {
            // Text selection stays off until enableSelectCopy.
            page.setLongClickable(false);
            page.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return !mSelectCopy;
                }
            });
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from navigating; with no listener, or one that
                // returns false, the X5 view loads the link itself.
                return mUrlClickListener != null && mUrlClickListener.urlClick(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mPageFinishedListener != null) {
                    mPageFinishedListener.onFinished();
                }
                // A finished load also counts as a content change, so a content-change listener
                // hears about the first layout as well as later bridge resizes.
                if (mContentChangeListener != null) {
                    mContentChangeListener.onContentChange();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the page itself are reported; a failed picture or other
                // sub-resource, or a null request, is ignored.
                if (request != null && request.isForMainFrame() && mPageErrorListener != null) {
                    mPageErrorListener.onError();
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // The listener decides whether the loss is handled; it gets true only when the
                // engine reports a crash, and a null detail counts as no crash. Without a listener
                // false is returned, leaving the engine's default handling.
                if (mRenderProcessListener != null) {
                    return mRenderProcessListener.onRenderProcessGone(detail != null && detail.didCrash());
                }
                return false;
            }
        });
    }

    public void setRenderProcessListener(RichWebView.IRenderProcessListener listener) {
        mRenderProcessListener = listener;
    }

    public void enableSelectCopy() {
        // The flag makes the inner long-click listener stop consuming presses; without an inner
        // view only the flag changes.
        mSelectCopy = true;
        if (getView() != null) {
            getView().setLongClickable(true);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Passing null also turns selection copy on, while a non-null listener keeps the flag as
        // it was. The listener replaces the one the constructor put on the inner view, so the flag
        // no longer gates long presses there.
        mSelectCopy = listener == null || mSelectCopy;
        if (getView() != null) {
            getView().setOnLongClickListener(listener);
        } else {
            super.setOnLongClickListener(listener);
        }
    }

    public void setOnContentChangeListener(RichWebView.IContentChangeListener listener) {
        mContentChangeListener = listener;
    }

    public void setOnImageClickListener(RichWebView.IOnImageClickListener listener) {
        mImageClickListener = listener;
    }

    public void setURLClickListener(RichWebView.URLClickListener listener) {
        mUrlClickListener = listener;
    }

    public void setOnPageFinishedListener(RichWebView.IOnPageFinishedListener listener) {
        mPageFinishedListener = listener;
    }

    public void setOnPageErrorListener(RichWebView.IOnPageErrorListener listener) {
        mPageErrorListener = listener;
    }

    /** When true the parent scrolls: this view lets its parent take the drags. */
    public void setInterceptScroll(boolean interceptScroll) {
        mInterceptScroll = interceptScroll;
        if (getView() != null) {
            // The inner view's vertical scroll bar is hidden while the parent does the scrolling.
            getView().setVerticalScrollBarEnabled(!interceptScroll);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        // Runs after the engine has handled the event, undoing any request it made to keep the
        // parent from intercepting, so a scrolling parent can still take over a drag.
        if (mInterceptScroll && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return handled;
    }

    public void setData(String richStr, RichWebView.RichWebViewAttr attr) {
        // Null base and history URLs; the built HTML replaces whatever page was shown.
        loadDataWithBaseURL(null, RichWebViewSys.buildHtml(getContext(), richStr, attr), "text/html", "utf-8", null);
    }

    /** Lets the view take the height of new content again. */
    public void resetParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // A fixed height set earlier would otherwise keep the view at the old size;
            // requestLayout runs even when there are no layout params.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
        requestLayout();
    }

    /**
     * Keeps the share-selection wish; the X5 engine draws its own selection menu, which this view
     * cannot extend, so the share action appears only with the system web view (RichWebViewSys).
     */
    public void addSelectAction(boolean b, RichWebView.IShareSelectListener listener) {
        mShareSelect = b;
        mShareSelectListener = listener;
    }

    public void setDisableTopFading(boolean disable) {
        if (getView() != null) {
            // The fading edge is set on the inner view and is skipped when that view is null.
            getView().setVerticalFadingEdgeEnabled(!disable);
        }
    }

    /** Appends the app's user agent (the one hybrid pages get) to the page user agent, once. */
    public void setUserAgent() {
        getSettings().setUserAgentString(RichWebViewSys.appUserAgent(getSettings().getUserAgentString()));
    }
}
