/*
 * Holds one reading of player state: whether the current item is a track, its id, the playing,
 * loading and paused flags, and the position and duration. eventFrom names the callback that
 * produced the reading. SimplePlayerStatusListener fills it once per player event, and
 * ChitLocalMediaManager fills it on request. The flags are stored as given and are never checked
 * against each other.
 */
package com.calvotix.ting.android.host.player;

/**
 * 说明：最新寻播放器状态快照
 */
public class PlayerSnapshot {
    /**
     * 0 marks a snapshot built on demand rather than in a player callback; 1 to 9 each match
     * exactly one SimplePlayerStatusListener handler.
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
    /**
     * Public and assignable directly, unlike the other fields; keeps the default 0 when the
     * no-argument constructor is used.
     */
    public int eventFrom = EVENT_FROM_NOT_PLAYER_EVENT;

    private boolean isTrack;
    private long id;
    private boolean isPlaying;
    private boolean isLoading;
    /**
     * Stored, not derived: producers either fix it per event or compute it as neither playing nor
     * loading.
     */
    private boolean isPaused;
    private int currentPosition;
    private int duration;

    /**
     * Leaves every flag false, the id, position and duration 0, and eventFrom 0.
     */
    public PlayerSnapshot() {

    }

    public PlayerSnapshot(int eventFrom,
                          boolean isTrack, long id, boolean isPlaying, boolean isLoading,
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

    public void setTrack(boolean track) {
        isTrack = track;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
