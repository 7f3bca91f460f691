/*
 * Bundles up to two player statistics uploaders, obtained from PlayStatisticsUploaderManager,
 * behind one IFeedStatisticsUploader that is built through the nested UploaderBuild. The builder
 * copies the play record and URL into a new proxy, then creates each inner uploader only if its
 * flag is set. onEvent, upload and release each call the base class first, whose methods do
 * nothing, and then forward to whichever inner uploaders exist: the dynamic one first, then the
 * dub show one.
 */
package com.ximalaya.ting.android.host.socialModule.statistc;

import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord;
import com.ximalaya.ting.android.opensdk.player.statistic.IXmPlayStatisticUploader;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayStatisticsUploaderManager;

public class FeedPlayCountRecordProxy extends FeedStatisticsUploaderProxyImpl {

    private XmPlayRecord mXmPlayRecord;
    private IXmPlayStatisticUploader mDynamicCountRecord;
    private IXmPlayStatisticUploader mDubShowCountRecord;
    private String playUrl;

    /**
     * Private, so instances come only from UploaderBuild.build, which fills the fields before any
     * inner uploader is created.
     */
    private FeedPlayCountRecordProxy() {
    }

    public static UploaderBuild newUploaderBuild() {
        return new UploaderBuild();
    }

    /**
     * Needs mXmPlayRecord to be assigned first, because the record is handed to newUploader; build
     * assigns it before calling this.
     */
    private void initDynamic() {
        mDynamicCountRecord = PlayStatisticsUploaderManager.getInstance().newUploader(
                12, mXmPlayRecord);
    }

    private void initDub() {
        mDubShowCountRecord = PlayStatisticsUploaderManager.getInstance().newUploader(
                8, mXmPlayRecord);
    }

    /**
     * Passes the same event type and data unchanged to each inner uploader; a field stays null
     * when its flag was off, hence the null checks.
     */
    @Override
    public void onEvent(int eventType, Object data) {
        super.onEvent(eventType, data);
        if (mDynamicCountRecord != null) {
            mDynamicCountRecord.onEvent(eventType, data);
        }
        if (mDubShowCountRecord != null) {
            mDubShowCountRecord.onEvent(eventType, data);
        }
    }

    @Override
    public void upload() {
        super.upload();
        if (mDynamicCountRecord != null) {
            mDynamicCountRecord.upload();
        }
        if (mDubShowCountRecord != null) {
            mDubShowCountRecord.upload();
        }
    }

    @Override
    public void release() {
        super.release();
        if (mDynamicCountRecord != null) {
            mDynamicCountRecord.release();
        }
        if (mDubShowCountRecord != null) {
            mDubShowCountRecord.release();
        }
    }

    /**
     * The flags default to false, so a build with neither flag set returns a proxy that forwards
     * nothing.
     */
    public static class UploaderBuild {
        XmPlayRecord mXmPlayRecord;
        boolean uploadDynamic;
        boolean uploadDubShow;
        String url;

        public UploaderBuild playUrl(String url) {
            this.url = url;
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
            mXmPlayRecord = xmPlayRecord;
            return this;
        }

        /**
         * For example, with uploadDynamicStatistics(true) and the dub flag left false, only
         * mDynamicCountRecord is created, with type code 12, and mDubShowCountRecord stays null.
         */
        public IFeedStatisticsUploader build() {
            FeedPlayCountRecordProxy uploader = new FeedPlayCountRecordProxy();
            uploader.mXmPlayRecord = mXmPlayRecord;
            uploader.playUrl = url;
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
