/*
 * Runs on the shutdown broadcast and asks the connected player to store the current track's
 * position and history entry. It then pauses playback, and it catches any failure so the receiver
 * never throws.
 */
package com.ximalaya.ting.android.host.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * Registered for the device shutdown broadcast: keeps the place reached in the current sound and
 * its history entry, then pauses, so playback resumes where it stopped after the next boot.
 */
public class BootBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = "BootBroadCastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || !Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
            return;
        }
        try {
            XmPlayerManager playerManager = XmPlayerManager.getInstance(context);
            // When the player service is not connected, nothing is saved and nothing is paused.
            if (!playerManager.isConnected()) {
                return;
            }
            PlayableModel sound = playerManager.getCurrSound();
            // Only a Track gets its position and history stored, and any other kind of sound is
            // just paused.
            if (sound instanceof Track) {
                int position = playerManager.getPlayCurrPositon();
                // A position of 0 is not stored, so a position saved earlier for this sound is
                // left as it is.
                if (position > 0) {
                    playerManager.saveSoundHistoryPos(sound.getDataId(), position);
                }
                playerManager.putSoundHistory((Track) sound);
            }
            // Pausing comes after saving, so the position is read while playback is still in its
            // current state.
            if (playerManager.isPlaying()) {
                playerManager.pause();
            }
        } catch (Exception e) {
            // A receiver that throws would crash the app process, so any failure in the player
            // calls is only logged.
            Logger.e(TAG, "save play state on shutdown failed: " + e);
        }
    }
}
