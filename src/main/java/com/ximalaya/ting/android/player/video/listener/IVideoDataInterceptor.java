/*
 * Declares two queries: whether the content is free, and which track ID is current.
 */
package com.ximalaya.ting.android.player.video.listener;

public interface IVideoDataInterceptor {

    /**
     * 是否免费
     *
     * @return
     */
    boolean isFree();

    /**
     * 获取当前播放的TrackId
     *
     * @return
     */
    long getCurTrackId();
}
