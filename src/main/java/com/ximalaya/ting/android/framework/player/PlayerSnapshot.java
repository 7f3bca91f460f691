/*
 * Records the player's state at one event; apart from eventFrom, which is public and writable, it
 * is read-only. The EVENT_FROM constants name the listener callback that produced the snapshot.
 */
package com.ximalaya.ting.android.framework.player;

/** The player's state at one event: what plays (a track or not, its id), how, and where. */
public class PlayerSnapshot {
    /**
     * 0 marks a snapshot that no player callback produced; each of the other constants stands for
     * one listener event.
     */
    public static final int EVENT_FROM_NOT_PLAYER_EVENT = 0;
    public static final int EVENT_FROM_onPlayStart = 1;
    public static final int EVENT_FROM_onPlayPause = 2;
    public static final int EVENT_FROM_onPlayStop = 3;
    public static final int EVENT_FROM_onSoundPlayComplete = 4;
    public static final int EVENT_FROM_onSoundPrepared = 5;
    public static final int EVENT_FROM_onSoundSwitch = 6;
    public static final int EVENT_FROM_onBufferingStart = 7;
    public static final int EVENT_FROM_onPlayProgress = 8;
    public static final int EVENT_FROM_onPlayError = 9;

    public int eventFrom = EVENT_FROM_NOT_PLAYER_EVENT;
    private boolean isTrack;
    private long id;
    private boolean isPlaying;
    private boolean isLoading;
    private boolean isPaused;
    private int currentPosition;
    private int duration;

    /**
     * Leaves every field at zero or false, so eventFrom is EVENT_FROM_NOT_PLAYER_EVENT and the id
     * is 0.
     */
    public PlayerSnapshot() {
    }

    /**
     * Arguments are stored as given, without checks; isPaused is not derived from isPlaying or
     * isLoading.
     */
    public PlayerSnapshot(int eventFrom, boolean isTrack, long id, boolean isPlaying, boolean isLoading,
                          boolean isPaused, int currentPosition, int duration) {
        this.eventFrom = eventFrom;
        this.isTrack = isTrack;
        this.id = id;
        this.isPlaying = isPlaying;
        this.isLoading = isLoading;
        this.isPaused = isPaused;
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    public boolean isTrack() {
        return isTrack;
    }

    public long getId() {
        return id;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDuration() {
        return duration;
    }
}
