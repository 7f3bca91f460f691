/*
 * Measures how long a video takes to reach each startup stage and logs the result once the first
 * frame renders. A process-wide singleton keeps at most one model in progress. startPlay creates
 * it and stamps the start time. openVideo and playerCreated record elapsed milliseconds for the
 * matching URL. firstVideoFrameRenderStart records the first-frame delay, uploads the model and
 * clears it. Events that arrive before startPlay or for another URL are ignored, and all four
 * entry points synchronize on the instance.
 */
package com.ximalaya.ting.android.statistic.video.performance;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.player.video.VideoMediaCacheManager;
import com.ximalaya.ting.android.player.video.listener.IVideoDataInterceptor;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

public class XmVideoPlayPerformanceStatistic {
    public static final String TAG = "XmVideoPlayPerformanceStatistic";

    /**
     * Upper bound, in milliseconds, for a first-frame delay that may be uploaded.
     */
    private static final int ONE_MINUTES = 60000;

    private XmVideoPlayPerformanceStatistic() {

    }

    public static XmVideoPlayPerformanceStatistic getInstance() {
        return HolderClass.instance;
    }

    /**
     * Holder idiom: class initialization runs once, on the first getInstance call, so only one
     * instance is created.
     */
    private static class HolderClass {
        private static final XmVideoPlayPerformanceStatistic instance = new XmVideoPlayPerformanceStatistic();
    }

    /**
     * The measurement in progress. It is null before any startPlay and after the first frame has
     * been reported.
     */
    private VideoPlayPerformanceModel playPerformanceModel;

    /**
     * Writes the model to the local log file and to the apm channel, but only when firstFrameTime
     * is between 0 and 60000 ms inclusive. For example, a 75000 ms start is dropped. Exceptions
     * are printed and not rethrown.
     */
    private void uploadPlayPerformanceData(VideoPlayPerformanceModel model) {
        try {
            if (model != null && model.firstFrameTime >= 0 && model.firstFrameTime <= ONE_MINUTES) {
                String videoPlayPerformanceLog = model.toJsonString();
                Logger.logToFile(TAG + "," + videoPlayPerformanceLog);
                XmLogger.log("apm", "videoplayperformance", videoPlayPerformanceLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a new measurement and replaces any unfinished one. playType comes from the isCached
     * argument, while the isCached field comes from the cache manager's own check of the URL, so
     * the two can differ. Without an interceptor, isFree stays null and trackId stays 0.
     */
    public synchronized void startPlay(boolean isCached, String url, int androidPlayerType, Context context, IVideoDataInterceptor videoDataInterceptor) {
        if (TextUtils.isEmpty(url))
            return;
        // Any other player type returns before the assignment below, so an earlier model stays in
        // place.
        if (androidPlayerType != 2 && androidPlayerType != 3)   //只针对安卓双播放器做统计
            return;
        playPerformanceModel = new VideoPlayPerformanceModel();
        playPerformanceModel.playType = isCached ? 1 : 0;
        playPerformanceModel.playUrl = url;
        playPerformanceModel.isCached = VideoMediaCacheManager.getInstance(context).isCached(url);
        playPerformanceModel.startPlayTime = System.currentTimeMillis();
        playPerformanceModel.androidPlayerType = androidPlayerType;
        if (videoDataInterceptor != null) {
            playPerformanceModel.isFree = videoDataInterceptor.isFree();
            playPerformanceModel.trackId = videoDataInterceptor.getCurTrackId();
        }

    }

    /**
     * playUrl is never empty here, because startPlay rejects empty URLs. A URL from an older or
     * different playback leaves the model unchanged.
     */
    public synchronized void openVideo(String url) {
        if (playPerformanceModel == null)
            return;
        if (playPerformanceModel.playUrl.equals(url))
            playPerformanceModel.openVideoTime = System.currentTimeMillis() - playPerformanceModel.startPlayTime;
    }

    public synchronized void playerCreated(String url) {
        if (playPerformanceModel == null)
            return;
        if (playPerformanceModel.playUrl.equals(url))
            playPerformanceModel.createPlayerTime = System.currentTimeMillis() - playPerformanceModel.startPlayTime;
    }

    public synchronized void firstVideoFrameRenderStart(String url) {
        if (playPerformanceModel == null)
            return;
        // The upload happens before clearing. Clearing means later frames for the same URL are not
        // reported again until the next startPlay.
        if (playPerformanceModel.playUrl.equals(url)) {
            playPerformanceModel.firstFrameTime = System.currentTimeMillis() - playPerformanceModel.startPlayTime;
            uploadPlayPerformanceData(playPerformanceModel);
            playPerformanceModel = null;
        }
    }

}
