package com.ximalaya.ting.android.home.subscribetab

import androidx.recyclerview.widget.RecyclerView

/**
 * Track list scrolling: each time the list comes to rest, the newly shown tracks are reported.
 */
internal class TrackListScrollListener(private val fragment: HomeSubscribeTabFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.canUpdateUi()) {
            fragment.exposureTrackItemShown()
        }
    }
}
