/*
 * Declares a lookup of how long the audio with a given id has played.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

//获取相关音频已经播放的时长信息
public interface RealTimeStatistics {
    long getPlayDurationById(String id);
}
