/*
 * Declares the controls of a sound effect player and a nested callback interface for its playback
 * events. A caller receives those events by passing an implementation to
 * setSoundEffectPlayerCallback.
 */
package com.ximalaya.ting.android.liveav.lib.audio;

/**
 * Plays a sound effect file into the AV room's published audio.
 */
public interface IXmSoundEffectPlayer {
    void init();

    void unInit();

    void setSoundEffectPlayerCallback(ISoundEffectPlayerCallback callback);

    /**
     * filePath names the file to play; isLoop asks for it to repeat.
     */
    void playEffect(String filePath, boolean isLoop);

    void stopEffect();

    void pauseEffect();

    void resumeEffect();

    void setVolume(int volume);

    void seekTo(long time);

    long getDuration();

    long getCurrentDuration();

    /**
     * Playback events of the sound effect.
     */
    interface ISoundEffectPlayerCallback {
        void onPlayStart();

        void onPlayPause();

        void onPlayResume();

        void onPlayStop();

        void onPlayEnd();

        void onPlayError(int error);

        void onBufferBegin();

        void onBufferEnd();

        void onAudioBegin();

        void onSeekComplete(int errorCode, long timeStamp);

        void onProcessInterval(long timeStamp);
    }
}
