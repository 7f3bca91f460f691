/*
 * Keeps a small static deque of used SimpleExoPlayer instances so later requests can skip building
 * a new player. putToCache either resets a player and stores it at the tail, or releases it.
 * getNewPlayer takes the head, wraps it in VideoPlayerInner, and builds a fresh player when none
 * is usable. Each new player gets a load control, a renderers factory and a playback-stats
 * listener whose callback filters rebuffer figures and posts a lag record. The global callback's
 * flags are read on every call, so changing them affects later calls.
 */
package com.ximalaya.ting.android.player.video.player.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.XmPlaybackStats;
import com.google.android.exoplayer2.analytics.XmPlaybackStatsListener;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.gson.Gson;
import com.ximalaya.ting.android.exoplayer.CustomDefaultLoadControl;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.player.video.player.ISimpleExoPlayer;
import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.player.video.player.VideoPlayerInner;
import com.ximalaya.ting.android.statistic.video.lag.PlayLagModel;
import com.ximalaya.ting.android.statistic.video.lag.XmVideoPlayLagStatistic;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * player 复用， 保持一定数量的缓存：减轻复用时的初始化开销
 */
public class VideoPlayerReuseManager {

    private static final String TAG = "VideoPlayerReuse";
    /**
     * Used in FIFO order: players enter at the tail and leave at the head.
     */
    private static Deque<SimpleExoPlayer> sDeque = new ArrayDeque<>();

    /**
     * Returns 1 for a null player, 2 when it was cached and 3 when it was released; the size check
     * admits a player while at most two are held, so up to three can be cached.
     */
    public static int putToCache(SimpleExoPlayer player) {
        if (player == null) {
            return 1;
        }
        IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (sDeque.size() <= 2 && callback != null && callback.cacheUsedVideoPlayer()) {

            if (callback.resetPlayerToDefault()) {
                // Stopping with reset before caching hands the next user a player without the
                // previous media, and the volume goes back to full.
                player.stop(true);
                player.setVolume(1f);
            }
            sDeque.offerLast(player);
            return 2;
        } else {
            player.release();
            return 3;
        }
    }

    public static ISimpleExoPlayer getNewPlayer(Context context) {
        IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        SimpleExoPlayer simpleExoPlayer = sDeque.pollFirst();
        // If caching was switched off after this player was stored, it is released and a new one
        // is built instead; any other stored players stay in the deque.
        if (simpleExoPlayer != null) {
            if (callback != null && callback.cacheUsedVideoPlayer()) {


                Logger.logToFile("VideoPlayerReuse" + "-create cache-" + simpleExoPlayer);
                return new VideoPlayerInner(simpleExoPlayer);
            }
            Logger.logToFile("VideoPlayerReuse" + "-create release-" + simpleExoPlayer);
            simpleExoPlayer.release();

        }
        simpleExoPlayer = createNewPlayer(context);
        Logger.logToFile("VideoPlayerReuse" + "-create new-" + simpleExoPlayer);
        return new VideoPlayerInner(simpleExoPlayer);
    }


    private static SimpleExoPlayer createNewPlayer(Context context) {


        CustomDefaultLoadControl customDefaultLoadControl = new CustomDefaultLoadControl.Builder()
                .setBufferDurationsMs(10 * 1000,
                        16 * 60 * 1000,
                        2500,
                        5000).build();
        IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (callback != null && callback.useNewVideoLoadControl()) {
            // The long literal keeps the product in long; e.g. 30 seconds becomes 30,000 ms and,
            // through C.msToUs, 30,000,000 µs passed to setMaxBufferUs.
            long videoCacheMillisecond = callback.videoCacheSecond() * 1000l;
            customDefaultLoadControl.setMaxBufferUs(C.msToUs(videoCacheMillisecond));
            Logger.logToFile("XmExoPlayer" + "__ 1 setMaxBufferMs " + videoCacheMillisecond);

        }
        // Subclassing the factory lets each video renderer be adjusted right after the default set
        // is built.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context) {

            @Override
            protected void buildVideoRenderers(Context context, @ExtensionRendererMode int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs, ArrayList<Renderer> out) {
                super.buildVideoRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, out);
                // The callback is the one read when this player was created; when its flag is on,
                // every MediaCodecVideoRenderer in the output list gets skip-and-continue for
                // oversized samples, and other renderers are left as built.
                if (callback != null && callback.skipAndContinueIfSampleTooLarge()) {
                    if (out != null && out.size() > 0) {
                        for (int index = 0; index < out.size(); index++) {
                            Renderer renderer = out.get(index);
                            if (renderer instanceof MediaCodecVideoRenderer) {
                                ((MediaCodecVideoRenderer) renderer).experimentalSetSkipAndContinueIfSampleTooLarge(true);
                            }
                        }
                    }
                }
            }
        };
        // ExoPlayer expects calls on the player from its application looper, which here is the
        // main thread.
        SimpleExoPlayer simpleExoPlayer = new SimpleExoPlayer.Builder(
                context,
                renderersFactory)
                .setLooper(Looper.getMainLooper())
                .setLoadControl(customDefaultLoadControl)
                .build();
        //创建播放质量统计监听器
        XmPlaybackStatsListener mPlaybackStatsListener = new XmPlaybackStatsListener(false);
        // The listener and its callback reference each other, because the callback reads the
        // listener's last play URL; false marks these players as not live.
        mPlaybackStatsListener.setCallback(createPlayBackStatsCallback(false, mPlaybackStatsListener));
        simpleExoPlayer.addAnalyticsListener(mPlaybackStatsListener);
        return simpleExoPlayer;
    }


    private static XmPlaybackStatsListener.Callback createPlayBackStatsCallback(boolean isLive, XmPlaybackStatsListener playbackStatsListener) {
        return new XmPlaybackStatsListener.Callback() {
            @Override
            public void onPlaybackStatsReady(AnalyticsListener.EventTime eventTime, XmPlaybackStats playbackStats, List<Long> eventPlayPositionMsArray) {
                if (XmPlaybackStatsListener.hasError) {
                    return;
                }
                // Reporting runs only when error statistics are enabled outside debug builds and
                // the listener's static error flag is not set.
                if (XMediaPlayerConstants.sStatisticPlayError && !XMediaPlayerConstants.isDebug) {
                    if (playbackStats == null) {
                        return;
                    }
                    try {
                        // Sessions under 20,000 ms of play are skipped, as are stats without a
                        // rebuffer list or with more rebuffer time than play time.
                        if (XMediaPlayerConstants.isDebug == false && playbackStats.getTotalPlayTimeMs() < 20000) {
                            //20秒内不会触发识别
                            return;
                        }

                        if (playbackStats.getPlayRebufferDurationsMs() == null) {
                            return;
                        }
                        if (playbackStats.getTotalRebufferTimeMs() > playbackStats.getTotalPlayTimeMs()) {
                            return;
                        }

                        double lagRatio = 0;

                        // E.g. 30,000 ms played with 12,000 ms of rebuffering gives 0.4 and
                        // continues; 16,000 ms gives about 0.53 and stops.
                        lagRatio = (double) playbackStats.getTotalRebufferTimeMs() / (double) playbackStats.getTotalPlayTimeMs();
                        if (lagRatio > 0.5) {
                            //卡顿超出一半，停止计算
                            return;
                        }

                        PlayLagModel playLagModel = new PlayLagModel();
                        List<Long> jankTimeSystemList = new ArrayList<>();
                        List<Long> jankTimeList = playbackStats.getPlayRebufferDurationsMs();
                        long videoPlayLagDuration = 0;
                        // Only rebuffers over 500 ms count, and null entries are ignored; e.g.
                        // [300, 800, 1200] yields lagCount 2, jankTime [800, 1200] and 2000 ms of
                        // lag.
                        for (Long aLong : jankTimeList) {
                            if (aLong != null && aLong > 500) {
                                //只统计超过 500ms 的卡顿
                                jankTimeSystemList.add(aLong);
                                videoPlayLagDuration += aLong;
                            }
                        }

                        playLagModel.lagCount = jankTimeSystemList.size();

                        if (playbackStatsListener != null) {
                            playLagModel.playUrl = playbackStatsListener.mLastPlayUrl;
                        } else {
                            playLagModel.playUrl = "none";
                        }
                        // isLive is false for every player built here, so playType is 0.
                        playLagModel.playType = isLive ? 1 : 0;
                        if (playLagModel.lagCount > 0) {
                            playLagModel.jankTime = new long[playLagModel.lagCount];
                            for (int i = 0; i < jankTimeSystemList.size(); i++) {
                                playLagModel.jankTime[i] = jankTimeSystemList.get(i);
                            }
                        } else {
                            // With no qualifying rebuffer the array still has one element, 0, so
                            // jankTime is never empty.
                            playLagModel.jankTime = new long[1];
                            playLagModel.jankTime[0] = 0;
                        }
                        // Adds the counted lag to play time, e.g. 30,000 + 2000 = 32,000 ms.
                        playLagModel.playTime = playbackStats.getTotalPlayTimeMs() + videoPlayLagDuration;
                        playLagModel.androidPlayerType = 3;
                        Logger.i("play_video_lag", new Gson().toJson(playLagModel));

                        Logger.i("play_video_lag", "totalRebufferCount=" + playbackStats.totalRebufferCount + "maxRebufferTimeMs= " + playbackStats.maxRebufferTimeMs + "getTotalRebufferTimeMs=  " + playbackStats.getTotalRebufferTimeMs() + "getTotalPlayTimeMs=  " + playbackStats.getTotalPlayTimeMs());
                        for (Long next : playbackStats.getPlayRebufferDurationsMs()) {
                            Log.i("play_video_lag", "rebufferTime " + next);
                        }


                        XmVideoPlayLagStatistic.getInstance().postLagRecord_(playLagModel);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.i("play_video_lag", "not_statistic_video_lag");
                }
            }
        };
    }
}
