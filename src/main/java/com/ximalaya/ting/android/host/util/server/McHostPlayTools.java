/*
 * Tells whether a track id is already queued, checking the cached last audio play list first and
 * then the player's current list.
 */
package com.ximalaya.ting.android.host.util.server;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.LastAudioPlayListCache;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class McHostPlayTools {

    public static boolean hasAddDaiBoList(long trackId) {
        CommonTrackList<Track> lastAudioPlayList = LastAudioPlayListCache.INSTANCE.getLastAudioPlayList();
        if (lastAudioPlayList != null && lastAudioPlayList.getTracks() != null) {
            for (int i = 0; i < lastAudioPlayList.getTracks().size(); i++) {
                PlayableModel item = (PlayableModel) lastAudioPlayList.getTracks().get(i);
                // Items with data id 0 are skipped, so a trackId of 0 never matches them.
                if (item.getDataId() != 0 && item.getDataId() == trackId) {
                    return true;
                }
            }
        }
        // A non-negative index means the player's current list holds the track.
        int trackIndex = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getTrackIndex(trackId);
        if (trackIndex >= 0) {
            return true;
        } else {
            return false;
        }
    }
}
