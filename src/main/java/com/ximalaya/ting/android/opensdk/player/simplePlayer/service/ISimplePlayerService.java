package com.ximalaya.ting.android.opensdk.player.simplePlayer.service;

/**
 * One player of the mix: a url played (looping or not, at a speed and volume) with its progress
 * told every progress-frequency ms. States as PlayerConstants (1 initialized, 2 prepared,
 * 3 started, 4 stopped, 5 paused, 6 completed, 7 error, 8 released).
 */
public interface ISimplePlayerService {
    void onCreateService();

    void setDataSource(String url);

    void start();

    void pause();

    void stop();

    void reset();

    void seekTo(int position);

    void setStartPosition(int position);

    void setVolume(float left, float right);

    void setSpeed(float speed);

    void setLooping(boolean looping);

    boolean isLooping();

    boolean isPlaying();

    int getMediaPlayerState();

    long getCurrentPosition();

    long getDuration();

    void setProgressFrequency(int frequencyMs);

    void addPlayerStatusListener(ISimplePlayerStatusListener listener);

    void removePlayerStatusListener(ISimplePlayerStatusListener listener);
}
