/*
 * Adapts an ExoPlayer instance to the AbstractMediaPlayer contract used by the video layer,
 * turning its state and video callbacks into notifyOn* events. Callers set a data source, which
 * builds a MediaSource chosen by URI scheme, file extension and content type; prepareAsync then
 * hands it to the player and start sets play-when-ready. A call that touches the player from
 * another thread is re-posted to a main-looper Handler, while position and buffer getters fall
 * back to an inner Player read by reflection. A small state field decides when the prepared and
 * completion events fire and whether start must prepare again. Load errors, playback errors and
 * rebuffer statistics are gathered into models and text and sent through the global video
 * callback.
 */
package com.ximalaya.ting.android.player.video.player;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.XmPlaybackStats;
import com.google.android.exoplayer2.analytics.XmPlaybackStatsListener;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSource;
import com.google.android.exoplayer2.extractor.XmDefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.XmProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSchemeDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.XmOkHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.gson.Gson;
import com.ximalaya.ting.android.exoplayer.CustomDefaultLoadControl;
import com.ximalaya.ting.android.exoplayer.datasource.DataSourceFactory;
import com.ximalaya.ting.android.exoplayer.datasource.XmFileDataSource;
import com.ximalaya.ting.android.exoplayer.extractor.CustomExtractorsFactory;
import com.ximalaya.ting.android.exoplayer.model.VideoErrorModel;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.player.video.VideoMediaCacheManager;
import com.ximalaya.ting.android.player.video.listener.PlayErrorCallback;
import com.ximalaya.ting.android.player.video.player.extractor.VideoFlvExtractor;
import com.ximalaya.ting.android.player.video.player.manager.VideoPlayErrorCollector;
import com.ximalaya.ting.android.player.video.player.manager.VideoPlayerReuseManager;
import com.ximalaya.ting.android.player.video.player.misc.ITrackInfo;
import com.ximalaya.ting.android.player.video.player.model.MediaInfo;
import com.ximalaya.ting.android.player.video.util.ResoultionUtil;
import com.ximalaya.ting.android.statistic.video.lag.PlayLagModel;
import com.ximalaya.ting.android.statistic.video.lag.XmVideoPlayLagStatistic;
import com.ximalaya.ting.android.util.ExoCrashUtil;
import com.ximalaya.ting.android.util.TraceUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class XmExoPlayer extends AbstractMediaPlayer {

    public static boolean sStatisticVideoPlayLag = false;

    /**
     * mPlayState goes from PREPARE_NULL to PREPARING_STATE in prepareAsync, to PREPARED_STATE on
     * the first READY event and to ENDED_STATE on a non-looping end. A start after ENDED_STATE
     * goes back to PREPARING_STATE through prepareAsync.
     */
    private static final int PREPARE_NULL = 0;       // 播放器初始状态
    private static final int PREPARING_STATE = 1;
    private static final int PREPARED_STATE = 2;
    private static final int ENDED_STATE = 3;        // 播放结束状态，准备下一个播放

    private static final String TAG = "XmExoPlayer__";
    private int mPlayState = PREPARE_NULL;

    /**
     * Set by setDataSource from the parsed Uri. Read by the restart check in start, by the lag
     * record, by the error model and report, and by the load-timeout message.
     */
    protected String mUrl;
    /**
     * Latest bandwidth estimate in KB/s, written by the bandwidth meter listener. It is reset to 0
     * whenever a media source is built and is only overwritten by positive estimates.
     */
    private double netSpeed;
    /**
     * Holds the display width after pixel aspect ratio correction, not the raw decoded width; see
     * onVideoSizeChanged.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Remembered so that prepareAsync can attach it again before preparing.
     */
    private Surface mSurface;
    /**
     * Read when STATE_ENDED arrives, to choose between restarting from the beginning and reporting
     * completion.
     */
    private boolean mLooping = false;
    /**
     * Bound to the main looper. It is used both to re-post calls made on other threads and to
     * deliver listener notifications.
     */
    private Handler mHandler; //需保证所有player调用在主线程中
    /**
     * Stays -1 until setContentId is called. It is copied into the error model and into the first
     * line of the error report.
     */
    private long mContentId = -1;
    private PlayErrorCallback mPlayErrorCallback;
    /**
     * Captured when an .flv media source is built, so it only takes effect if it is set before
     * setDataSource.
     */
    private VideoDataSourceInterceptor mDataSourceInterceptor;

    private static final String SCHEME_ASSET = "asset";
    private static final String SCHEME_CONTENT = "content";
    private static final String SCHEME_RAW = "rawresource";
    private static final String SCHEME_RTMP = "rtmp";

    /**
     * Read when the player is built and when the data source factory is built. Live sources skip
     * the disk cache and get the live load control.
     */
    private boolean isLive;


    private final Context mContext;

    /**
     * Wrapper around the SimpleExoPlayer. All playback calls go through it on the main thread.
     */
    private ISimpleExoPlayer mPlayer;

    /**
     * Built once by setDataSource and reused by every prepareAsync, including the one that start
     * runs after playback has ended.
     */
    private MediaSource mMediaSource;

    // 加载出错时的重试策略，超时异常会上报
    private final LoadErrorHandlingPolicy mLoadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy() {
        // Returning C.TIME_UNSET makes ExoPlayer treat the load error as final with no retry. That
        // happens only for HTTP response-code errors, and only when the callback's
        // noRetryResponseCode flag is on. Timeout reporting is opt-in through uploadTimeOut and
        // does not change the delay, which still comes from the default policy.
        @Override
        public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
            Logger.logToFile("XmExoPlayer LoadErrorHandlingPolicy getRetryDelayMsFor errorCount:" + loadErrorInfo.errorCount
                    + "  exception:" + loadErrorInfo.exception);
            IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            if (videoGlobalCallback != null && videoGlobalCallback.noRetryResponseCode()
                    && loadErrorInfo.exception instanceof HttpDataSource.InvalidResponseCodeException) {
                return C.TIME_UNSET;
            }
            if (videoGlobalCallback != null && videoGlobalCallback.uploadTimeOut()) {
                IOException exception = loadErrorInfo.exception;
                if (exception != null) {
                    Throwable cause = exception.getCause();
                    // A timeout is recognised only when the exception's cause, or that cause's own
                    // cause, is a SocketTimeoutException. A timeout nested deeper is not reported.
                    boolean isTimeout = cause instanceof SocketTimeoutException
                            || (cause != null && cause.getCause() instanceof SocketTimeoutException);
                    if (isTimeout) {
                        LoadEventInfo loadEventInfo = loadErrorInfo.loadEventInfo;
                        String url;
                        long waitTime;
                        // Without load-event info the report is still sent, with url "null" and a
                        // wait time of 0.
                        if (loadEventInfo != null) {
                            url = String.valueOf(loadEventInfo.uri);
                            waitTime = loadEventInfo.loadDurationMs;
                        } else {
                            waitTime = 0;
                            url = "null";
                        }
                        String msg = exception.getClass().getName() + "," + exception.getMessage() + ",trace="
                                + Log.getStackTraceString(exception) + "\n,url=" + url + "\n,path="
                                + mUrl + "\n,waitTime=" + waitTime + "\n,errorCount"
                                + loadErrorInfo.errorCount;
                        Logger.d("debugtag", "XmExoPlayer getRetryDelayMsFor: " + msg);
                        // The report carries the exception with its stack trace, the loaded URI,
                        // this player's mUrl, the load duration and the error count.
                        videoGlobalCallback.uploadInfo("VideoSourceTimeOut", msg);
                    }
                }
            }
            return super.getRetryDelayMsFor(loadErrorInfo);
        }
    };

    /**
     * Builds the player at once. isLive is still false here, so the on-demand path through
     * VideoPlayerReuseManager is taken. Listeners must be added on the main thread: when the
     * player is constructed on another thread they are attached only when the posted runnable
     * runs, and events raised before then are not seen. mIsInitPlayerListener stops them from
     * being added twice.
     */
    public XmExoPlayer(Context context) {
        // The stack trace of a fresh Throwable records which caller created the player, for both
        // the log file and the uploaded info.
        String msg = TAG + " new," + Log.getStackTraceString(new Throwable());
        Logger.logToFile(msg);
        IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (videoGlobalCallback != null) {
            videoGlobalCallback.uploadInfo("XmExoPlayer", msg + "");
        }
        mContext = context;
        mPlayer = createPlayer();
        mHandler = new Handler(Looper.getMainLooper());
        ExoCrashUtil.fixExoPlayLibInfoField();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!mIsInitPlayerListener) {
                initPlayerListener();
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsInitPlayerListener) {
                        initPlayerListener();
                    }
                }
            });
        }
    }

    public void setDataSourceInterceptor(VideoDataSourceInterceptor dataSourceInterceptor) {
        mDataSourceInterceptor = dataSourceInterceptor;
    }

    /**
     * Static, so it applies to every instance. It is read each time a media source for content
     * type 4 is built.
     */
    private static boolean sUseXmExtractorsFactory = true;

    public static void useXmExtractorsFactory(boolean use) {
        sUseXmExtractorsFactory = use;
    }

    /**
     * Only affects what is built after this call. That covers the data source factory made by the
     * next setDataSource, where live streams bypass the cache.
     */
    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * 创建播放器
     */
    private ISimpleExoPlayer createPlayer() {
        // On-demand players come from VideoPlayerReuseManager, and live players are built fresh by
        // createLivePlayer. Both paths then read private SimpleExoPlayer fields by reflection.
        Logger.logToFile(TAG + " createPlayer " + isLive);
        if (isLive) {
            return createLivePlayer();
        } else {
            mPlayer = VideoPlayerReuseManager.getNewPlayer(mContext);
            try {
                SimpleExoPlayer simpleExoPlayer = mPlayer.getInnerPlayer();
                // The private "player" field is kept in mRealPlayer so that the position,
                // duration, buffer and state getters can answer off the main thread. If reflection
                // fails, mRealPlayer stays null and those getters return 0, or -99 for the state.
                Field playerField = SimpleExoPlayer.class.getDeclaredField("player");
                playerField.setAccessible(true);
                mRealPlayer = (Player) playerField.get(simpleExoPlayer);

                // Clearing throwsWhenUsingWrongThread stops SimpleExoPlayer from throwing when it
                // is called from a thread other than its application looper.
                Field wrongThreadCheckField = SimpleExoPlayer.class.getDeclaredField("throwsWhenUsingWrongThread");
                wrongThreadCheckField.setAccessible(true);
                wrongThreadCheckField.setBoolean(simpleExoPlayer, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mPlayer;
        }
    }

    private ISimpleExoPlayer createLivePlayer() {
        // Four buffer durations in milliseconds go to the custom load control. For live playback
        // it is then switched into live mode with the argument 1.
        CustomDefaultLoadControl loadControl = new CustomDefaultLoadControl.Builder()
                .setBufferDurationsMs(10000, 960000, 2500, 5000)
                .build();
        if (isLive) {
            loadControl.setIsLive(true, 1);
        }
        IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (!isLive && videoGlobalCallback != null && videoGlobalCallback.useNewVideoLoadControl()) {
            long maxBufferMs = videoGlobalCallback.videoCacheSecond() * 1000L;
            loadControl.setMaxBufferUs(C.msToUs(maxBufferMs));
            Logger.logToFile(TAG + " setMaxBufferMs " + maxBufferMs);
        }
        // Video renderers are built as usual. When the global callback enables it, each
        // MediaCodecVideoRenderer is then set to skip an oversized sample and carry on.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(mContext) {
            @Override
            protected void buildVideoRenderers(Context context, @ExtensionRendererMode int extensionRendererMode, MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs, ArrayList<Renderer> out) {
                super.buildVideoRenderers(context, extensionRendererMode, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, out);
                if (videoGlobalCallback != null && videoGlobalCallback.skipAndContinueIfSampleTooLarge() && out != null && out.size() > 0) {
                    for (int i = 0; i < out.size(); i++) {
                        Renderer renderer = out.get(i);
                        if (renderer instanceof MediaCodecVideoRenderer) {
                            ((MediaCodecVideoRenderer) renderer).experimentalSetSkipAndContinueIfSampleTooLarge(true);
                        }
                    }
                }
            }
        };
        // Using the main looper as the application looper matches the Handler that re-posts calls,
        // so player callbacks arrive on that same thread.
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(mContext, renderersFactory)
                .setLooper(Looper.getMainLooper())
                .setLoadControl(loadControl);
        SimpleExoPlayer simpleExoPlayer = builder.build();
        // When one playback finishes, this listener turns its rebuffering into a lag record, but
        // only after several filters pass.
        simpleExoPlayer.addAnalyticsListener(new XmPlaybackStatsListener(false, new XmPlaybackStatsListener.Callback() {
            @Override
            public void onPlaybackStatsReady(AnalyticsListener.EventTime eventTime, XmPlaybackStats playbackStats, List<Long> bufferLog) {
                // Nothing is reported once the stats listener's static hasError flag is set.
                if (XmPlaybackStatsListener.hasError) return;
                // Lag records are sent only when play-error statistics are on and the isDebug flag
                // is off; otherwise a marker line is logged.
                if (XMediaPlayerConstants.sStatisticPlayError && !XMediaPlayerConstants.isDebug) {
                    if (playbackStats == null) {
                        return;
                    }
                    try {
                        // 过滤播放时长小于20秒的数据统计
                        if (!XMediaPlayerConstants.isDebug && playbackStats.getTotalPlayTimeMs() < 20000)
                            return;
                        if (playbackStats.getPlayRebufferDurationsMs() == null)
                            return;
                        // A session is dropped when its total rebuffer time exceeds its play time
                        // or is more than half of it. For 60000 ms played, 30000 ms of rebuffering
                        // passes and 30001 ms does not.
                        if (playbackStats.getTotalRebufferTimeMs() > playbackStats.getTotalPlayTimeMs()) {
                            return;
                        }
                        if ((double) playbackStats.getTotalRebufferTimeMs() / playbackStats.getTotalPlayTimeMs() > 0.5) {
                            return;
                        }
                        PlayLagModel playLagModel = new PlayLagModel();

                        // Only rebuffers longer than 500 ms count as lag. For durations [300, 800,
                        // 1200] with 60000 ms played, the list becomes [800, 1200], lagCount is 2,
                        // locaJankTime is 2000 and playTime becomes 62000.
                        List<Long> jankDurationList = new ArrayList<>();
                        long locaJankTime = 0;
                        for (Long rebufferTime : playbackStats.getPlayRebufferDurationsMs()) {
                            if ((rebufferTime != null && rebufferTime > 500)) {
                                jankDurationList.add(rebufferTime);
                                locaJankTime += rebufferTime;
                            }
                        }

                        playLagModel.lagCount = jankDurationList.size();
                        playLagModel.playUrl = mUrl;
                        playLagModel.playType = isLive ? 1 : 0;
                        if (playLagModel.lagCount > 0) {
                            playLagModel.jankTime = new long[playLagModel.lagCount];
                            for (int j = 0; j < jankDurationList.size(); j++) {
                                playLagModel.jankTime[j] = jankDurationList.get(j);
                            }
                        } else {
                            // With no lag, the array still holds one element, 0, instead of being
                            // empty.
                            playLagModel.jankTime = new long[1];
                            playLagModel.jankTime[0] = 0;
                        }
                        playLagModel.playTime = playbackStats.getTotalPlayTimeMs() + locaJankTime;
                        playLagModel.androidPlayerType = 3;
                        Logger.i("play_video_lag", new Gson().toJson(playLagModel));
                        Logger.i("play_video_lag", "totalRebufferCount=" + playbackStats.totalRebufferCount +
                                "maxRebufferTimeMs= " + playbackStats.maxRebufferTimeMs + "getTotalRebufferTimeMs=  " + playbackStats.getTotalRebufferTimeMs() +
                                "getTotalPlayTimeMs=  " + playbackStats.getTotalPlayTimeMs());
                        for (Long rebufferTime : playbackStats.getPlayRebufferDurationsMs()) {
                            Log.i("play_video_lag", "rebufferTime " + rebufferTime);
                        }
                        XmVideoPlayLagStatistic.getInstance().postLagRecord_(playLagModel);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } else {
                    Logger.i("play_video_lag", "not_statistic_video_lag");
                }
            }
        }));
        // The same reflection as on the on-demand path. It is repeated here because this path
        // builds its own SimpleExoPlayer.
        try {
            Field playerField = SimpleExoPlayer.class.getDeclaredField("player");
            playerField.setAccessible(true);
            mRealPlayer = (Player) playerField.get(simpleExoPlayer);

            Field wrongThreadCheckField = SimpleExoPlayer.class.getDeclaredField("throwsWhenUsingWrongThread");
            wrongThreadCheckField.setAccessible(true);
            wrongThreadCheckField.setBoolean(simpleExoPlayer, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new wrapper is stored in mPlayer as well as returned.
        mPlayer = new VideoPlayerInner(simpleExoPlayer);
        return mPlayer;
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // A null holder detaches the surface from the player.
        if (surfaceHolder == null) {
            setSurface(null);
        } else {
            setSurface(surfaceHolder.getSurface());
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        setDataSource(uri.toString());
    }

    /**
     * The context and headers are ignored; only the URI string is used.
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        setDataSource(uri.toString());
    }


    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        String msg = TAG + " setDataSource,path=" + path + ",trace=" + Log.getStackTraceString(new Throwable());
        Logger.logToFile(msg);
        IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (videoGlobalCallback != null) {
            videoGlobalCallback.uploadInfo("XmExoPlayer", msg);
        }
        // Building the media source here fixes the scheme handling, the live caching rule, the
        // interceptor and the extractor choice at this call. A later prepareAsync only hands that
        // source to the player.
        Uri uri = Uri.parse(path);
        mMediaSource = createMediaSource(uri, null);
        this.mUrl = uri.toString();
        // Looping is cleared for each new source, so setLooping has to be called after
        // setDataSource.
        mLooping = false;
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {

    }

    @Override
    public String getDataSource() {
        return mUrl;
    }

    @Override
    public void setContentId(long contentId) {
        this.mContentId = contentId;
    }

    /**
     * Read by the getters when called off the main thread, and by getPlayState.
     */
    private Player mRealPlayer;//通过反射拿到的真正播放的播放器

    @Override
    public void prepareAsync() throws IllegalStateException {
        Logger.logToFile(TAG + " prepareAsync-1" + playerMsg() + ","+ Log.getStackTraceString(new Throwable()));
        // Off the main thread the call is re-posted and returns at once. Preparation then happens
        // later, and any exception it throws never reaches this caller.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(this::prepareAsync);
            return;
        }
        Logger.logToFile(TAG + " prepareAsync" + playerMsg());
        // Without an earlier setDataSource there is nothing to prepare, and the call does nothing.
        if (mMediaSource == null) {
            return;
        }
        if (mPlayer == null) {
            mPlayer = createPlayer();
        }
        // Attaching the remembered surface again covers a setSurface call that came before this
        // point.
        if (mSurface != null) {
            mPlayer.setVideoSurface(mSurface);
        }
        mPlayer.setMediaSource(mMediaSource);
        mPlayer.prepare();
        // Play-when-ready is forced off so that preparing never starts playback; start turns it
        // on.
        mPlayer.setPlayWhenReady(false);
        // PREPARING_STATE lets the next STATE_READY fire notifyOnPrepared exactly once.
        mPlayState = PREPARING_STATE;
    }

    @Override
    public void start() throws IllegalStateException {
        Logger.logToFile(TAG + " start-1" + playerMsg() + ","+ Log.getStackTraceString(new Throwable()));
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(this::start);
            return;
        }
        Logger.logToFile(TAG + " start" + playerMsg());
        if (mPlayer != null) {
            // After a non-looping end, start only prepares the existing media source again, with
            // play-when-ready off. Playback begins on a later start, after prepared has been
            // notified again. If mUrl is empty, nothing happens.
            if (mPlayState == ENDED_STATE) {
                if (!TextUtils.isEmpty(mUrl)) {
                    // 播放结束后再次起播，重新准备
                    try {
                        prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mPlayer.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        Logger.logToFile(TAG + " stop" + playerMsg() + ","+ Log.getStackTraceString(new Throwable()));
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(this::stop);
            return;
        }
        Logger.logToFile(TAG + " stop-1" + playerMsg());
        if (mPlayer == null)
            return;

        // mPlayState is not changed here. Contrast reset, which calls stop(true).
        mPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(this::pause);
            return;
        }
        Logger.logToFile(TAG + " pause" + playerMsg());
        if (mPlayer == null)
            return;

        // Pausing only clears play-when-ready. The player stays prepared and mPlayState is
        // unchanged.
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public boolean isPlaying() {
        // Off the main thread the answer is false, whatever the player is doing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }
        return mPlayer.isPlaying();
    }

    public int getPlayState() {
        // Returns the raw ExoPlayer playback state from the reflected player, or -99 when
        // reflection did not provide one. uploadErrorInfo records this value.
        if (mRealPlayer != null) {
            return mRealPlayer.getPlaybackState();
        } else {
            return -99;
        }
    }


    @Override
    public void seekTo(final long msec) throws IllegalStateException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> seekTo(msec));
            return;
        }
        if (mPlayer == null) return;
        SimpleExoPlayer innerPlayer = mPlayer.getInnerPlayer();
        // The intent to play is captured before seeking: a player that is playing, or buffering
        // with play-when-ready set, counts as playing. That flag is applied again after the seek,
        // so a seek neither starts a paused player nor stops one that was stalled while buffering.
        boolean isPlaying = mPlayer.isPlaying() || (innerPlayer != null && innerPlayer.getPlayWhenReady()
                && innerPlayer.getPlaybackState() == Player.STATE_BUFFERING);
        Logger.logToFile(TAG + " seekTo msec=" + msec + ",isPlaying=" + isPlaying + playerMsg());
        mPlayer.seekTo(msec);

        mPlayer.setPlayWhenReady(isPlaying);
    }

    @Override
    public void seekTo2(long msec) throws IllegalStateException {
        seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        // On the main thread the wrapper answers. Elsewhere the reflected inner player is read
        // directly, relying on the wrong-thread check switched off at creation. The result is 0
        // when neither is available.
        if (isInMainLooper() && mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        if (mRealPlayer != null) {
            return mRealPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        // Uses the same main-thread-or-reflected fallback as getCurrentPosition. ExoPlayer returns
        // C.TIME_UNSET while the duration is still unknown.
        if (isInMainLooper() && mPlayer != null) {
            return mPlayer.getDuration();
        }
        if (mRealPlayer != null) {
            return mRealPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public long getTotalBufferedDuration() {
        if (isInMainLooper() && mPlayer != null) {
            return mPlayer.getTotalBufferedDuration();
        }
        if (mRealPlayer != null) {
            return mRealPlayer.getTotalBufferedDuration();
        }
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    @Override
    public void release() {
        Logger.logToFile(TAG + " release " + playerMsg() + ","+ Log.getStackTraceString(new Throwable()));
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(this::release);
            return;
        }
        Logger.logToFile(TAG + " release-1 " + playerMsg());
        if (mPlayer == null) return;

        // Listeners are removed before release, so no callback reaches this object while the
        // player is torn down.
        mPlayer.removeVideoListener(mVideoListener);
        mPlayer.removeListener(mEventListener);
        mPlayer.release();
    }

    @Override
    public void reset() {
        Logger.logToFile(TAG + " reset-1" + playerMsg() + ","+ Log.getStackTraceString(new Throwable()));
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(this::reset);
            return;
        }
        if (mPlayer == null) {
            return;
        }
        Logger.logToFile(TAG + " reset" + playerMsg());
        // stop(true) resets the player as well as stopping it. The mMediaSource field is kept, so
        // prepareAsync can prepare it again without a new setDataSource.
        mPlayer.stop(true);

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> setVolume(leftVolume, rightVolume));
            return;
        }
        if (mPlayer == null) return;
        Logger.logToFile(TAG + " setVolume leftVolume=" + leftVolume + "," + playerMsg());
        // Only leftVolume reaches the player; rightVolume is not used.
        mPlayer.setVolume(leftVolume);
    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    /**
     * Translates ExoPlayer state changes into buffering, prepared, completion and loop
     * notifications. It also turns playback errors into an error notification and an uploaded
     * report. Most notifications are posted to mHandler rather than called inline.
     */
    private class PlayerEventListener implements Player.EventListener {
        /**
         * True from a STATE_BUFFERING until the next READY or ENDED. This ensures the
         * buffering-end info only follows a buffering-start info.
         */
        private boolean mIsBuffering = false;

        @Override
        public void onPlaybackStateChanged(final int playbackState) {
            Logger.logToFile(TAG + " onPlayerStateChanged " +
                    " , playbackState=" + playbackState + ",mIsBuffering=" + mIsBuffering);
            // A change to READY or ENDED while buffering first posts the buffering-end info, and
            // the switch below then handles the new state. A change to IDLE leaves mIsBuffering
            // set.
            if (mIsBuffering && (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED)) {
                // 只要buffering之后的其他播放状态，都表示缓冲完成
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 缓冲结束
                            notifyOnInfo(702, mPlayer.getBufferedPercentage());
                        }
                    });
                }
                mIsBuffering = false;
            }

            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 缓冲开始
                                notifyOnInfo(701, mPlayer.getBufferedPercentage());
                            }
                        });
                    }
                    mIsBuffering = true;
                    break;
                case Player.STATE_READY:
                    // Only the first READY after prepareAsync notifies prepared. A READY after a
                    // seek or a rebuffer finds PREPARED_STATE and is ignored.
                    if (mPlayState == PREPARING_STATE) {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyOnPrepared();
                                }
                            });
                        }
                        mPlayState = PREPARED_STATE;
                    }
                    break;
                case Player.STATE_ENDED:
                    // ENDED_STATE is recorded only for non-looping endings; a looping player keeps playing.
                    if (mLooping) {
                        if (mHandler != null) {
                            // The loop-completion notice is sent inline. The restart from position
                            // 0 with play-when-ready is posted, so it runs after this callback
                            // returns.
                            notifyOnLoopCompletion();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // mPlayer is checked again because the restart runs later.
                                    if (mPlayer != null) {
                                        mPlayer.seekTo(0);
                                        mPlayer.setPlayWhenReady(true);
                                    }
                                }
                            });
                        }
                    } else {
                        mPlayState = ENDED_STATE;
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyOnCompletion();
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Walks down the cause chain at most ten levels and returns the deepest cause it reached.
         * That is e itself when e has no cause, and null when e is null. For a chain e → A → B it
         * returns B.
         */
        private Throwable getCause(ExoPlaybackException e) {
            Throwable temp = e;
            int count = 0;
            while (temp != null && temp.getCause() != null) {
                count++;
                if (count > 10) {
                    break;
                }
                temp = temp.getCause();
            }
            return temp;
        }

        private String[] parseUrl(String url) {
            String[] info = new String[2];
            try {
                Uri uri = Uri.parse(url);
                String core = uri.getHost();
                String path = uri.getPath();
                info[0] = null == core ? "none" : core;
                info[1] = null == path ? "none" : path;
            } catch (Exception e) {
                info[0] = "err";
                info[1] = "err";
            } finally {
                // Returning from finally also discards any exception thrown in the try or catch
                // blocks.
                return info;
            }
        }

        @Override
        public void onPlayerError(final ExoPlaybackException e) {
            Throwable cause = getCause(e);
            VideoErrorModel model = new VideoErrorModel(mContext);
            model.contentId = mContentId;
            model.url = mUrl;
            String[] urlInfo = parseUrl(mUrl);
            model.host = urlInfo[0];
            model.path = urlInfo[1];

            if (e != null && e.getCause() != null) {
                Throwable eCause = e.getCause();
                model.causeName = eCause.getClass().getName();
                model.message = eCause.getMessage();
                model.trace = TraceUtil.getTrace(eCause.getStackTrace());
            }
            if (cause != null) {
                model.rootCauseName = cause.getClass().getName();
                model.rootMessage = cause.getMessage();
                model.rootTrace = TraceUtil.getTrace(cause.getStackTrace());
            }
            if (e != null) {
                model.timestampMs = e.timestampMs;
                model.failType = e.type;
                model.rendererFormat = String.valueOf(e.rendererFormat);
                model.rendererFormatSupport = e.rendererFormatSupport;
                model.rendererName = e.rendererName;
            }
            // Codec details are added only when the root cause is a MediaCodec.CodecException.
            // getErrorCode needs API 23 (M), so older devices report -1.
            if (cause instanceof MediaCodec.CodecException) {
                MediaCodec.CodecException codecException = (MediaCodec.CodecException) cause;
                int errorCode = -1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    errorCode = codecException.getErrorCode();
                }
                String diagnosticInfo = codecException.getDiagnosticInfo();
                // actionCode has the form "recoverable-transient", for example "false-true".
                String action = codecException.isRecoverable() + "-" + codecException.isTransient();
                model.diagnosticInfo = diagnosticInfo;
                model.actionCode = action;
                model.codecErrCode = errorCode;
            }
            // The collector counts failures per URL, and a count above 1 rules out the 403
            // recovery. With failedCount 1, a PlayErrorCallback set, the 403 config flag on
            // (default true) and an HTTP 403 root cause, onPlayError403 decides the outcome. If it
            // returns true, notifyOnError is skipped and the model records the success. Every
            // other combination notifies the error with e.type and 1.
            int failedCount = VideoPlayErrorCollector.getInstance().failCountWithSameUrl(mUrl);
            boolean failedAgain = failedCount > 1;
            StringBuilder info = new StringBuilder(mContentId + "-" + mUrl).append("\n")
                    .append("failedCount: ").append(failedCount)
                    .append(", failedAgain: ").append(failedAgain).append("\n");
            boolean errorFixed = false;
            IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            if (videoGlobalCallback != null) {
                // The global callback sees every error before the recovery decision is made.
                videoGlobalCallback.onVideoErrorCallback(e, cause, mUrl);
            }
            if (!failedAgain) {
                if (mPlayErrorCallback != null) {
                    if (videoGlobalCallback != null && videoGlobalCallback.getBoolConfig("exo_video_403_error_fix", true)) {
                        if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                            int responseCode = ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;
                            if (responseCode == 403) {
                                errorFixed = mPlayErrorCallback.onPlayError403();
                                if (errorFixed) {
                                    // fix success
                                } else {
                                    notifyOnError(e.type, 1);
                                }
                            } else {
                                notifyOnError(e.type, 1);
                            }
                        } else {
                            notifyOnError(e.type, 1);
                        }
                    } else {
                        notifyOnError(e.type, 1);
                    }
                } else {
                    notifyOnError(e.type, 1);
                }
            } else {
                notifyOnError(e.type, 1);
            }
            // The model gets the fail count and the recovery result before upload, whether or not
            // an error was notified.
            model.failCount = failedCount;
            model.fixed = errorFixed;

            uploadErrorInfo(info, e, errorFixed, model);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Logger.logToFile(TAG + " onIsPlayingChanged isPlaying=" + isPlaying + "," + playerMsg());
        }
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
        Logger.logToFile(TAG + " setLooping looping=" + looping + "," + playerMsg());
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    private boolean isInMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void changeResolution(final int index) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> changeResolution(index));
            return;
        }
        if (null != mPlayer && mPlayer.getTrackSelector() instanceof DefaultTrackSelector) {
            Logger.logToFile(TAG + " changeResolution index=" + index + "," + playerMsg());
            DefaultTrackSelector trackSelector = (DefaultTrackSelector) mPlayer.getTrackSelector();
            boolean result = ResoultionUtil.changeResoultionIfExists(trackSelector, index);
            Logger.d("debug_test", "XmExoPlayer: changeResolution: " + result);
            ResoultionUtil.printLogsForResolution(trackSelector);
        }
    }

    @Override
    public int getResolution() {
        // Returns 0 when called off the main thread, or when there is no DefaultTrackSelector.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return 0;
        }
        if (null != mPlayer && mPlayer.getTrackSelector() instanceof DefaultTrackSelector) {
            DefaultTrackSelector trackSelector = (DefaultTrackSelector) mPlayer.getTrackSelector();
            return ResoultionUtil.getResolution(trackSelector);
        }
        return 0;
    }

    /**
     * Unlike changeResolution this is not re-posted, so it reads the track selector on the calling
     * thread.
     */
    public void printResolutionLog() {
        if (null != mPlayer && mPlayer.getTrackSelector() instanceof DefaultTrackSelector) {
            DefaultTrackSelector trackSelector = (DefaultTrackSelector) mPlayer.getTrackSelector();
            ResoultionUtil.printLogsForResolution(trackSelector);
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    /**
     * Stores the display size from video size events and forwards size, rotation and first-frame
     * info.
     */
    private class PlayerVideoListener implements VideoListener {

        @Override
        public void onVideoSizeChanged(final int width, final int height, final int unappliedRotationDegrees, final float pixelWidthHeightRatio) {
            // The aspect ratio includes the pixel width-to-height ratio, and the stored width is
            // the height times that ratio. For 1000x500 with a pixel ratio of 1.5, the aspect
            // ratio is 3.0 and mVideoWidth becomes 1500, while notifyOnVideoSizeChanged still gets
            // the raw 1000 and 500. A zero height stores the raw width.
            float videoAspectRatio = height == 0 || width == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
            Logger.logToFile(TAG + " onVideoSizeChanged width=" + width + ",height=" + height + ",videoAspectRatio=" + videoAspectRatio);
            mVideoWidth = height == 0 ? width : (int) (videoAspectRatio * height);
            mVideoHeight = height;
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        XmExoPlayer.this.notifyOnVideoSizeChanged(width, height, 1, 1);
                        //todo 这里是否需要多个消息都发出去?
                        if (unappliedRotationDegrees > 0) {
                            // 视频旋转角度变化
                            XmExoPlayer.this.notifyOnInfo(10001, unappliedRotationDegrees);
                        }
                    }
                });
            }

        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }

        @Override
        public void onRenderedFirstFrame() {
            Logger.logToFile(TAG + " onRenderedFirstFrame " + mUrl);
            // 首帧渲染开始
            notifyOnInfo(3, 0);
        }


    }

    @Override
    public void setSurface(Surface surface) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> setSurface(surface));
            return;
        }
        if (mPlayer == null) return;
        mSurface = surface;
        mPlayer.setVideoSurface(surface);
    }

    @Override
    public void setSpeed(final float speed) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> setSpeed(speed));
            return;
        }
        if (mPlayer == null) return;
        Logger.logToFile(TAG + " setSpeed speed=" + speed + "," + playerMsg());
        // Setting the speed already in use is skipped. Otherwise a PlaybackParameters with that
        // speed and the default pitch replaces the current one.
        PlaybackParameters curPlaybackParameters = mPlayer.getPlaybackParameters();
        if (curPlaybackParameters != null && curPlaybackParameters.speed == speed) {
            return;
        }
        PlaybackParameters playbackParameters = new PlaybackParameters(speed);
        mPlayer.setPlaybackParameters(playbackParameters);
    }

    @Override
    public float getSpeed() {
        // Off the main thread, or without a player, the normal speed 1 is reported.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return 1f;
        }
        if (mPlayer == null) return 1f;
        PlaybackParameters playbackParameters = mPlayer.getPlaybackParameters();
        return playbackParameters != null ? playbackParameters.speed : 1.0f;
    }

    @Override
    public int getBufferPercentage() {
        if (isInMainLooper() && mPlayer != null) {
            return mPlayer.getBufferedPercentage();
        }
        if (mRealPlayer != null) {
            return mRealPlayer.getBufferedPercentage();
        }
        return 0;
    }

    @Override
    public double getNetSpeed() {
        return netSpeed;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    private DataSource.Factory buildDataSourceFactory(Uri uri, int type) {
        // Each call creates a new bandwidth meter, whose samples update netSpeed on the main
        // looper. It is wired in as a transfer listener only on the HTTP paths, so local, asset,
        // content, RTMP, data and raw sources leave netSpeed at 0.
        final DefaultBandwidthMeter builder = new DefaultBandwidthMeter.Builder(mContext).build();
        builder.addEventListener(new Handler(Looper.getMainLooper()), new BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
                Logger.i(TAG, "elapsedMs=" + elapsedMs + ",bytesTransferred=" + bytesTransferred + ",bitrateEstimate=" + bitrateEstimate);
                // bitrateEstimate is in bits per second, so dividing by 8 and then 1024 gives
                // KB/s: 8192000 bit/s becomes 1000. Non-positive estimates keep the previous
                // value.
                if (bitrateEstimate > 0) {
                    netSpeed = (bitrateEstimate / 8.0 / 1024.0);
                }
            }
        });
        String scheme = uri.getScheme();
        // Local files are checked first. A file URI under /android_asset/ goes to the asset
        // reader, and any other local file goes to XmFileDataSource.
        if (Util.isLocalFileUri(uri)) {
            if (uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
                return new DataSourceFactory(new AssetDataSource(mContext));
            } else {
                return new DataSourceFactory(new XmFileDataSource(mContext));
            }
        } else if (SCHEME_ASSET.equals(scheme)) {
            return new DataSourceFactory(new AssetDataSource(mContext));
        } else if (SCHEME_CONTENT.equals(scheme)) {
            return new DataSourceFactory(new ContentDataSource(mContext));
        } else if (SCHEME_RTMP.equals(scheme)) {
            return new DataSourceFactory(new RtmpDataSource());
        } else if (DataSchemeDataSource.SCHEME_DATA.equals(scheme)) {
            return new DataSourceFactory(new DataSchemeDataSource());
        } else if (SCHEME_RAW.equals(scheme)) {
            return new DataSourceFactory(new RawResourceDataSource(mContext));
        } else {
            // Every scheme not matched above, http and https included, is treated as a network
            // source.
            DataSource.Factory http = null;
            IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            // OkHttp is used only when the global callback asks for it. DefaultHttpDataSource
            // covers a missing callback or a disabled flag, and both report transfers to the
            // bandwidth meter.
            if (videoGlobalCallback != null && videoGlobalCallback.useOkHttpDataSource()) {
                Call.Factory callFactory = videoGlobalCallback.getCallFactory();
                http = new XmOkHttpDataSource.Factory(callFactory).setTransferListener(builder);
            }
            if (http == null) {
                http = new DefaultHttpDataSource.Factory().setTransferListener(builder);
            }

            Cache cache = VideoMediaCacheManager.getInstance(mContext).getCache();
            // Live streams, HLS and a missing cache skip disk caching. They go through
            // DefaultDataSourceFactory, with the HTTP factory as its network source.
            if (cache == null || isLive || type == C.TYPE_HLS) {
                return new DefaultDataSourceFactory(mContext, builder, http);
            }

            CacheDataSource.Factory factory = new CacheDataSource.Factory();
            factory.setUpstreamDataSourceFactory(http); // 上游是http
            factory.setCache(cache); // 给http数据加cache功能

            // The listener logs a URI only when a read from a cache file starts at position 0,
            // that is, at the start of the cached resource.
            FileDataSource.Factory fileDataSourceFactory = new FileDataSource.Factory();
            //缓存命中时从file读数据的监听
            fileDataSourceFactory.setListener(new TransferListener() {
                @Override
                public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                }

                @Override
                public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                }

                @Override
                public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
                    if (dataSpec.position == 0) { //流播放从0开始读
                        Logger.i("video_cache_print", dataSpec.uri.toString());
                    }
                }

                @Override
                public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                }
            });
            factory.setCacheReadDataSourceFactory(fileDataSourceFactory);

            // Data loaded over HTTP is written into the same cache through this sink, so later
            // plays can read it from the cache.
            CacheDataSink.Factory cacheDataSinkFactory = new CacheDataSink.Factory();
            cacheDataSinkFactory.setCache(cache);
            factory.setCacheWriteDataSinkFactory(cacheDataSinkFactory);
            factory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR); // cache read error, bypass the cache.
            // When no explicit key is set, the key is the MD5 of the URL path alone. URLs that
            // differ only in host or query therefore share one entry: "/v/a.mp4?t=1" and
            // "/v/a.mp4?t=2" both hash "/v/a.mp4".
            factory.setCacheKeyFactory(dataSpec -> dataSpec.key != null ? dataSpec.key : MD5.md5(dataSpec.uri.getPath())); // cache key from the url path.
            return factory;
        }
    }

    private MediaSource createMediaSource(Uri uri, String overrideExtension) {
        // netSpeed starts again from 0 for every new source.
        netSpeed = 0;
        // The type is inferred from the URI plus an optional extension override, which
        // setDataSource passes as null.
        int contentType = Util.inferContentType(uri, overrideExtension);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        DataSource.Factory dataSourceFactory = buildDataSourceFactory(uri, contentType);
        String uriPath = uri.getPath();
        // An .flv path, matched case-insensitively, takes priority over the inferred type and uses
        // the custom FLV extractor with the data source interceptor. Only the path is tested, so
        // "v.FLV?x=1" still matches.
        if (uriPath != null && uriPath.toLowerCase().endsWith(".flv")) {
            return new XmProgressiveMediaSource.Factory(dataSourceFactory,
                    new CustomExtractorsFactory(new VideoFlvExtractor(mDataSourceInterceptor))).createMediaSource(mediaItem);
        }
        switch (contentType) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_HLS: {
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
                IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
                // The custom retry policy is attached to HLS and progressive sources only when the
                // global callback's errorHandle flag is on. DASH and SmoothStreaming keep the
                // default policy.
                if (videoGlobalCallback != null && videoGlobalCallback.errorHandle()) {
                    hlsFactory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                }
                return hlsFactory.createMediaSource(mediaItem);
            }
            // Content type 4 gets a progressive source, using XmDefaultExtractorsFactory while the
            // static switch is on. Any type not handled above throws IllegalStateException out of
            // setDataSource.
            case 4: {
                // 普通媒体文件
                if (sUseXmExtractorsFactory) {
                    ProgressiveMediaSource.Factory progressiveFactory = new ProgressiveMediaSource.Factory(dataSourceFactory,
                            new XmDefaultExtractorsFactory());
                    IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
                    if (videoGlobalCallback != null && videoGlobalCallback.errorHandle()) {
                        progressiveFactory.setLoadErrorHandlingPolicy(mLoadErrorHandlingPolicy);
                    }
                    return progressiveFactory.createMediaSource(mediaItem);
                }
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            }
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    @Override
    public void setPlayErrorCallback(PlayErrorCallback playErrorCallback) {
        mPlayErrorCallback = playErrorCallback;
    }


    /**
     * Kept so that release can remove exactly the listeners initPlayerListener added.
     */
    private PlayerEventListener mEventListener;
    private PlayerVideoListener mVideoListener;
    private boolean mIsInitPlayerListener = false;

    /**
     * Must run on the main thread, after mPlayer has been built. It registers one state listener
     * and one video listener and sets the flag the constructor checks.
     */
    private void initPlayerListener() {
        mEventListener = new PlayerEventListener();
        mVideoListener = new PlayerVideoListener();
        mPlayer.addListener(mEventListener);
        mPlayer.addVideoListener(mVideoListener);
        mIsInitPlayerListener = true;
    }

    /**
     * Appends a readable error report to info and completes the model with playback state,
     * position, HTTP response details and data spec. It then logs the model as JSON and uploads
     * the text through the global callback.
     */
    private void uploadErrorInfo(StringBuilder info, ExoPlaybackException e, boolean playErrorFixed, VideoErrorModel model) {
        String msg = TAG + " videoError VideoViewUtil onError " + e + ", fixed=" + playErrorFixed;
        Logger.logToFile(msg);
        info.append("fixed: ").append(playErrorFixed).append("\n");
        if (e == null) {
            info.append("error null");
        } else {
            info.append("timestampMs: ").append(e.timestampMs)
                    .append(", rendererFormatSupport: ").append(e.rendererFormatSupport)
                    .append(", rendererName: ").append(e.rendererName)
                    .append(", type: ").append(e.type)
                    .append("\n");
            Throwable cause = e.getCause();
            if (cause != null) {
                // Only the direct cause is checked here. The chain walk further down can overwrite
                // these same model fields with the first HttpDataSourceException it finds from e
                // downwards.
                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    HttpDataSource.HttpDataSourceException exception = (HttpDataSource.HttpDataSourceException) cause;
                    String dataSpec = String.valueOf(exception.dataSpec);
                    info.append(",HttpDataSourceException1=").append(dataSpec)
                            .append(",type=").append(exception.type).append("\n");
                    model.sourceExceptionType = exception.type;
                    model.sourceExceptionDataSpec = dataSpec;
                }
                info.append("cause, message: ").append(cause.getMessage())
                        .append(", cause=").append(cause)
                        .append("\n");
            }
            info.append(TraceUtil.getTrace(e));
        }
        info.append("\n");
        // getPlayState and getCurrentPosition may fall back to the reflected player, giving -99 or
        // 0 when it is unavailable.
        int playState = getPlayState();
        long curPos = getCurrentPosition();
        info.append("state: ").append(playState).append("\n")
                .append("curPos: ").append(curPos).append("\n");
        model.curPos = curPos;
        model.playState = playState;
        Throwable eTemp = e;
        // Searches the whole cause chain, starting from e itself, for an HTTP response-code error.
        // The loop ends at null when there is none.
        while (eTemp != null && !(eTemp instanceof HttpDataSource.InvalidResponseCodeException)) {
            eTemp = eTemp.getCause();
        }
        if (eTemp instanceof HttpDataSource.InvalidResponseCodeException) {
            String headerDesc = null;
            HttpDataSource.InvalidResponseCodeException exception = (HttpDataSource.InvalidResponseCodeException) eTemp;
            StringBuilder headerBuilder = new StringBuilder();
            if (exception.headerFields != null) {
                // Headers are flattened as key:value,value,; so {"X-A": ["1", "2"]} becomes
                // "X-A:1,2,;". A null value list gives "X-A:;", and a null key, such as the one
                // HttpURLConnection uses for the status line, is appended as null.
                Iterator<Map.Entry<String, List<String>>> iterator = exception.headerFields.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<String>> entry = iterator.next();
                    StringBuilder list = new StringBuilder();
                    if (entry.getValue() != null) {
                        Iterator<String> stringIterator = entry.getValue().iterator();
                        while (stringIterator.hasNext()) {
                            list.append(stringIterator.next()).append(",");
                        }
                    }
                    headerBuilder.append(entry.getKey()).append(":").append(list.toString()).append(";");
                }
            }
            headerDesc = headerBuilder.toString();
            model.responseCode = exception.responseCode;
            model.responseMessage = exception.responseMessage;

            info.append("error, code: ").append(exception.responseCode)
                    .append(", message: ").append(exception.responseMessage)
                    .append(", type: ").append(exception.type)
                    .append(", head: ").append(headerDesc)
                    .append(", msg: ").append(exception.toString())
                    .append("\n");
        }

        Throwable eTemp2 = e;
        // InvalidResponseCodeException is a subclass of HttpDataSourceException in ExoPlayer. An
        // error found by the walk above therefore also matches here, and these fields take its
        // values.
        while (eTemp2 != null && !(eTemp2 instanceof HttpDataSource.HttpDataSourceException)) {
            eTemp2 = eTemp2.getCause();
        }
        if (eTemp2 instanceof HttpDataSource.HttpDataSourceException) {
            HttpDataSource.HttpDataSourceException exception = (HttpDataSource.HttpDataSourceException) eTemp2;
            String dataSpec = String.valueOf(exception.dataSpec);
            info.append(",HttpDataSourceException2=").append(dataSpec)
                    .append(",type=").append(exception.type).append("\n");
            model.sourceExceptionType = exception.type;
            model.sourceExceptionDataSpec = dataSpec;
        }

        IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        if (videoGlobalCallback != null) {
            // The model goes to the apm log as JSON and the text report goes to uploadInfo, each
            // only when the global callback exists.
            videoGlobalCallback.log("apm", "videoExceptionRecord", model.toJson());
        }
        if (videoGlobalCallback != null) {
            videoGlobalCallback.uploadInfo("exoVideoError", info.toString());
        }
        Logger.logToFile(TAG + " VideoPlayError onError\n" + info.toString());
    }

    /**
     * Identifies the wrapper and the inner SimpleExoPlayer in logs, so reused or recreated players
     * can be told apart. "-1" means the wrapper has no inner player.
     */
    private String playerMsg() {
        if (mPlayer == null) return "nullPlayer";
        SimpleExoPlayer innerPlayer = mPlayer.getInnerPlayer();
        return mPlayer + "-" + (innerPlayer != null ? Integer.toHexString(innerPlayer.hashCode()) : "-1");
    }

}
