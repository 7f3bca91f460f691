/*
 * Builds ExoPlayer-based media players and attaches one shared playback-statistics listener that
 * turns finished playback sessions into lag reports. createXExoMediaPlayer makes a player, creates
 * the listener on first use, attaches it unless lag monitoring was closed, and records the player
 * in a static field. The listener's callback filters sessions by play time and rebuffer share,
 * fills a PlayLagModel from the callback, the listener's last URL and the process store, and then
 * logs and uploads it as JSON. removeLagListener and closeLagMonitor change this static state and
 * share the class lock with player creation.
 */
package com.ximalaya.ting.android.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.pcdn.EdgeManager;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.ExoPlayerProcessStore;
import com.google.android.exoplayer2.analytics.MediaBitrateInfo;
import com.google.android.exoplayer2.analytics.PlayJankDetail;
import com.google.android.exoplayer2.analytics.XmPlaybackStats;
import com.google.android.exoplayer2.analytics.XmPlaybackStatsListener;
import com.google.gson.Gson;
import com.ximalaya.ting.android.exoplayer.XmExoMediaPlayer;
import com.ximalaya.ting.android.exoplayer.datasource.DataSourceInterceptor;
import com.ximalaya.ting.android.statistic.audio.error.XmPlayErrorStatistic;
import com.ximalaya.ting.android.statistic.audio.lag.PlayLagModel;
import com.ximalaya.ting.android.util.ExoCrashUtil;
import com.ximalaya.ting.android.util.LivePlayConfigUtil;
import com.ximalaya.ting.android.util.SdkPcdnUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AudioPlayerFactory {

    /**
     * Upper bound in milliseconds for a single jank; janks of 60000 ms or more are left out of
     * both totals.
     */
    private static final int MAX_LAG_TIME = 60 * 1000;

    /**
     * Most recently created player; removeLagListener detaches only from this one, and the stats
     * callback prefers it over the player captured at creation.
     */
    public static XmExoMediaPlayer sXmExoMediaPlayer;
    /**
     * One listener shared by every player created here; its mLastPlayUrl is read by the callback
     * as the preferred report URL.
     */
    public static XmPlaybackStatsListener sPlaybackStatsListener;
    /**
     * MMKV key for the minimum reported jank duration in ms; the stored value defaults to 200 and
     * is clamped to 200..2000 on each create call.
     */
    public static final String KEY_EXO_MIN_LAG_TIME = "key_exo_player_min_lag_time";
    /**
     * 0 while monitoring is on; closeLagMonitor sets it to -1, and nothing in this class sets it
     * back.
     */
    public static int sLagMonitorEnable = 0;

    /**
     * Detaches the shared listener from the latest player only, so players created earlier keep
     * it; any Throwable is printed and swallowed.
     */
    public synchronized static void removeLagListener() {
        try {
            Logger.i("laglistener", "removeLagListener");
            if (sXmExoMediaPlayer != null && sPlaybackStatsListener != null) {
                sXmExoMediaPlayer.removePlaybackStatsListener(sPlaybackStatsListener);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Affects only players created afterwards, which then get the listener only when isDebug is
     * true; players that already have it keep it.
     */
    public synchronized static void closeLagMonitor() {
        Logger.i("laglistener", "closeLagMonitor");
        sLagMonitorEnable = -1;
    }

    public synchronized static XmExoMediaPlayer createXExoMediaPlayer(final Context context,
                                                                      final DataSourceInterceptor interceptor,
                                                                      final boolean isDebug,
                                                                      final IAudioPlayStatisticsCallback callback) {
        final XmExoMediaPlayer xmExoMediaPlayer = new XmExoMediaPlayer(context, interceptor);
        ExoCrashUtil.fixExoPlayLibInfoField();
        // Example: a stored 100 becomes 200 and a stored 5000 becomes 2000, so the jank threshold
        // always lies in 200..2000 ms.
        int minLagTime = MMKVUtil.getInstance().getInt(KEY_EXO_MIN_LAG_TIME, 200);
        if (minLagTime < 200) {
            minLagTime = 200;
        } else if (minLagTime > 2000) {
            minLagTime = 2000;
        }
        Logger.d("zimotag", "AudioPlayerFactory createXExoMediaPlayer: " + minLagTime);
        try {
            // The listener is built once, so the threshold, isDebug and callback captured
            // here come from the first call; later calls reuse it unchanged.
            if (sPlaybackStatsListener == null) {
                final int finalMinLagTime = minLagTime;
                sPlaybackStatsListener = new XmPlaybackStatsListener(false, new XmPlaybackStatsListener.Callback() {
                    @Override
                    public void onPlaybackStatsReady(AnalyticsListener.EventTime eventTime, XmPlaybackStats playbackStats, List<Long> rebufferList) {
                        Logger.d("play_lag", "AudioPlayerFactory onPlaybackStatsReady: ");
                        // A global error flag, disabled error statistics or missing stats end the
                        // report before any work.
                        if (XmPlaybackStatsListener.hasError || !XmPlayErrorStatistic.getInstance().isEnable() || playbackStats == null) {
                            return;
                        }
                        try {
                            boolean isFlvUrl = LivePlayConfigUtil.isFlvUrl(sPlaybackStatsListener.mLastPlayUrl);
                            // Outside debug mode, sessions played under 30000 ms are dropped
                            // unless the listener's last URL is an FLV stream.
                            if (isDebug || isFlvUrl || playbackStats.getTotalPlayTimeMs() >= 30 * 1000)  {
                                // 播放30s后发生gap，才会触发上报；测试模式下不做最短播放时长限制
                                // 最短30s限制暂不针对直播音频生效
                            }
                            else {
                                return;
                            }

                            // A null rebuffer list ends the report; the non-null list is also
                            // iterated in the final logging loop.
                            if (playbackStats.getPlayRebufferDurationsMs() == null) {
                                return;
                            }

                            // 所有卡顿比例都不要超过50%
                            if (playbackStats.getTotalRebufferTimeMs() > playbackStats.getTotalPlayTimeMs()) {
                                return;
                            }
                            double percent = (double) playbackStats.getTotalRebufferTimeMs() / (double) playbackStats.getTotalPlayTimeMs();
                            if (percent > 0.5d) {
                                return;
                            }

                            PlayLagModel lagModel = new PlayLagModel();
                            // Uses the newest player so bitrate and speed reflect the currently
                            // active instance, falling back to the one this create call built.
                            final XmExoMediaPlayer curPlayer = sXmExoMediaPlayer != null ? sXmExoMediaPlayer : xmExoMediaPlayer;

                            // Without a callback, trackId, playType and the PCDN fields keep their
                            // model defaults.
                            if (callback != null) {
                                lagModel.trackId = callback.getCurPlayingTrackId();
                                lagModel.playUrl = callback.getCurPlayingUrl();
                                lagModel.playType = callback.getCurPlayType();
                                lagModel.sdkPcdnUrl = curPlayer.getPlayUrl();
                                lagModel.sdkPcdn = SdkPcdnUtil.isFromSdkPcdn(lagModel.sdkPcdnUrl);
                            }

                            // 优先使用监听器记录的最后播放url
                            if (!TextUtils.isEmpty(sPlaybackStatsListener.mLastPlayUrl)) {
                                lagModel.playUrl = sPlaybackStatsListener.mLastPlayUrl;
                            }
                            // FLV sessions under 3000 ms are dropped, and their track id and play
                            // type are replaced by what the process store holds for that URL.
                            if (lagModel.playUrl != null && LivePlayConfigUtil.isFlvUrl(lagModel.playUrl)) {
                                if (playbackStats.getTotalPlayTimeMs() < 3000) {
                                    return;
                                }
                                lagModel.trackId = ExoPlayerProcessStore.getTrackIdByUrl(lagModel.playUrl);
                                lagModel.playType = ExoPlayerProcessStore.getFlvPlayTypeByUrl(lagModel.playUrl);
                            }
                            // 类型为4或5但不是flv地址时不上报
                            if ((lagModel.playType == 4 || lagModel.playType == 5)
                                    && lagModel.playUrl != null
                                    && !LivePlayConfigUtil.isFlvUrl(lagModel.playUrl)) {
                                return;
                            }
                            // Reference time for turning each jank position into an offset from
                            // the moment the stats are reported.
                            long curPlayTimeMs = eventTime.realtimeMs;

                            List<PlayJankDetail> playJankDetailList = playbackStats.getPlayJankDetailList();
                            List<PlayJankDetail> playJankDetails = new ArrayList<>();
                            List<Long> lagJankTime = new ArrayList<>();

                            long totalPlayLagsTime = 0;
                            long totalPlayLagsTimeBeforeLimit = 0;
                            // Example with threshold 200 and janks 150, 500 and 70000: only 500 is
                            // reported, totalPlayLagsTime is 500, and totalPlayLagsTimeBeforeLimit
                            // is 650 because 70000 is at or above MAX_LAG_TIME.
                            for (PlayJankDetail detail : playJankDetailList) {
                                // 单次卡顿超过阈值，并且小于最大阈值，才进行上报
                                if (detail.jankDuration > finalMinLagTime && detail.jankDuration < MAX_LAG_TIME) {
                                    playJankDetails.add(detail);
                                    lagJankTime.add(detail.jankDuration);

                                    totalPlayLagsTime += detail.jankDuration;
                                }
                                if (detail.jankDuration > 0 && detail.jankDuration < MAX_LAG_TIME) {
                                    totalPlayLagsTimeBeforeLimit += detail.jankDuration;
                                }
                            }

                            // lagThreshold is the clamped value from the first create call, as
                            // captured by the listener.
                            lagModel.lagThreshold = finalMinLagTime;
                            lagModel.lagCount = playJankDetails.size();

                            // The four arrays are filled in the same order, so index i in each
                            // describes the same jank.
                            if (lagModel.lagCount > 0) {
                                lagModel.jankTime = new long[lagModel.lagCount];
                                lagModel.jankPosition = new long[lagModel.lagCount];
                                lagModel.bufferTime = new long[lagModel.lagCount];
                                lagModel.downloadSpeed = new int[lagModel.lagCount];
                                for (int loop = 0; loop < playJankDetails.size(); loop++) {
                                    PlayJankDetail detail = playJankDetails.get(loop);
                                    lagModel.jankTime[loop] = detail.jankDuration;
                                    lagModel.jankPosition[loop] = detail.jankPosition - curPlayTimeMs;
                                    lagModel.bufferTime[loop] = detail.bufferTime;
                                    lagModel.downloadSpeed[loop] = detail.downloadSpeed;
                                }
                            } else {
                                // 无超过阈值的卡顿则整体卡顿上传0
                                lagModel.jankTime = new long[1];
                                lagModel.jankTime[0] = 0;
                                lagModel.jankPosition = new long[1];
                                lagModel.jankPosition[0] = 0;
                                lagModel.bufferTime = new long[1];
                                lagModel.bufferTime[0] = 0;
                                lagModel.downloadSpeed = new int[1];
                                lagModel.downloadSpeed[0] = 0;
                            }
                            // 流畅度实验 buffer 方案 Index
                            lagModel.rebufPlanIndex = LivePlayConfigUtil.getInstance().getRebufferPlanIndex();
                            lagModel.totalJankDuration = totalPlayLagsTime;

                            // Session start comes from the stats' own clock time, not from
                            // eventTime.
                            lagModel.startTime = playbackStats.getCreateSessionClockTimeMs();

                            // 获取当前播放的流媒体CDN云服务器IP
                            if (lagModel.playUrl != null) {
                                lagModel.cdnIP = ExoPlayerProcessStore.getCdnIP(lagModel.playUrl);
                                Logger.i("play_lag", "s3 Get playUrl CDN_IP = " + lagModel.cdnIP);
                            }
                            else {
                                Logger.i("play_lag", "s3 Get playUrl = NULL");
                            }

                            // The callback gets only janks above the threshold, with the count
                            // equal to the list size, and is skipped when there are none; the URL
                            // passed is the listener's raw last URL, which may be null or empty.
                            if (callback != null && lagJankTime.size() > 0) {
                                String url = null;
                                if (sPlaybackStatsListener != null) {
                                    url = sPlaybackStatsListener.mLastPlayUrl;
                                    Logger.d("play_lag", "AudioPlayerFactory onPlaybackStatsReady lastUrl: " + url);
                                }
                                callback.lagOccurred(url, lagJankTime, lagJankTime.size());
                            }
                            Logger.i("play_lag", "onPlaybackStatsReady: " + totalPlayLagsTimeBeforeLimit + ", " + totalPlayLagsTime);

                            // 播放时长加上卡顿时长
                            lagModel.playTime = playbackStats.getTotalPlayTimeMs() + totalPlayLagsTimeBeforeLimit;
                            // Bitrate starts from the player and is replaced by audio plus video
                            // bitrate when the process store has info for the URL.
                            lagModel.bitrate = curPlayer.getCurMediaSourceBitRate();
                            lagModel.netSpeed = curPlayer.getDownloadSpeed();
                            MediaBitrateInfo mediaBitrateInfo = ExoPlayerProcessStore.getMediaBitrateInfo(lagModel.playUrl);
                            if (mediaBitrateInfo != null) {
                                lagModel.bitrate = (int) (mediaBitrateInfo.audioBitrate + mediaBitrateInfo.videoBitrate);
                            }

                            // An FLV report already in the cache ends here; otherwise it is cached
                            // so a later identical report is dropped.
                            if (LivePlayConfigUtil.isFlvUrl(lagModel.playUrl)) {
                                // 去重
                                if (LivePlayConfigUtil.getInstance().isRepeatJankData(lagModel)) {
                                    LivePlayConfigUtil.printLog("Get Repeat Report JankData!");
                                    return;
                                } else {
                                    LivePlayConfigUtil.getInstance().addToCache(lagModel);
                                }
                            }

                            // The same JSON goes to the file log, to the PCDN edge manager when
                            // the URL came from SDK PCDN, to the apm/playlag log, and to the
                            // live-lag upload for FLV sessions.
                            String LagString = new Gson().toJson(lagModel);
                            LivePlayConfigUtil.printLog(LagString);
                            Logger.logToFile(LagString);
                            if (lagModel.sdkPcdn) {
                                EdgeManager.notifyErrorMessage(lagModel.sdkPcdnUrl, LagString);
                            }
                            XmLogger.log("apm", "playlag", LagString);
                                // isFlvUrl was computed from the listener's last URL at the start
                                // of the callback, not from lagModel.playUrl.
                                if (isFlvUrl) {
                                  LivePlayConfigUtil.getInstance().uploadLiveLag(lagModel);
                                }

                            Logger.i("play_lag", LagString);

                            Logger.i("play_lag", "totalRebufferCount="+playbackStats.totalRebufferCount+
                                  "maxRebufferTimeMs= "+playbackStats.maxRebufferTimeMs+
                                  "getTotalRebufferTimeMs=  "+playbackStats.getTotalRebufferTimeMs()+
                                  "getTotalPlayTimeMs=  "+playbackStats.getTotalPlayTimeMs());
                             for (Long rebufferTime : playbackStats.getPlayRebufferDurationsMs()) {
                                    Log.i("play_lag", "rebufferTime " + rebufferTime);
                             }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }
                });
            }
            Logger.i("laglistener", "addlaglistener");
            // When monitoring is closed, the listener is still attached in debug mode.
            if(sLagMonitorEnable != -1) {
                xmExoMediaPlayer.addPlaybackStatsListener(sPlaybackStatsListener);
            } else if(isDebug){
                xmExoMediaPlayer.addPlaybackStatsListener(sPlaybackStatsListener);
            }
            // Set after attaching, so this player becomes the target of removeLagListener and the
            // preferred player in later reports.
            sXmExoMediaPlayer = xmExoMediaPlayer;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return xmExoMediaPlayer;
    }
}
