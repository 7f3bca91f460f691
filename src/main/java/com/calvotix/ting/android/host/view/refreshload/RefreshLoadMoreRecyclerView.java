/*
 * Adds no behaviour of its own: each constructor passes its arguments straight to
 * OldFixRefreshLoadMoreRecyclerView, so all refresh and paging logic comes from that superclass.
 */
package com.calvotix.ting.android.host.view.refreshload;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支持下拉刷新分页加载的RecyclerView
 */
public class RefreshLoadMoreRecyclerView extends OldFixRefreshLoadMoreRecyclerView {

    public RefreshLoadMoreRecyclerView(Context context) {
        super(context);
    }

    public RefreshLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
