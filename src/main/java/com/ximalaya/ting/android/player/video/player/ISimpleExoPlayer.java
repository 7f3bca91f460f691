package com.ximalaya.ting.android.player.video.player;

import android.view.Surface;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

/**
 * Narrow view of a SimpleExoPlayer, which lets a wrapper track stop state and listeners before
 * reusing the player.
 */
public interface ISimpleExoPlayer {


    /**
     * 获取真正的ExoPlayer
     *
     * @return
     */
    SimpleExoPlayer getInnerPlayer();


    boolean isPlaying();

    void seekTo(long positionMs);

    /**
     * 开始播放
     *
     * @param playWhenReady
     */
    void setPlayWhenReady(boolean playWhenReady);

    /**
     * 当前播放位置
     *
     * @return
     */
    long getCurrentPosition();

    /**
     * 总时长
     *
     * @return
     */
    long getDuration();

    /**
     * 已经缓冲时长
     * @return
     */
    long getTotalBufferedDuration();

    /**
     * 移除播放监听
     * @param listener
     */
    void removeVideoListener(VideoListener listener);

    /**
     * 移除播放错误监听
     * @param eventListener
     */
    void removeListener(Player.EventListener eventListener);

    /**
     * 准备播放
     */
    void prepare();

    /**
     * 停止播放
     */
    void stop();

    /**
     * Passes the flag straight to ExoPlayer's stop(boolean), which decides whether the playlist
     * and position are reset.
     */
    void stop(boolean resetLastPlayPosition);

    /**
     * 释放资源
     */
    void release();

    /**
     * 设置音量
     * @param volume
     */
    void setVolume(float volume);

    /**
     * 获取倍速配置
     * @return
     */
    PlaybackParameters getPlaybackParameters();

    /**
     * 设置倍速
     * @param parameters
     */
    void setPlaybackParameters(PlaybackParameters parameters);

    /**
     * 获取扩大缓冲百分比(播放位置相比总时长)
     * @return
     */
    int getBufferedPercentage();
    /**
     * 获取TrackSelector
     * @return
     */
    TrackSelector getTrackSelector();
    /**
     * 设置播放画布
     * @param surface
     */
    void setVideoSurface(Surface surface);
    /**
     * 设置MediaSource
     * @param mediaSource
     */
    void setMediaSource(MediaSource mediaSource);

    /**
     * 添加播放监听
     * @param eventListener
     */
    void addListener(Player.EventListener eventListener);

    /**
     * Listeners added here must be removed before the player is handed on, or they keep receiving
     * its events.
     */
    void addVideoListener(VideoListener videoListener);
}
