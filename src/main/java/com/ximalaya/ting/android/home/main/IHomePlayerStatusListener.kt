/*
 * Callback that lets a single row react to a player state snapshot, given its view holder, item
 * data and position.
 */
package com.ximalaya.ting.android.home.main

import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.ximalaya.ting.android.read.bean.ItemModel

interface IHomePlayerStatusListener {
    fun onPlayerStatusChanged(vh: CommonRecyclerViewHolder, snapshot: PlayerSnapshot, data: ItemModel<Any>, position: Int)
}
