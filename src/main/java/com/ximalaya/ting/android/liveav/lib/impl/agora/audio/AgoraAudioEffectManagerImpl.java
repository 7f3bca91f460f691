/*
 * Wraps one RtcEngine to apply voice presets and to expose a background-music player and a
 * sound-effect player built on that same engine. The constructor creates both players once, and
 * the getters return those same instances on each call, so callbacks and settings made on them
 * persist. The two setters turn an enum case into an int preset through a switch and pass it
 * straight to the engine.
 */
package com.ximalaya.ting.android.liveav.lib.impl.agora.audio;

import com.ximalaya.ting.android.liveav.lib.audio.IXmAudioEffectManager;
import com.ximalaya.ting.android.liveav.lib.audio.IXmLiveBGMPlayer;
import com.ximalaya.ting.android.liveav.lib.audio.IXmSoundEffectPlayer;
import com.ximalaya.ting.android.liveav.lib.audio.XmVoiceChangerType;
import com.ximalaya.ting.android.liveav.lib.audio.XmVoiceReverbType;

import io.agora.rtc2.RtcEngine;

public class AgoraAudioEffectManagerImpl implements IXmAudioEffectManager {
    private RtcEngine mRtcEngine;

    private AgoraSoundEffectPlayerImpl agoraSoundEffectPlayer;
    private AgoraLiveBGMPlayerImpl agoraLiveBGMPlayer;

    public AgoraAudioEffectManagerImpl(RtcEngine rtcEngine) {
        mRtcEngine = rtcEngine;
        // The sound-effect player fetches the engine's audio effect manager at construction, so
        // rtcEngine must not be null here.
        agoraSoundEffectPlayer = new AgoraSoundEffectPlayerImpl(rtcEngine);
        agoraLiveBGMPlayer = new AgoraLiveBGMPlayerImpl(mRtcEngine);
    }

    /**
     * Sets the voice changer by mapping the type to a voice beautifier preset.
     * An unmapped type sets the preset to 0.
     *
     * @param type see XmVoiceChangerType
     */
    @Override
    public void setVoiceChangerType(XmVoiceChangerType type) {
        int value = 0;
        // A null type throws NullPointerException here, since switching on an enum reads its
        // ordinal.
        switch (type) {
            case MALE_MAGNETIC:
                // Several cases take their number from Android resource identifiers; only the int
                // value reaches the engine.
                value = android.R.attr.transcriptMode;
                break;
            case FEMALE_FRESH:
                value = android.R.attr.foregroundGravity;
                break;
            case FEMALE_ENERGETIC:
                value = android.R.attr.popupMenuStyle;
                break;
            case RICHNESS:
                value = android.R.style.TextAppearance_Holo_Medium_Inverse;
                break;
            case MUFFLED:
                value = android.R.style.TextAppearance_Material_Notification_Info;
                break;
            case ROUNDNESS:
                value = 16974592;
                break;
            case DICTIONARIES:
                value = 16974848;
                break;
            case FULLNESS:
                value = 16975104;
                break;
            case CLEAR:
                value = 16975360;
                break;
            case HIGHLY_RESONANT:
                value = 16975616;
                break;
            case LOUD_CLEAR:
                value = 16975872;
                break;
        }
        //设置美声 只能设置美声以上配置
        mRtcEngine.setVoiceBeautifierPreset(value);
    }

    /**
     * Sets the local voice reverberation by mapping the type to an audio effect preset.
     * An unmapped type sets the preset to 0.
     *
     * @param type see XmVoiceReverbType
     */
    @Override
    public void setVoiceReverbType(XmVoiceReverbType type) {
        int value = 0;
        // As in the voice changer, a null type fails at this switch before the engine is called.
        switch (type) {
            case KTV:
                value = 33620224;
                break;
            case VOCAL_CONCERT:
                value = 33620480;
                break;
            case RECORDING_STUDIO:
                value = 33620736;
                break;
            case GRAMOPHONE:
                value = 33620992;
                break;
            case MISTY:
                value = 33621504;
                break;
            case THREE_DIMENSIONAL_VOICE:
                value = 33622016;
                break;
        }
        //高级接口预设，请勿配合混响接口混用
        mRtcEngine.setAudioEffectPreset(value);
    }

    @Override
    public IXmLiveBGMPlayer getLiveBGMPlayer() {
        // Returns the same instance on each call, created in the constructor.
        return agoraLiveBGMPlayer;
    }

    @Override
    public IXmSoundEffectPlayer getSoundEffectPlayer() {
        // Also fixed at construction; its callback stays set until its unInit().
        return agoraSoundEffectPlayer;
    }
}
