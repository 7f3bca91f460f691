/*
 * Recorder contract for the bridge layer. It covers starting, pausing and stopping a recording,
 * listener registration, background, special and beautify effects, and background-music control.
 * It ends with release and isReleased, which JsXmRecorder below implements over XmRecorder.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm;

import com.ximalaya.ting.android.xmrecorder.listener.IXmRecorderListener;

public interface IJsXmRecorder {

    void release();

    void startRecord();

    void stopRecord();

    void register(IXmRecorderListener listener);

    void unregister(IXmRecorderListener listener);

    void pauseRecord();

    String getRecordFilePath();

    boolean isReleased();

    boolean useAudioBgEffect(long bgSoundId);

    boolean useAudioSpEffect(int specialIndex);

    boolean useAudioBeautify(int beautifyIndex);

    boolean isRecording();

    void playBGM(long bgSoundId, String audioPath, float volume);

    void pauseBGM();

    boolean isBGMPlaying();

    void registerListener(IJsRecordListener IJsRecordListener);

    IJsRecordListener getListener();

    void setBGMVolume(float volume);
}
