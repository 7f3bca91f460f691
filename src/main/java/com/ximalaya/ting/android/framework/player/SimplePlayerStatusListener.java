/*
 * Folds the player's many status callbacks into one callback. Each default method builds a
 * PlayerSnapshot of the player manager's current sound, with playing, loading and paused flags
 * fixed for that event, and passes it to onPlayerStatusChanged, so implementers only need to write
 * that one method. Snapshots.notify does the shared lookup of the current sound, position and
 * duration. Events with no current sound send nothing, except a switch to no sound.
 */
package com.ximalaya.ting.android.framework.player;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * A player status listener that turns each player event into a {@link PlayerSnapshot} of the
 * current sound and hands it to {@link #onPlayerStatusChanged}. Events without a current sound
 * are dropped (a switch to nothing gives a snapshot with id 0).
 */
public interface SimplePlayerStatusListener extends IXmPlayerStatusListener {

    void onPlayerStatusChanged(PlayerSnapshot snapshot);

    @Override
    default void onPlayStart() {
        // Start is the only event that reports playing; these flags are fixed for each callback,
        // not read from the player.
        Snapshots.notify(this, PlayerSnapshot.EVENT_FROM_onPlayStart, true, false, false);
    }

    @Override
    default void onPlayPause() {
        // Pause, stop and completion all report paused, so eventFrom is what tells them apart.
        Snapshots.notify(this, PlayerSnapshot.EVENT_FROM_onPlayPause, false, false, true);
    }

    @Override
    default void onPlayStop() {
        Snapshots.notify(this, PlayerSnapshot.EVENT_FROM_onPlayStop, false, false, true);
    }

    @Override
    default void onSoundPlayComplete() {
        Snapshots.notify(this, PlayerSnapshot.EVENT_FROM_onSoundPlayComplete, false, false, true);
    }

    @Override
    default void onSoundPrepared() {
        // Prepared, switch and buffering start all report loading.
        Snapshots.notify(this, PlayerSnapshot.EVENT_FROM_onSoundPrepared, false, true, false);
    }

    @Override
    default void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        if (curModel == null) {
            // A switch to nothing still notifies, with id 0, not a track, paused, and zero
            // position and duration.
            onPlayerStatusChanged(new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_onSoundSwitch,
                    false, 0, false, false, true, 0, 0));
            return;
        }
        Snapshots.notify(this, PlayerSnapshot.EVENT_FROM_onSoundSwitch, false, true, false);
    }

    @Override
    default void onBufferingStart() {
        Snapshots.notify(this, PlayerSnapshot.EVENT_FROM_onBufferingStart, false, true, false);
    }

    @Override
    default void onBufferingStop() {
    }

    @Override
    default void onBufferProgress(int position) {
    }

    @Override
    default void onPlayProgress(int currPos, int duration) {
        // Unlike the other events, playing and loading here are read from the manager, and
        // position and duration come from the callback arguments.
        XmPlayerManager manager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        PlayableModel sound = manager != null ? manager.getCurrSound() : null;
        if (sound == null) {
            return;
        }
        boolean playing = manager.isPlaying();
        boolean loading = manager.isLoading();
        // Paused is derived as neither playing nor loading: a loading player gives playing false,
        // loading true and paused false.
        onPlayerStatusChanged(new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_onPlayProgress,
                "track".equals(sound.getKind()), sound.getDataId(), playing, loading, !playing && !loading,
                currPos, duration));
    }

    /** Returns true (not handled here) when nothing plays, else false after telling the snapshot. */
    @Override
    default boolean onError(XmPlayerException exception) {
        // Negated: true when no sound is current, false once the snapshot was sent.
        return !Snapshots.notify(this, PlayerSnapshot.EVENT_FROM_onPlayError, false, false, true);
    }

    /** Builds the snapshots of the listener's events. */
    final class Snapshots {
        private Snapshots() {
        }

        /** Tells the listener a snapshot of the current sound; false when nothing is current. */
        static boolean notify(SimplePlayerStatusListener listener, int event, boolean playing,
                              boolean loading, boolean paused) {
            XmPlayerManager manager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
            PlayableModel sound = manager != null ? manager.getCurrSound() : null;
            if (sound == null) {
                return false;
            }
            // Position and duration are read from the manager at the time of the call; the kind
            // "track" sets isTrack.
            listener.onPlayerStatusChanged(new PlayerSnapshot(event, "track".equals(sound.getKind()),
                    sound.getDataId(), playing, loading, paused,
                    manager.getPlayCurrPositon(), manager.getDuration()));
            return true;
        }
    }
}
