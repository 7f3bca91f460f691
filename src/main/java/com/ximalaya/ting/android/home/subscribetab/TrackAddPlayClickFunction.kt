package com.ximalaya.ting.android.home.subscribetab

import com.calvotix.ting.android.host.util.server.PlayTools
import com.ximalaya.ting.android.home.model.subscribe.SubscribeTrackItem

/**
 * The "add to play list" button of a track row: adds the track to the player's list without
 * playing it. The row's button state follows the play list change callback.
 */
internal object TrackAddPlayClickFunction : (HomeSubscribeTrackAdapter.TrackViewHolder, SubscribeTrackItem) -> Unit {
    override fun invoke(holder: HomeSubscribeTrackAdapter.TrackViewHolder, item: SubscribeTrackItem) {
        PlayTools.addTrack(item.toTrack(), false, false)
        holder.updatePlayListStatus(item)
    }
}
