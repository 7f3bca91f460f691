/*
 * Plays short sound effects through the engine's audio effect manager and gives each distinct file
 * path a stable integer id from a counter that starts at 0. playEffect reports start or error at
 * once from the engine's return code, and the end of playback arrives later through
 * onAudioEffectFinished. Stop, pause, resume and volume act on all effects together. seekTo does
 * nothing and both durations return 0.
 */
package com.ximalaya.ting.android.liveav.lib.impl.agora.audio;

import com.ximalaya.ting.android.liveav.lib.audio.IXmSoundEffectPlayer;

import io.agora.rtc2.IAudioEffectManager;
import io.agora.rtc2.RtcEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AgoraSoundEffectPlayerImpl implements IXmSoundEffectPlayer {
    private ISoundEffectPlayerCallback mSoundEffectPlayerCallback;
    /**
     * Maps each path to its id. The map is never cleared, not even by unInit, so ids stay the same
     * for the life of the object.
     */
    private Map<String, Integer> mSoundMap  = new HashMap<>();
    private AtomicInteger mSoundId = new AtomicInteger(0);
    private IAudioEffectManager mAudioEffectManager;

    public AgoraSoundEffectPlayerImpl(RtcEngine rtcEngine) {
        mAudioEffectManager = rtcEngine.getAudioEffectManager();
    }

    /**
     * Occurs when the playback of local sound effect finishes.
     *
     * @param soundId The ID of the local sound effect.
     */
    public void onAudioEffectFinished(int soundId) {
        // The soundId is not used: every finished effect triggers the same onPlayEnd.
        if (mSoundEffectPlayerCallback != null) {
            mSoundEffectPlayerCallback.onPlayEnd();
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void setSoundEffectPlayerCallback(ISoundEffectPlayerCallback callback) {
        mSoundEffectPlayerCallback = callback;
    }

    @Override
    public void playEffect(String filePath, boolean isLoop) {
        if (!mSoundMap.containsKey(filePath)) {
            // For example, paths a, b, a get ids 0, 1, 0, so replaying a file reuses its id.
            mSoundMap.put(filePath, mSoundId.getAndIncrement());
        }
        // Looping passes -1 as the loop count and otherwise 1. Pitch, pan and gain are fixed, and
        // the last argument is true.
        int result = mAudioEffectManager.playEffect(mSoundMap.get(filePath),
                filePath, isLoop? -1: 1, 1.0, 0.0d, 100.0,true);
        if (mSoundEffectPlayerCallback != null) {
            // A negative engine return code is passed on as the error value.
            if (result >= 0) {
                mSoundEffectPlayerCallback.onPlayStart();
            } else {
                mSoundEffectPlayerCallback.onPlayError(result);
            }
        }
    }

    @Override
    public void stopEffect() {
        mAudioEffectManager.stopAllEffects();
    }

    @Override
    public void pauseEffect() {
        mAudioEffectManager.pauseAllEffects();
    }

    @Override
    public void resumeEffect() {
        mAudioEffectManager.resumeAllEffects();
    }

    @Override
    public void setVolume(int volume) {
        mAudioEffectManager.setEffectsVolume(volume);
    }

    @Override
    public void seekTo(long time) {

    }

    @Override
    public void unInit() {
        mAudioEffectManager.stopAllEffects();
        mSoundEffectPlayerCallback = null;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentDuration() {
        return 0;
    }
}
