/*
 * Builds playback-lag reports from ExoPlayer analytics. setMediaPlayer attaches one shared stats
 * listener to an XmExoMediaPlayer. When a session's stats are ready, the callback drops sessions
 * that are disabled, flagged, too short in debugger mode or dominated by rebuffering. It keeps
 * stalls between 500 ms and 60 s and hands a PlayLagModel to the registered upload handler. The
 * flags and the handler are read each time the callback fires, so they can be set before or after
 * attaching.
 */
package com.ximalaya.ting.android.statistic.video.lag;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.XmPlaybackStats;
import com.google.android.exoplayer2.analytics.XmPlaybackStatsListener;
import com.ximalaya.ting.android.exoplayer.XmExoMediaPlayer;
import com.ximalaya.ting.android.player.XMediaplayerImpl;

import java.util.ArrayList;
import java.util.List;

public class PlayLagStatistic {

    /**
     * When true, sessions with under 30 seconds of total play time are not reported.
     */
    private boolean mDebugger;
    private boolean mEnable;

    private PlayLagStatistic() {
    }

    private static class HolderClass {
        private static final PlayLagStatistic INSTANCE = new PlayLagStatistic();
    }

    public static PlayLagStatistic getInstance() {
        return HolderClass.INSTANCE;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public void isDebugger(boolean isDebugger) {
        this.mDebugger = isDebugger;
    }

    /**
     * Created on the first XmExoMediaPlayer and reused, so every player passed in shares this
     * listener and its callback.
     */
    private XmPlaybackStatsListener xmPlaybackStatsListener;

    /**
     * When null, callbacks still build the model but nothing is uploaded.
     */
    public IPlayLagDataUploadHandler mPlayLagDataUploadHandler;

    public void setUploadPlayLagDataHandler(IPlayLagDataUploadHandler playLagDataUploadHandler) {
        this.mPlayLagDataUploadHandler = playLagDataUploadHandler;
    }

    public interface IPlayLagDataUploadHandler {
        void uploadPlayLagData(String type, String subType, PlayLagModel playLagModel);
    }

    public void setMediaPlayer(XMediaplayerImpl mediaPlayerProxy) {
        // Players of any other type are ignored.
        if (mediaPlayerProxy instanceof XmExoMediaPlayer) {
            XmExoMediaPlayer xmExoMediaPlayer = (XmExoMediaPlayer) mediaPlayerProxy;
            if (xmPlaybackStatsListener == null) {
                xmPlaybackStatsListener = new XmPlaybackStatsListener(false, new XmPlaybackStatsListener.Callback() {
                    @Override
                    public void onPlaybackStatsReady(AnalyticsListener.EventTime eventTime, XmPlaybackStats playbackStats, List<Long> jankTime) {
                        // The static hasError flag on the listener class suppresses every report
                        // while it is set.
                        if (XmPlaybackStatsListener.hasError) {
                            return;
                        }

                        if (!mEnable) return;

                        if (playbackStats == null) return;
                        try {
                            if (mDebugger && playbackStats.getTotalPlayTimeMs() < 30 * 1000) {
                                return;
                            }
                            if (jankTime == null) {
                                return;
                            }

                            // Sessions with more rebuffer time than play time are dropped. When
                            // both are 0, the ratio below is NaN, which fails the > 0.5 test, so
                            // such a session goes on.
                            if (playbackStats.getTotalRebufferTimeMs() > playbackStats.getTotalPlayTimeMs()) {
                                return;
                            }
                            // For example, 3000 ms of rebuffering over 10000 ms of play gives 0.3
                            // and is kept, while 6000 over 10000 gives 0.6 and is dropped.
                            double rate = (double) playbackStats.getTotalRebufferTimeMs() / playbackStats.getTotalPlayTimeMs();
                            if (rate > 0.5) {
                                return;
                            }
                            PlayLagModel model = new PlayLagModel();
                            List<Long> tempList = new ArrayList<>();
                            long tempTime = 0;
                            for (Long value : jankTime) {
                                // Both bounds are exclusive: for jankTime [300, 800, 70000, 1200]
                                // only 800 and 1200 are kept, giving lagCount 2 and tempTime 2000.
                                if (value != null && value > 500 && value < 60 * 1000) {
                                    tempList.add(value);
                                    tempTime += value;
                                }
                            }
                            model.lagCount = tempList.size();

                            if (model.lagCount > 0) {
                                model.jankTime = new long[model.lagCount];
                                model.lagThreshold = 500;
                                for (int i = 0; i < tempList.size(); i++) {
                                    Long value = tempList.get(i);
                                    model.jankTime[i] = value;
                                }
                            } else {
                                // With no kept stalls the array holds a single 0 and lagThreshold
                                // is left unset.
                                model.jankTime = new long[1];
                                model.jankTime[0] = 0;
                            }
                            // Kept stall time is added to play time, so 10000 ms of play with the
                            // 2000 ms above reports 12000.
                            model.playTime = playbackStats.getTotalPlayTimeMs() + tempTime;
                            if (mPlayLagDataUploadHandler != null) {
                                mPlayLagDataUploadHandler.uploadPlayLagData("apm", "playlag", model);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }
                });
            }
            // Runs on every call, even when the listener already existed.
            xmExoMediaPlayer.addPlaybackStatsListener(xmPlaybackStatsListener);
        }
    }
}
