package com.ximalaya.ting.android.statistic.video.lag;

/** One video play's stalls, as written to the log (Gson). */
public class PlayLagModel {

    /** 0 on demand, 1 live. */
    public int playType;
    public String playUrl;
    /** Which player made the record (2: the video exo player). */
    public int androidPlayerType;
    public long playTime;
    public int lagCount;
    /** A stall counts from this many milliseconds. */
    public int lagThreshold;
    /** Length of each stall in milliseconds. */
    public long[] jankTime;
}
