/*
 * Registers the twenty JS method names of the media provider, each mapped to the action class that
 * handles it. The names form four groups: recording, playing back the recording, page audio and
 * background audio. All registration happens in the constructor. The recording and voice names are
 * the same strings XmMediaProvider uses but map to different classes, so which class runs depends
 * on the provider the page calls.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media;

import com.ximalaya.ting.android.host.hybrid.provider.media.audio.PauseAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.audio.PlayAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.audio.RegisterAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.audio.ResumeAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.audio.StopAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.backgroundaudio.PauseBackgroundAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.backgroundaudio.PlayBackgroundAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.backgroundaudio.RegisterBackgroundAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.backgroundaudio.ResumeBackgroundAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.backgroundaudio.StopBackgroundAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.AddRecordTextAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.PauseRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.PauseVoiceAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.PlayVoiceAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.RegisterRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.ResumeRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.ResumeVoiceAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.StartRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.StopRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.StopVoiceAction;
import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

/**
 * Maps the "media" JS method names (recording, playing the recording, page audio and background
 * audio) to their action classes.
 */
public class MediaProvider extends ActionProvider {

    public MediaProvider() {
        // 录音相关
        addAction("startRecord", StartRecordAction.class);
        addAction("pauseRecord", PauseRecordAction.class);
        addAction("resumeRecord", ResumeRecordAction.class);
        addAction("stopRecord", StopRecordAction.class);
        addAction("registerRecord", RegisterRecordAction.class);
        // addRecordText has no counterpart in XmMediaProvider.
        addAction("addRecordText", AddRecordTextAction.class);

        // 播放录音相关
        addAction("playVoice", PlayVoiceAction.class);
        // The voice group has play, stop, pause and resume but, unlike the two audio groups below,
        // no register name.
        addAction("stopVoice", StopVoiceAction.class);
        addAction("pauseVoice", PauseVoiceAction.class);
        addAction("resumeVoice", ResumeVoiceAction.class);

        // Page audio: play, stop, pause, resume and register, the same five verbs as the
        // background audio group.
        addAction("playAudio", PlayAudioAction.class);
        addAction("stopAudio", StopAudioAction.class);
        addAction("pauseAudio", PauseAudioAction.class);
        addAction("resumeAudio", ResumeAudioAction.class);
        addAction("registerAudio", RegisterAudioAction.class);

        // Each background name is a page audio name with "Background" inserted, so playAudio pairs
        // with playBackgroundAudio, registerAudio with registerBackgroundAudio, and so on.
        addAction("playBackgroundAudio", PlayBackgroundAudioAction.class);
        addAction("stopBackgroundAudio", StopBackgroundAudioAction.class);
        addAction("pauseBackgroundAudio", PauseBackgroundAudioAction.class);
        addAction("resumeBackgroundAudio", ResumeBackgroundAudioAction.class);
        addAction("registerBackgroundAudio", RegisterBackgroundAudioAction.class);
    }
}
