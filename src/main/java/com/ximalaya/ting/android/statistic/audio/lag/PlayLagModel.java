/*
 * Plain data holder for one track's playback stalls: stall count and threshold, per-stall time,
 * position and buffer arrays, playback and CDN details, and download speeds. It has no behaviour,
 * and rebufPlanIndex and totalJankDuration start at zero.
 */
package com.ximalaya.ting.android.statistic.audio.lag;

public class PlayLagModel {
    public int rebufPlanIndex = 0;
    public float netSpeed;
    public int lagCount;
    public int lagThreshold;
    public long trackId ;
    public int playType;
    public int bitrate;
    public long playTime;
    public long startTime;
    public long[] jankTime;
    public long totalJankDuration = 0;
    public String playUrl;
    public long[] bufferTime;
    public long[] jankPosition;
    public String cdnIP;
    public boolean sdkPcdn;
    public String sdkPcdnUrl;
    public int[] downloadSpeed;
}
