package com.ximalaya.ting.android.home.subscribetab

import com.calvotix.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.home.model.subscribe.SubscribeTrackItem

/**
 * The play button of a track row: pauses the track when it is playing, resumes it when it is the
 * current but paused sound, otherwise adds it to the player and plays it.
 */
internal class TrackPlayClickFunction(private val fragment: HomeSubscribeTabFragment) :
    (HomeSubscribeTrackAdapter.TrackViewHolder, SubscribeTrackItem) -> Unit {
    override fun invoke(holder: HomeSubscribeTrackAdapter.TrackViewHolder, item: SubscribeTrackItem) {
        val context = holder.itemView.context
        val track = item.toTrack()
        when {
            PlayTools.isCurrentTrackPlaying(context, track) -> PlayTools.pause(context)
            PlayTools.isCurrentTrack(context, track) -> PlayTools.play(context)
            else -> PlayTools.addTrackBundle(track, false, true)
        }
        fragment.traceTrackItemClick(item)
        holder.updatePlayStatus(item)
    }
}
