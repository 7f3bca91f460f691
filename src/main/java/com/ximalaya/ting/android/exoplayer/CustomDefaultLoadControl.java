package com.ximalaya.ting.android.exoplayer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

/**
 * ExoPlayer's load control with the player's buffer sizes, and for live (flv) streams a short
 * start: playback starts after LIVE_BUFFER_FOR_PLAYBACK_MS instead of the on-demand amount. It
 * notes the last start decision (for the stall diagnostics).
 */
public class CustomDefaultLoadControl extends DefaultLoadControl {
    private static final long LIVE_BUFFER_FOR_PLAYBACK_US = 1000 * 1000L;

    /** When shouldStartPlayback last ran (ms, -1 none) and what it answered (null none). */
    public volatile long triggerTime = -1;
    public volatile Boolean shouldStartPlaybackRes;

    private volatile boolean mIsLive;
    private int mTargetBufferBytes;
    /** A lower cap of the buffered duration (us) than the built one; 0 when not set. */
    private volatile long mMaxBufferUs;

    protected CustomDefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
                                       int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        super(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs,
                C.LENGTH_UNSET, DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS, DEFAULT_BACK_BUFFER_DURATION_MS,
                DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME);
    }

    /** A live stream starts on a short buffer (whatever its flv kind). */
    public void setIsLive(boolean isLive, int flvType) {
        mIsLive = isLive;
    }

    /**
     * Caps the media buffered ahead at maxBufferUs (loading pauses there). Only a cap below the
     * maximum the load control was built with has effect; 0 or less drops the cap.
     */
    public void setMaxBufferUs(long maxBufferUs) {
        mMaxBufferUs = Math.max(0, maxBufferUs);
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        long cap = mMaxBufferUs;
        if (cap > 0 && bufferedDurationUs >= cap) {
            return false;
        }
        return super.shouldContinueLoading(playbackPositionUs, bufferedDurationUs, playbackSpeed);
    }

    /** The buffer size (bytes) loading aims at for the selected tracks. */
    public int getTargetBufferBytes() {
        return mTargetBufferBytes;
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        mTargetBufferBytes = calculateTargetBufferBytes(renderers, trackSelections);
        super.onTracksSelected(renderers, trackGroups, trackSelections);
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        boolean result = super.shouldStartPlayback(bufferedDurationUs, playbackSpeed, rebuffering, targetLiveOffsetUs);
        if (!result && mIsLive && bufferedDurationUs >= LIVE_BUFFER_FOR_PLAYBACK_US) {
            result = true;
        }
        triggerTime = System.currentTimeMillis();
        shouldStartPlaybackRes = result;
        return result;
    }

    public static final class Builder {
        private int minBufferMs = DEFAULT_MIN_BUFFER_MS;
        private int maxBufferMs = DEFAULT_MAX_BUFFER_MS;
        private int bufferForPlaybackMs = DEFAULT_BUFFER_FOR_PLAYBACK_MS;
        private int bufferForPlaybackAfterRebufferMs = DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS;

        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                                            int bufferForPlaybackAfterRebufferMs) {
            this.minBufferMs = minBufferMs;
            this.maxBufferMs = maxBufferMs;
            this.bufferForPlaybackMs = bufferForPlaybackMs;
            this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
            return this;
        }

        public CustomDefaultLoadControl build() {
            return new CustomDefaultLoadControl(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE),
                    minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs);
        }
    }
}
