/*
 * Works like the play count proxy, with two additions: build also writes the play source into the
 * shared XmPlayRecord, and each init method seeds its new uploader with a fixed run of events
 * before any caller event arrives. The seed events carry the configured play source, the current
 * time in milliseconds, the play URL and constant values. Both inner uploaders are created from
 * the same record object. initDynamic runs before initDub, so when both flags are set, the dub
 * setup's id and play mode are the last values written to the proxy's record.
 */
package com.ximalaya.ting.android.host.socialModule.statistc;

import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord;
import com.ximalaya.ting.android.opensdk.player.statistic.IXmPlayStatisticUploader;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayStatisticsUploaderManager;

public class FeedStatisticsUploaderProxy extends FeedStatisticsUploaderProxyImpl {

    /**
     * Public, unlike the other fields, so outside code can reach the record after build.
     */
    public XmPlayRecord mXmPlayRecord;
    private IXmPlayStatisticUploader mDynamicUploader;
    private String playUrl;
    private int playMode;
    private long trackId;
    private IXmPlayStatisticUploader mDubShowUploader;
    private int playSource;

    private FeedStatisticsUploaderProxy() {
    }

    public static UploaderBuild newUploaderBuild() {
        return new UploaderBuild();
    }

    /**
     * The record's play mode is set and the seed events are sent only if newUploader returned an
     * uploader; otherwise the proxy simply has no dynamic uploader.
     */
    private void initDynamic() {
        mDynamicUploader = PlayStatisticsUploaderManager.getInstance().newUploader(
                13, mXmPlayRecord);
        if (mDynamicUploader != null) {
            mXmPlayRecord.setPlayMode(playMode);
            mDynamicUploader.onEvent(10, playSource);
            mDynamicUploader.onEvent(12, System.currentTimeMillis());
            mDynamicUploader.onEvent(11, playUrl);
            // The last three seed events carry the constant values 0, 0 and 2 rather than builder
            // settings.
            mDynamicUploader.onEvent(9, 0);
            mDynamicUploader.onEvent(6, 0);
            mDynamicUploader.onEvent(33, 2);
        }
    }

    private void initDub() {
        mDubShowUploader = PlayStatisticsUploaderManager.getInstance().newUploader(
                14, mXmPlayRecord);
        if (mDubShowUploader != null) {
            // Changes the id on the shared record object, not on a copy held by this method.
            mXmPlayRecord.setId(trackId);
            mDubShowUploader.onEvent(10, playSource);
            // Forces play mode 1 whatever the builder's playMode was. If both flags are set, this
            // overwrites the mode that initDynamic wrote earlier.
            mXmPlayRecord.setPlayMode(1);
            mDubShowUploader.onEvent(12, System.currentTimeMillis());
            mDubShowUploader.onEvent(11, playUrl);
            mDubShowUploader.onEvent(9, 0);
            mDubShowUploader.onEvent(6, 0);
        }
    }

    @Override
    public void onEvent(int eventType, Object data) {
        super.onEvent(eventType, data);
        if (mDynamicUploader != null) {
            mDynamicUploader.onEvent(eventType, data);
        }
        if (mDubShowUploader != null) {
            mDubShowUploader.onEvent(eventType, data);
        }
    }

    @Override
    public void upload() {
        super.upload();
        if (mDynamicUploader != null) {
            mDynamicUploader.upload();
        }
        if (mDubShowUploader != null) {
            mDubShowUploader.upload();
        }
    }

    @Override
    public void release() {
        super.release();
        if (mDynamicUploader != null) {
            mDynamicUploader.release();
        }
        if (mDubShowUploader != null) {
            mDubShowUploader.release();
        }
    }

    /**
     * Collects settings for build. The numeric fields default to 0, so an unset trackId becomes
     * record id 0 in initDub.
     */
    public static class UploaderBuild {
        XmPlayRecord mXmPlayRecord;

        private int playSource;
        boolean uploadDynamic;
        boolean uploadDubShow;
        String url;

        private int playMode;
        private long trackId;

        public UploaderBuild playUrl(String url) {
            this.url = url;
            return this;
        }

        public UploaderBuild setPlayMode(int playMode) {
            this.playMode = playMode;
            return this;
        }

        public UploaderBuild trackId(long trackId) {
            this.trackId = trackId;
            return this;
        }

        public UploaderBuild playSource(int playSource) {
            this.playSource = playSource;
            return this;
        }

        public UploaderBuild uploadDynamicStatistics(boolean uploadDynamic) {
            this.uploadDynamic = uploadDynamic;
            return this;
        }

        public UploaderBuild uploadDubShowDynamicStatistics(boolean uploadDubShow) {
            this.uploadDubShow = uploadDubShow;
            return this;
        }


        public UploaderBuild setXPlayRecord(XmPlayRecord xmPlayRecord) {
            this.mXmPlayRecord = xmPlayRecord;
            return this;
        }

        public IFeedStatisticsUploader build() {
            FeedStatisticsUploaderProxy uploader = new FeedStatisticsUploaderProxy();
            uploader.mXmPlayRecord = mXmPlayRecord;
            // Dereferences the record, so setXPlayRecord must be called with a non-null record
            // before build, or this line throws NullPointerException.
            uploader.mXmPlayRecord.setPlaySource(playSource);
            uploader.playUrl = url;
            uploader.playSource = playSource;
            uploader.trackId = trackId;
            uploader.playMode = playMode;
            // All proxy fields are assigned above this check because the init methods read
            // playMode, trackId, playSource and playUrl.
            if (uploadDynamic) {
                uploader.initDynamic();
            }
            if (uploadDubShow) {
                uploader.initDub();
            }
            return uploader;
        }
    }
}
