/*
 * Declares callbacks only, with no state or required call order of its own. An implementer
 * receives the elapsed recording time, added voice features, error codes with messages, and the on
 * and off changes of mic, headset, background music and effect playback, plus each filter once it
 * is set.
 */
package com.ximalaya.ting.android.xmrecorder.listener;

import com.ximalaya.ting.android.xmrecorder.data.BeautyFilter;
import com.ximalaya.ting.android.xmrecorder.data.SpecialEffectFilter;
import com.ximalaya.ting.android.xmrecorder.data.VoiceFeature;

/** Told how a recording goes: progress, mic, background music and effects, headset, errors. */
public interface IXmRecorderListener {
    void onRecordProgress(int recordTimeMs);

    void onVoiceFeatureAdded(VoiceFeature voiceFeature);

    void onMaxRecordTimeArrive();

    void onRecordError(int code, String message);

    void onRecordInterrupt();

    void onMicOpen();

    void onMicClosed();

    void onHeadsetPluggedIn();

    void onHeadsetPullOut();

    /**
     * Start and pause both pass the background music path, so a listener can tell which track
     * changed state.
     */
    void onBgMusicStartPlay(String bgmPath);

    void onBgMusicPausePlay(String bgmPath);

    void onBgMusicPlayProgress(int progress);

    void onEffectBgStartPlay();

    void onEffectBgPausePlay();

    void onEffectBgPlayProgress(int progress);

    void onBeautifyFilterSet(BeautyFilter filter);

    void onSpecialEffectFilterSet(SpecialEffectFilter filter);
}
