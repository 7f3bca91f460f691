package com.ximalaya.ting.android.home.subscribetab

import com.ximalaya.ting.android.home.model.subscribe.SubscribeTrackItem
import com.ximalaya.ting.android.replay.details.ReplayShowNoteFragment

/**
 * A tap on a track row opens the track's detail page (show notes).
 */
internal class TrackItemClickFunction(private val fragment: HomeSubscribeTabFragment) : (SubscribeTrackItem) -> Unit {
    override fun invoke(item: SubscribeTrackItem) {
        fragment.traceTrackItemClick(item)
        fragment.startFragment(ReplayShowNoteFragment.newInstance(item.trackId))
    }
}
