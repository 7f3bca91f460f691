/*
 * Contract for a background music player. A caller calls init, then starts a url, optionally from
 * a start position, and then pauses, resumes, seeks or stops it. Local playback volume and
 * published volume are set separately, and events come back through IBGMPlayerCallback.
 */
package com.ximalaya.ting.android.liveav.lib.audio;

public interface IXmLiveBGMPlayer {
    /**
     * Value for setLoopCount that means repeat without end.
     */
    int LOOP_INFINITE = -1;


    /**
     * 带参数初始化
     */
    default void init(int pts) {
    }

    /**
     * The int overload of init does nothing by default, so an implementation that needs the
     * parameter must override it.
     */
    void init();

    void unInit();

    void setLoopCount(int loop);

    boolean isPlaying();

    boolean isStopped();

    boolean isPaused();

    void start(String url, long startPos);

    void pause();

    void resume();

    void stop();

    long getDuration();

    void start(String url);

    /**
     * 返回0 ~ n
     *
     * @return
     */
    long getCurrentDuration();

    void setBGMPlayerCallback(IBGMPlayerCallback playerCallback);

    boolean setProcessInterval(long interval);

    void setPlayVolume(int nVolume);

    int getPlayVolume();

    void setPublishVolume(int nVolume);

    int getPublishVolume();

    void setVolume(int nVolume);

    void seekTo(long mTime);

    String getCurrentPlayPath();


    interface IBGMPlayerCallback {

        void onPlayStart();

        void onPlayPause();

        void onPlayResume();

        void onPlayStop();

        void onPlayEnd();

        void onPlayError(int errorCode);

        void onBufferBegin();

        void onBufferEnd();

        void onAudioBegin();

        void onProcessInterval(long process);

        /**
         * Gives the outcome of a seek as an error code together with the position reached.
         */
        void onSeekComplete(int errorCode, long seekPos);
    }
}
