/*
 * Turns the app's voice-changer and reverb choices into Zego audio-processing presets, and hands
 * out the background-music and sound-effect players. Each setter maps the app enum to the matching
 * Zego constant with a switch. It then applies the result through a static ZegoAudioProcessing
 * call, so this object does not hold the preset. The two player getters cache whatever their
 * implementation's getInstance returns on the first call and return that same object afterwards.
 */
package com.ximalaya.ting.android.liveav.lib.impl.zego.audio;

import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioEffectManager;
import com.ximalaya.ting.android.liveav.lib.audio.IXmLiveBGMPlayer;
import com.ximalaya.ting.android.liveav.lib.audio.IXmSoundEffectPlayer;
import com.ximalaya.ting.android.liveav.lib.audio.XmVoiceChangerType;
import com.ximalaya.ting.android.liveav.lib.audio.XmVoiceReverbType;
import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing;
import com.zego.zegoavkit2.audioprocessing.ZegoVoiceChangerType;
import com.zego.zegoavkit2.audioprocessing.ZegoVoiceReverbType;

/**
 * 音频管理器实现
 *
 */
public class ZegoAudioEffectManagerImpl implements IXmAudioEffectManager {

    /**
     * Null until getLiveBGMPlayer first runs, then kept for the life of this manager.
     */
    private IXmLiveBGMPlayer mBGMPlayer;
    /**
     * Null until getSoundEffectPlayer first runs, then kept for the life of this manager.
     */
    private IXmSoundEffectPlayer mSoundEffectPlayer;

    /**
     * 设置变声器
     */
    @Override
    public void setVoiceChangerType(XmVoiceChangerType type) {
        // Unassigned until the switch picks a value; the default branch makes sure every path
        // assigns it before setVoicePreset uses it.
        ZegoVoiceChangerType changerType;
        // Switching on an enum dereferences it, so a null type throws NullPointerException here
        // and no preset is applied.
        switch (type) {
            case OPTIMUS_PRIME:
                changerType = ZegoVoiceChangerType.OPTIMUS_PRIME;
                break;
            case AI_ROBOT:
                changerType = ZegoVoiceChangerType.AI_ROBOT;
                break;
            case FOREIGNER:
                changerType = ZegoVoiceChangerType.FOREIGNER;
                break;
            case ELUSIVE:
                changerType = ZegoVoiceChangerType.ELUSIVE;
                break;
            case MALE_MAGNETIC:
                changerType = ZegoVoiceChangerType.MALE_MAGNETIC;
                break;
            case FEMALE_FRESH:
                changerType = ZegoVoiceChangerType.FEMALE_FRESH;
                break;
            case MEN_TO_CHILD:
                changerType = ZegoVoiceChangerType.MEN_TO_CHILD;
                break;
            case MEN_TO_WOMEN:
                changerType = ZegoVoiceChangerType.MEN_TO_WOMEN;
                break;
            case WOMEN_TO_CHILD:
                changerType = ZegoVoiceChangerType.WOMEN_TO_CHILD;
                break;
            case WOMEN_TO_MEN:
                changerType = ZegoVoiceChangerType.WOMEN_TO_MEN;
                break;
            case FEMALE_ENERGETIC:
                changerType = ZegoVoiceChangerType.FEMALE_ENERGETIC;
                break;
            case RICHNESS:
                changerType = ZegoVoiceChangerType.RICHNESS;
                break;
            case MUFFLED:
                changerType = ZegoVoiceChangerType.MUFFLED;
                break;
            case ROUNDNESS:
                changerType = ZegoVoiceChangerType.ROUNDNESS;
                break;
            case DICTIONARIES:
                changerType = ZegoVoiceChangerType.DICTIONARIES;
                break;
            case FULLNESS:
                changerType = ZegoVoiceChangerType.FULLNESS;
                break;
            case CLEAR:
                changerType = ZegoVoiceChangerType.CLEAR;
                break;
            case HIGHLY_RESONANT:
                changerType = ZegoVoiceChangerType.HIGHLY_RESONANT;
                break;
            case LOUD_CLEAR:
                changerType = ZegoVoiceChangerType.LOUD_CLEAR;
                break;
            case MINION:
                changerType = ZegoVoiceChangerType.MEN_TO_CHILD;
                break;
            // Any constant without its own case turns the changer off instead of keeping the
            // previous preset.
            default:
                changerType = ZegoVoiceChangerType.CHANGER_OFF;
        }
        // Replaces whatever voice preset was active before; passing an unmapped type is how the
        // changer gets switched off.
        ZegoAudioProcessing.setVoicePreset(changerType);
    }

    /**
     * 设置混响
     */
    @Override
    public void setVoiceReverbType(XmVoiceReverbType type) {
        ZegoVoiceReverbType reverbType;
        // The null rule from setVoiceChangerType holds here too: a null type throws before any
        // reverb preset is applied.
        switch (type) {
            case SOFT_ROOM:
                reverbType = ZegoVoiceReverbType.SOFT_ROOM;
                break;
            case WARM_CLUB:
                reverbType = ZegoVoiceReverbType.WARM_CLUB;
                break;
            case CONCERT_HALL:
                reverbType = ZegoVoiceReverbType.CONCERT_HALL;
                break;
            case LARGE_AUDITORIUM:
                reverbType = ZegoVoiceReverbType.LARGE_AUDITORIUM;
                break;
            case RECORDING_STUDIO:
                reverbType = ZegoVoiceReverbType.RECORDING_STUDIO;
                break;
            case BASEMENT:
                reverbType = ZegoVoiceReverbType.BASEMENT;
                break;
            case KTV:
                reverbType = ZegoVoiceReverbType.KTV;
                break;
            case POPULAR:
                reverbType = ZegoVoiceReverbType.POPULAR;
                break;
            case ROCK:
                reverbType = ZegoVoiceReverbType.ROCK;
                break;
            case VOCAL_CONCERT:
                reverbType = ZegoVoiceReverbType.VOCAL_CONCERT;
                break;
            case HIPHOP:
                reverbType = ZegoVoiceReverbType.HIPHOP;
                break;
            case MISTY:
                reverbType = ZegoVoiceReverbType.MISTY;
                break;
            case THREE_DIMENSIONAL_VOICE:
                reverbType = ZegoVoiceReverbType.THREE_DIMENSIONAL_VOICE;
                break;
            case GRAMOPHONE:
                reverbType = ZegoVoiceReverbType.GRAMOPHONE;
                break;
            // Any reverb constant without a case maps to OFF, which clears an earlier reverb.
            default:
                reverbType = ZegoVoiceReverbType.OFF;
        }
        // The call is static, so it is not tied to this manager instance.
        ZegoAudioProcessing.setReverbPreset(reverbType);
    }

    @Override
    public IXmLiveBGMPlayer getLiveBGMPlayer() {
        if (mBGMPlayer == null) {
            // getInstance returns the holder's single instance, so every manager shares the same
            // background-music player and its play state.
            mBGMPlayer = ZegoLiveBGMPlayerImpl.getInstance();
        }
        return mBGMPlayer;
    }

    @Override
    public IXmSoundEffectPlayer getSoundEffectPlayer() {
        if (mSoundEffectPlayer == null) {
            // Only the first result is stored; later calls return it without calling getInstance
            // again.
            mSoundEffectPlayer = ZegoSoundEffectPlayerImpl.getInstance();
        }
        return mSoundEffectPlayer;
    }
}
