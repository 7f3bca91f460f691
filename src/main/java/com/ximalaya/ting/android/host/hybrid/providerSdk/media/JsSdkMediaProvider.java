/*
 * Maps the media-related JS action names to their action classes in one constructor, covering
 * recording, playback of recordings, general audio playback, and file or photo upload. Each
 * addAction pairs the string a page calls with the class that handles it, so renaming either side
 * changes what pages can reach.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.media;

import com.ximalaya.ting.android.host.hybrid.provider.file.SelectPhotoAction;
import com.ximalaya.ting.android.host.hybrid.provider.file.SliceUploadFileAction;
import com.ximalaya.ting.android.host.hybrid.provider.file.UploadFileAction;
import com.ximalaya.ting.android.host.hybrid.provider.file.UploadFileNewAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.audio.PauseAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.audio.PlayAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.audio.RegisterAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.audio.ResumeAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.audio.StopAudioAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.PauseRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.PauseVoiceAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.PlayVoiceAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.RegisterRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.ResumeRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.ResumeVoiceAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.StopRecordAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.StopVoiceAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

/**
 * 媒体相关jssdk provider
 */
public class JsSdkMediaProvider extends BaseJsSdkProvider {
    public JsSdkMediaProvider() {
        // 录音相关
        addAction("startRecord", JsSdkStartRecordAction.class);
        addAction("pauseRecord", PauseRecordAction.class);
        addAction("resumeRecord", ResumeRecordAction.class);
        addAction("stopRecord", StopRecordAction.class);
        addAction("registerRecord", RegisterRecordAction.class);

        // 播放录音相关
        addAction("playVoice", PlayVoiceAction.class);
        addAction("stopVoice", StopVoiceAction.class);
        addAction("pauseVoice", PauseVoiceAction.class);
        addAction("resumeVoice", ResumeVoiceAction.class);

        addAction("playAudio", PlayAudioAction.class);
        addAction("stopAudio", StopAudioAction.class);
        addAction("pauseAudio", PauseAudioAction.class);
        addAction("resumeAudio", ResumeAudioAction.class);
        addAction("registerAudio", RegisterAudioAction.class);

        // Four upload names map to four distinct classes: "upload2022" reaches
        // UploadFileNewAction, and "selectAndUploadPic" reaches SelectPhotoAction.
        addAction("uploadFile", UploadFileAction.class);
        addAction("upload2022", UploadFileNewAction.class);
        addAction("sliceUploadFile", SliceUploadFileAction.class);
        addAction("selectAndUploadPic", SelectPhotoAction.class);
    }
}
