/*
 * Callback receiving the Track for which the player has obtained track info.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.track.Track;

public interface IXmPlayerTrackInfoListener {
     void onXmPlayerObtainTrackInfo(Track track);
}
