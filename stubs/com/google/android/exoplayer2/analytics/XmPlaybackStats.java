// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact): the playback
// statistics of one session, filled by XmPlaybackStatsListener.
package com.google.android.exoplayer2.analytics;

import java.util.ArrayList;
import java.util.List;

public class XmPlaybackStats {
    public int totalRebufferCount;
    public long maxRebufferTimeMs;
    long totalPlayTimeMs;
    long totalRebufferTimeMs;
    long createSessionClockTimeMs;
    final List<Long> playRebufferDurationsMs = new ArrayList<>();
    final List<PlayJankDetail> playJankDetailList = new ArrayList<>();

    public long getTotalPlayTimeMs() {
        return totalPlayTimeMs;
    }

    public long getTotalRebufferTimeMs() {
        return totalRebufferTimeMs;
    }

    public List<Long> getPlayRebufferDurationsMs() {
        return playRebufferDurationsMs;
    }

    public List<PlayJankDetail> getPlayJankDetailList() {
        return playJankDetailList;
    }

    /** Wall-clock time (System.currentTimeMillis) at which the session started. */
    public long getCreateSessionClockTimeMs() {
        return createSessionClockTimeMs;
    }
}
