// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact). Written on the
// real ExoPlayer 2.14 ProgressiveMediaSource (final, so wrapped as the one child of a
// CompositeMediaSource): ProgressiveMediaSource does all the loading and extracting; its periods
// are handed out wrapped in XmProgressiveMediaPeriod, and the data source they read through
// records each load in the period's ExtractingLoadable.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Clock;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class XmProgressiveMediaSource extends CompositeMediaSource<Void> {

    public static final class Factory implements MediaSourceFactory {
        private final TrackingDataSourceFactory trackingFactory;
        private final ProgressiveMediaSource.Factory factory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.trackingFactory = new TrackingDataSourceFactory(dataSourceFactory);
            this.factory = new ProgressiveMediaSource.Factory(trackingFactory);
        }

        public Factory(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
            this.trackingFactory = new TrackingDataSourceFactory(dataSourceFactory);
            this.factory = new ProgressiveMediaSource.Factory(trackingFactory, extractorsFactory);
        }

        public Factory setCustomCacheKey(@Nullable String customCacheKey) {
            factory.setCustomCacheKey(customCacheKey);
            return this;
        }

        public Factory setContinueLoadingCheckIntervalBytes(int bytes) {
            factory.setContinueLoadingCheckIntervalBytes(bytes);
            return this;
        }

        @Override
        public Factory setLoadErrorHandlingPolicy(@Nullable LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
            factory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
            return this;
        }

        @Override
        public Factory setDrmSessionManagerProvider(@Nullable DrmSessionManagerProvider provider) {
            factory.setDrmSessionManagerProvider(provider);
            return this;
        }

        @Override
        public Factory setDrmSessionManager(@Nullable DrmSessionManager drmSessionManager) {
            factory.setDrmSessionManager(drmSessionManager);
            return this;
        }

        @Override
        public Factory setDrmHttpDataSourceFactory(@Nullable HttpDataSource.Factory drmHttpDataSourceFactory) {
            factory.setDrmHttpDataSourceFactory(drmHttpDataSourceFactory);
            return this;
        }

        @Override
        public Factory setDrmUserAgent(@Nullable String userAgent) {
            factory.setDrmUserAgent(userAgent);
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return factory.getSupportedTypes();
        }

        @Override
        public XmProgressiveMediaSource createMediaSource(Uri uri) {
            return createMediaSource(MediaItem.fromUri(uri));
        }

        @Override
        public XmProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
            return new XmProgressiveMediaSource(factory.createMediaSource(mediaItem), trackingFactory, mediaItem);
        }
    }

    /** Hands out data sources that report their loads to an ExtractingLoadable. */
    static final class TrackingDataSourceFactory implements DataSource.Factory {
        private final DataSource.Factory upstream;
        @Nullable
        XmProgressiveMediaPeriod.ExtractingLoadable lastCreated;

        TrackingDataSourceFactory(DataSource.Factory upstream) {
            this.upstream = upstream;
        }

        @Override
        public DataSource createDataSource() {
            XmProgressiveMediaPeriod.ExtractingLoadable loadable =
                    new XmProgressiveMediaPeriod.ExtractingLoadable(Uri.EMPTY);
            lastCreated = loadable;
            return new TrackingDataSource(upstream.createDataSource(), loadable);
        }
    }

    static final class TrackingDataSource implements DataSource {
        private final DataSource upstream;
        private final XmProgressiveMediaPeriod.ExtractingLoadable loadable;

        TrackingDataSource(DataSource upstream, XmProgressiveMediaPeriod.ExtractingLoadable loadable) {
            this.upstream = upstream;
            this.loadable = loadable;
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
            upstream.addTransferListener(transferListener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            loadable.mThread = Thread.currentThread();
            loadable.dataSpec = dataSpec;
            loadable.uri = dataSpec.uri;
            loadable.startTime = Clock.DEFAULT.elapsedRealtime();
            loadable.log("open position=" + dataSpec.position + " length=" + dataSpec.length);
            try {
                long length = upstream.open(dataSpec);
                loadable.result = length;
                loadable.log1 = "opened length=" + length;
                return length;
            } catch (IOException e) {
                loadable.log1 = "open failed: " + e;
                loadable.log(loadable.log1);
                throw e;
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int read = upstream.read(buffer, offset, length);
            loadable.result = read;
            if (read == C.RESULT_END_OF_INPUT) {
                loadable.log("end of input");
            }
            return read;
        }

        @Nullable
        @Override
        public Uri getUri() {
            return upstream.getUri();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return upstream.getResponseHeaders();
        }

        @Override
        public void close() throws IOException {
            loadable.log("close");
            loadable.mThread = null;
            upstream.close();
        }
    }

    private final ProgressiveMediaSource source;
    private final TrackingDataSourceFactory trackingFactory;
    private final MediaItem mediaItem;

    private XmProgressiveMediaSource(ProgressiveMediaSource source, TrackingDataSourceFactory trackingFactory,
                                     MediaItem mediaItem) {
        this.source = source;
        this.trackingFactory = trackingFactory;
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem getMediaItem() {
        return source.getMediaItem();
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
        super.prepareSourceInternal(mediaTransferListener);
        prepareChildSource(null, source);
    }

    @Override
    protected void onChildSourceInfoRefreshed(Void id, MediaSource mediaSource, Timeline timeline) {
        refreshSourceInfo(timeline);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        MediaPeriod inner;
        XmProgressiveMediaPeriod.ExtractingLoadable loadable;
        synchronized (trackingFactory) {
            trackingFactory.lastCreated = null;
            inner = source.createPeriod(id, allocator, startPositionUs);
            loadable = trackingFactory.lastCreated;
        }
        Uri uri = mediaItem.playbackProperties != null ? mediaItem.playbackProperties.uri : Uri.EMPTY;
        if (loadable != null) {
            loadable.uri = uri;
        }
        return new XmProgressiveMediaPeriod(inner, uri, loadable);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        XmProgressiveMediaPeriod period = (XmProgressiveMediaPeriod) mediaPeriod;
        period.release();
        source.releasePeriod(period.period);
    }
}
