package com.ximalaya.ting.android.home.subscribetab

import androidx.recyclerview.widget.RecyclerView

/**
 * Album strip scrolling: each time the strip comes to rest the newly shown albums are reported, and
 * a scroll started by an album tap ends there.
 */
internal class AlbumListScrollListener(private val fragment: HomeSubscribeTabFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.canUpdateUi()) {
            fragment.clickScroll = false
            fragment.exposureAlbumItemShown()
        }
    }
}
