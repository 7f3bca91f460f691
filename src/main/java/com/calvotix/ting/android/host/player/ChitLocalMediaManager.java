/*
 * Gives on-demand access to the player's current state through a lazily created singleton.
 * getPlayerSnapshot reads the current sound, the playing and loading flags, the position and the
 * duration from XmPlayerManager. It packs them into a PlayerSnapshot tagged
 * EVENT_FROM_NOT_PLAYER_EVENT, which marks a polled reading rather than one built in a player
 * callback.
 */
package com.calvotix.ting.android.host.player;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class ChitLocalMediaManager {

    private ChitLocalMediaManager() {

    }

    public synchronized static ChitLocalMediaManager getInstance() {
        // The holder class loads only on first access, so the instance is created then, once, and
        // class initialisation keeps it to a single instance across threads.
        return HolderClass.instance;
    }


    private static class HolderClass {
        private final static ChitLocalMediaManager instance = new ChitLocalMediaManager();
    }

    public PlayerSnapshot getPlayerSnapshot(){
        Context context = BaseApplication.getMyApplicationContext();
        // Both early returns give null rather than an empty snapshot, so callers must null-check
        // before reading any field.
        if (context == null) {
            return null;
        }

        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(context);
        PlayableModel currSound = xmPlayerManager.getCurrSound();
        if (currSound == null) {
            return null;
        }

        boolean isPlaying = xmPlayerManager.isPlaying();
        boolean isLoading = xmPlayerManager.isLoading();
        int currentPosition = xmPlayerManager.getPlayCurrPositon();
        int duration = xmPlayerManager.getDuration();

        // Paused is inferred, not read from the player: neither playing nor loading counts as
        // paused, so playing=false with loading=true gives isPaused=false.
        boolean isPaused = !isPlaying && !isLoading;
        PlayerSnapshot snapshot = new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_NOT_PLAYER_EVENT,
                "track".equals(currSound.getKind()),
                currSound.getDataId(),isPlaying, isLoading, isPaused,
                currentPosition, duration);
        return snapshot;
    }
}
