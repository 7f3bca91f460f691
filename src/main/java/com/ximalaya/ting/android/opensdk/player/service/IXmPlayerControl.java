/*
 * Declares the control contract for a media player. It covers initialising with a URL and start
 * position, then play, pause, seek, stop and release. It also covers position, duration and
 * buffering queries, volume, tempo and sound-effect settings, video surface binding, and proxy and
 * live-stream options. Listeners can be registered for status, data output, live status and seeks.
 * Most commands return a boolean result, and getMediaPlayer exposes the underlying player.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.media.AudioTimestamp;
import android.view.Surface;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.player.XMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;
import com.ximalaya.ting.android.player.model.HttpConfig;

public interface IXmPlayerControl {
    boolean setSoundEffect(String effectName, String effectConfig);

    void setDLNAState(boolean isDlna);

    boolean isDLNAState();

    void setWakeMode(boolean wakeMode);

    void setPlayerStatusListener(IXmPlayerStatusListener listener);

    /**
     * All three init variants take the same URL and start position; which of them starts playback
     * is left to the implementation.
     */
    boolean init(String url, int position);

    boolean initAndPlay(String url, int position);

    boolean initAndNotAutoPlay(String url, int position);

    void resetMediaPlayer();

    void resetShouldForcePlay();

    void setShouldForcePlay(boolean shouldForcePlay);

    boolean shouldPlay();

    boolean isPlaying();

    boolean isPlayingLive();

    boolean isPlayingRadio();

    boolean play();

    /**
     * The fromUser overloads of play and pause add a flag to the plain versions; what the flag
     * changes is decided by the implementation.
     */
    boolean play(boolean fromUser);

    boolean pause();

    boolean pause(boolean fromUser);

    boolean seekTo(int position);

    /**
     * Returns a long, while getCurrentPos below returns an int.
     */
    long getCurrentPosInner();

    boolean stop();

    void release();

    void resetDuration();

    void setShouldPlay(boolean shouldPlay);

    void setLastPosition(long position);

    void setPreBufferUrl(String url, long position);

    int getCurrentPos();

    int getDuration();

    boolean isBuffering();

    int getBufferPercent();

    float getDownloadSpeed();

    long getTotalBufferDuration();

    long getPlayedDuration();

    void setPlayedDuration(long playedDuration);

    String getCurPlayUrl();

    void updateDecoderState();

    int getPlayerState();

    PlayableModel getRealPlayableModelInPlayer();

    XMediaplayerImpl getMediaPlayer();

    void setOnPlayDataOutputListener(XMediaPlayer.OnPlayDataOutputListener listener);

    void setPlaySeekListener(XmPlayerControl.IPlaySeekListener listener);

    void resetVolumeOnLastTransientDuck();

    void setVolumeTransientDuck();

    void setVolumeGain(float gain);

    void setFlvType(int flvType);

    void bindSurface(Surface surface);

    void removeSurface(Surface surface);

    void releaseSurface();

    void setVolumeBalance(boolean balance);

    boolean isOnlineSource();

    void setOnLiveStatusListener(XMediaPlayer.OnLiveStatusListener listener);

    float getVolume();

    void setVolume(float leftVolume, float rightVolume);

    void updateCurPlayUrl(String url);

    void resetMediaPlayerToIdle();

    void setFlvLoadControl(boolean loadControl);

    int getCurMediaSourceBitRate();

    DataSpec getFileBufferDataSpec();

    void setProxy(HttpConfig config);

    boolean isExoPlayer();

    boolean getAudioTrackTimeStamp(AudioTimestamp timestamp);

    void setTempo(float tempo);

    float getTempo();

    boolean isCurEffectConfigCanUsed();

    /**
     * Seek callback type with one method that receives the seek position as an int.
     */
    public interface IPlaySeekListener {
        void onSeekComplete(int position);
    }
}
