/*
 * Declares a service that holds several simple players, each looked up by a double key, and sets,
 * plays and queries them one key at a time or with no key at all. It extends
 * AudioManager.OnAudioFocusChangeListener, so an implementer receives focus changes besides the
 * explicit request, abandon and loss-flag methods. Some per-player methods name their double
 * parameter key and others currentTime.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay;

import android.content.Context;
import android.media.AudioManager;

import com.ximalaya.ting.android.opensdk.player.service.IMixPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.service.ISimplePlayerService;

import java.util.List;
import java.util.Map;

/**
 * The mix player: several sounds (by key) played together over the track, with their sources,
 * volumes, speeds and positions, and the status listeners.
 */
public interface IMixPlayerService extends AudioManager.OnAudioFocusChangeListener {
    void onCreateService(Context context);

    void onDestroy();

    void savePlayInfo();

    void clearPlayInfo();

    /**
     * getPlayerService looks up the player for a key, createPlayerService makes one and
     * releasePlayerService frees it.
     */
    ISimplePlayerService getPlayerService(double key);

    ISimplePlayerService createPlayerService(double key);

    void releasePlayerService(double key);

    void setMixPlayerConfig(Map config);

    void addPlayerStatusListener(IMixPlayerStatusListener listener);

    void removePlayerStatusListener(IMixPlayerStatusListener listener);

    void setAudioFocusLoss(boolean audioFocusLoss);

    void requestAudioFocus();

    void abandonAudioFocus();

    void setDataSource(double currentTime, String url);

    /**
     * Overload taking a map of sound fields instead of a bare URL; getDataSourceInfo returns such
     * a map for a key.
     */
    void setDataSource(double key, Map<String, Object> soundInfo);

    Map<String, Object> getDataSourceInfo(double key);

    void setVolume(double currentTime, float left, float right);

    void setLooper(double currentTime, boolean isLooper);

    void setSpeed(double currentTime, float speed);

    void start(double currentTime);

    void pause(double currentTime);

    /**
     * Takes a long count time rather than a player key, unlike the keyed stop.
     */
    void stopDelay(long endCountTime);

    void seekTo(double key, int posit);

    void stop(double key);

    void setStartPosition(double key, int posit);

    long getCurPosition(double key);

    long getDuration(double key);

    List<Double> getAllPlayerKeys();

    String getPlaySource(double key);

    int getMixCurPositon();

    Map<String, Long> getDelayMillsInfo();

    /**
     * Without a key this returns a MixTrack, while the keyed overload returns a String.
     */
    MixTrack getPlaySource();

    boolean isPlaying(double currentTime);

    float getVolume();

    void pause();

    /**
     * The boolean is needNotify; the keyless pause above passes no such flag.
     */
    void pause(boolean needNotify);

    void start();

    void stop();

    boolean isMixPlaying();

}
