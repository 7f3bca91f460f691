/*
 * Supplies the current track id, URL and play type, and receives lag reports above the threshold.
 */
package com.ximalaya.ting.android.api;

import java.util.List;

public interface IAudioPlayStatisticsCallback {
    public void lagOccurred(String playUrl, List<Long> jankDataList, int rebufferCount);
    public long getCurPlayingTrackId();
    public String getCurPlayingUrl();
    public int getCurPlayType();
}
