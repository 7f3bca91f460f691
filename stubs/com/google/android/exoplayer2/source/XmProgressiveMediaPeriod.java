// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact). The real
// ExoPlayer 2.14 ProgressiveMediaPeriod is package-private and final, so this period delegates
// all media work to the period ProgressiveMediaSource creates, and adds what the app reads for
// its diagnostics: the period's uri, creation time and an ExtractingLoadable record of its
// loading (thread, data spec, last result, log lines), kept up to date by the data source that
// XmProgressiveMediaSource hands to the real period. Periods and loadables are registered with
// the app's MediaSourceManager / MediaLoadableManager, which the fork did.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Clock;
import com.ximalaya.ting.android.manager.MediaLoadableManager;
import com.ximalaya.ting.android.manager.MediaSourceManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmProgressiveMediaPeriod implements MediaPeriod, MediaPeriod.Callback {

    /** What the app sees of one load of this period. */
    public static class ExtractingLoadable {
        public volatile Uri uri;
        @Nullable
        public volatile DataSpec dataSpec;
        /** Result of the last open (length) or read (bytes, or C.RESULT_END_OF_INPUT). */
        public volatile long result;
        public volatile long startTime;
        public volatile boolean loadCanceled;
        @Nullable
        public volatile String log1;
        public final List<String> logList = new CopyOnWriteArrayList<>();
        @Nullable
        public volatile Thread mThread;

        ExtractingLoadable(Uri uri) {
            this.uri = uri;
            this.startTime = Clock.DEFAULT.elapsedRealtime();
        }

        void log(String line) {
            if (logList.size() >= 50) {
                logList.remove(0);
            }
            logList.add(line);
        }

        @Override
        public String toString() {
            return "ExtractingLoadable{uri=" + uri + ", result=" + result + ", canceled=" + loadCanceled + '}';
        }
    }

    final MediaPeriod period;
    private final Uri uri;
    public final long elapsedRealtimeMs;
    @Nullable
    public final ExtractingLoadable loadable;
    @Nullable
    private Callback callback;

    XmProgressiveMediaPeriod(MediaPeriod period, Uri uri, @Nullable ExtractingLoadable loadable) {
        this.period = period;
        this.uri = uri;
        this.loadable = loadable;
        this.elapsedRealtimeMs = Clock.DEFAULT.elapsedRealtime();
        try {
            MediaSourceManager.getInstance().addMediaPeriod(this);
            if (loadable != null) {
                MediaLoadableManager.getInstance().add(loadable);
            }
        } catch (Throwable ignored) {
            // diagnostics only
        }
    }

    public Uri getUri() {
        return uri;
    }

    void release() {
        if (loadable != null) {
            loadable.loadCanceled = true;
            loadable.log("release");
            try {
                MediaLoadableManager.getInstance().remove(loadable);
            } catch (Throwable ignored) {
                // diagnostics only
            }
        }
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        this.callback = callback;
        period.prepare(this, positionUs);
    }

    @Override
    public void onPrepared(MediaPeriod mediaPeriod) {
        if (callback != null) {
            callback.onPrepared(this);
        }
    }

    @Override
    public void onContinueLoadingRequested(MediaPeriod source) {
        if (callback != null) {
            callback.onContinueLoadingRequested(this);
        }
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        period.maybeThrowPrepareError();
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return period.getTrackGroups();
    }

    @Override
    public List<StreamKey> getStreamKeys(List<ExoTrackSelection> trackSelections) {
        return period.getStreamKeys(trackSelections);
    }

    @Override
    public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
                             boolean[] streamResetFlags, long positionUs) {
        return period.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs);
    }

    @Override
    public void discardBuffer(long positionUs, boolean toKeyframe) {
        period.discardBuffer(positionUs, toKeyframe);
    }

    @Override
    public long readDiscontinuity() {
        return period.readDiscontinuity();
    }

    @Override
    public long seekToUs(long positionUs) {
        if (loadable != null) {
            loadable.log("seekToUs " + positionUs);
        }
        return period.seekToUs(positionUs);
    }

    @Override
    public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        return period.getAdjustedSeekPositionUs(positionUs, seekParameters);
    }

    @Override
    public long getBufferedPositionUs() {
        return period.getBufferedPositionUs();
    }

    @Override
    public long getNextLoadPositionUs() {
        return period.getNextLoadPositionUs();
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return period.continueLoading(positionUs);
    }

    @Override
    public boolean isLoading() {
        return period.isLoading();
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        period.reevaluateBuffer(positionUs);
    }
}
