/*
 * Callback for a list row whose play list changed, given its view holder, item and position.
 */
package com.ximalaya.ting.android.home.main

import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.read.bean.ItemModel

interface IHomePlayListListener {
    fun onPlayListChanged(vh: RecyclerView.ViewHolder, data: ItemModel<Any>, position: Int)
}
