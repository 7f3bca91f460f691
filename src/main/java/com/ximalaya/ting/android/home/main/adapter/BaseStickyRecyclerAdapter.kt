/*
 * Abstract list adapter that joins the host recycler adapter with sticky-header callbacks and
 * hands header setup and teardown to the interface defaults. It refreshes every row with a payload
 * through one range-change notification over the whole item count.
 */
package com.ximalaya.ting.android.home.main.adapter

import android.content.Context
import android.view.View

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.ximalaya.ting.android.home.view.stickyheader.StickyHeaderCallbacks

abstract class BaseStickyRecyclerAdapter<T>(context: Context?, data: List<T>) :
    BaseRecyclerAdapter<T>(context, data), StickyHeaderCallbacks {
    override fun setupStickyHeaderView(view: View) {
        super<StickyHeaderCallbacks>.setupStickyHeaderView(view)
    }
    override fun teardownStickyHeaderView(view: View) {
        super<StickyHeaderCallbacks>.teardownStickyHeaderView(view)
    }

    /** Rebinds every row with the given payload (for example a player snapshot). */
    override fun updateAllItems(payload: Any?) {
        notifyItemRangeChanged(0, itemCount, payload)
    }
}
