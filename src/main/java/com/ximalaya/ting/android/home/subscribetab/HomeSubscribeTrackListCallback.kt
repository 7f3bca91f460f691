package com.ximalaya.ting.android.home.subscribetab

import com.ximalaya.ting.android.home.model.subscribe.SubscribeAlbumItem
import com.ximalaya.ting.android.home.model.subscribe.SubscribeTrackList
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

/**
 * Result of a track page request (the feed of all subscribed albums or one album's tracks). Page 1
 * replaces the list, later pages append; the page counter advances only after a good answer.
 */
internal class HomeSubscribeTrackListCallback(private val fragment: HomeSubscribeTabFragment) : IDataCallBack<SubscribeTrackList> {
    override fun onSuccess(data: SubscribeTrackList?) {
        if (!fragment.canUpdateUi()) return
        if (data == null) {
            fragment.handleTrackErr(null)
            return
        }
        if (fragment.mTrackPageId == 1) {
            fragment.mTrackList.clear()
        }
        data.tracks?.let { fragment.mTrackList.addAll(it) }
        fragment.mRefreshView.isRefreshing = false
        if (fragment.mCurAlbumId == SubscribeAlbumItem.ALBUM_ALL && fragment.mTrackList.isEmpty()) {
            fragment.showEmptyView()
            return
        }
        fragment.trackListView.setNewData(fragment.mTrackList, data.hasMore)
        fragment.mTrackPageId++
        if (fragment.mTrackPageId == 2) {
            // A new first page: back to the top, with the album strip shown.
            fragment.trackListView.scrollToPosition(0)
            fragment.scrollAppBarToTop()
        }
        fragment.exposureTrackItemShown()
    }

    override fun onError(code: Int, message: String?) {
        fragment.handleTrackErr(message)
    }
}
