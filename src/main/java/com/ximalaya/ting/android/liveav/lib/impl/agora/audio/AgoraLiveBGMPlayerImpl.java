package com.ximalaya.ting.android.liveav.lib.impl.agora.audio;

import com.ximalaya.ting.android.liveav.lib.audio.IXmLiveBGMPlayer;

import io.agora.rtc2.RtcEngine;

/**
 * Tracks play state locally: 0 stopped, 1 playing, 2 paused. The isPlaying, isPaused and isStopped
 * checks read only this field, not the engine.
 */
public class AgoraLiveBGMPlayerImpl implements IXmLiveBGMPlayer {
    private IBGMPlayerCallback mBGMPlayerCallback;
    private int mCurrentPlayState = 0;
    private RtcEngine mRtcEngine;

    private String mPlayerUrl;
    private int mLoopCount = 1;

    public AgoraLiveBGMPlayerImpl(RtcEngine rtcEngine) {
        mRtcEngine = rtcEngine;
    }

    /**
     * Occurs when the local audio mixing file playback state changes.
     *
     * @param state    the audio mixing state or reason code reported by the engine
     * @param errorNum the error code passed on when playback fails
     */
    public void onAudioMixingStateChanged(int state, int errorNum) {
        // State changes only while a callback is registered. Without one, the engine events here
        // leave mCurrentPlayState unchanged.
        if (mBGMPlayerCallback != null) {
            if (state == 710) {
                mCurrentPlayState = 1;
                mBGMPlayerCallback.onPlayStart();
            } else if (state == 711) {
                mCurrentPlayState = 2;
                mBGMPlayerCallback.onPlayPause();
            } else if (state == 713) {
                mCurrentPlayState = 0;
                mBGMPlayerCallback.onPlayStop();
            } else if (state == 714) {
                mCurrentPlayState = 0;
                mBGMPlayerCallback.onPlayError(errorNum);
            } else if (state == 721 || state == 723) {
                mCurrentPlayState = 0;
                mBGMPlayerCallback.onPlayEnd();
            }
        }
    }

    /**
     * Occurs when the local audio mixing file playback finishes.
     */
    public void onAudioMixingFinished() {
        // With no callback registered, the state is not reset here either.
        if (mBGMPlayerCallback != null) {
            mCurrentPlayState = 0;
            mBGMPlayerCallback.onPlayEnd();
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void setBGMPlayerCallback(IBGMPlayerCallback callback) {
        mBGMPlayerCallback = callback;
    }

    /**
     * Starts playing and mixing the music file, repeating it for the configured loop count.
     *
     * @param filePath path of the music file
     */
    @Override
    public void start(String filePath) {
        // Remembered for getCurrentPlayPath, even if the engine rejects the file.
        mPlayerUrl = filePath;
        // The loop count is read at call time, so setLoopCount only affects later starts.
        mRtcEngine.startAudioMixing(filePath, false, 1, mLoopCount);
    }

    /**
     * Stops playing and mixing the music file.
     */
    @Override
    public void stop() {
        mRtcEngine.stopAudioMixing();
    }

    /**
     * Pauses playing and mixing the music file.
     */
    @Override
    public void pause() {
        mRtcEngine.pauseAudioMixing();
    }

    /**
     * Resumes playing and mixing the music file.
     */
    @Override
    public void resume() {
        mRtcEngine.resumeAudioMixing();
    }

    /**
     * 设置混音文件的播放位置。
     *
     * @param process 进度位置
     */
    @Override
    public void seekTo(long process) {
        // Narrowed to int, so positions beyond the int range wrap.
        mRtcEngine.setAudioMixingPosition((int) process);
    }

    @Override
    public boolean setProcessInterval(long process) {
        return false;
    }

    @Override
    public long getDuration() {
        return mRtcEngine.getAudioMixingDuration();
    }

    @Override
    public long getCurrentDuration() {
        return mRtcEngine.getAudioMixingCurrentPosition();
    }

    /**
     * 设置混音音量。
     *
     * @param audioMixingVolume 混音时的音量大小
     */
    @Override
    public void setVolume(int audioMixingVolume) {
        mRtcEngine.adjustAudioMixingVolume(audioMixingVolume);
    }

    @Override
    public void setPlayVolume(int volume) {
        mRtcEngine.adjustAudioMixingPlayoutVolume(volume);
    }

    @Override
    public void setPublishVolume(int volume) {
        mRtcEngine.adjustAudioMixingPublishVolume(volume);
    }

    @Override
    public int getPlayVolume() {
        return mRtcEngine.getAudioMixingPlayoutVolume();
    }

    @Override
    public int getPublishVolume() {
        return mRtcEngine.getAudioMixingPublishVolume();
    }

    @Override
    public void start(String filePath, long process) {

    }

    @Override
    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentPlayState == 1;
    }

    @Override
    public boolean isPaused() {
        return mCurrentPlayState == 2;
    }

    @Override
    public boolean isStopped() {
        return mCurrentPlayState == 0;
    }

    @Override
    public String getCurrentPlayPath() {
        return mPlayerUrl;
    }

    @Override
    public void unInit() {
        // Resets only local state; it does not stop engine playback, and the last path stays
        // readable.
        mBGMPlayerCallback = null;
        mLoopCount = 1;
        mCurrentPlayState = 0;
    }
}
