/*
 * Registers the eighteen JS method names of the xmedia provider with their action classes: six for
 * recording, four for playing back the recording, and four get/use pairs for background music,
 * background effects, special effects and beautifying. Unlike MediaProvider it has no
 * addRecordText and no page or background audio playback. Its registerAudio sits with the
 * recording names and maps to a class from the xm.record package. Names shared with MediaProvider
 * map here to the Xm classes of the xm.record and xm.voice packages.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media;

import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.GetAudioBeautifyList;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.GetAudioBgEffectList;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.GetAudioBgmList;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.GetAudioSpEffectList;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.UseAudioBeautifyAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.UseAudioBgEffectAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.UseAudioBgmList;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.UseAudioSpEffectAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.XmPauseRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.XmRegisterAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.XmRegisterRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.XmResumeRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.XmStartRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.record.XmStopRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.voice.XmPauseVoiceAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.voice.XmPlayVoiceAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.voice.XmResumeVoiceAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm.voice.XmStopVoiceAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

/**
 * Maps the "xmedia" JS SDK method names to the actions of the native recorder: recording, playing
 * the recording, background music and sound effects.
 */
public class XmMediaProvider extends BaseJsSdkProvider {

    public XmMediaProvider() {
        // 录音相关
        addAction("startRecord", XmStartRecordAction.class);
        addAction("pauseRecord", XmPauseRecordAction.class);
        addAction("resumeRecord", XmResumeRecordAction.class);
        addAction("stopRecord", XmStopRecordAction.class);
        addAction("registerRecord", XmRegisterRecordAction.class);
        // Same JS name as MediaProvider's registerAudio, but backed by the record package class
        // XmRegisterAudioAction.
        addAction("registerAudio", XmRegisterAudioAction.class);

        // 播放录音相关
        addAction("playVoice", XmPlayVoiceAction.class);
        addAction("stopVoice", XmStopVoiceAction.class);
        addAction("pauseVoice", XmPauseVoiceAction.class);
        addAction("resumeVoice", XmResumeVoiceAction.class);

        // 背景音乐与音效
        addAction("getAudioBgmList", GetAudioBgmList.class);
        // The JS name is useAudioBgm while the class is UseAudioBgmList; pages call the JS name.
        addAction("useAudioBgm", UseAudioBgmList.class);
        addAction("getAudioBgEffectList", GetAudioBgEffectList.class);
        addAction("useAudioBgEffect", UseAudioBgEffectAction.class);
        addAction("getAudioSpEffectList", GetAudioSpEffectList.class);
        addAction("useAudioSpEffect", UseAudioSpEffectAction.class);
        addAction("getAudioBeautifyList", GetAudioBeautifyList.class);
        addAction("useAudioBeautify", UseAudioBeautifyAction.class);
    }
}
