package com.ximalaya.ting.android.liveav.lib.audio;

/**
 * Audio effects of the AV room: voice changer and reverb, background music and sound effects.
 */
public interface IXmAudioEffectManager {
    void setVoiceChangerType(XmVoiceChangerType type);

    void setVoiceReverbType(XmVoiceReverbType type);

    IXmLiveBGMPlayer getLiveBGMPlayer();

    IXmSoundEffectPlayer getSoundEffectPlayer();
}
