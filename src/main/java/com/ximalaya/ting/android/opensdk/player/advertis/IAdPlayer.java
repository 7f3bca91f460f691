/*
 * Contract for a player of ad audio. It is set up with init from a URL, or from a data source plus
 * its Advertis, then driven with startPlay, pausePlay and stopPlay. It reports position, duration,
 * status and state, and sends events through PlayerStatusListener and a MediaPlayer completion
 * listener.
 */
package com.ximalaya.ting.android.opensdk.player.advertis;

import android.media.MediaPlayer;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;

public interface IAdPlayer {

    public interface PlayerStatusListener {
        void onComplete();

        void onStart();

        void onStop();

        void onPause();

        boolean onError(Exception exception, int what, int extra);
    }


    void startPlay(boolean needPreviewInit);

    /**
     * 初始化播放器
     *
     * @param url
     */
    void init(String url) throws Exception;

    void init(String dataSource, Advertis advertis) throws Exception;

    /**
     * 停止播放
     */
    void stopPlay();

    /**
     * 暂停播放器
     */
    void pausePlay();

    /**
     * 当前播放的时间
     */
    int getCurrPos();

    int getDuration();

    /**
     * 设置每一次播放结束的监听器
     */
    void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener);

    /**
     * 播放器是否在播放中
     */
    boolean isPlaying();

    /**
     * 播放器是否在暂停中（主动调了暂停返回ture）
     */
    boolean isPaused();

    /**
     * 播放器当前状态
     */
    int getStatus();

    Advertis getAdvertis();

    boolean canRecordPos();

    void setPlayerStatueListener(PlayerStatusListener listener);
}
