/*
 * Contract for one row type: its layout id, binding an item into a holder, and an optional
 * play-state refresh that does nothing by default.
 */
package com.ximalaya.ting.android.home.main

import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder

interface IViewHolderProvider<T> {

    fun createViewHolderLayoutId(): Int

    fun bindViewData(item: T, vh: CommonRecyclerViewHolder, position: Int)

    fun updatePlayStatue(vh: CommonRecyclerViewHolder, trackId: Long) {}

}
