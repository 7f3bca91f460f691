// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact). An
// AnalyticsListener on the real ExoPlayer 2.14 events that measures, per playback session, the
// time spent playing and each rebuffer (stall after playback had started, seeks excluded), and
// hands the XmPlaybackStats to the Callback when the session ends (ended, stopped, released or
// next media item). It also records decoder initialisation times in ExoPlayerProcessStore.
package com.google.android.exoplayer2.analytics;

import android.os.SystemClock;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;

public class XmPlaybackStatsListener implements AnalyticsListener {

    public interface Callback {
        void onPlaybackStatsReady(AnalyticsListener.EventTime eventTime, XmPlaybackStats playbackStats, List<Long> rebufferList);
    }

    /** Set when the player reported an error in the current session; cleared when a new one starts. */
    public static volatile boolean hasError;

    public String mLastPlayUrl;

    private final boolean keepHistory;
    private Callback callback;
    private final List<XmPlaybackStats> history = new ArrayList<>();

    private XmPlaybackStats session;
    private int playbackState = Player.STATE_IDLE;
    private boolean playing;
    private long playingSinceMs = -1;
    private boolean hasBeenReady;
    private boolean seeking;
    private long rebufferStartMs = -1;
    private long rebufferPositionMs;
    private long rebufferBufferedMs;

    public XmPlaybackStatsListener(boolean keepHistory) {
        this(keepHistory, null);
    }

    public XmPlaybackStatsListener(boolean keepHistory, Callback callback) {
        this.keepHistory = keepHistory;
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public List<XmPlaybackStats> getPlaybackStatsHistory() {
        return new ArrayList<>(history);
    }

    private void startSession() {
        session = new XmPlaybackStats();
        session.createSessionClockTimeMs = System.currentTimeMillis();
        hasError = false;
        hasBeenReady = false;
        seeking = false;
        rebufferStartMs = -1;
        playingSinceMs = playing ? SystemClock.elapsedRealtime() : -1;
    }

    private void endSession(EventTime eventTime) {
        if (session == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (playingSinceMs >= 0) {
            session.totalPlayTimeMs += now - playingSinceMs;
            playingSinceMs = playing ? now : -1;
        }
        if (rebufferStartMs >= 0) {
            finishRebuffer(now);
        }
        XmPlaybackStats finished = session;
        session = null;
        if (keepHistory) {
            history.add(finished);
        }
        if (callback != null) {
            callback.onPlaybackStatsReady(eventTime, finished, new ArrayList<>(finished.playRebufferDurationsMs));
        }
    }

    private void finishRebuffer(long now) {
        long duration = now - rebufferStartMs;
        rebufferStartMs = -1;
        if (duration <= 0) {
            return;
        }
        session.totalRebufferCount++;
        session.totalRebufferTimeMs += duration;
        session.maxRebufferTimeMs = Math.max(session.maxRebufferTimeMs, duration);
        session.playRebufferDurationsMs.add(duration);
        session.playJankDetailList.add(new PlayJankDetail(duration, rebufferPositionMs, rebufferBufferedMs,
                ExoPlayerProcessStore.getCurNetSpeed_kbs()));
    }

    @Override
    public void onMediaItemTransition(EventTime eventTime, MediaItem mediaItem, int reason) {
        if (session != null && reason != Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) {
            endSession(eventTime);
        }
        if (mediaItem != null && mediaItem.playbackProperties != null) {
            mLastPlayUrl = mediaItem.playbackProperties.uri.toString();
        }
        if (playbackState != Player.STATE_IDLE && session == null) {
            startSession();
        }
    }

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
        int old = playbackState;
        playbackState = state;
        if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
            endSession(eventTime);
            return;
        }
        if (old == Player.STATE_IDLE && session == null) {
            startSession();
        }
        if (session == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (state == Player.STATE_BUFFERING) {
            if (hasBeenReady && !seeking && rebufferStartMs < 0) {
                rebufferStartMs = now;
                rebufferPositionMs = eventTime.currentPlaybackPositionMs;
                rebufferBufferedMs = eventTime.totalBufferedDurationMs;
            }
        } else if (state == Player.STATE_READY) {
            hasBeenReady = true;
            seeking = false;
            if (rebufferStartMs >= 0) {
                finishRebuffer(now);
            }
        }
    }

    @Override
    public void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        long now = SystemClock.elapsedRealtime();
        if (session != null && playingSinceMs >= 0 && !isPlaying) {
            session.totalPlayTimeMs += now - playingSinceMs;
        }
        playing = isPlaying;
        playingSinceMs = isPlaying ? now : -1;
    }

    @Override
    public void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition,
                                        Player.PositionInfo newPosition, int reason) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            seeking = true;
            rebufferStartMs = -1;
        }
    }

    @Override
    public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
        hasError = true;
    }

    @Override
    public void onPlayerReleased(EventTime eventTime) {
        endSession(eventTime);
    }

    @Override
    public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs,
                                          long initializationDurationMs) {
        ExoPlayerProcessStore.setAudioDecoderInitializeDuration(initializationDurationMs);
    }

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs,
                                          long initializationDurationMs) {
        ExoPlayerProcessStore.setVideoDecoderInitializeDuration(initializationDurationMs);
    }
}
