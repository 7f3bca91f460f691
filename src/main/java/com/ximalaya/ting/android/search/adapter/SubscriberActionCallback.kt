/*
 * Handles the result of subscribing to an album from a search row. On success it flips the model's
 * subscribed flag and redraws the row's button, showing a success toast only when the flag was
 * false before the flip. On error it shows the given message.
 */
package com.ximalaya.ting.android.search.adapter

import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.manager.album.McAlbumEventManager
import com.calvotix.ting.android.host.model.search.SearchAlbumSubModel
import com.calvotix.ting.android.host.util.ui.ToastUtil

class SubscriberActionCallback(
	private val model: Any,
	private val holder: CommonRecyclerViewHolder
) : McAlbumEventManager.OnAlbumSubscriberActionCallBack {
	override fun onAlbumSubscriberSuccess(isCollect: Boolean, albumId: Long) {
		// The model and holder are cast on each use, so they must be a SearchAlbumSubModel and a
		// SearchAlbumViewHolder, or the cast throws. The toast check reads the flag before it is
		// flipped.
		if (!(model as SearchAlbumSubModel).isSubscribed) {
			ToastUtil.showSucceedToast("订阅成功")
		}
		(model as SearchAlbumSubModel).isSubscribed = !(model as SearchAlbumSubModel).isSubscribed
		(holder as SearchOtherCommonAdapter.SearchAlbumViewHolder)
			.updateBtnSubscribeStatus((model as SearchAlbumSubModel).isSubscribed)
	}
	override fun onAlbumSubscriberError(code: Int, message: String?) {
		ToastUtil.showToast(message)
	}
}
