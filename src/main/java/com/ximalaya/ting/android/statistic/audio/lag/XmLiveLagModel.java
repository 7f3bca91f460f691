/*
 * Plain data holder for stalls during live playback: stall count, total stall duration, per-stall
 * position, time and cache arrays, CDN address and net speeds. It has no behaviour.
 */
package com.ximalaya.ting.android.statistic.audio.lag;

public class XmLiveLagModel {
    public int lagCount;
    public int bitrate;
    public long playTime;
    public int playType;
    public String cdnIP;
    public long startTime;
    public int rebufPlanIndex = 0;
    public long totalJankDuration = 0L;
    public long[] jankPostion;
    public long[] jankTime;
    public long[] cacheLength;
    public long[] cacheTime;
    public String playUrl;
    public int[] netSpeed;
}
