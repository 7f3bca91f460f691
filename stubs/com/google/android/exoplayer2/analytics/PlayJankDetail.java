// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact): one rebuffer
// ("jank") seen by XmPlaybackStatsListener.
package com.google.android.exoplayer2.analytics;

public class PlayJankDetail {
    /** How long playback stalled, in ms. */
    public long jankDuration;
    /** Playback position when the stall began, in ms. */
    public long jankPosition;
    /** Media buffered ahead when the stall began, in ms. */
    public long bufferTime;
    /** Measured download speed when the stall ended, in kbit/s. */
    public int downloadSpeed;

    public PlayJankDetail() {
    }

    public PlayJankDetail(long jankDuration, long jankPosition, long bufferTime, int downloadSpeed) {
        this.jankDuration = jankDuration;
        this.jankPosition = jankPosition;
        this.bufferTime = bufferTime;
        this.downloadSpeed = downloadSpeed;
    }

    @Override
    public String toString() {
        return "PlayJankDetail{jankDuration=" + jankDuration + ", jankPosition=" + jankPosition
                + ", bufferTime=" + bufferTime + ", downloadSpeed=" + downloadSpeed + '}';
    }
}
