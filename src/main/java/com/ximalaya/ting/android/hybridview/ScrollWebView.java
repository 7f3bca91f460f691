/*
 * Extends the SDK web view so that scroll and over-scroll events reach one main listener and any
 * number of added listeners. When getView() returns an inner view that draws the page, that inner
 * view's scroll changes are forwarded as well, and vertical scroll checks are asked of it.
 * Otherwise this view's own onScrollChanged does the forwarding. Each event goes first to the main
 * listener, then to the added ones in the order they were added.
 */
package com.ximalaya.ting.android.hybridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A web view that tells listeners when it scrolls or over-scrolls.
 */
public class ScrollWebView extends WebView {

    private OnScrollListener mOnScrollListener;
    /**
     * Copy-on-write lets a listener add or remove listeners while an event is being dispatched
     * without breaking the loop.
     */
    private final CopyOnWriteArrayList<OnScrollListener> mOnScrollListeners = new CopyOnWriteArrayList<>();

    public ScrollWebView(Context context) {
        super(context);
        // Each constructor hooks the inner view only after the superclass has set up the page
        // view.
        watchContentScroll();
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchContentScroll();
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        watchContentScroll();
    }

    /** The view that draws (and scrolls) the page; this view itself when it draws the page. */
    protected View getContentView() {
        View view = getView();
        return view != null ? view : this;
    }

    /**
     * When the page is drawn by an inner view (the web view is a wrapper), its scrolling is what
     * the listeners hear.
     */
    private void watchContentScroll() {
        View content = getContentView();
        // When the content is this view, onScrollChanged already dispatches, so hooking it too
        // would report each scroll twice.
        if (content != this) {
            content.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    dispatchScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        View content = getContentView();
        // Answers from the view that actually scrolls the page, so the result matches what the
        // listeners are told.
        return content != this ? content.canScrollVertically(direction) : super.canScrollVertically(direction);
    }

    /** The one main listener (replaces the previous one). */
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        // Null and duplicate listeners are ignored, so a listener is called once per event however
        // often it is added.
        if (listener != null && !mOnScrollListeners.contains(listener)) {
            mOnScrollListeners.add(listener);
        }
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mOnScrollListeners.remove(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        dispatchScrollChanged(l, t, oldl, oldt);
    }

    private void dispatchScrollChanged(int l, int t, int oldl, int oldt) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        for (OnScrollListener listener : mOnScrollListeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mOnScrollListener != null) {
            mOnScrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
        // Over-scroll comes only from this view's own callback; the inner view's over-scroll is
        // not forwarded.
        for (OnScrollListener listener : mOnScrollListeners) {
            listener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public interface OnScrollListener {

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }
}
