// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;

public class ZegoMediaPlayer {
    public static final int PlayerTypePlayer = 0;
    public static final int PlayerTypeAux = 1;
    /** Error reported for every file: there is no decoder in this build (SDK code: format not supported). */
    public static final int PlayErrorFormatNotSupported = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int playerIndex;
    private boolean initialized;
    private IZegoMediaPlayerWithIndexCallback callback;
    private IZegoMediaPlayerMediaSideInfoCallback sideInfoCallback;
    private long processInterval;
    private int volume = 60;
    private int playVolume = 60;
    private int publishVolume = 60;
    private boolean repeat;

    public void init(int playerType, int playerIndex) {
        this.playerIndex = playerIndex;
        this.initialized = true;
    }

    public void uninit() {
        initialized = false;
        callback = null;
        sideInfoCallback = null;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void setMediaSideInfoCallback(IZegoMediaPlayerMediaSideInfoCallback callback) {
        this.sideInfoCallback = callback;
    }

    public boolean setProcessInterval(long interval) {
        this.processInterval = interval;
        return initialized;
    }

    private void reportError() {
        final int index = playerIndex;
        mainHandler.post(() -> {
            IZegoMediaPlayerWithIndexCallback cb = callback;
            if (cb != null) {
                cb.onPlayError(PlayErrorFormatNotSupported, index);
            }
        });
    }

    /**
     * Only records repeat and posts onPlayError on the main thread; unlike the SDK, nothing is
     * played, so no onPlayStart or later playback event ever follows.
     */
    public void start(String path, boolean repeat) {
        this.repeat = repeat;
        reportError();
    }

    public void start(String path, long startPosition) {
        reportError();
    }

    public void loadCopyrightedMusic(String resourceId, long startPosition) {
        reportError();
    }

    /**
     * Does nothing and sends no onPlayStop, unlike the SDK player.
     */
    public void stop() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seekTo(long millisecond) {
        final int index = playerIndex;
        mainHandler.post(() -> {
            IZegoMediaPlayerWithIndexCallback cb = callback;
            if (cb != null) {
                cb.onSeekComplete(PlayErrorFormatNotSupported, millisecond, index);
            }
        });
    }

    /**
     * Always 0 here, as no media is ever opened; the SDK gives the length in milliseconds.
     */
    public long getDuration() {
        return 0;
    }

    public long getCurrentDuration() {
        return 0;
    }

    public void enableRepeatMode(boolean enable) {
        repeat = enable;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        this.playVolume = volume;
        this.publishVolume = volume;
    }

    public void setPlayVolume(int volume) {
        this.playVolume = volume;
    }

    public void setPublishVolume(int volume) {
        this.publishVolume = volume;
    }

    public int getPlayVolume() {
        return playVolume;
    }

    public int getPublishVolume() {
        return publishVolume;
    }

    public boolean setAudioStream(long streamIndex) {
        return false;
    }
}
