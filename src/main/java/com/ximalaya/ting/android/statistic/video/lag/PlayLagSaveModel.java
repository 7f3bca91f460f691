/*
 * Mutable lag record for one playback URL, filled by XmVideoPlayLagStatistic and also stored as
 * Gson JSON in MMKV.
 */
package com.ximalaya.ting.android.statistic.video.lag;

import java.util.ArrayList;
import java.util.List;

public class PlayLagSaveModel {
    public int playType;

    public String playUrl;

    public long startTime;

    public long lagStartTime;
    public boolean isSeeking;

    public List<Long> jankTime = new ArrayList<>();

    public long playTime;
}
