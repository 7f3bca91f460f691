/*
 * Turns a ScrollWebView's scroll changes into top, bottom or in-between calls on one bound
 * OnScrollerScrollListener. It registers itself on the web view at construction, so events that
 * arrive before bindOnSubScrollerScrollListener is called are dropped.
 */
package com.ximalaya.ting.android.host.listener

import com.calvotix.ting.android.host.listener.OnScrollerScrollListener

import com.ximalaya.ting.android.hybridview.ScrollWebView

class OnScrollWebViewScrollListener(val scrollWebView: ScrollWebView) : ScrollWebView.OnScrollListener {

    private var onSubScrollerScrollListener: OnScrollerScrollListener? = null

    init {
        scrollWebView.addOnScrollListener(this)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
    }

    override fun onScrollChanged(left: Int, top: Int, oldl: Int, oldt: Int) {
        // Top is checked first, so content too short to scroll either way reports top and never
        // bottom.
        when {
            // 滚动到顶部
            !scrollWebView.canScrollVertically(-1) -> onSubScrollerScrollListener?.onSubScrollerScrollToTop()
            !scrollWebView.canScrollVertically(1) -> onSubScrollerScrollListener?.onSubScrollerScrollToBottom() // 滚动到底部
            else -> onSubScrollerScrollListener?.onSubScrollerScrollToInternal()
        }
    }

    fun bindOnSubScrollerScrollListener(onSubScrollerScrollListener: OnScrollerScrollListener) {
        this.onSubScrollerScrollListener = onSubScrollerScrollListener
    }
}
