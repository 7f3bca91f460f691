package com.ximalaya.ting.android.opensdk.player.statistic;

/** Mobile data the app used over a span (bytes, from the uid's counters). */
public class TrafficStatisticData {
    public long startTime;
    public long endTime;
    public long startMobileRxBytes;
    public long startMobileTxBytes;
    public long endMobileRxBytes;
    public long endMobileTxBytes;
    public long totalMobileRxBytes;
    public long totalMobileTxBytes;
}
