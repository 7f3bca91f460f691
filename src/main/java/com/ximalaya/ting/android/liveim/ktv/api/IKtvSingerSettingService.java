/*
 * Declares four singer audio settings, playback volume, recording volume, mic loopback and effect
 * mode, each of which returns a boolean.
 */
package com.ximalaya.ting.android.liveim.ktv.api;

/**
 * KTV演唱中，有关歌手的声音相关操作
 */
public interface IKtvSingerSettingService {

    boolean adjustPlaybackSignalVolume(int volume);

    boolean adjustRecordingSignalVolume(int volume);

    boolean enableMicphoneLoopback(boolean enable);

    boolean setAudioEffectMode(int mode);
}
